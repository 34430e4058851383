/*
 * Shows the user's points balance and a three-column grid of point packages, and buys the selected
 * package through the WeChat payment SDK. initData asks the presenter for the first page of goods,
 * and the success callback builds the adapter. Tapping the pay row runs WxPayOrder, which converts
 * the price to fen and requests a prepay order. When that succeeds, WxPay stores the order number
 * and sends the pay request. The SDK result comes back as a WxPayEvent on EventBus. On success the
 * activity queries the order by number, updates the balance, and posts BuyIntegralSuccessEvent.
 * goldsBeans, the adapter and orderNo are shared across these steps, so the goods must be loaded
 * before paying.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.BuyIntegralSuccessEvent;
import com.zaltefen.springrain.event.WxPayEvent;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.adapter.AdapterIntegralGoods;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralGoodsBean;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.IntegralGoodsRowsBean;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.QryWxOrderResponse;
import com.zaltefen.springrain.ui.activity.userset.Integral.bean.WxPayPreResponse;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyIntegralActivity extends BasemvpSkinActivity<MyIntegralPresenterIml>
        implements MyIntegralContruct.MyIntegralView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Read from saved preferences in initView, and used only to show the starting balance.
     */
    LoginUserInfo.ObjBean userInfo;
    TextView tv_integral_score;
    TextView tv_right_text;
    /**
     * Kept with its own type so the activity can call the purchase requests without casting the
     * BasePresenter that createPresenter returns.
     */
    MyIntegralPresenterIml mPresenter;
    /**
     * Set in WxPay from the first prepay row, read in onEvent to query the result, and cleared in
     * onFinishWxPayOrderResult. An empty or null value means no payment is waiting.
     */
    private String orderNo;
    /**
     * Stays null until the goods list loads. WxPayOrder returns early while it is null or empty.
     */
    private ArrayList<IntegralGoodsRowsBean> goldsBeans;
    private IntegralGoodsRowsBean integralGoodsRowsBean;
    RecyclerView recyclerView;
    /**
     * Last tapped position, starting at 0. It is used only to ignore repeat taps; the purchase
     * reads the adapter's own selection.
     */
    private int selectItem = 0;
    /**
     * Sent once in initData. onLoadMoreRequested is empty, so page stays 1 and only the first 10
     * goods are requested.
     */
    private int page = 1;
    private int pageSize = 10;
    AdapterIntegralGoods adapterIntegralGoods;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MyIntegralPresenterIml();
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and is undone in onDestroy. Without the
        // unregister, EventBus would keep the activity as a subscriber and deliver events after it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.integral_recharge));
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setText(R.string.integral_details);
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIntegralActivity.this, MyIntegralDetailsActivity.class);
                startActivity(intent);
            }
        });

        tv_integral_score = (TextView) findViewById(R.id.tv_integral_score);
        findViewById(R.id.rl_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxPayOrder();
            }
        });

        // With no saved user, the score text keeps its layout default. A user whose score is empty
        // shows "0".
        userInfo = SaveSpUtils.getUserBeanT(LoginUserInfo.ObjBean.class);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.score)) {
                tv_integral_score.setText(userInfo.score);
            } else {
                tv_integral_score.setText("0");
            }

        }


        recyclerView = (RecyclerView) findViewById(R.id.rv_integral_goods);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Tcore.dip2px(10), true));
        // Tells the RecyclerView that content changes do not change its own size, so adapter
        // updates need not re-measure it.
        recyclerView.setHasFixedSize(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Always asks for the current page, which is 1, with 10 items and the fixed string "1" as
        // the third argument.
        HttpParams httpParams = ConstantParams.getGoodsListParam(page, pageSize, "1");
        mPresenter.getIntegralGoodsData(httpParams);
    }

    private void initGoodsList(IntegralGoodsBean goodListResponse) {
        /**
         * 创建列表
         */
        goldsBeans = goodListResponse.rows;
        // goldsBeans is assigned before this check. An empty result therefore leaves no adapter,
        // and WxPayOrder will also return early.
        if (goldsBeans == null || goldsBeans.isEmpty()) {
            return;
        }
        // A new adapter is built on each successful load, which replaces any earlier one.
        adapterIntegralGoods = new AdapterIntegralGoods(goldsBeans);
        adapterIntegralGoods.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected position does nothing. Any other tap moves the
                // adapter's highlight.
                if (selectItem != position) {
                    selectItem = position;
                    adapterIntegralGoods.setSelectItem(position);

                }
            }
        });
        recyclerView.setAdapter(adapterIntegralGoods);
    }

    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * 微信支付
     */
    private void WxPayOrder() {
        /**
         * 创建微信支付订单
         */
        if (goldsBeans == null || goldsBeans.isEmpty()) {
            return;
        }
        // This local shadows the field and reads the adapter's selection, so the order follows the
        // item the adapter highlights.
        int selectItem = adapterIntegralGoods.getSelectItem();
        integralGoodsRowsBean = goldsBeans.get(selectItem);
        if (integralGoodsRowsBean == null) {
            return;
        }
        // No order is created when App.getId() is 1 or less.
        if (App.getId() <= 1) {
            return;
        }
        // 价格转换为分
        BigDecimal priceBigDecimal = new BigDecimal(integralGoodsRowsBean.price);
        // Converts the price to fen. For example, 12.5 times 100 gives 1250. intValue drops any
        // fraction, so 0.015 gives 1.5 and then 1.
        int priceInFen = priceBigDecimal.multiply(new BigDecimal(100)).intValue();

        // Sends the user id as a string, the selected goods id, the literal 1 and the price in
        // fen.
        HttpParams httpParams = ConstantParams.getCreateWxOrderParam(App.getId() + "", integralGoodsRowsBean.id, 1, priceInFen);

        mPresenter.getWxPayPreResponse(httpParams);
    }


    private void WxPay(WxPayPreResponse wxPayPreResponse) {
        if (wxPayPreResponse.rows == null || wxPayPreResponse.rows.isEmpty()){
            return;
        }
        WxPayPreResponse.RowsBean rowsBean = wxPayPreResponse.rows.get(0);
        // Stored before the request is sent, so the WxPayEvent that arrives later can query this
        // exact order.
        this.orderNo = rowsBean.orderNo;
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = rowsBean.prepayid;
        // The fixed package value and the server-made prepay id, nonce, timestamp and sign make up
        // a standard WeChat app pay request.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = rowsBean.noncestr;
        request.timeStamp = rowsBean.timestamp;
        request.sign = rowsBean.sign;
        LogUtils.d("支付信息:订单号" + orderNo);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The request is sent only if registerApp succeeds. If it fails, nothing is sent, but
        // orderNo stays set.
        boolean registered = iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        LogUtils.d("支付信息" + registered);
        if (registered) {
            iwxapi.sendReq(request);
        }

    }

    @Override
    public void onSuccessGetIntegralGoodsData(IntegralGoodsBean integralGoodsBean) {
        // Null rows are skipped here. Empty rows still reach initGoodsList, which returns without
        // building the grid.
        if (integralGoodsBean.rows != null) {
            initGoodsList(integralGoodsBean);
        }
    }

    @Override
    public void onErrorGetIntegralGoodsData(int code, String msg) {

    }


    @Override
    public void onErrorWxPayPreData(int code, String msg) {
        showMiddleToast(msg);
    }

    @Override
    public void onSuccessWxPayOrderResult(QryWxOrderResponse qryWxOrderResponse) {
        LogUtils.d("支付结果:成功" + new Gson().toJson(qryWxOrderResponse));
        if (qryWxOrderResponse != null) {
            // The balance changes only when obj2 equals the fixed status text. userGolacoins
            // becomes the shown balance, and other screens are told through
            // BuyIntegralSuccessEvent(2).
            if ("支付成功".equals(qryWxOrderResponse.obj2)) {
                tv_integral_score.setText(String.valueOf(qryWxOrderResponse.userGolacoins));
                /**
                 * 发送更新
                 */
                EventBus.getDefault().post(new BuyIntegralSuccessEvent(2));
            }
        }
    }

    @Override
    public void onFinishWxPayOrderResult() {
        // Clearing the order number makes any later success event stop at the empty check in
        // onEvent, so the same order is not queried twice.
        orderNo = "";
    }

    @Override
    public void onErrorWxPayOrderResult(int code, String msg) {
        showMiddleToast(msg);
    }

    @Override
    public void onSuccessWxPayPreData(WxPayPreResponse wxPayPreResponse) {
        // WxPay repeats this check, but only this path shows a toast for an empty prepay result.
        if (wxPayPreResponse.rows == null || wxPayPreResponse.rows.isEmpty()) {
            showMiddleToast("获取订单失败");
            return;
        }
        WxPay(wxPayPreResponse);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the toasts and presenter calls here
     * run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxPayEvent event) {
        // 0: 成功, -1: 错误, -2: 用户取消
        if (event.errCode == 0) {
            // A success event with no pending order is ignored. This covers an order that was
            // never created as well as one already settled.
            if (TextUtils.isEmpty(orderNo)){
                return;
            }
            HttpParams httpParams = ConstantParams.getQryWxOrderByOrderNoParam(orderNo);
            mPresenter.getWxPayOrderResult(httpParams);

        } else if (event.errCode == -1) {
            showMiddleToast("支付失败");
        } else if (event.errCode == -2) {
            showMiddleToast("取消支付");
        }
    }
}
