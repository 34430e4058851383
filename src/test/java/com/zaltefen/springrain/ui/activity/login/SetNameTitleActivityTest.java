/*
 * Tests the profile screen in its two modes, chosen by the "isregister" extra. In rename mode it
 * posts a new name for the signed-in user. In register mode it shows two pages: an avatar page
 * "1/2" and a name page "2/2". rename() signs in user 42, registers the update answer, opens
 * rename mode, types a name and submits. The avatar test uploads a picked picture, posts its key
 * as imgUrl, then reads the user details, whose head URL becomes App's user head.
 */
package com.zaltefen.springrain.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.userset.concern.SelectAreaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Jobs 8 and 9: complete the profile after registering (avatar, nickname) and change the nickname. */
public class SetNameTitleActivityTest extends UserScreens {

    private static final String MODIFY = "soccerFactory_personalCenter/api/user/appuser/updateUserInfo";
    private static final String DETAILS = "soccerFactory_personalCenter/api/user/appuser/getUserDetailById";

    /**
     * The user is signed in and the answer put before the screen starts, so the submit finds both.
     */
    private SetNameTitleActivity rename(String name, String answer) {
        signIn(42, "13800000000");
        backend().put(MODIFY, answer);
        SetNameTitleActivity activity = start(SetNameTitleActivity.class, new Intent().putExtra("isregister", false));
        type(activity.findViewById(R.id.cev_name_view), name);
        click(activity, R.id.tv_register);
        return activity;
    }

    @Test
    public void changesTheNickname() {
        // "Fan_2024" starts with a letter and is long enough to pass both name rules tested below.
        SetNameTitleActivity activity = rename("Fan_2024", "{\"retCode\":true}");

        Map<String, String> sent = form(MODIFY);
        assertEquals("42", sent.get("userId"));
        assertEquals("Fan_2024", sent.get("userName"));
        // A rename without a new avatar posts no imgUrl field.
        assertFalse(sent.containsKey("imgUrl"));
        assertEquals("Fan_2024", IOHandlerFactory.getDefaultIOHandler().getString("username"));
        // The result code is set to RESULT_OK before the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUserUploadsAnAvatarThroughOss() {
        signIn(42, "13800000000");
        ossToken();
        backend().put(MODIFY, "{\"retCode\":true}");
        backend().put(DETAILS, "{\"retCode\":true,\"obj\":{\"id\":42,\"headimgurl\":\"http://127.0.0.1/new-head.jpg\"}}");
        // Storage and camera permissions are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SetNameTitleActivity activity = start(SetNameTitleActivity.class, new Intent().putExtra("isregister", true));
        // Register mode opens on the avatar page, titled 1/2.
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("完善资料1/2"));

        click(activity, R.id.ib_header);
        chooseInSheet("从本地相册上传");
        // Picks a local picture named "head.png" as the avatar.
        pick(activity, picture("head.png"));

        String imgUrl = form(MODIFY).get("imgUrl");
        // The posted key starts with this prefix; the assert message shows the actual value on
        // failure.
        assertTrue(imgUrl, imgUrl.startsWith("star-app/userHead/image/Android-"));
        // The key must be among the backend's uploads; on failure the message lists the uploaded
        // keys.
        assertTrue(backend().uploads().keySet().toString(), uploaded(imgUrl));
        // After the update, the details of user 42 are requested, and their headimgurl becomes
        // App's user head.
        assertEquals("42", form(DETAILS).get("userId"));
        assertEquals("http://127.0.0.1/new-head.jpg", App.getUserHead());
        assertEquals("修改成功", toast());

        // On page one, tv_register moves on to page two instead of submitting.
        click(activity, R.id.tv_register);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("完善资料2/2"));
    }

    // ---- rules

    @Test
    public void newUserSkipsBothPagesToChooseAreas() {
        // No sign-in and no answers: tapping tv_right_text twice skips both pages, then the screen
        // opens the area choice and finishes.
        SetNameTitleActivity activity = start(SetNameTitleActivity.class, new Intent().putExtra("isregister", true));
        click(activity, R.id.tv_right_text);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("完善资料2/2"));
        click(activity, R.id.tv_right_text);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAreaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameMustStartWithALetterDigitOrHanzi() {
        // A leading underscore is refused with a dialog, and nothing is posted.
        SetNameTitleActivity activity = rename("_fan2024", "{\"retCode\":true}");

        assertTrue(dialogTexts(activity).contains("请先填写昵称"));
        settle();
        assertNull(backend().lastRequest(MODIFY));
    }

    @Test
    public void nameShorterThanEightBytesIsRefused() {
        // The three-character "fan" is refused as too short, before any request.
        SetNameTitleActivity activity = rename("fan", "{\"retCode\":true}");

        assertTrue(dialogTexts(activity).contains("昵称太短"));
        assertNull(backend().lastRequest(MODIFY));
    }

    @Test
    public void refusedRenameShowsTheServerMessage() {
        // A refused update shows retMsg in a dialog and leaves the screen open.
        SetNameTitleActivity activity = rename("Fan_2024", "{\"retCode\":false,\"resultCode\":false,\"retMsg\":\"积分不足\"}");
        form(MODIFY);

        assertTrue(dialogTexts(activity).contains("积分不足"));
        assertFalse(activity.isFinishing());
    }
}
