/*
 * Shows the summary screen after a live stream ends, for either the anchor or a viewer. initData
 * reads a LiveEndBean from the intent, fills in the name, duration and avatar, and takes the share
 * texts, ids and user type from it. For the anchor it also asks the presenter for the online-count
 * series; onSuccessOnlineNum draws that series in the line chart and shows its maximum. initData
 * relies on the views looked up in initView, so initView must run first. Share icons build a
 * ShareUtil for the chosen platform.
 */
package com.zaltefen.springrain.ui.activity.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.example.b_common.domain.LiveEndBean;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.live.bean.LivePeopleChange;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.widget.live.LineChartView;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.loader.CircleTransform;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/app/LiveFinishActivity")
public class LiveFinshActivity extends BasemvpSkinActivity<LiveFinishPresenterIml> implements LiveFinishContract.LiveFinishView, View.OnClickListener {
    private LiveFinshActivity mActivity;
    private String TAG = "LiveFinshActivity";
    public static final String USER_TYPE = "user_type";
    public static final int TYPE_ANCHOR = 0;//主播端
    public static final int TYPE_CLIENT = 1;//观众端
    /**
     * Intent extra key under which initData expects the LiveEndBean.
     */
    public static String LIVEENDBEAN = "liveEndBean";
    private ImageButton mIbClose;
    private TextView mTvClick;
    private ScrollView mScrollView;
    private LinearLayout mLayoutClient;
    private LiveEndBean liveEndBean;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_long;
    private TextView tv_max_num;
    private LineChartView mLcvView;
    private RelativeLayout mRlAnchor;
    private TextView tv_anchor_notice;
    private TextView mTvLivingTime;
    /**
     * Defaults to viewer. initData overwrites it with params_live_type, so it stays 1 only when
     * the extra is missing.
     */
    private int mUserType = 1;//用户类型 0主播端;1观众端


    private String mShareTitle;
    private String mShareMsg;
    private String mShareUrl;

