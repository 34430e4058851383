/*
 * Hosts two tabs, praise and answers, in a ViewPager, plus a bottom comment box used to reply.
 * Replies are driven by EventComment events from EventBus. receiveMessage stores the event in
 * mEvent and shows the box with a hint naming the reply target. Sending builds the request from
 * mEvent's ids and the typed text, and on success the answer tab is refreshed. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. Sending relies on an event
 * having arrived first, because mEvent stays null until then.
 */
package com.zaltefen.springrain.ui.activity.userset.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventComment;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.PageStlAdapter;
import com.zaltefen.springrain.ui.fragment.useset.AnswerFragment;
import com.zaltefen.springrain.ui.fragment.useset.PraiseFragment;
import com.zaltefen.springrain.ui.widget.emoji.BottomEditTextLayout;
import com.zaltefen.springrain.utils.ioc.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的通知
 */

public class MyNoticeActivity extends BasemvpSkinActivity<MyNoticePrestenterIml> implements MyNoticeContruct.MyNoticeView {

    /**
     * Typed reference to the presenter, set in createPresenter, used to submit comments.
     */
    private MyNoticePrestenterIml mPresenter;
    /**
     * Kept as a field so onSuccess can refresh the answer list after a reply is posted.
     */
    private AnswerFragment answerFragment;
    /**
     * Last received comment event; it supplies the ids for sendComment and the name for the reply
     * hint.
     */
    private EventComment mEvent;
    @ViewById(R.id.stl_bar)
    private SlidingTabLayout mStlBar;
    @ViewById(R.id.viewPager)
    private ViewPager mViewPager;

    @ViewById(R.id.betl_comment)
    private BottomEditTextLayout mBetlComment;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_notice;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MyNoticePrestenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //隐藏评论icon
        findViewById(R.id.ib_comment_num).setVisibility(View.GONE);

        //标题设置我的通知
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.my_notice));

        //返回
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Title order must match the fragment order below: praise first, answers second.
        String[] mTitle = {getString(R.string.praise_me),getString(R.string.answer_me)};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PraiseFragment());
        answerFragment = new AnswerFragment();
        //绑定手机号交互
        answerFragment.setOnBindShowInActivity(new BaseFragment.BindShowInActivity() {
            @Override
            public void showBindDialog() {
                isBindPhone();
            }
        });

        //绑定第三方交互
        answerFragment.setOnBindThirdInActivity(new BaseFragment.BindThirdInActivity() {
            @Override
            public void showBindThirdDialogIn() {
                showThirdBindDialog();
            }
        });
        fragments.add(answerFragment);
        PageStlAdapter mPsaAdapter = new PageStlAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(mPsaAdapter);
        mStlBar.setViewPager(mViewPager,mTitle);

        //评论模块
        mBetlComment = (BottomEditTextLayout) findViewById(R.id.betl_comment);
        mBetlComment.setIgnoreRecommendHeight(true);
        //设置监听
        mBetlComment.setListener(this, new BottomEditTextLayout.OnButtonClickListener() {

            //发送
            @Override
            public void sendMessage(String text) {
                sendComment(text);
            }
        });

        //友盟统计
        App.umStatistics("L2_",getString(R.string.my_notice));
    }

    private void sendComment(String text) {
        // Every id comes from mEvent, so this needs receiveMessage to have stored an event
        // beforehand.
        HttpParams params = ConstantParams.submitComment(mEvent.getNewsid(),App.id,mEvent.getRootUserId(),mEvent.getFeedid(),text);
        mPresenter.submitComment(params);
    }

    /**
     * 初始化评论模块
     */
    private void initCommentListener(boolean isReply) {

        // Once the box is shown it stays shown. Later events replace mEvent and rewrite the reply
        // hint.
        if (mBetlComment.getVisibility()==View.VISIBLE){
            // An already visible box is left open and only its hint is rewritten, so a later event
            // retargets the reply.
            if (isReply)
                mBetlComment.getEditText().setHint(getString(R.string.answer)+mEvent.getRefeedname()+ getString(R.string.answer_comment));
            return;
        }

        // After the early return the box is never visible here, so this branch always makes it
        // visible.
        if (mBetlComment.getVisibility() == View.VISIBLE){
            mBetlComment.setVisibility(View.GONE);
        }else {
            mBetlComment.setVisibility(View.VISIBLE);
        }
        //修改评论框hint，初始化底部布局
        mBetlComment.getEditText().setHint("发表伟大评论");
        if (isReply)
            mBetlComment.getEditText().setHint(getString(R.string.answer)+mEvent.getRefeedname()+ getString(R.string.answer_comment));

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(CommentResult commentResult) {
        if (commentResult!=null){
            // On code 200 the answer tab reloads and a success toast appears; any other code shows
            // the server message. A null result shows nothing.
            if (commentResult.code==200){
                answerFragment.refreshData();
                showTopYellowToast(getString(R.string.recall_success));
            }else {
                showTopYellowToast(commentResult.msg);
            }

        }
    }

    @Override
    public void onError(int code, String msg) {
        showTopYellowToast(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate and unregistering in onDestroy limits event delivery to
        // the activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventComment event){
        if (event!=null){
            mEvent = event;
            //显示评论框
            initCommentListener(true);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the comment box gets the key first; if it does not consume it, the activity
        // finishes. Other keys go to the default handling.
        if (keyCode == event.KEYCODE_BACK) {
            if (mBetlComment.keyDown(event))
                return true;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
