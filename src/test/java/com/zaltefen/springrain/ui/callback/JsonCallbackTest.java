/*
 * Runs real OkGo posts through JsonCallback against a BackendServer rooted in a temporary folder.
 * post collects whichever callback fires into a Result, pumping the main looper until it is done
 * or ten seconds pass. The tests check the params added to the form and the sign over them, the
 * parsed bean, and how an HTTP error or an unreachable host reaches onError.
 */
package com.zaltefen.springrain.ui.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.b_common.utils.SignSecret;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.testsupport.TestApp;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

/**
 * The app's requests: JsonCallback adds version, channel and a sign over the params before
 * sending, parses the answer into the bean, and maps failures to (code, "网络异常").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class JsonCallbackTest {

    /**
     * Gives each test an empty folder to root its server in.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;
    private String host;

    /**
     * Exactly one of body or code and message is filled, by onSuccess or onError; done ends the
     * wait loop in post.
     */
    private static class Result {
        LoginUserInfo body;
        Integer code;
        String message;
        boolean done;
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(data.getRoot());
        host = System.getProperty("springrain.host");
    }

    private Result post(String url, HttpParams params) throws InterruptedException {
        final Result result = new Result();
        OkGo.<LoginUserInfo>post(url).params(params).execute(new JsonCallback<LoginUserInfo>() {
            @Override
            public void onSuccess(LoginUserInfo response) {
                result.body = response;
                result.done = true;
            }

            @Override
            public void onError(int code, String message) {
                result.code = code;
                result.message = message;
                result.done = true;
            }
        });
        // Callbacks are delivered on the main looper, which has to be idled by hand here; the loop
        // idles, sleeps 10 ms and gives up after 10 seconds with the no answer message.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer delivered", result.done);
        return result;
    }

    /**
     * Splits the url-encoded body on & and each pair on its first = only, so a value containing =
     * stays whole; names and values are decoded as UTF-8.
     */
    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    @Test
    public void sendsSignedParamsAndParsesTheAnswer() throws Exception {
        server.put("api/test/user", "{\"retCode\":true,\"retMsg\":\"ok\",\"obj\":{\"id\":42,\"username\":\"球迷\"}}");
        HttpParams params = new HttpParams();
        params.put("userId", 42);

        Result result = post(host + "/api/test/user", params);

        // The body's obj object is parsed into the bean, so id 42 and the username come straight
        // from the stub.
        assertEquals(42, result.body.obj.id);
        assertEquals("球迷", result.body.obj.username);
        Map<String, String> sent = form(server.lastRequest("api/test/user"));
        assertEquals("42", sent.get("userId"));
        // Only userId was put, so version 3.2.0 and channel 0 show the callback added them before
        // sending.
        assertEquals("3.2.0", sent.get("version"));
        assertEquals("0", sent.get("channel"));
        // The sign is removed first because it covers the other params; recomputing over what is
        // left must give the same value.
        String sign = sent.remove("sign");
        assertEquals(SignSecret.makeSign(sent), sign);
    }

    @Test
    public void httpErrorIsANetworkError() throws Exception {
        // No stub exists for this path, so the server answers 404; the callback passes that status
        // on as the code along with the fixed message.
        Result result = post(host + "/api/test/missing", new HttpParams());

        assertNull(result.body);
        assertEquals(404, (int) result.code);
        assertEquals("网络异常", result.message);
    }

    @Test
    public void noAnswerGivesCodeMinusOne() throws Exception {
        // Nothing is expected to answer on port 1 of the loopback address; with no response at all
        // the callback reports code -1.
        Result result = post("http://127.0.0.1:1/api/test/user", new HttpParams());

        assertEquals(-1, (int) result.code);
        assertEquals("网络异常", result.message);
    }
}
