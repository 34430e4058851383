package com.example.b_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarevo.widget.dialog.XDialog;
import com.example.b_common.R;
import com.lzy.okgo.OkGo;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.ui.activity.account.AccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

/** The live module's share sheet: opening it is counted, a share that cannot be done is reported and not counted. */
public class LiveShareUtilTest extends AppTestCase {

    private BackendServer server;
    /**
     * The share outcomes in order, as reported through the callback below.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = backend();
        server.reset();
        // Resets the click filter's last click time, so the first tap in a test is not ignored as
        // too soon after the last one.
        ClickMoreFillter.lastTime = 0;
    }

    @Test
    public void countsTheOpenedSheetAndReportsTheFailedShare() {
        // Gives the counter endpoint an empty JSON answer.
        server.put("api/v4/share_num", "{}");
        AccountActivity host = Robolectric.buildActivity(AccountActivity.class).setup().get();
        new ShareUtil.Builder().setActivity(host).setTitle("快讯").setUrl("http://127.0.0.1:1/flash/5")
                .setStatisticsNewsFlashId("5")
                .setNeedCallBack(counted).builde().shareToAll();
        // The sheet is shown through the main looper, so it is idled before the dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        XDialog sheet = ShownDialogs.shown(host, XDialog.class);
        assertNotNull(sheet);
        waitUntil("sheet opening counted", () -> server.lastRequest("api/v4/share_num") != null);
        RecordedRequest opened = server.lastRequest("api/v4/share_num");
        assertEquals("5", opened.getRequestUrl().queryParameter("id"));
        assertEquals("flash", opened.getRequestUrl().queryParameter("stype"));
        // The request sent on opening has isShareAfter 0, which marks it as not yet shared.
        assertEquals("0", opened.getRequestUrl().queryParameter("isShareAfter"));

        // The QQ share cannot complete here and reports failure through the callback.
        Screens.tap(sheet.getView().findViewById(R.id.share_qq));

        waitUntil("share result", () -> !results.isEmpty());
        assertEquals("[fail]", results.toString());
        waitUntil("failure toast", () -> "分享失败".equals(Screens.lastToast()));
        // After the failure the latest counter request is still the opening one, with isShareAfter
        // 0.
        assertEquals("0", server.lastRequest("api/v4/share_num").getRequestUrl().queryParameter("isShareAfter"));
    }

    /**
     * Shared by every share in this class. It records each outcome as a word, so the tests can
     * compare the whole sequence.
     */
    private final ShareUtil.ShareResult counted = new ShareUtil.ShareResult() {
        @Override
        public void shareSuccess() {
            results.add("success");
        }

        @Override
        public void shareCancle() {
            results.add("cancel");
        }

        @Override
        public void shareFail() {
            results.add("fail");
        }
    };

    /**
     * Opens a fresh sheet in a new host and taps Weibo. The click filter is reset between the
     * opening and the tap, so a second share in the same test is not dropped.
     */
    private void shareOnWeibo(String url) {
        AccountActivity host = Robolectric.buildActivity(AccountActivity.class).setup().get();
        new ShareUtil.Builder().setActivity(host).setTitle("快讯").setMessage("决赛快讯").setUrl(url)
                .setNeedCallBack(counted).builde().shareToAll();
        shadowOf(Looper.getMainLooper()).idle();
        ClickMoreFillter.lastTime = 0;
        Screens.tap(ShownDialogs.shown(host, XDialog.class).getView().findViewById(R.id.share_weibo));
    }

    @Test
    public void weiboSendsTheLinkToTheShortenerAndNoLinkSkipsIt() {
        // the shortener's host is not a server root springrain.host replaces: its requests go to the stand-in here
        HttpUrl standIn = HttpUrl.get(System.getProperty("springrain.host"));
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                !"suo.im".equals(chain.request().url().host()) ? chain.request() : chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().host(standIn.host()).port(standIn.port()).build()).build()))
                .build());
        // The rerouting client is replaced in finally, even if an assertion fails.
        try {
            shareOnWeibo("http://127.0.0.1:1/flash/5");
            waitUntil("share result", () -> results.size() == 1);
            // The shortener receives the share link with "?&resource_from=weibo" appended, as its
            // url parameter.
            assertEquals("http://127.0.0.1:1/flash/5?&resource_from=weibo",
                    server.lastRequest("api.php").getRequestUrl().queryParameter("url"));

            // With no link the share fails without calling the shortener.
            shareOnWeibo(null);
            waitUntil("share result", () -> results.size() == 2);
            assertEquals("[fail, fail]", results.toString());
            // Exactly one shortener request was sent across both shares, the one with a link.
            assertEquals(1, server.requests().stream().filter(r -> r.getPath().contains("api.php")).count());
        } finally {
            OkGo.getInstance().setOkHttpClient(null);
        }
    }
}
