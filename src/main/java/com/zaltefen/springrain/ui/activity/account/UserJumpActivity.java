/*
 * Shows another user's profile. It reads the target user id from the launching intent, asks the
 * presenter for that user's details, and on a successful reply fills in the avatar and nickname
 * and builds a two-tab pager. The presenter is created in createPresenter and stored in
 * mPresenter, which initUserInfo later uses. initData therefore relies on createPresenter having
 * already run. Only the user details request is issued from this screen.
 */
package com.zaltefen.springrain.ui.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.fragment.adpter.PageStlAdapter;
import com.zaltefen.springrain.ui.fragment.useset.CommentFragment;
import com.zaltefen.springrain.ui.fragment.useset.UserInfoFragment;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.drarevo.app.loader.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class UserJumpActivity extends BasemvpSkinActivity<UserInfoPresenterIml> implements UserInfoConstruct.UserInfoView, View.OnClickListener {
    private static String TAG = UserJumpActivity.class.getSimpleName();
    /**
     * Intent extra key for the target user id, read as a string; it is also reused as the argument
     * key passed to CommentFragment.
     */
    public static String JUMPUSERID = "jumpuserid";
    /**
     * Numeric form of the id; it stays 0 when the extra is missing, null or not a number.
     */
    private int jumpUserId;
    @ViewById(R.id.iv_icon)
    private ImageView mIvIcon;
    @ViewById(R.id.tv_user_nickname)
    private TextView mTvUserNickname;
    @ViewById(R.id.viewPager)
    private ViewPager mViewPager;
    @ViewById(R.id.stl_bar)
    private SlidingTabLayout mStlBar;
    private UserInfoPresenterIml mPresenter;
    /**
     * The raw string id, forwarded to CommentFragment unchanged rather than converted back from
     * jumpUserId.
     */
    private String sUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_jump;
    }

    @Override
    protected UserInfoPresenterIml createPresenter() {
        mPresenter = new UserInfoPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sUserId = extras.getString(JUMPUSERID);
            // An extra of "12" gives jumpUserId 12, while "abc" throws NumberFormatException,
            // which is caught so jumpUserId keeps its default of 0.
            try {
                if (sUserId != null) {
                    jumpUserId = Integer.parseInt(sUserId);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the pager only after details arrive, because the info tab needs the loaded
     * LoginUserInfo. Titles and fragments pair up by position, with the comment tab first and the
     * user info tab second.
     */
    private void setFragment(LoginUserInfo userInfo) {
        String[] mMenuTitles = {getString(R.string.conmment), getString(R.string.user_info)};
        List<Fragment> pagerList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString(JUMPUSERID, sUserId);
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(bundle);
        pagerList.add(commentFragment);
        pagerList.add(new UserInfoFragment().setUserInfo(userInfo));

        PageStlAdapter pageStlAdapter = new PageStlAdapter(getSupportFragmentManager(), pagerList);
        mViewPager.setAdapter(pageStlAdapter);
        // mMenuTitles needs one entry per page in pagerList, which is two here.
        mStlBar.setViewPager(mViewPager, mMenuTitles);
    }

    @Override
    protected void initData() {
        initUserInfo();
    }

    private void initUserInfo() {
        // Uses jumpUserId, so a missing or malformed extra requests id 0. The second argument is
        // passed as null.
        HttpParams httpParams = ConstantParams.getUserDetailsParam(jumpUserId, null);
        mPresenter.getUserInfodet(httpParams);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(LoginUserInfo userInfo) {
        // Nothing is shown unless the reply is non-null and retCode is true. Otherwise the avatar,
        // nickname and pager stay unset.
        if (userInfo != null) {
            if (userInfo.retCode == true) {
                // The same drawable is the placeholder while loading and the fallback when the
                // image fails to load.
                Glide.with(this).load(userInfo.obj.headimgurl)
                        .transform(new CircleTransform(this))
                        .placeholder(R.drawable.user_icon_thumil)
                        .error(R.drawable.user_icon_thumil)
                        .into(mIvIcon);
                mTvUserNickname.setText(userInfo.obj.username);
                // Runs on each successful reply, so a repeated request would set a new adapter on
                // the pager.
                setFragment(userInfo);
            }
        }
    }

    @Override
    public void onSuccessUpdate(VeriticodeSendResult userInfo) {

    }

    @Override
    public void onSuccessIntegral(CheckScoreType checkScoreType) {

    }

    @Override
    public void onBindSuccess(VeriticodeSendResult userInfo) {

    }

    @Override
    public void onErrorIntegral(int num, String reaseon) {

    }

    @Override
    public void onError(int num, String reason) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
