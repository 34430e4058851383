/*
 * Checks the feedback form in MyServiceActivity as user 42. A chosen picture is uploaded under an
 * opinionimage key first, and that key is then sent with the form to FEED. FEED is stubbed in
 * setUp for every test, so a missing FEED request means the screen held the form back, not that
 * the request failed. Tests cover a full send, an empty form, a failed upload and text-only
 * feedback.
 */
package com.zaltefen.springrain.ui.activity.userset.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.UserScreens;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** Job 22: feedback, with a screenshot uploaded through OSS before the form is sent. */
public class MyServiceActivityTest extends UserScreens {

    private static final String FEED = "soccerFactory_news/api/news/flash/adviceFeedback";
    private static final String TOKEN = "soccerFactory_personalCenter/api/user/appuser/oss_identify";

    @Before
    public void setUp() {
        signIn(42, "13800000000");
        backend().put(FEED, "{\"code\":200}");
    }

    @Test
    public void sendsFeedbackWithAnUploadedPicture() {
        // Stubs the upload credentials; only the test that uploads successfully calls it.
        ossToken();
        MyServiceActivity activity = start(MyServiceActivity.class, null);
        click(activity, R.id.iv_screen);
        pick(activity, picture("shot.png"));

        // Two problem types are picked; questionType is their labels joined with a comma.
        click(activity, R.id.tv_one);
        click(activity, R.id.tv_three);
        ((EditText) activity.findViewById(R.id.et_identity_num)).setText("直播卡住了");
        ((EditText) activity.findViewById(R.id.et_connect)).setText("13800000000");
        click(activity, R.id.tv_button_long);

        Map<String, String> sent = form(FEED);
        assertEquals("42", sent.get("userId"));
        assertEquals("闪退,界面问题", sent.get("questionType"));
        assertEquals("直播卡住了", sent.get("questionDetail"));
        String image = sent.get("questionImg");
        // The upload key must carry the opinionimage prefix, and uploaded confirms an object
        // really exists under that key.
        assertTrue(image, image.startsWith("star-app/opinionimage/Android-"));
        assertTrue(backend().uploads().keySet().toString(), uploaded(image));
        assertEquals("提交成功", toast());
        assertTrue(activity.isFinishing());
    }

    // ---- rules of the form

    @Test
    public void emptyFormSendsNothing() {
        MyServiceActivity activity = start(MyServiceActivity.class, null);
        // With nothing filled in the submit button is not selected, and tapping it sends nothing.
        assertFalse(activity.findViewById(R.id.tv_button_long).isSelected());
        click(activity, R.id.tv_button_long);
        settle();

        assertNull(backend().lastRequest(FEED));
    }

    @Test
    public void failedUploadSendsNoFeedback() {
        // The FILEPATH extra preloads a picture, which alone selects the button; ossToken is not
        // called, so the upload after the TOKEN request fails and the form is never sent.
        MyServiceActivity activity = start(MyServiceActivity.class,
                new Intent().putExtra(MyServiceActivity.FILEPATH, picture("shot.png").getAbsolutePath()));
        assertTrue(activity.findViewById(R.id.tv_button_long).isSelected());
        click(activity, R.id.tv_button_long);
        sent(TOKEN);
        settle();

        assertNull(backend().lastRequest(FEED));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void textOnlyFeedbackIsSentWithoutAPicture() {
        // Only the text is filled; without a picture no upload is attempted, so neither a token
        // request nor questionImg appears.
        MyServiceActivity activity = start(MyServiceActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_identity_num)).setText("建议加夜间模式");
        click(activity, R.id.tv_button_long);

        Map<String, String> sent = form(FEED);
        assertEquals("建议加夜间模式", sent.get("questionDetail"));
        assertFalse(sent.containsKey("questionImg"));
        assertNull(backend().lastRequest(TOKEN));
    }
}
