/*
 * Tests request signing for the live module. A sign is the upper-case MD5 of the non-empty
 * parameters other than sign, sorted by name, joined as name=value with &, and followed by &key=
 * and the secret key. The second test shows that the JSON callback adds version and channel when a
 * request starts, and signs over those parameters too.
 */
package com.example.b_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.example.b_common.constance.JsonCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Every request of the live module carries version, channel and a sign over its params. */
public class SignSecretTest {

    @Test
    public void signsSortedNonEmptyParamsWithTheKey() {
        // md5 gives lower-case hex of the standard MD5, as the known digest of "abc" shows.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));

        Map<String, String> params = new HashMap<>();
        params.put("userId", "12");
        params.put("id", "7");
        params.put("empty", "");
        params.put("sign", "old");
        // The empty value and the old sign are left out, and id sorts before userId, which gives
        // id=7&userId=12&key=… upper-cased.
        String expected = Md5Utils.md5("id=7&userId=12&key=" + SignSecret.KEY).toUpperCase();
        assertEquals(expected, SignSecret.makeSign(params));

        params.put("id", "8");
        // A changed parameter value gives a different sign.
        assertNotEquals(expected, SignSecret.makeSign(params));
    }

    @Test
    public void jsonCallbackSignsWhatItSends() {
        GetRequest<Object> request = new GetRequest<>("http://127.0.0.1/api/v4/share_num");
        request.params("live_id", "5");
        // onStart is called by hand on the request, as the HTTP library would before sending it.
        new JsonCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int code, String message) {
            }
        }.onStart(request);

        // Each parameter maps to a list of values, and the checks read the first one.
        Map<String, List<String>> sent = request.getParams().urlParamsMap;
        assertEquals("320", sent.get("version").get(0));
        assertEquals("0", sent.get("channel").get(0));
        // The added version and channel join live_id in the sorted text, so the sign covers them.
        String text = "channel=0&live_id=5&version=320&key=" + SignSecret.KEY;
        assertEquals(Md5Utils.md5(text).toUpperCase(), sent.get("sign").get(0));
    }
}