    //分享对象
    private ShareUtil shareUtil;
    private String match_id;
    private LiveFinishPresenterIml mPresenter;
    private String live_id;


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a share target app lands here, and the ShareUtil from the last share()
        // call is told to hide its progress dialog. Before any share, shareUtil is null and
        // nothing happens.
        if (shareUtil!=null){
            shareUtil.hidePd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_finish;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is also kept in a typed field, so httpRequestOnlineNum can call
        // getOnlineNum on it directly.
        mPresenter = new LiveFinishPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = this;
        mIbClose = findViewById(R.id.ib_close);
        mTvClick = findViewById(R.id.tv_click);
        mScrollView = findViewById(R.id.scroll_view);
        //分享
        findViewById(R.id.iv_wxfx).setOnClickListener(this);
        findViewById(R.id.iv_pyqfx).setOnClickListener(this);
        findViewById(R.id.iv_wbfx).setOnClickListener(this);
        findViewById(R.id.iv_qqfx).setOnClickListener(this);
        findViewById(R.id.iv_qqzonefx).setOnClickListener(this);

        // tv_click and ib_close both just finish the screen in onClick.
        mTvClick.setOnClickListener(this);
        mIbClose.setOnClickListener(this);

        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_long = findViewById(R.id.tv_long);
        tv_max_num = findViewById(R.id.tv_max_num);
        mLcvView = findViewById(R.id.lcv);
        mRlAnchor = findViewById(R.id.rl_anchor);
        tv_anchor_notice = findViewById(R.id.tv_anchor_notice);
        mLayoutClient = findViewById(R.id.ll_client);
        mTvLivingTime = findViewById(R.id.tv_living_time);

        TextView tvLivingNotice = findViewById(R.id.tv_living_notice);
        // The span from 8 to 13 (end excluded) colors the five characters "10~30". Changing this
        // text means recomputing both offsets.
        String textContent = "比赛结束后，一般10~30分钟就会生成回放，可在当日直播列表中观看";
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(textContent);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#FFDE00"));//颜色
        ssb2.setSpan(fcs2, 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        tvLivingNotice.setText(ssb2);
    }

    @Override
    protected void initData() {

        // If the extra is missing, every view stays as inflated, the user type keeps its viewer
        // default and no request is sent.
        liveEndBean = (LiveEndBean) getIntent().getSerializableExtra(LIVEENDBEAN);
        if (liveEndBean == null) return;
        tv_name.setText(liveEndBean.params_anchor_name);
        tv_long.setText("时长：" + liveEndBean.params_live_long);
        mTvLivingTime.setText(liveEndBean.params_live_long);
        // Glide loads the anchor avatar cropped to a circle and falls back to user_icon_thumil
        // when loading fails.
        Glide.with(mActivity).load(liveEndBean.params_anchor_headurl).transform(new CircleTransform(mActivity)).error(R.drawable.user_icon_thumil).into(iv_head);

        //分享
        mShareTitle = liveEndBean.params_share_title;
        mShareMsg = liveEndBean.params_share_message;
        mShareUrl = liveEndBean.params_share_url;
        match_id = liveEndBean.params_match_id;
        live_id = liveEndBean.params_live_id;
        mUserType = liveEndBean.params_live_type;

        mTvClick.setText(getString(R.string.commit));
        // Only the anchor branch shows rl_anchor and requests the chart data. The viewer branch
        // hides the duration, the anchor notice and rl_anchor and shows ll_client instead. The
        // close button is visible in both branches.
        if (mUserType == TYPE_ANCHOR) {//主播端
            mIbClose.setVisibility(View.VISIBLE);
            mRlAnchor.setVisibility(View.VISIBLE);
            mLayoutClient.setVisibility(View.GONE);

            //折线图数据请求
            httpRequestOnlineNum();

        } else {//观众端
            mIbClose.setVisibility(View.VISIBLE);
            mRlAnchor.setVisibility(View.GONE);
            tv_long.setVisibility(View.GONE);
            tv_anchor_notice.setVisibility(View.GONE);
            mLayoutClient.setVisibility(View.VISIBLE);
        }
    }

    //在线人数
    private void httpRequestOnlineNum() {
        // The request is keyed by the live_id taken from the LiveEndBean, so it has to run after
        // initData has set that field.
        HttpParams params = ConstantParams.getLiveVedioParam(live_id);
        mPresenter.getOnlineNum(params);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccessOnlineNum(LivePeopleChange entity) {
        // A null entity or any code other than 200 leaves both the chart and the max label
        // untouched.
        if (entity != null && entity.code == 200) {
            float[] list = null;
            float topNum = 0;
            List<String> listNum = entity.obj;
            // Example: obj ["3","12",null,"7"] gives the chart {3,12,0,7}, because a null entry
            // keeps the array default 0, and topNum becomes 12. A non-numeric entry makes
            // Float.parseFloat throw NumberFormatException.
            if (listNum != null && listNum.size() > 0) {
                list = new float[listNum.size()];
                for (int i = 0; i < listNum.size(); i++) {
                    if (listNum.get(i) != null) {
                        float v = Float.parseFloat(listNum.get(i));
                        list[i] = v;
                        // topNum starts at 0, so a series with only negative values still reports
                        // 0.
                        topNum = v > topNum ? v : topNum;
                    }
                }
                mLcvView.setData(list);
            }
            // The label is written even when obj is null or empty, giving "Max:0人". The cast drops
            // fractions, so 12.9 shows as 12.
            tv_max_num.setText("Max:" + (int) topNum + "人");
        }
    }

    @Override
    public void onError(int code, String reason) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.tv_click:
                finish();
                break;
            case R.id.iv_wxfx:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_pyqfx:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.iv_qqfx:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_qqzonefx:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.iv_wbfx:
                share(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, which needs it to complete shares with
        // platforms that reply through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void share(SHARE_MEDIA plat) {
        //分享图标
        UMImage image = new UMImage(this, R.mipmap.ic_icon);
        // Each tap builds a new ShareUtil that replaces the previous one; the field keeps it so
        // onResume can hide its progress dialog.
        shareUtil = new ShareUtil.Builder()
                .setActivity(mActivity)
                .setTitle(mShareTitle)
                .setUrl(mShareUrl)
                .setMedia(plat)
                .setMessage(mShareMsg)
                .setNeedCallBack(new ShareUtil.ShareResult() {
                    @Override
                    public void shareSuccess() {
                        // Only a successful share shows feedback; failure and cancel are ignored.
                        showTopYellowToast(getString(R.string.share_success));
                    }

                    @Override
                    public void shareFail() {
                    }

                    @Override
                    public void shareCancle() {
                    }
                })
                .setImage(image)
                .builde();
        shareUtil.share();

    }

}
