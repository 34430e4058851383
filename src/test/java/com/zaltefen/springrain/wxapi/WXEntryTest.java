/*
 * Starts WeChat's pay and general return activities under Robolectric and calls onResp directly,
 * collecting every WxPayEvent posted on the default EventBus. The test object registers before
 * each test and unregisters after, so no event of one test reaches another.
 */
package com.zaltefen.springrain.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltefen.springrain.event.WxPayEvent;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** WeChat's return screens: a pay answer becomes a WxPayEvent; nothing else claims a payment. */
public class WXEntryTest extends AppTestCase {

    private final List<WxPayEvent> payments = new ArrayList<>();

    /**
     * The default thread mode delivers on the posting thread, so an event is in payments before
     * post returns.
     */
    @Subscribe
    public void on(WxPayEvent event) {
        payments.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aCancelledPaymentIsPassedOnAsCancelled() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Started without WeChat's answer in its intent, the screen finishes at once and posts no
        // event.
        assertTrue(entry.isFinishing());
        assertEquals("an intent that is not WeChat's answer pays nothing", 0, payments.size());

        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        cancelled.openId = "o-1";
        // Called directly instead of through the SDK's intent handling.
        entry.onResp(cancelled);

        assertEquals(1, payments.size());
        assertEquals(-2, payments.get(0).errCode);
        assertEquals("o-1", payments.get(0).openId);
    }

    @Test
    public void otherWeChatAnswersAreNoPayment() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        SendAuth.Resp signIn = new SendAuth.Resp();
        signIn.errCode = 0;

        entry.onResp(signIn);
        assertEquals(0, payments.size());

        // The general entry screen also finishes at once and posts nothing.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertEquals(0, payments.size());
    }
}
