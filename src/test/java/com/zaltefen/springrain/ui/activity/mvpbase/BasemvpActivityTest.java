/*
 * Checks behaviour that AccountActivity and MyIntegralActivity show through their shared base:
 * platform sign-in and binding, which are expected to fail and leave no backend request or
 * navigation, the bind-phone prompt, toasts, and the screenshot panel. Each test sets the App user
 * id and phone before building the activity, because those values decide which path a tap takes.
 * The screenshot test resets the observer's static field, registers PictureStore under the media
 * authority and fires a change on the images URI, so the observer queries a picture the test
 * controls.
 */
package com.zaltefen.springrain.ui.activity.mvpbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zaltefen.springrain.testsupport.ShownDialogs.lastDialogTexts;
import static com.zaltefen.springrain.testsupport.ShownDialogs.shown;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.WxPayEvent;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.gloabl.observer.ScreenshotContentObserver;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.ui.activity.account.AccountActivity;
import com.zaltefen.springrain.ui.activity.login.BindPhoneActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.activity.userset.service.MyServiceActivity;
import com.zaltefen.springrain.ui.widget.dialog.BindThirdDialog;
import com.zaltefen.springrain.ui.widget.dialog.ThirdLoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import standin.BackendServer;

/**
 * What every screen inherits: sign-in and account binding through the platforms (which cannot
 * answer here, so they must report failure), the bind-phone prompt and the screenshot panel.
 */
public class BasemvpActivityTest extends AppTestCase {

    /**
     * Holds the screenshot file, whose path is handed through PictureStore and expected back in
     * the feedback intent.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() {
        // Reset so that each lastRequest check sees only requests made during this test.
        server = backend();
        server.reset();
    }

    @Test
    public void signInThroughAPlatformReportsThatItFailed() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();

        Screens.tap(activity.findViewById(R.id.iv_icon)); // needs a signed-in user
        ThirdLoginDialog choice = shown(activity, ThirdLoginDialog.class);
        assertTrue(visibleTexts(choice.getView()).containsAll(java.util.Arrays.asList("登录春雨足球", "选择以上方式登录")));
        Screens.tap(choice.getView().findViewById(R.id.iv_weixin));

        waitUntil("failure notice", () -> lastDialogTexts(activity).contains("授权失败，请稍后重试"));
        // After the failure, no user id is set, no login request reaches the server and no screen
        // is started.
        assertEquals(0, App.id);
        assertNull(server.lastRequest("appuser/login"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bindingAPlatformAccountReportsThatItFailed() {
        App.setId(42);
        App.setUserPhone("13812345678");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();

        // The bind dialog is opened directly; draining the looper lets it attach before it is
        // looked up.
        activity.showThirdBindDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(shown(activity, BindThirdDialog.class).getView().findViewById(R.id.iv_qq));

        waitUntil("failure notice", () -> lastDialogTexts(activity).contains("授权失败，请稍后重试"));
        // A failed authorisation must not reach the bind request.
        assertNull(server.lastRequest("new_user_login"));
        // the bind dialog may be offered again once the first one is gone
        activity.showThirdBindDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, BindThirdDialog.class) != null);
    }

    @Test
    public void aUserWithoutPhoneIsAskedToBindOne() {
        App.setId(42);
        // An empty phone with a set id is what triggers the bind-phone prompt on a guarded tap.
        App.setUserPhone("");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();

        Screens.tap(activity.findViewById(R.id.aiv_concern));
        assertTrue(lastDialogTexts(activity).contains("为了您的账号安全，请先绑定手机号"));
        // The prompt's confirm button is found by searching every fragment's view for tv_positive
        // and tapping each match.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View bind = f.getView() == null ? null : f.getView().findViewById(R.id.tv_positive);
            if (bind != null) {
                Screens.tap(bind);
            }
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen is started with bind_mode 1, and -1 is read if the extra is missing.
        assertEquals(1, next.getIntExtra("bind_mode", -1));
    }

    @Test
    public void aPlainToastAfterTheYellowShareToastShowsItsOwnText() {
        App.setId(42);
        MyIntegralActivity activity = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        activity.showShareYellowToast(); // what the share sheets show once a share is done
        assertEquals(activity.getString(R.string.share_success), Screens.lastToast());

        WxPayEvent cancelled = new WxPayEvent();
        // errCode -2 is expected to produce the 取消支付 toast, replacing the share text as the last
        // toast.
        cancelled.errCode = -2;
        EventBus.getDefault().post(cancelled);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("取消支付", Screens.lastToast());
    }

    /** The picture store as a device keeps it: the newest picture first. */
    public static class PictureStore extends ContentProvider {
        /**
         * Set by the test before the observer queries, and returned as the newest picture's path.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row fills the caller's first two projected columns with the path and the current
            // time in seconds, so the picture looks just taken.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{newest, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aScreenshotOffersFeedbackWithThePicture() throws Exception {
        // the observer is started once per process: forget the one an earlier app start left
        Field observer = ScreenshotContentObserver.class.getDeclaredField("sExternalObserver");
        // The observer is held in a static field; clearing it lets init below register afresh
        // against this test's resolver.
        observer.setAccessible(true);
        observer.set(null, null);
        ScreenshotContentObserver.init(RuntimeEnvironment.getApplication());
        // The Screenshot_ prefix plus nanoTime gives a unique file with a name starting like a
        // screenshot.
        File shot = folder.newFile("Screenshot_" + System.nanoTime() + ".png");
        PictureStore.newest = shot.getPath();
        // media is the MediaStore authority, so image queries for the external content URI reach
        // PictureStore.
        Robolectric.setupContentProvider(PictureStore.class, "media");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The panel is looked up from the root view, and its parent is the element whose
        // visibility is checked.
        View panel = activity.findViewById(R.id.ll_feed).getRootView().findViewById(R.id.iv_feed);
        View feed = (View) panel.getParent();
        assertFalse(feed.getVisibility() == View.VISIBLE);

        // Notifying the images URI triggers the observer, which queries PictureStore and is
        // expected to show the panel.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        waitUntil("screenshot panel", () -> feed.getVisibility() == View.VISIBLE);
        Screens.tap(activity.findViewById(R.id.ll_feed));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyServiceActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the panel opens the feedback screen with the screenshot path under FILEPATH and
        // hides the panel again.
        assertEquals(shot.getPath(), next.getStringExtra(MyServiceActivity.FILEPATH));
        assertFalse(feed.getVisibility() == View.VISIBLE);
    }
}
