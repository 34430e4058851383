/*
 * Shows the about page, with a title bar, the installed version name in one row and a
 * privacy-terms label. Tapping that label opens the privacy page in WebViewNormalActivity. It
 * reuses the settings presenter and the SystemSetContruct view callbacks from the system settings
 * screen. Views are bound through @ViewById and taps are routed through @OnClick.
 */
package com.zaltefen.springrain.ui.activity.userset.set;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;
import com.zaltefen.springrain.ui.widget.AccountItemView;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.drarevo.utils.SystemUtils;

public class AboutUsActivity extends BasemvpSkinActivity<SystemSetPrestenterIml> implements SystemSetContruct.SystemSetView {

    @ViewById(R.id.aiv_clear_coach)
    private AccountItemView mAivClearCoach;

    @ViewById(R.id.aiv_update)
    private AccountItemView mAivUpdate;

    @ViewById(R.id.aiv_update_log)
    private AccountItemView mAivUpdateLog;

    private SystemSetPrestenterIml mPresenter;

    @ViewById(R.id.tv_service_info)
    private TextView mTvServiceInfo;


    /**
     * The protocol string is the label text, and serviceUrl and serviceTitle are handed to the web
     * view when that label is tapped.
     */
    String protocol = "服务和隐私条款";
    String serviceUrl = "http://www.app-host.example/apphtml/privacy-policy/";
    String serviceTitle = "隐私政策";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is kept in a field as well as returned, following the same pattern as
        // SystemSetActivity.
        mPresenter = new SystemSetPrestenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString((R.string.about_us)));

        // The row bound to aiv_clear_coach displays the version name from SystemUtils as its
        // right-hand text.
        mAivClearCoach.setRightText(SystemUtils.getVersion());
        Log.d("Accountlongngngnngnn", "baingoangoonngo415----" + SystemUtils.getVersion() + "-----" + SystemUtils.getVersionCode());
    }

    @Override
    protected void initData() {
        //设置协议
        mTvServiceInfo.setText(protocol);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccessVersion(NewVersionData systemSetBean) {

    }

    @Override
    public void onError(int code, String msg) {

    }


    @OnClick(R.id.aiv_update)
    private void aivUpdateClick() {

    }

    @OnClick(R.id.aiv_update_log)
    private void aivUpdateLogClick() {
    }


    @OnClick(R.id.tv_service_info)
    private void tvServiceInfoClick() {
        //跳转到隐私政策页面
        Bundle mBundle = new Bundle();

        // WebViewNormalActivity reads its page title and address from these two keys in the extras
        // bundle, so both must be set before starting it.
        mBundle.putString(WebViewNormalActivity.WEBTITLE, serviceTitle);
        mBundle.putString(WebViewNormalActivity.WEBURL, serviceUrl);
        startActivity(WebViewNormalActivity.class, mBundle);
    }

}
