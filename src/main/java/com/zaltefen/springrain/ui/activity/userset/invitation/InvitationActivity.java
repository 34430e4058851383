/*
 * Shows an invite screen with two tabs, rankings and the user's own invitations, plus two ways to
 * invite: a share sheet or an on-screen QR code. A tab click resets paging and asks the presenter
 * for the first page. The presenter answers through the onSucess and onError callbacks, which fill
 * the inviteBeans list that backs the adapter. The paging state in mPageCount and isHaveMore is
 * shared by the tab handlers, showRankList and the load-more callback. Both invite paths first
 * build a deep link with the deep-link library, then either pass it to ShareUtil for the social
 * platforms or draw it as a QR bitmap off the main thread and show it in a dialog.
 */
package com.zaltefen.springrain.ui.activity.userset.invitation;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.b_common.domain.UserInfo;
import com.google.zxing.WriterException;
import com.lzy.okgo.model.HttpParams;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpActivity;
import com.zaltefen.springrain.ui.activity.userset.invitation.adapter.InvitationAdapter;
import com.zaltefen.springrain.ui.activity.userset.invitation.bean.InvitationResponse;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;
import com.zaltefen.springrain.utils.TDCodeUtils;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.app.Tcore;
import com.drarevo.utils.LogUtils;
import com.drarevo.widget.dialog.XDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view and also as the single click listener for the header views and
 * adapter child views, so those clicks all go through onClick by view id.
 */
public class InvitationActivity extends BasemvpActivity<InvitationPrestenterIml> implements InvitationContruct.InvitationView, View.OnClickListener {

    private ImageView iv_invitation_face2face;
    private ImageView iv_invitation_immdieately;

    private ImageView mIvArrow;
    /**
     * Last translationX given to the arrow; the next animation starts here, so the arrow slides
     * from the previously selected tab.
     */
    private int mLastX;
    private RecyclerView rv_invitation;
    private InvitationAdapter invitationAdapter;
    private InvitationPrestenterIml iPresenter;
    /**
     * Backing list handed to the adapter and changed in place: showRankList clears and refills it,
     * and the load-more callback appends to it.
     */
    private ArrayList<InvitationResponse.InviteBean> inviteBeans = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Tab codes passed to showRankList; their string form is also written into each item's
     * emptyString.
     */
    private static final int type_rank = 0;
    private static final int type_my = 1;
    private TextView tv_invitation_rank;
    private TextView tv_invitation_my;
    TextView tv_invitation_rule;
    /**
     * Kept in a field so the share callbacks and onResume can hide its progress dialog.
     */
    private ShareUtil shareBuilde;
    TextView tv_right_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected InvitationPrestenterIml createPresenter() {
        // Also stored in iPresenter so click handlers can call the request methods specific to
        // this presenter.
        iPresenter = new InvitationPrestenterIml();
        return iPresenter;
    }

