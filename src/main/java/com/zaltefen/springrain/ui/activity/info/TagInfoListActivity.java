/*
 * Hosts a TagInfomationFragment for one tag passed as a serializable extra, and titles the screen
 * with the tag name. It creates a NewsCommentPresenterIml as its presenter but never calls it, and
 * implements every view callback with an empty body. All setup happens in initData, which reads
 * the extra, builds the fragment's arguments and adds the fragment to the container.
 */
package com.zaltefen.springrain.ui.activity.info;

import android.os.Bundle;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.activity.info.bean.NewsComment;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.match.TagInfomationFragment;
import com.zaltefen.springrain.utils.LogUtils;

public class TagInfoListActivity extends BasemvpSkinActivity<NewsCommentPresenterIml> implements NewsCommentContruct.NewsCommentView {

    /**
     * Key of the serializable TagInfosBean extra read in initData.
     */
    public static String  TAGBEAN = "tagbean";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taginfo_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new NewsCommentPresenterIml();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if(extras!=null){

            // With no extras or a null bean, nothing is added and the screen stays empty.
            InfoDetailsBean.ObjBean.TagInfosBean tagbean = (InfoDetailsBean.ObjBean.TagInfosBean) extras.getSerializable(TAGBEAN);
            if(tagbean!=null) {
                initTitleNobar(tagbean.tagname);
                TagInfomationFragment tagInfomationFragment = new TagInfomationFragment();
                Bundle bundle = new Bundle();
                // typeId must be non-null here or equals throws. Only type "2" passes the type id
                // and fileId (as the team id); other types get an empty Bundle.
                if(tagbean.typeId.equals("2")){
                    bundle.putString(MatchDetailsActivity.TYPEID, tagbean.typeId);
                    bundle.putString(TeamDetailsActivity.TEAMID, tagbean.fileId);
                }
                tagInfomationFragment.setArguments(bundle);
                // The fragment's login request is answered by the activity's isLogin check.
                tagInfomationFragment.setOnLoginShowInActivity(new BaseFragment.LoginShowInActivity() {
                    @Override
                    public void showLoginDialog() {
                        isLogin();
                    }
                });
                LogUtils.d("Constant","---"+tagbean.tagId+"--"+tagbean.fileId+"--"+tagbean.typeId);
                // The value returned by setTagInfo is what gets added. commitAllowingStateLoss
                // lets the commit run even after state has been saved, at the cost of the change
                // being lost if that state is restored.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container,tagInfomationFragment.setTagInfo(tagbean)).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(NewsComment commentBean) {

    }

    @Override
    public void onSuccessMore(NewsComment commentBean) {

    }

    @Override
    public void onSuccessComment(CommentResult commentResult) {

    }

    @Override
    public void onSuccessPraise(CommentResult commentResult) {

    }

    @Override
    public void onError(int code, String msg) {

    }
}
