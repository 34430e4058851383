/*
 * Robolectric tests of the profile-editing screen against a local BackendServer that each setUp
 * empties and seeds with signed-in user 42, whose profile has sex "2" and a phone number. Each
 * test builds the activity and waits for the profile to render. It then drives taps, dialogs and
 * picker results and checks the recorded requests, toasts and started activities. pickPicture
 * walks the avatar sheet to the image picker and back, and it is static so other tests in the
 * package can share it. EventBus listeners are registered only around the tap that should fire
 * them, because the bus is the default static one.
 */
package com.zaltefen.springrain.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.BindPhoneActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.testsupport.ShadowNumericAddresses;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** Editing one's profile: the avatar goes to the object store, its key to the profile. */
@Config(shadows = ShadowNumericAddresses.class)
public class UserInfoActivityTest extends AppTestCase {

    /**
     * Gives each test its own directory for the avatar file, which is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() {
        // Resetting before seeding drops answers and recorded requests from earlier tests, so
        // lastRequest lookups below only see this test's traffic. Tests that need another profile
        // put their own over the seeded one.
        server = backend();
        server.reset();
        AccountActivityTest.signIn(42, "13812345678");
        // Sex "2" makes the sex row read "女", and the phone shows masked as "138****5678". The
        // tests wait for these texts as proof that the profile answer arrived.
        server.put(AccountActivityTest.USER, "{\"retCode\":true,\"obj\":{\"id\":42,\"username\":\"老球迷\",\"sex\":\"2\",\"phone\":\"13812345678\"}}");
    }

    /** Avatar tap, "from the album", and the picker's answer with this picture. */
    static void pickPicture(UserInfoActivity activity, File picture) {
        // Storage and camera permissions are granted up front so the avatar tap goes on to the
        // source sheet rather than stopping at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Screens.tap(activity.findViewById(R.id.ll_title));
        // The source sheet is the most recently shown dialog, and its album entry is found by its
        // label text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.tap(ShownDialogs.viewWithText(sheet.getWindow().getDecorView(), "从本地相册上传"));
        // Tapping the album entry must start ImageGridActivity. That intent is answered directly
        // instead of running the picker.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The answer passes 1004 as the result code and an extra_result_items list holding exactly
        // one ImageItem, whose path is the given file.
        shadowOf(activity).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
    }

    @Test
    public void newAvatarIsUploadedAndItsKeyBecomesTheProfilePicture() throws Exception {
        // oss_identify answers with temporary object-store credentials and updateUserInfo accepts
        // the change. The token failure test below shows that without the first answer nothing is
        // uploaded.
        server.put("soccerFactory_personalCenter/api/user/appuser/oss_identify",
                "{\"AccessKeyId\":\"STS.id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"token\",\"Expiration\":\"2099-01-01T00:00:00Z\"}")
                .put("soccerFactory_personalCenter/api/user/appuser/updateUserInfo", "{\"resultCode\":true}");
        // A real 40×40 JPEG is written so that the picked file holds decodable image data.
        File picture = folder.newFile("head.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = screen.get();
        // Waiting for the sex row to read "女" ensures the profile was rendered before the picture
        // is picked.
        waitUntil("profile", () -> visibleTexts(activity.findViewById(R.id.aiv_six)).contains("女"));
        assertTrue(visibleTexts(activity.findViewById(R.id.aiv_bind_phone)).contains("138****5678"));

        pickPicture(activity, picture);

        // The profile update comes after the upload, so once it is recorded the upload count and
        // the form can both be checked.
        waitUntil("profile update", () -> server.lastRequest("updateUserInfo") != null);
        // The form body is URL-encoded. Decoding it lets the key, which contains slashes, be
        // matched as plain text.
        String form = URLDecoder.decode(server.lastRequest("updateUserInfo").getBody().readUtf8(), "UTF-8");
        assertEquals(1, server.uploads().size());
        String key = server.uploads().keySet().iterator().next();
        // Exactly one object was stored, under star-app/userHead/image/ with a name such as
        // Android-<digits>-1.jpg. The same key must appear as imgUrl, alongside userId 42 from
        // setUp.
        assertTrue(key, key.matches("star-app/userHead/image/Android-\\d+-1\\.jpg"));
        assertTrue(form, form.contains("imgUrl=" + key));
        assertTrue(form.contains("userId=42"));
        waitUntil("success toast", () -> "头像修改成功".equals(Screens.lastToast()));
        screen.pause().stop().destroy(); // the profile is fetched again: that answer is not awaited
    }

    @Test
    public void aFailedTokenRequestReportsTheUploadFailed() throws Exception {
        // no token is served: the picture is not uploaded and the profile is not changed
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        // No oss_identify answer is put after the reset, so an empty picture file is enough here.
        pickPicture(activity, folder.newFile("head.jpg"));

        // The failure is shown as the "网络异常" toast. No object reaches the store, and
        // updateUserInfo is never requested.
        waitUntil("failure toast", () -> "网络异常".equals(Screens.lastToast()));
        assertTrue(server.uploads().isEmpty());
        assertNull(server.lastRequest("updateUserInfo"));
    }

    @Test
    public void platformAccountsAreBoundOnlyWithABoundPhone() {
        // Replaces the seeded profile with one whose phone is empty, which the phone row shows as
        // "未绑定".
        server.put(AccountActivityTest.USER, "{\"retCode\":true,\"obj\":{\"id\":42,\"username\":\"老球迷\",\"phone\":\"\"}}");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil("profile", () -> visibleTexts(activity.findViewById(R.id.aiv_bind_phone)).contains("未绑定"));

        // Without a phone, tapping the platform-binding row shows a toast and starts
        // BindPhoneActivity with bind_mode 1.
        Screens.tap(activity.findViewById(R.id.aiv_bind_wet));

        assertEquals("请先绑定手机号", Screens.lastToast());
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("bind_mode", -1));
    }

