package com.zaltefen.springrain.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltefen.springrain.event.WxPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The WeChat app opens this class (name and package fixed by the WeChat SDK) with the result of a
 * payment. The SDK reads the result from the intent; a pay result is posted as WxPayEvent
 * (errCode 0 paid, -1 error, -2 cancelled) for MyIntegralActivity, which then asks the server
 * whether the order was paid. Nothing else posts that event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The app id MyIntegralActivity registers and sends its pay request with.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
        // handleIntent answers through onResp synchronously; an intent that is not a WeChat
        // answer gives no callback, and the screen closes either way.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayEvent event = new WxPayEvent();
            event.errCode = resp.errCode;
            event.transaction = resp.transaction;
            event.openId = resp.openId;
            EventBus.getDefault().post(event);
        }
    }
}