    @Override
    protected void initData() {
        // Acts as a tap on the ranking tab, so the screen opens on rankings with the first page
        // requested; this needs tv_invitation_rank and userInfo set by initView.
        onClick(tv_invitation_rank);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.invitation_title));
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setBackgroundResource(R.drawable.news_share_icon);
        // The toolbar share button runs the same flow as the header's invite-now button.
        tv_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImmdieatelyShare();
            }
        });
        rv_invitation = (RecyclerView) findViewById(R.id.rv_invitation);
        // The header holds the tabs, the arrow and both invite buttons and becomes the adapter's
        // header, so these views are looked up on headView rather than on the activity.
        View headView = View.inflate(this, R.layout.item_invitation_head, null);
        View footView = View.inflate(InvitationActivity.this, R.layout.item_invitation_foot, null);
        tv_invitation_rule = (TextView) headView.findViewById(R.id.tv_invitation_rule);
        iv_invitation_immdieately = (ImageView) headView.findViewById(R.id.iv_invitation_immdieately);
        iv_invitation_face2face = (ImageView) headView.findViewById(R.id.iv_invitation_face2face);
        mIvArrow = (ImageView) headView.findViewById(R.id.iv_arrow_invitation);
        tv_invitation_my = (TextView) headView.findViewById(R.id.tv_invitation_my);
        tv_invitation_rank = (TextView) headView.findViewById(R.id.tv_invitation_rank);

        tv_invitation_rule.setOnClickListener(this);
        iv_invitation_immdieately.setOnClickListener(this);
        iv_invitation_face2face.setOnClickListener(this);
        mIvArrow.setOnClickListener(this);
        tv_invitation_my.setOnClickListener(this);
        tv_invitation_rank.setOnClickListener(this);
        invitationAdapter = new InvitationAdapter(inviteBeans);
        invitationAdapter.setHeaderView(headView);
        invitationAdapter.setFooterView(footView);
        // Clicks on child views inside list items, such as tv_load_more_invitation, are passed to
        // onClick, which dispatches on view id.
        invitationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onClick(view);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_invitation.setLayoutManager(linearLayoutManager);
        rv_invitation.setAdapter(invitationAdapter);
        // Read once here and used for the userId parameter of the rank and load-more requests.
        userInfo = UserInfo.get(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_invitation_immdieately:
                //立即邀请
                ImmdieatelyShare();
                break;
            case R.id.iv_invitation_face2face:
                //面对面邀请
                FaceToFaceShare();
                break;

            case R.id.tv_invitation_rank:
                //排行榜
                lineAnimation(tv_invitation_rank);
                tv_invitation_rank.setTextColor(Tcore.getColor(R.color.color_invitation));
                tv_invitation_my.setTextColor(Tcore.getColor(R.color.text_color_gray_shallow));
                //当前页数归零
                mPageCount = 0;
                isHaveMore = true;
                // First ranking page: pageSize 10 and pageIndex 0, with the user's id identifying
                // the requester.
                HttpParams paramsGetRank = new HttpParams();
                paramsGetRank.put("pageSize", "10");
                paramsGetRank.put("pageIndex", String.valueOf(mPageCount));
                paramsGetRank.put("userId", "" + userInfo.id);
                iPresenter.getRequestRankListData(paramsGetRank);
                break;
            case R.id.tv_invitation_my:
                //我的邀请
                lineAnimation(tv_invitation_my);
                tv_invitation_my.setTextColor(Tcore.getColor(R.color.color_invitation));
                tv_invitation_rank.setTextColor(Tcore.getColor(R.color.text_color_gray_shallow));
                //当前页数归零
                mPageCount = 0;
                isHaveMore = true;
                HttpParams paramsGetMine = new HttpParams();
                // This tab sends App.id rather than userInfo.id.
                paramsGetMine = ConstantParams.getUserInvitationsParam(App.id + "");
                iPresenter.getRequestMyInviteData(paramsGetMine);
                break;
            case R.id.tv_invitation_rule:
                //规则查看
                Bundle bundle = new Bundle();
                bundle.putString(WebViewNormalActivity.WEBURL, ConstantParams.H5_URL_INVITATION_RULE);
                bundle.putString(WebViewNormalActivity.WEBTITLE, "邀请好友规则");
                startActivity(WebViewNormalActivity.class, bundle);

                break;
            // Loads the next page only while the last page came back full (isHaveMore); otherwise
            // it shows a toast instead.
            case R.id.tv_load_more_invitation:
                if (isHaveMore)
                {
                    httpRequestInviteLoadMore();
                } else
                {
                    Tcore.toast("没有更多数据了");
                }
                break;

        }
    }


    /**
     * 立即邀请
     */
    private void ImmdieatelyShare() {
        // Only the read permission is checked, but both storage permissions are requested; when it
        // is missing the method returns without sharing, so the user must tap again after
        // granting.
        boolean isAllGranted = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isAllGranted = true;
        }
        // 若权限被拒绝，则重新申请该权限
        if (!isAllGranted) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,}, 10000);
            return;
        }

        // Deep-link settings; the inviter's id is added as a control parameter so the link records
        // who invited, and it is skipped when no user is stored.
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("");
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("Demo");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        UserInfo userinfo = UserInfo.get(this);
        if (userinfo != null) {
            linkProperties.addControlParameter("inviterid", "" + userinfo.id);
        }

        LMUniversalObject buo = new LMUniversalObject();
        buo.setTitle("linkedme");
        // The short link comes back through this callback as either a url or an error; the share
        // sheet is built only on success, and a failure is only logged.
        buo.generateShortUrl(this, linkProperties, (url, error) -> {
            if (error == null) {
                Log.i("linkedme", "创建深度链接成功！创建的深度链接为1：" + "https://app.invite-portal.example/apphtml/bonus/index.html?linkedme=" + url);
                // The short link is appended as a query parameter to the invite landing page, and
                // this full URL is what every platform shares.
                String sodaUrl = "https://app.invite-portal.example/apphtml/bonus/index.html?linkedme=" + url;
                UMImage image = new UMImage(InvitationActivity.this, R.mipmap.ic_icon);
                // The same title, text, icon and URL go to each of the five platforms; ShareUtil
                // takes the map and offers them together through shareToAll.
                Map<SHARE_MEDIA, ShareBean> map = new HashMap<>();
                map.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, "邀请好友领取积分红包，快来帮我点开！", "绿茵乐园的这个活动简直太赞了，动动小手，咱俩都能得红包奖励！", image, sodaUrl));
                map.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, "邀请好友领取积分红包，快来帮我点开！", "绿茵乐园的这个活动简直太赞了，动动小手，咱俩都能得红包奖励！", image, sodaUrl));
                map.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, "邀请好友领取积分红包，快来帮我点开！", "绿茵乐园的这个活动简直太赞了，动动小手，咱俩都能得红包奖励！", image, sodaUrl));
                map.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, "邀请好友领取积分红包，快来帮我点开！", "绿茵乐园的这个活动简直太赞了，动动小手，咱俩都能得红包奖励！", image, sodaUrl));
                map.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, "邀请好友领取积分红包，快来帮我点开！", "绿茵乐园的这个活动简直太赞了，动动小手，咱俩都能得红包奖励！", image, sodaUrl));

                // Every outcome hides the share progress dialog, and only success also shows a
                // toast.
                shareBuilde = new ShareUtil.Builder().setActivity(InvitationActivity.this).setShareMap(map).setNeedCallBack(new ShareUtil.ShareResult() {
                    @Override
                    public void shareSuccess() {
                        showTopYellowToast(getString(R.string.share_success));
                        shareBuilde.hidePd();
                    }

                    @Override
                    public void shareFail() {
                        shareBuilde.hidePd();
                    }

                    @Override
                    public void shareCancle() {
                        shareBuilde.hidePd();
                    }
                }).builde();
                shareBuilde.shareToAll();

            } else {
                Log.i("linkedme", "创建深度链接失败！失败原因：" + error.getMessage());
            }
        });

    }

    /**
     * 面对面分享
     */
    private void FaceToFaceShare() {

        // Builds the same deep link as ImmdieatelyShare but with no storage-permission check, then
        // shows it as a QR code instead of sharing it.
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("");
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("Demo");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        UserInfo userinfo = UserInfo.get(this);
        if (userinfo != null) {
            linkProperties.addControlParameter("inviterid", "" + userinfo.id);// 使用LinkProperties添加参数
        }

        LMUniversalObject buo = new LMUniversalObject();
        buo.setTitle("linkedme");
        buo.generateShortUrl(this, linkProperties, (url, error) -> {
            if (error == null) {
                Log.i("linkedme", "创建深度链接成功！创建的深度链接为：" + "https://app.invite-portal.example/apphtml/bonus/index.html?linkedme=" + url);
                String sodaUrl = "https://app.invite-portal.example/apphtml/bonus/index.html?linkedme=" + url;
                makeTDCode(sodaUrl);
            } else {
                Log.i("linkedme", "创建深度链接失败！失败原因：" + error.getMessage());
            }
        });

    }

    /**
     * Encodes the URL into a QR bitmap of size 500 on an io thread and shows it in a dialog on the
     * main thread. If encoding throws, the bitmap stays null and onNext returns without showing
     * anything. The source emits one item and does not call onCompleted.
     */
    private void makeTDCode(String sodaUrl) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                try {
                    bitmap = TDCodeUtils.createQRCode(sodaUrl, 500);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("RxjavaError====>" + e.toString());

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // Hides the progress dialog from the base activity before the QR dialog
                        // opens.
                        hidePd();
                        View view = View.inflate(InvitationActivity.this, R.layout.dialog_tdcode, null);
                        ImageView id_friends_tdcode = (ImageView) view.findViewById(R.id.iv_tdcode);
                        id_friends_tdcode.setImageBitmap(bitmap);
                        // Dims the background to 0.7, centres the dialog, and lets a tap outside
                        // close it.
                        new XDialog().setLayoutView(view).setDimAmount(0.7f).
                                setGravity(Gravity.CENTER).
                                setCancelOutside(true).setTheme(R.style.Dialog).
                                show(getSupportFragmentManager());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the share progress dialog each time the screen resumes, so it does not stay over
        // the page after a share flow.
        if (shareBuilde != null)
            shareBuilde.hidePd();
    }

    /**
     * 变更 Tab 标题后,指示的箭头会跑到 tab 下面去,以动画的形式移动过去
     */
    private void lineAnimation(final View child) {
        // Posted so it runs after layout, when getWidth and getLocationOnScreen give real values;
        // run earlier, both widths could still be 0.
        child.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                // A shift right by 1 halves the width: half of the tab here, and half of the arrow
                // on the next step.
                int target_left = (child.getWidth() >> 1);

                int target_left_arrow = (mIvArrow.getWidth() >> 1);

                // Centers the arrow under the tab, shifted by Tcore.dip2px(15). Example: a tab at
                // x 100 with width 200 and an arrow of width 40 give 100 - (20 - 100) - dip2px(15)
                // = 180 - dip2px(15).
                target_left = location[0] - (target_left_arrow - target_left) - Tcore.dip2px(15);
                // Moves from the previous target to the new one over 10 ms, which is close to a
                // jump; mLastX is then updated so the next switch starts from here.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvArrow, "translationX",
                        mLastX, target_left);
                animator.setDuration(10);
                animator.start();

                mLastX = target_left;
            }
        });
    }

    @Override
    public void onErrorGetRankListData(int code, String msg) {

    }

    @Override
    public void onSucessGetRankListData(InvitationResponse inviteBean) {
        // Ranking results replace the whole list; for the rank type, showRankList does not advance
        // mPageCount or recompute isHaveMore.
        showRankList(inviteBean.obj, type_rank);

    }

    @Override
    public void onErrorGetMyInviteData(int code, String msg) {

    }

    @Override
    public void onSucessGetMyInviteData(InvitationResponse invitationResponse) {
        // Own-invitation results replace the list and, being type_my, also advance mPageCount and
        // set isHaveMore.
        showRankList(invitationResponse.obj, type_my);

    }

    /**
     * True while the last page came back full. A page of exactly 10 keeps it true, so the next
     * request can come back empty, which then sets it to false.
     */
    Boolean isHaveMore = true;

    @Override
    public void onSucessGetRankMoreData(InvitationResponse invitationResponse) {
        // Appends a further page. For example, 10 items move mPageCount from 1 to 2 and keep
        // isHaveMore true, and 7 items set it to false. A null or empty page only sets it to false
        // and leaves the list alone. Appended items are tagged with the type_my code in
        // emptyString.
        if (invitationResponse.obj != null && !invitationResponse.obj.isEmpty()) {
            mPageCount++;
            isHaveMore = invitationResponse.obj.size() == 10 ? true : false;
            for (int i = 0; i < invitationResponse.obj.size(); i++) {
                invitationResponse.obj.get(i).emptyString = String.valueOf(type_my);

            }
            inviteBeans.addAll(invitationResponse.obj);
            invitationAdapter.notifyDataSetChanged();

        } else {
            isHaveMore = false;
        }


    }

    /**
     * Sent as pageIndex on the next request. It is reset to 0 on each tab switch and raised by one
     * after each non-empty page arrives; showRankList raises it only for type_my.
     */
    int mPageCount = 0;

    /**
     * Replaces the whole list with obj and tags each item's emptyString with the tab code. When
     * obj is null or empty, a single placeholder item carrying that tab's no-data message is added
     * instead, so the adapter can show an empty state. Only type_my advances mPageCount and
     * recomputes isHaveMore here.
     */
    private void showRankList(List<InvitationResponse.InviteBean> obj, int type) {
        inviteBeans.clear();

        if (obj != null && !obj.isEmpty()) {
            if (type == type_my) {
                mPageCount++;
                isHaveMore = obj.size() == 10 ? true : false;
            }
            for (int i = 0; i < obj.size(); i++) {
                obj.get(i).emptyString = String.valueOf(type);

            }
            inviteBeans.addAll(obj);
        } else {
            InvitationResponse.InviteBean inviteBean = null;
            if (type == type_rank) {
                inviteBean = new InvitationResponse.InviteBean();
                inviteBean.emptyString = "暂无排行";
            } else if (type == type_my) {
                inviteBean = new InvitationResponse.InviteBean();
                inviteBean.emptyString = "暂无邀请";
            }
            if (inviteBean == null) return;
            inviteBeans.add(inviteBean);

        }
        invitationAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same pageSize of 10 and userId as the ranking tab, with the current mPageCount as
     * pageIndex.
     */
    private void httpRequestInviteLoadMore() {
        HttpParams paramsLoadMore = new HttpParams();
        paramsLoadMore.put("pageSize", "10");
        paramsLoadMore.put("pageIndex", String.valueOf(mPageCount));
        paramsLoadMore.put("userId", "" + userInfo.id);
        iPresenter.getRequestMoreData(paramsLoadMore);
    }
}