    @Test
    public void bindingWeiboReportsThatThePlatformCannotBeReached() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil("profile", () -> visibleTexts(activity.findViewById(R.id.aiv_six)).contains("女"));

        // Under Robolectric the Weibo authorization cannot complete. The screen reports this with
        // a toast starting "权限获取失败：" and sends no new_user_login request.
        Screens.tap(activity.findViewById(R.id.aiv_bind_micro_blog));

        waitUntil("failure toast", () -> Screens.lastToast() != null && Screens.lastToast().startsWith("权限获取失败："));
        assertNull(server.lastRequest("new_user_login"));
    }

    @Test
    public void renamingCostsPointsTheUserMustFirstBuy() {
        // checkScoreType answers with scoreType 1 and score 50, which the first dialog shows as
        // "修改昵称需要50个积分".
        server.put("soccerFactory_personalCenter/api/user/appuser/checkScoreType", "{\"code\":200,\"scoreType\":1,\"score\":50}");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        Screens.tap(activity.findViewById(R.id.aiv_nick));
        waitUntil("cost notice", () -> ShownDialogs.lastDialogTexts(activity).contains("修改昵称需要50个积分"));
        // Choosing to pay ("有钱任性") leads to the insufficient-balance dialog in this setup. Its
        // "前往充值" button must then open MyIntegralActivity.
        Screens.tap(ShownDialogs.viewWithText(ShownDialogs.shown(activity, PhoneRegistedDialog.class).getView(), "有钱任性"));
        assertTrue(ShownDialogs.lastDialogTexts(activity).contains("积分余额不足,请先充值"));
        Screens.tap(ShownDialogs.viewWithText(ShownDialogs.shown(activity, PhoneRegistedDialog.class).getView(), "前往充值"));

        assertEquals(MyIntegralActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * EventBus subscriber that records every EventLogin it receives, so a test can count the
     * events and read their fields.
     */
    public static class Logins {
        final List<EventLogin> events = new ArrayList<>();

        @Subscribe
        public void on(EventLogin event) {
            events.add(event);
        }
    }

    @Test
    public void signingOutForgetsTheUser() {
        Logins listener = new Logins();
        List<EventLogin> events = listener.events;
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // the profile is asked for on start and on resume: both answers are in before signing out
        waitUntil("profile", () -> server.requests().stream().filter(r -> r.getPath().contains("getUserDetailById")).count() == 2);
        // The extra 300 ms after both profile requests are seen gives their answers time to land
        // before the tap. waitUntil serves here as a timed poll.
        long answered = System.currentTimeMillis() + 300;
        waitUntil("answers", () -> System.currentTimeMillis() > answered);
        // The listener is registered only around the sign-out tap and unregistered in finally. It
        // therefore sees just the sign-out event, and the default bus keeps no subscriber from
        // this test.
        EventBus.getDefault().register(listener);
        try {
            Screens.tap(activity.findViewById(R.id.tv_button_long));
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        // Signing out must finish the screen and zero both App.id and the stored "userid". It must
        // also post exactly one EventLogin whose isReashHeader is true.
        assertTrue(activity.isFinishing());
        assertEquals(0, App.id);
        assertEquals(0, IOHandlerFactory.getDefaultIOHandler().getInt("userid"));
        assertEquals(1, events.size());
        assertTrue(events.get(0).isReashHeader());
    }
}
