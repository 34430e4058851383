/*
 * Tests the form that registers or resets a password, chosen by the "isgister" extra. Both modes
 * request an SMS code, then post phone, code and password. form(boolean) opens the screen and
 * types the phone, and fill() types a code and the password twice. Answers for the code and submit
 * paths are registered before the screen starts. The inherited form(String) still returns the
 * posted fields of a path beside the private form(boolean).
 */
package com.zaltefen.springrain.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.UserScreens;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Jobs 4 and 5: register, and reset the password, each with an SMS code. */
public class RegisterFindActivityTest extends UserScreens {

    private static final String CODE = "soccerFactory_personalCenter/api/msg/code/sendCode";
    private static final String REGISTER = "soccerFactory_personalCenter/api/user/appuser/registration";
    private static final String FIND = "soccerFactory_personalCenter/api/user/appuser/findPwd";

    /**
     * Same answer shape as in the login tests, with id 77 and a fixed phone.
     */
    private static String user(String firstLogTime, long t) {
        return "{\"retCode\":true,\"t\":\"" + t + "\",\"obj\":{\"id\":77,\"username\":\"新球迷\",\"phone\":\"13900000000\","
                + "\"firstlogtime\":\"" + firstLogTime + "\"}}";
    }

    private RegisterFindActivity form(boolean register) {
        RegisterFindActivity activity = start(RegisterFindActivity.class, new Intent().putExtra("isgister", register));
        type(activity.findViewById(R.id.cev_phone_view), "13900000000");
        return activity;
    }

    /**
     * Leaves the phone alone; psw and repsw are compared by the screen.
     */
    private void fill(RegisterFindActivity activity, String psw, String repsw) {
        type(activity.findViewById(R.id.cev_code_view), "654321");
        type(activity.findViewById(R.id.cev_psw_view), psw);
        type(activity.findViewById(R.id.cev_repsw_view), repsw);
    }

    @Test
    public void registerSendsCodeAndOpensTheProfileOfTheNewUser() {
        backend().put(CODE, "{\"retCode\":true}");
        // A current first-login time makes the new user a first login, so the profile screen
        // follows.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        backend().put(REGISTER, user(now, System.currentTimeMillis()));
        RegisterFindActivity activity = form(true);
        activity.findViewById(R.id.cev_code_view).findViewById(R.id.rl_right).performClick();
        // Register mode asks for a code with type "1".
        assertEquals("1", form(CODE).get("type"));
        assertEquals("验证码已发送", toast());

        fill(activity, "secret1", "secret1");
        click(activity, R.id.tv_register);
        Map<String, String> sent = form(REGISTER);
        assertEquals("13900000000", sent.get("phone"));
        assertEquals("654321", sent.get("code"));
        // "secret1" is expected as the same fixed string as in the login test.
        assertEquals("e52d98c459819a11775936d8dfbb7929", sent.get("pwd"));
        // Only the presence of imei is checked here.
        assertTrue(sent.containsKey("imei"));
        assertEquals(77, App.getId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNameTitleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SetNameTitleActivity.ISREGISTER, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void findPasswordResetsAndLogsIn() {
        backend().put(CODE, "{\"retCode\":true}");
        backend().put(FIND, user("2019-05-01 10:00", 1600000000000L));
        RegisterFindActivity activity = form(false);
        activity.findViewById(R.id.cev_code_view).findViewById(R.id.rl_right).performClick();
        // Reset mode asks for a code with type "3".
        assertEquals("3", form(CODE).get("type"));

        fill(activity, "secret1", "secret1");
        click(activity, R.id.tv_register);
        Map<String, String> sent = form(FIND);
        // Unlike register, the reset request carries no imei.
        assertFalse(sent.containsKey("imei"));
        assertEquals("登录成功", toast());
        // After a reset the user is logged in and the form just closes, with no next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertEquals(77, App.getId());
    }

    // ---- rules

    @Test
    public void registeredPhoneIsToldInADialog() {
        // retCode false with resultType "1" is shown in a dialog rather than a toast.
        backend().put(CODE, "{\"retCode\":false,\"resultType\":\"1\",\"retMsg\":\"该手机号已注册\"}");
        RegisterFindActivity activity = form(true);
        activity.findViewById(R.id.cev_code_view).findViewById(R.id.rl_right).performClick();
        // Only makes sure the code request is done before checking the dialog.
        form(CODE);

        assertTrue(dialogTexts(activity).contains("该手机号已注册"));
    }

    @Test
    public void differentPasswordsAreRefused() {
        RegisterFindActivity activity = form(true);
        fill(activity, "secret1", "secret2");
        click(activity, R.id.tv_register);

        // Mismatched passwords are refused locally; settle then gives any late request time to
        // arrive.
        assertEquals("两次输入的密码不一致", toast());
        settle();
        assertNull(backend().lastRequest(REGISTER));
    }

    @Test
    public void missingCodeIsRefused() {
        RegisterFindActivity activity = form(true);
        // A password without a code is refused with a toast.
        type(activity.findViewById(R.id.cev_psw_view), "secret1");
        click(activity, R.id.tv_register);

        assertEquals("验证码不能为空", toast());
    }
}
