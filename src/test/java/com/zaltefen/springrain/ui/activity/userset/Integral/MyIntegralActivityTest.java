/*
 * Drives the points screen with prepared backend answers. setUp stores a local user with score 120
 * and a two-item goods list, and open signs in, starts the screen and waits for the goods request
 * before settling. Tests tap a good and the pay button and read the order request's form, post
 * payment events on the default EventBus, or click the history link. They then check toasts,
 * started screens, the score text and whether the order or result endpoints were ever asked.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.WxPayEvent;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job 12: my points and buying points with WeChat Pay, which is absent here: nothing is ever paid. */
public class MyIntegralActivityTest extends UserScreens {

    private static final String GOODS = "soccerFactory_personalCenter/api/user/goldcoins/findGoodList";
    private static final String ORDER = "soccerFactory_personalCenter/api/wx/pay/createWxOrder";
    private static final String RESULT = "soccerFactory_personalCenter/api/wx/pay/qryWxOrderByOrderNo";

    @Before
    public void setUp() {
        LoginUserInfo.ObjBean user = new LoginUserInfo.ObjBean();
        user.id = 42;
        user.score = "120";
        SaveSpUtils.saveUserBean(user);
        // Row 0 is 100 points for 6.5 and row 1 is 600 points for 30; the tests pick row 1, whose
        // id is 8.
        backend().put(GOODS, "{\"rows\":[{\"id\":7,\"goodnum\":100,\"price\":\"6.5\"},{\"id\":8,\"goodnum\":600,\"price\":\"30\"}]}");
    }

    private MyIntegralActivity open(int userId) {
        signIn(userId, "13800000000");
        MyIntegralActivity activity = start(MyIntegralActivity.class, null);
        // Waits for the goods request before settling so the rows come from the answer above.
        sent(GOODS);
        settle();
        return activity;
    }

    private static String score(MyIntegralActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_integral_score)).getText().toString();
    }

    @Test
    public void orderingPointsWithoutWeChatLeavesThemUnpaid() {
        MyIntegralActivity activity = open(42);
        assertEquals("120", score(activity));
        RecyclerView goods = activity.findViewById(R.id.rv_integral_goods);
        assertTrue(visibleTexts(Screens.row(goods, 1)).containsAll(java.util.Arrays.asList("600积分", "售价30元")));

        backend().put(ORDER, "{\"retCode\":true,\"rows\":[{\"orderNo\":\"NO42\",\"prepayid\":\"wx-prepay\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1556670000\",\"sign\":\"s\"}]}");
        Screens.tap(Screens.row(goods, 1));
        click(activity, R.id.rl_pay);
        Map<String, String> order = form(ORDER);
        assertEquals("42", order.get("userId"));
        assertEquals("8", order.get("id"));
        assertEquals("1", order.get("num"));
        // The chosen good's price "30" goes out as fee "3000", a hundredfold, while num is 1 and
        // id is the good's own id 8, not its list position.
        assertEquals("3000", order.get("fee"));

        settle();
        // After the order is answered and settled, no screen is started and no result query
        // follows, so the shown score stays at the stored 120.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(backend().lastRequest(RESULT));
        assertEquals("120", score(activity));
    }

    // ---- rules of the payment

    @Test
    public void cancelledOrFailedPaymentIsOnlyTold() {
        // Each event is posted on the default EventBus and the main looper is idled so the screen
        // handles it before the toast is read; errCode -2 gives "取消支付" and -1 gives "支付失败".
        MyIntegralActivity activity = open(42);
        WxPayEvent cancel = new WxPayEvent();
        cancel.errCode = -2;
        EventBus.getDefault().post(cancel);
        idle();
        assertEquals("取消支付", toast());

        WxPayEvent fail = new WxPayEvent();
        fail.errCode = -1;
        EventBus.getDefault().post(fail);
        idle();
        assertEquals("支付失败", toast());
        // Neither outcome asks for the order result or changes the score.
        assertNull(backend().lastRequest(RESULT));
        assertEquals("120", score(activity));
    }

    @Test
    public void emptyOrderIsTold() {
        MyIntegralActivity activity = open(42);
        // retCode false with empty rows is the failed-order answer, which only yields a toast.
        backend().put(ORDER, "{\"retCode\":false,\"rows\":[]}");
        click(activity, R.id.rl_pay);
        form(ORDER);

        assertEquals("获取订单失败", toast());
    }

    @Test
    public void noOrderWithoutAUser() {
        // Signs in as user 1 while the bean saved in setUp keeps id 42, and the pay click is then
        // expected to send no order at all.
        MyIntegralActivity activity = open(1);
        click(activity, R.id.rl_pay);
        settle();

        assertNull(backend().lastRequest(ORDER));
    }

    @Test
    public void historyIsOneTapAway() {
        MyIntegralActivity activity = open(42);
        // The right-hand title text is the history link.
        click(activity, R.id.tv_right_text);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyIntegralDetailsActivity.class.getName(), next.getComponent().getClassName());
    }
}
