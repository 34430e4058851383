/*
 * Pre-start screen for an anchor's live stream. initData takes the LiveDatasBean passed under
 * PUSHBEAN, keeps its id and shows the current user's avatar and the stream name. Tapping tv_click
 * opens a resolution picker. The chosen value is stored and a state change for the stream is sent
 * through the presenter. onLoading shows a progress dialog, which is hidden again on success or
 * error. A 200 reply opens the play screen for the returned stream and closes this one.
 */
package com.zaltefen.springrain.ui.activity.live;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.widget.dialog.SelectResolutionDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.drarevo.app.loader.CircleTransform;

public class LivePushingActivity extends BasemvpSkinActivity<LivePushingPresenterIml> implements LivePushingContract.LivePushingView {

    private static String TAG = "LivePushingActivity";
    public static String PUSHBEAN = "pushbean";
    @ViewById(R.id.iv_head)
    private ImageView mIvHead;
    @ViewById(R.id.tv_name)
    private TextView mTvName;
    @ViewById(R.id.tv_click)
    private TextView mTvClick;
    @ViewById(R.id.tv_name_tow)
    private TextView mTvNameTow;
    private String pushId;
    private int mType;
    private LivePushingPresenterIml mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_pushing;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new LivePushingPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Both getExtras() and the PUSHBEAN entry must be present, so the caller has to start this
        // screen with a Bundle holding a LiveDatasBean.
        LiveDatasBean mBean = (LiveDatasBean) getIntent().getExtras().getSerializable(PUSHBEAN);
        pushId = mBean.id;
        Glide.with(this).load(App.getUserHead()).transform(new CircleTransform(this)).error(R.drawable.user_icon_thumil).into(mIvHead);
        mTvName.setText(mBean.name);
        mTvNameTow.setText(mBean.name);
    }

    @Override
    public void onLoading() {
        showPd();
    }

    @Override
    public void onSuccessmodifyLiveState(LiveDetails entity) {
        hidePd();
        if (entity != null && entity.code == 200) {
            // mType was set by the resolution dialog just before the request, so the chosen
            // resolution travels with the returned stream data.
            jumpActivity(entity.obj,mType);
        }
    }
private void jumpActivity(LiveDatasBean obj,int pushResolution){
    Bundle bundle=new Bundle();
    bundle.putSerializable(MatchPlayActivity.DETAILSBEAN,obj);
    bundle.putInt(MatchPlayActivity.PUSHRESOLUTION,pushResolution);
    bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN,true);
    LogUtils.d(TAG, "传递的数据" + new Gson().toJson(obj));

    // type 1 opens NormalPlayActivity and any other value opens MatchPlayActivity. Both get the
    // same Bundle keys, which are defined on MatchPlayActivity.
    if (obj.type==1){
         startActivity(NormalPlayActivity.class,bundle);
    }else {
         startActivity(MatchPlayActivity.class,bundle);
    }
    finish();
}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's own back-key handling, so the
        // back key does not leave this screen; ib_close does.
        return false;
    }

    @Override
    public void onError(int code, String reason) {
        hidePd();
    }

    @OnClick(R.id.tv_click)
    private void tvClickClick() {
        showPushDialog();
    }

    private void showPushDialog() {
        SelectResolutionDialog selectResolutionDialog = new SelectResolutionDialog();
        selectResolutionDialog.setOnSelectResolution(new SelectResolutionDialog.OnSelectResolution() {
            @Override
            public void selectResolution(int type) {
                mType = type;
                modifyLiveState();
            }
        });
        selectResolutionDialog.show(getSupportFragmentManager());
    }

    //修改直播状态
    private void modifyLiveState() {
        // Sends the logged-in user id, the pushId saved in initData and the fixed value 2.
        HttpParams params = ConstantParams.getModifyLiveState(App.id, pushId, 2);
        mPresenter.modifyLiveState(params);
    }

    @OnClick(R.id.ib_close)
    private void ibCloseClick() {
        finish();
    }
}
