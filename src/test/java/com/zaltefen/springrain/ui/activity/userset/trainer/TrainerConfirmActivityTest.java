/*
 * Checks coach verification in TrainerConfirmActivity as user 42. Each of three slots gets a
 * picture picked from the album; on submit the pictures are uploaded under coachimage keys and the
 * keys go with the names to SUBMIT. Storage and camera permissions are granted up front so picking
 * never stops at a permission prompt. Tests cover a full submit, an upload that fails part way,
 * and the form's checks for pictures and the real name.
 */
package com.zaltefen.springrain.ui.activity.userset.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.EditText;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.UserScreens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Job 25: coach verification: three pictures uploaded through OSS one after another, then the form. */
public class TrainerConfirmActivityTest extends UserScreens {

    private static final String SUBMIT = "soccerFactory_news/api/news/flash/appCoachAuth";
    private static final String TOKEN = "soccerFactory_personalCenter/api/user/appuser/oss_identify";

    @Before
    public void setUp() {
        signIn(42, "13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Taps the slot, picks the album option in the sheet that opens, and hands back the test
     * picture as the picked file.
     */
    private static void choose(TrainerConfirmActivity activity, int slot, String file) {
        click(activity, slot);
        chooseInSheet("从本地相册上传");
        pick(activity, picture(file));
    }

    /**
     * Fills both text fields the form requires.
     */
    private static void fillNames(TrainerConfirmActivity activity) {
        ((EditText) activity.findViewById(R.id.et_real_name)).setText("王教练");
        ((EditText) activity.findViewById(R.id.et_identity_num)).setText("110101199001011234");
    }

    @Test
    public void uploadsThreePicturesAndAsksForVerification() {
        ossToken();
        backend().put(SUBMIT, "{\"code\":200,\"msg\":\"已提交审核\"}");
        TrainerConfirmActivity activity = start(TrainerConfirmActivity.class, null);
        choose(activity, R.id.iv_camera_one, "coach.png");
        choose(activity, R.id.iv_camera_tow, "front.png");
        choose(activity, R.id.iv_camera_three, "back.png");
        fillNames(activity);
        click(activity, R.id.tv_button_long);

        Map<String, String> sent = form(SUBMIT);
        assertEquals("42", sent.get("userId"));
        assertEquals("王教练", sent.get("realName"));
        assertEquals("110101199001011234", sent.get("IDCard"));
        // Each of the three picture fields must hold a coachimage key that really exists in the
        // upload store.
        for (String key : new String[] {"coachImg", "cardA", "cardB"}) {
            assertTrue(key + "=" + sent.get(key), sent.get(key).startsWith("star-app/coachimage/Android-"));
            assertTrue(key, uploaded(sent.get(key)));
        }
        // Exactly three uploads, one per picture, with none repeated.
        assertEquals(3, backend().uploads().size());
        assertEquals("已提交审核", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedUploadIsToldAndNothingIsSubmitted() {
        ossToken();
        TrainerConfirmActivity activity = start(TrainerConfirmActivity.class, null);
        choose(activity, R.id.iv_camera_one, "coach.png");
        choose(activity, R.id.iv_camera_tow, "front.png");
        choose(activity, R.id.iv_camera_three, "back.png");
        // removed from the phone before the upload reaches it
        assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "back.png").delete());
        fillNames(activity);
        click(activity, R.id.tv_button_long);

        // Uploads run asynchronously, so the test waits for the failure toast before counting.
        waitUntil("failure told", () -> toast() != null);
        // The first two pictures were uploaded and the deleted third failed; uploading stopped
        // there and the form was never submitted.
        assertEquals(2, backend().uploads().size());
        assertNull(backend().lastRequest(SUBMIT));
    }

    // ---- rules of the form

    @Test
    public void threePicturesAreNeededEvenAfterOneIsChanged() {
        // Only two slots are filled, so submitting shows the missing-picture toast.
        TrainerConfirmActivity activity = start(TrainerConfirmActivity.class, null);
        choose(activity, R.id.iv_camera_one, "coach.png");
        choose(activity, R.id.iv_camera_tow, "front.png");
        fillNames(activity);
        click(activity, R.id.tv_button_long);
        assertEquals("请选择图片", toast());

        // Choosing again for slot two replaces its picture rather than filling slot three, so the
        // same toast appears.
        choose(activity, R.id.iv_camera_tow, "front2.png");
        click(activity, R.id.tv_button_long);
        assertEquals("请选择图片", toast());
        settle();
        // settle lets any pending work run, so no token request proves no upload started.
        assertNull(backend().lastRequest(TOKEN));
    }

    @Test
    public void realNameIsNeeded() {
        // All three pictures are chosen but no names are filled, so the name toast is shown and no
        // upload starts.
        TrainerConfirmActivity activity = start(TrainerConfirmActivity.class, null);
        choose(activity, R.id.iv_camera_one, "coach.png");
        choose(activity, R.id.iv_camera_tow, "front.png");
        choose(activity, R.id.iv_camera_three, "back.png");
        click(activity, R.id.tv_button_long);

        assertEquals("请输入真实姓名", toast());
        assertNull(backend().lastRequest(TOKEN));
    }
}
