/*
 * Tests the login screen's password, SMS-code and third-party sign-in against canned backend
 * answers. Each test then checks the posted form fields, the globally stored user, the toast and
 * whether the screen closes. user() builds a successful answer whose phone and first-login time
 * decide which screen follows. passwordLogin() registers that answer before opening the screen, so
 * it is ready when login is tapped. The rule tests check that bad input is refused before any
 * request reaches the login path.
 */
package com.zaltefen.springrain.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.home.MainActivity;
import com.zaltefen.springrain.ui.activity.userset.scan.ScanActivity;
import com.zaltefen.springrain.ui.fragment.main.ToolsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Jobs 1-3: password, SMS-code and third-party login. */
public class LoginActivityTest extends UserScreens {

    /**
     * Backend paths without scheme or host; the same key registers an answer and later looks up
     * the request made to it.
     */
    private static final String LOGIN = "soccerFactory_personalCenter/api/user/appuser/login";
    private static final String CODE = "soccerFactory_personalCenter/api/msg/code/sendCode";

    /**
     * Fixed user id 42; a null phone is written as the JSON literal null rather than a quoted
     * string, so user(null, ...) gives "phone":null, and t is written as a quoted string.
     */
    private static String user(String phone, String firstLogTime, long t) {
        return "{\"retCode\":true,\"t\":\"" + t + "\",\"obj\":{\"id\":42,\"username\":\"球迷小王\",\"phone\":"
                + (phone == null ? "null" : "\"" + phone + "\"") + ",\"headimgurl\":\"http://127.0.0.1/h.png\","
                + "\"firstlogtime\":\"" + firstLogTime + "\"}}";
    }

    /**
     * The answer is put before the screen starts; "secret1" has seven characters, enough to pass
     * the length check that refuses "12345" further down.
     */
    private LoginActivity passwordLogin(String answer) {
        backend().put(LOGIN, answer);
        LoginActivity activity = start(LoginActivity.class, null);
        type(activity.findViewById(R.id.cev_phone_view), "13800000000");
        type(activity.findViewById(R.id.cev_psw_view), "secret1");
        click(activity, R.id.tv_login);
        return activity;
    }

