/*
 * Tests BindPhoneActivity in the three bind_mode values these tests use, against canned backend
 * answers and the form fields each request carries. The bind helper signs in user 42 with no
 * phone, asks for a code, which must go out as type "1", and submits the bind for mode 0 or 1.
 * Modes 0 and 1 differ only after a successful bind: 1 finishes and starts nothing, while 0 goes
 * on to SelectAreaActivity. Mode 2 changes a phone in two steps: check the old number, then submit
 * the new one. A further test covers skipping the first-login bind.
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
import com.zaltefen.springrain.ui.activity.userset.concern.SelectAreaActivity;

import org.junit.Test;

import java.util.Map;

/** Job 6: bind a phone (plain bind, and the first-login bind). */
public class BindPhoneActivityTest extends UserScreens {

    /**
     * The send-code and bind request paths whose form fields the tests read.
     */
    private static final String CODE = "soccerFactory_personalCenter/api/msg/code/sendCode";
    private static final String BIND = "soccerFactory_personalCenter/api/user/appuser/bindPhone";

    /**
     * Types 13700000000 and code 112233, taps get-code and then bind; answer is what the bind
     * request receives, so callers pick success or refusal.
     */
    private BindPhoneActivity bind(int mode, String answer) {
        signIn(42, null);
        backend().put(CODE, "{\"retCode\":true}");
        backend().put(BIND, answer);
        BindPhoneActivity activity = start(BindPhoneActivity.class, new Intent().putExtra("bind_mode", mode));
        type(activity.findViewById(R.id.input_phone2), "13700000000");
        click(activity, R.id.tv_right_view);
        // The code request of a bind carries type "1".
        assertEquals("1", form(CODE).get("type"));
        type(activity.findViewById(R.id.input_code2), "112233");
        click(activity, R.id.tv_bind);
        return activity;
    }

    @Test
    public void bindsThePhoneOfTheSignedInUser() {
        BindPhoneActivity activity = bind(1, "{\"retCode\":true}");

        Map<String, String> sent = form(BIND);
        assertEquals("13700000000", sent.get("phone"));
        // The bind names the signed-in user, 42.
        assertEquals("42", sent.get("userId"));
        assertEquals("112233", sent.get("code"));
        assertEquals("绑定手机成功", toast());
        // The stored phone of the signed-in user changes to the new number.
        assertEquals("13700000000", App.getUserPhone());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- rules

    @Test
    public void firstLoginBindGoesOnToChooseAreas() {
        // Mode 0 is the first-login bind.
        BindPhoneActivity activity = bind(0, "{\"retCode\":true}");
        form(BIND);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAreaActivity.class.getName(), next.getComponent().getClassName());
        // The areas screen is told it was reached from the bind through ISBINDJUMP.
        assertTrue(next.getBooleanExtra(SelectAreaActivity.ISBINDJUMP, false));
    }

    @Test
    public void refusedBindShowsTheServerMessage() {
        // A false retCode shows its retMsg in a dialog, and the screen stays open.
        BindPhoneActivity activity = bind(1, "{\"retCode\":false,\"retMsg\":\"验证码错误\"}");
        form(BIND);

        assertTrue(dialogTexts(activity).contains("验证码错误"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changingThePhoneKeepsTheNewNumberAndIncompleteFieldsSendNothing() {
        String check = "soccerFactory_personalCenter/api/user/appuser/checkOldPhone";
        String modify = "soccerFactory_personalCenter/api/user/appuser/user_modify";
        signIn(42, "13800000000");
        // The old number is checked first, then the change is sent as a user modification.
        backend().put(check, "{\"retCode\":true}").put(modify, "{\"retCode\":true}");
        BindPhoneActivity activity = start(BindPhoneActivity.class, new Intent().putExtra("bind_mode", 2));
        // With both fields empty, bind sends nothing; settle lets pending work run before checking
        // that no check request was made.
        click(activity, R.id.tv_bind); // nothing typed yet
        settle();
        assertNull(backend().lastRequest(check));

        // The first round must match the signed-in number, 13800000000, and only sends the check.
        type(activity.findViewById(R.id.input_phone2), "13800000000");
        type(activity.findViewById(R.id.input_code2), "112233");
        click(activity, R.id.tv_bind);
        assertEquals("13800000000", form(check).get("phone"));
        // After the check passes, the same fields take the new number and its code, and bind sends
        // the change.
        type(activity.findViewById(R.id.input_phone2), "13700000000");
        type(activity.findViewById(R.id.input_code2), "445566");
        click(activity, R.id.tv_bind);

        Map<String, String> sent = form(modify);
        assertEquals("13700000000", sent.get("phone"));
        assertEquals("445566", sent.get("code"));
        assertTrue(activity.isFinishing());
        assertEquals("13700000000", App.getUserPhone());
    }

    @Test
    public void firstLoginBindCanBeSkipped() {
        // Skipping needs no signIn, and sends no bind.
        BindPhoneActivity activity = start(BindPhoneActivity.class, new Intent().putExtra("bind_mode", 0));
        // The right-hand text skips binding, toasts "登录成功" and finishes.
        click(activity, R.id.tv_right_text);

        assertEquals("登录成功", toast());
        assertTrue(activity.isFinishing());
    }
}