    @Test
    public void passwordLoginSignsTheUserIn() {
        // The first-login time lies well in the past, unlike the first-login tests below, which
        // use the current time and expect a follow-up screen.
        LoginActivity activity = passwordLogin(user("13800000000", "2019-05-01 10:00", 1600000000000L));

        Map<String, String> sent = form(LOGIN);
        // Password login posts type "1"; SMS login posts "2" in the next test.
        assertEquals("1", sent.get("type"));
        assertEquals("13800000000", sent.get("phone"));
        // The password is expected as this fixed string, not as the typed text "secret1".
        assertEquals("e52d98c459819a11775936d8dfbb7929", sent.get("pwd"));
        assertEquals(App.device_id, sent.get("imei"));
        assertEquals(42, App.getId());
        assertEquals("球迷小王", App.getUsername());
        // Besides the App fields, the id and login source are persisted through the default
        // IOHandler; usersource follows the login type.
        assertEquals(42, IOHandlerFactory.getDefaultIOHandler().getInt("userid"));
        assertEquals("1", IOHandlerFactory.getDefaultIOHandler().getString("usersource"));
        assertEquals("登录成功", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsLoginSendsCodeThenLogsIn() {
        // Both answers are registered up front because this flow makes two requests: the code,
        // then the login.
        backend().put(CODE, "{\"retCode\":true}");
        backend().put(LOGIN, user("13800000000", "2019-05-01 10:00", 1600000000000L));
        LoginActivity activity = start(LoginActivity.class, null);
        click(activity, R.id.tv_speedyLogin);
        type(activity.findViewById(R.id.cev_phone_view), "13800000000");
        // rl_right inside the code field is the send-code button.
        activity.findViewById(R.id.cev_code_view).findViewById(R.id.rl_right).performClick();

        // Sending a code from the login screen uses type "2"; register uses "1" and password reset
        // "3".
        assertEquals("2", form(CODE).get("type"));
        assertEquals("验证码已发送", toast());
        // Polls until the button text ends in "s", the countdown seconds.
        waitUntil("countdown", () -> ((TextView) activity.findViewById(R.id.cev_code_view)
                .findViewById(R.id.tv_right_view)).getText().toString().endsWith("s"));

        type(activity.findViewById(R.id.cev_code_view), "123456");
        click(activity, R.id.tv_login);
        Map<String, String> sent = form(LOGIN);
        assertEquals("2", sent.get("type"));
        // In SMS mode the typed code goes out in the pwd field unchanged.
        assertEquals("123456", sent.get("pwd"));
        assertEquals("2", IOHandlerFactory.getDefaultIOHandler().getString("usersource"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirdPartyLoginWithoutThePlatformAppFails() {
        LoginActivity activity = start(LoginActivity.class, null);
        // No answer is registered: the QQ login fails locally with a toast, sends nothing, leaves
        // the screen open and App's id at 0.
        click(activity, R.id.iv_qq);

        assertEquals("设置权限失败", toast());
        assertNull(backend().lastRequest(LOGIN));
        assertFalse(activity.isFinishing());
        assertEquals(0, App.getId());
    }

    @Test
    public void rightAfterLoginTheScanToolOpensTheScanner() {
        // Logs in first so the main screen starts with user 42 stored.
        passwordLogin(user("13800000000", "2019-05-01 10:00", 1600000000000L));
        // The returned map is not used; the call only precedes the next steps.
        form(LOGIN);
        // One tool of type 1 with url "saoyisao", which the first row of the tool list then shows.
        backend().put("soccerFactory_news/api/tool/toolList", "{\"code\":200,\"obj\":[{\"toolName\":\"扫一扫\",\"toolType\":1,\"toolUrl\":\"saoyisao\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class, null);
        // ll_five switches the main screen to its tools page.
        click(main, R.id.ll_five);
        Fragment tools = null;
        // Keeps the last ToolsFragment found; if none is attached, tools stays null and the next
        // line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tools = f instanceof ToolsFragment ? f : tools;
        }
        RecyclerView list = tools.getView().findViewById(R.id.rv_list);
        waitUntil("tools", () -> visibleTexts(list).contains("扫一扫"));

        Screens.tap(Screens.row(list, 0));
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules the login jobs rest on

    @Test
    public void firstLoginWithoutPhoneGoesToBindPhone() {
        // Minute-precision current time, in the same format as firstlogtime, together with the
        // current millis as t.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // No phone on a first login leads to the bind-phone screen.
        LoginActivity activity = passwordLogin(user(null, now, System.currentTimeMillis()));
        sent(LOGIN);
        // peek leaves the intent queued so getNextStartedActivity below still returns it.
        waitUntil("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 makes a missing extra fail the check against 0.
        assertEquals(0, next.getIntExtra("bind_mode", -1));
    }

    @Test
    public void firstLoginWithPhoneGoesToProfile() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // With a phone, a first login leads instead to the profile screen in register mode.
        LoginActivity activity = passwordLogin(user("13800000000", now, System.currentTimeMillis()));
        sent(LOGIN);
        waitUntil("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNameTitleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SetNameTitleActivity.ISREGISTER, false));
    }

    @Test
    public void refusedLoginShowsTheServerMessage() {
        // A refused answer shows retMsg as the toast; the screen stays open and no user is stored.
        LoginActivity activity = passwordLogin("{\"retCode\":false,\"retMsg\":\"密码错误\"}");
        form(LOGIN);

        assertEquals("密码错误", toast());
        assertFalse(activity.isFinishing());
        assertEquals(0, App.getId());
    }

    @Test
    public void shortPasswordIsRefusedBeforeSending() {
        LoginActivity activity = start(LoginActivity.class, null);
        type(activity.findViewById(R.id.cev_phone_view), "13800000000");
        type(activity.findViewById(R.id.cev_psw_view), "12345");
        // The button is not shown as selected for a five-character password, yet a tap still runs
        // the check and shows the toast.
        assertFalse(activity.findViewById(R.id.tv_login).isSelected());
        click(activity, R.id.tv_login);

        assertEquals("您输入的密码格式有误，请重新输入", toast());
        // Waits a while so a late request would have arrived before asserting that none came.
        settle();
        assertNull(backend().lastRequest(LOGIN));
    }

    @Test
    public void emptySmsCodeIsRefused() {
        LoginActivity activity = start(LoginActivity.class, null);
        click(activity, R.id.tv_speedyLogin);
        type(activity.findViewById(R.id.cev_phone_view), "13800000000");
        // SMS mode with no code typed: refused with a toast before any request.
        click(activity, R.id.tv_login);

        assertEquals("验证码不能为空", toast());
        assertNull(backend().lastRequest(LOGIN));
    }

    @Test
    public void registerAndFindPasswordOpenTheFormInTheirMode() {
        LoginActivity activity = start(LoginActivity.class, null);
        click(activity, R.id.tv_regist);
        // Both links open the form screen; each getBooleanExtra default is the opposite of the
        // expected value, so a missing "isgister" extra fails.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isgister", false));
        click(activity, R.id.tv_find_psw);
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isgister", true));
    }
}
