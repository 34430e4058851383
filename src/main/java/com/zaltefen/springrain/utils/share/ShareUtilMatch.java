/*
 * Shares content to social platforms through the Umeng ShareAction API and reports how each share
 * ends. A Builder collects the content, the target platform, statistics ids and an optional
 * ShareResult, and builde() binds it to a ShareUtilMatch for the builder's activity. The
 * share(...) overloads all go through customShare, which tags the link with a per-platform
 * resource_from parameter and sends either a web card or a bare image. shareToAll instead shows a
 * bottom XDialog whose buttons pick the platform, and its WEIXIN button can send a mini-program
 * card through shareUMMin. Every send reports to umShareListener, which closes the picker, shows
 * and hides the loading dialog, posts share statistics and relays the outcome to ShareResult.
 */
package com.zaltefen.springrain.utils.share;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.example.b_common.widget.DialogLoading;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpActivity;
import com.example.b_common.utils.ClickMoreFillter;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.dialog.XDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.zhy.changeskin.SkinManager;

import java.util.Map;

/**
 * 分享第三方平台
 */

public class ShareUtilMatch {
    /**
     * Set from builder.activity by builde(). It must be a BasemvpActivity whenever the listener
     * shows the yellow toast, because that code casts it.
     */
    private Activity activity;
    private Builder builder;

    /**
     * Copied from Builder.isMvpShare; when true, onResult shows the yellow toast even if no
     * statistics id is set.
     */
    private boolean isBaseShare;
    /**
     * Built once from the application context; it is the default Builder image, so a share without
     * setImage carries the app icon.
     */
    public static UMImage appLogo = new UMImage(App.application, R.mipmap.ic_icon);


    public ShareUtilMatch(Activity activity, Builder builder, boolean baseShare) {
        this.activity = activity;
        this.builder = builder;
        this.isBaseShare = baseShare;
    }


    /**
     * The one callback used by both customShare and shareUMMin; its state lives in builder,
     * xDialog and dialogLoading.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Closing the picker first keeps it from staying under the loading dialog;
            // hideShareDialog does nothing when no picker is visible, as with direct share()
            // calls.
            hideShareDialog();
            showPd();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //回抛消息
            //统计 新闻分享
            if (!TextUtils.isEmpty(builder.newsId)) {
                // Toast and request run on the UI thread. newsType must also be numeric: for
                // newsId "123" and newsType "2" this posts getPraiseParams(App.id, 123, 2, null,
                // null, "1") to TRANSSHAREURL, and a non-numeric value throws
                // NumberFormatException.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BasemvpActivity) activity).showShareYellowToast();
                        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, Integer.parseInt(builder.newsId), Integer.parseInt(builder.newsType), null, null, "1");
                        HttpStringUtils.getResult(praiseParams, ConstantParams.TRANSSHAREURL);
                    }
                });
            }
            //统计动态分享
            if (!TextUtils.isEmpty(builder.stateId)) {
                // The state branch runs on the callback's own thread and shows no toast.
                statisticsShareStateCount(builder.stateId);
            }

            //统计新闻快讯分享
            if (!TextUtils.isEmpty(builder.newsFlashId)) {
                // Same request as the news branch but keyed by newsFlashId; if both ids are set,
                // two requests are posted and the toast shows twice.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BasemvpActivity) activity).showShareYellowToast();
                        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, Integer.parseInt(builder.newsFlashId), Integer.parseInt(builder.newsType), null, null, "1");
                        HttpStringUtils.getResult(praiseParams, ConstantParams.TRANSSHAREURL);
                    }
                });
            }

            if (builder != null && builder.shareResult != null) {
                builder.shareResult.shareSuccess();
            }
            //最底层的回调
            if (isBaseShare) {
                ((BasemvpActivity) activity).showShareYellowToast();
                hidePd();
            }
            hidePd();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Failure is forwarded before the loading dialog closes; no statistics are sent.
            if (builder != null && builder.shareResult != null) {
                builder.shareResult.shareFail();
            }
            hidePd();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancel is forwarded the same way, again without statistics.
            if (builder != null && builder.shareResult != null) {
                builder.shareResult.shareCancle();
            }
            hidePd();
        }
    };


    /**
     * 自定定义分享
     *
     * @param activity   context
     * @param share_type 分享平台类型
     * @param title      分享标题
     * @param desp       分享内容
     * @param webUrl     分享链接
     * @param umImage    分享图片
     */
    public void customShare(Activity activity, SHARE_MEDIA share_type, String title, String desp, String webUrl, UMImage umImage) {
        // The app icon serves as the thumbnail unless the caller supplies an image.
        UMImage thumbUMImage = new UMImage(activity, R.mipmap.ic_icon);
        if (umImage != null) {
            thumbUMImage = umImage;
        }
        // Adding "?" lets the platform tag below always start with "&". For example "page" becomes
        // "page?", then for WEIXIN "page?&resource_from=weixin_hy".
        if (!TextUtils.isEmpty(webUrl) && !webUrl.contains("?")) {
            webUrl = webUrl + "?";
        }
        // Platforms not listed here get the "?" but no resource_from tag.
        if (!TextUtils.isEmpty(webUrl)) {
            if (share_type == SHARE_MEDIA.WEIXIN) {
                webUrl = webUrl + "&resource_from=weixin_hy";
            } else if (share_type == SHARE_MEDIA.QQ) {
                webUrl = webUrl + "&resource_from=qq_hy";
            } else if (share_type == SHARE_MEDIA.QZONE) {
                webUrl = webUrl + "&resource_from=qq_kj";
            } else if (share_type == SHARE_MEDIA.WEIXIN_CIRCLE) {
                webUrl = webUrl + "&resource_from=weixin_kj";
            } else if (share_type == SHARE_MEDIA.SINA) {
                webUrl = webUrl + "&resource_from=weibo";
            }
        }
        // With a null or empty webUrl no web card is built, so only the thumbnail image is sent
        // and title and desp are dropped.
        UMWeb umWeb = null;
        if (!TextUtils.isEmpty(webUrl)) {
            umWeb = new UMWeb(webUrl);
            umWeb.setTitle(title);
            umWeb.setThumb(thumbUMImage);
            umWeb.setDescription(desp);
        }
        LogUtils.d("ShareUtil", "分享的结果" + webUrl);

        if (umWeb != null) {
            // Both branches attach umShareListener, so loading, statistics and ShareResult behave
            // the same for web and image shares.
            new ShareAction(activity).setPlatform(share_type).setCallback(umShareListener).withMedia(umWeb).share();
        } else {
            new ShareAction(activity).setPlatform(share_type).setCallback(umShareListener).withMedia(thumbUMImage).share();
        }
        LogUtils.d("ShareUtil", "分享的结果" + (umWeb != null));

    }


    /**
     * 统计  分享先掉统计接口
     */
    public void statisticsShareCountBefore() {
        // Later checks override earlier ones, so newsFlashId wins over stateId, which wins over
        // newsId. With stateId "7" and newsFlashId "9", id is "9" and stype is "flash"; stype
        // stays empty only for news.
        String id = "";
        String stype = "";

        if (!TextUtils.isEmpty(builder.newsId)) {
            id = builder.newsId;
        }
        if (!TextUtils.isEmpty(builder.stateId)) {
            id = builder.stateId;
            stype = "dynamic";
        }

        if (!TextUtils.isEmpty(builder.newsFlashId)) {
            id = builder.newsFlashId;
            stype = "flash";
        }

        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(stype)) {
                // isShareAfter=0 marks the before-share record, and nowTime is the current epoch
                // time in milliseconds.
                String json = "id=" + id + "&stype=" + stype + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=0";
            } else {
                String json = "id=" + id + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=0";

            }
        }

    }


    /**
     * 统计  新闻  分享统计
     */
    public static void statisticsShareCount(String id, String type) {
        // Both strings must parse as integers, or NumberFormatException is thrown; unlike the
        // listener's request, the last argument is null.
        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, Integer.parseInt(id), Integer.parseInt(type), null, null, null);

    }

    /**
     * 统计 动态 分享统计
     */
    private void statisticsShareStateCount(String id) {
        // Same shape as the before-share string but with isShareAfter=1 and a fixed stype of
        // "dynamic".
        String json = "id=" + id + "&stype=" + "dynamic" + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=1";

    }


    /**
     * 统计 新闻快讯分享
     *
     * @param id
     */
    private void statisticsShareNewsFlashCount(String id) {
        // Flash variant of the after-share string, with stype "flash".
        String json = "id=" + id + "&stype=" + "flash" + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=1";

    }

    /**
     * Mutable settings shared by reference with the built ShareUtilMatch, so later changes, such
     * as setMedia, affect later shares.
     */
    public static class Builder {
        /**
         * Public and read directly by share, shareToAll, showPd and hidePd, so it must be set
         * before those run.
         */
        public FragmentActivity activity;
        private SHARE_MEDIA share_media;

        private String newsId;
        private String newsType;
        private String stateId;
        private String newsFlashId;

        /**
         * The four WxMin fields are read only by shareUMMin.
         */
        private String WxMinPath;// 分享 微信小程序页面  path
        private String WxMinShareUrl;// 生成的分享地址
        private String WxMinId;// 微信小程序原始id ,
        private String WxMinLogo;// 微信小程序分享图片

        private String title;
        private String message;
        private String url;
        /**
         * Defaults to appLogo, so setImage(null) later makes customShare fall back to a freshly
         * built icon image.
         */
        private UMImage umImage = appLogo;
        private int type;
        private boolean isMvpShare; //是否是父activity分享
        private boolean isWxMin; //是否分享到微信小程序
        private String toolsShareTitle;


        private boolean isNewsWxMin; //是否分享到微信小程序
        private boolean isMatchWxMin; //是否分享到微信小程序

        private ShareResult shareResult;

        /**
         * When set, each picker button shares the ShareBean stored for its platform instead of the
         * builder's fields. A missing entry passes null to share(ShareBean), which dereferences
         * it.
         */
        private Map<SHARE_MEDIA, ShareBean> map;


        public Builder() {

        }

        /**
         * The field is assigned before the null check, so a null argument still leaves activity
         * null when the exception is thrown.
         */
        public Builder setActivity(FragmentActivity a) {
            activity = a;
            if (activity == null) {
                throw new NullPointerException("Activity can must not be null");
            }
            return this;
        }

        public Builder setMedia(SHARE_MEDIA share_media) {
            this.share_media = share_media;
            return this;
        }


        public Builder setWxMinPath(String path) {
            this.WxMinPath = path;
            return this;
        }


        public Builder setWxMinShareUrl(String path) {
            this.WxMinShareUrl = path;
            return this;
        }

        public Builder setWxMinId(String path) {
            this.WxMinId = path;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setStatisticsNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setStatisticsNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder setStatisticsNewsFlashId(String newsFlashId) {
            this.newsFlashId = newsFlashId;
            return this;
        }

        public Builder setIsMvpShare(boolean isBaseShare) {
            this.isMvpShare = isBaseShare;
            return this;
        }

        public Builder setIsWxMin(boolean isWxMin) {
            this.isWxMin = isWxMin;
            return this;
        }

        public Builder setIsMatchWxMin(boolean isMatchWxMin) {
            this.isMatchWxMin = isMatchWxMin;
            return this;
        }

        public Builder setWxMinLogo(String WxMinLogo) {
            this.WxMinLogo = WxMinLogo;
            return this;
        }


        public Builder setStatisticsStateId(String stateId) {
            this.stateId = stateId;
            return this;
        }


        public Builder setMessage(String content) {
            this.message = content;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImage(UMImage image) {
            this.umImage = image;
            return this;
        }

        public Builder setShareType(int type) {
            this.type = type;
            return this;
        }

        public Builder setNeedCallBack(ShareResult shareResult) {
            this.shareResult = shareResult;
            return this;
        }


        public Builder setShareMap(Map<SHARE_MEDIA, ShareBean> map) {
            this.map = map;
            return this;
        }

        public Builder setToolsShareTitle(String title) {
            this.toolsShareTitle = title;
            return this;
        }


        /**
         * Passes this Builder itself, not a copy, along with isMvpShare as the instance's
         * isBaseShare.
         */
        public ShareUtilMatch builde() {
            ShareUtilMatch shareUtil = new ShareUtilMatch(activity, this, isMvpShare);
            return shareUtil;
        }

    }

    /**
     * Uses the platform from setMedia; with none set, the platform passed on is null.
     */
    public void share() {
        if (builder != null) {
            customShare(builder.activity, builder.share_media, builder.title,
                    builder.message, builder.url, builder.umImage);
        }
    }

    /**
     * Overrides the platform for this call only, leaving builder.share_media unchanged.
     */
    public void share(SHARE_MEDIA share_media) {
        if (builder != null) {
            customShare(builder.activity, share_media, builder.title,
                    builder.message, builder.url, builder.umImage);
        }
    }

    /**
     * Every content value comes from the bean; only the activity is taken from builder, which,
     * unlike the other overloads, is not null-checked here.
     */
    public void share(ShareBean shareBean) {
        customShare(builder.activity, shareBean.getType(), shareBean.getTitle(),
                shareBean.getMessage(), shareBean.getUrl(), shareBean.getImage());
    }


    private XDialog xDialog;

    /**
     * Needs builder.activity as a FragmentActivity for getSupportFragmentManager. The dialog is
     * kept in xDialog so the click handler and hideShareDialog can dismiss it.
     */
    public void shareToAll() {
        if (builder != null) {
            xDialog = new XDialog();
            xDialog
                    .setFullScreen(true);
            xDialog.setLayoutId(R.layout.dialog_share)
                    .setGravity(Gravity.BOTTOM)
                    .setCancelOutside(true)
                    .setDimAmount(0.7f)
                    .setViewListener(new XDialog.ViewListener() {
                        @Override
                        public void initView(View view) {
                            // The skin is applied to the inflated view before the click listeners
                            // are attached.
                            SkinManager.getInstance().injectSkin(view);

                            // 微信分享
                            view.findViewById(R.id.share_weixin).setOnClickListener(onClickListener);
                            // 朋友圈分享
                            view.findViewById(R.id.share_pengyouquan).setOnClickListener(onClickListener);
                            // 微博
                            view.findViewById(R.id.share_weibo).setOnClickListener(onClickListener);
                            // qq
                            view.findViewById(R.id.share_qq).setOnClickListener(onClickListener);
                            // qzone
                            view.findViewById(R.id.share_qqzone).setOnClickListener(onClickListener);
                            // 取消
                            view.findViewById(R.id.pop_share_bt_cancle).setOnClickListener(onClickListener);
                        }
                    })
                    .show(builder.activity.getSupportFragmentManager());
        }


    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap is dropped whenever ClickMoreFillter.filt() returns false, so it starts no
            // share.
            if (!ClickMoreFillter.filt()) {
                return;
            }

            switch (view.getId()) {
                case R.id.pop_share_bt_cancle:
                    // Dismisses without clearing xDialog, unlike hideShareDialog.
                    xDialog.dismiss();
                    break;
                case R.id.share_weixin: //微信
                    // The mini-program path applies only to this button; WEIXIN_CIRCLE and the
                    // others always take the normal share.
                    if (builder.isWxMin) { //是否分享到微信小程序
                        shareUMMin();
                    } else {
                        if (builder.map != null) {
                            share(builder.map.get(SHARE_MEDIA.WEIXIN));
                        } else {
                            share(SHARE_MEDIA.WEIXIN);
                        }
                    }
                    break;
                case R.id.share_pengyouquan://朋友圈
                    if (builder.map != null) {
                        share(builder.map.get(SHARE_MEDIA.WEIXIN_CIRCLE));
                    } else {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }

                    break;
                case R.id.share_weibo://微博
                    LogUtils.d("分享了微博哦");
                    if (builder.map != null) {
                        share(builder.map.get(SHARE_MEDIA.SINA));
                    } else {
                        share(SHARE_MEDIA.SINA);
                    }
                    break;
                case R.id.share_qq://qq
                    if (builder.map != null) {
                        share(builder.map.get(SHARE_MEDIA.QQ));
                    } else {
                        share(SHARE_MEDIA.QQ);
                    }
                    break;
                case R.id.share_qqzone: //qqzone
                    if (builder.map != null) {
                        share(builder.map.get(SHARE_MEDIA.QZONE));
                    } else {
                        share(SHARE_MEDIA.QZONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public void shaoreToWxSmallApp() {
    }

    private void shareUMMin() {
        // WxMinShareUrl is passed to UMMin as its web address and, unlike customShare, gets no
        // resource_from tag.
        UMMin umMin = new UMMin(builder.WxMinShareUrl);
        // 缩略图
        UMImage image = null;
        if (TextUtils.isEmpty(builder.WxMinLogo)) {
            // With no WxMinLogo the thumbnail is the app icon; otherwise the logo string is handed
            // to UMImage as is.
            image = new UMImage(activity, R.mipmap.ic_icon);
        } else {
            image = new UMImage(activity, builder.WxMinLogo);
        }
        umMin.setThumb(image);
        // 标题
        umMin.setTitle(builder.title);
        // 描述
        umMin.setDescription(builder.message);
        //  路径
        umMin.setPath(builder.WxMinPath);
        // 原始id
        umMin.setUserName(builder.WxMinId);
        //分享消息
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }


    /**
     * 切换分享媒体
     *
     * @param share_media
     */
    public void setMedia(SHARE_MEDIA share_media) {
        // Changes the shared builder, so the next share() call uses this platform.
        if (builder != null) {
            builder.share_media = share_media;
        }
    }

    private DialogLoading dialogLoading;

    /**
     * Creates at most one loading dialog and skips a finishing activity; the dialog uses the outer
     * activity field, while the checks use builder.activity.
     */
    public void showPd() {
        if (this.dialogLoading == null && builder.activity != null && !builder.activity.isFinishing()) {
            this.dialogLoading = new DialogLoading(activity);
            this.dialogLoading.show();
        }
    }

    public void hidePd() {
        // Clearing the field lets the next showPd create a new dialog; the method does nothing if
        // no dialog is showing or the activity is finishing.
        if (this.dialogLoading != null && this.dialogLoading.isShowing() && builder.activity != null && !builder.activity.isFinishing()) {
            this.dialogLoading.dismiss();
            this.dialogLoading = null;
        }
    }

    public void hideShareDialog() {
        // Clears xDialog after dismissing so a later onStart does not dismiss it again; the method
        // does nothing when the picker is hidden.
        if (this.xDialog != null && this.xDialog.isVisible() && builder.activity != null && !builder.activity.isFinishing()) {
            this.xDialog.dismiss();
            this.xDialog = null;
        }
    }


    /**
     * For each outcome reported by umShareListener, exactly one of these methods is called, and
     * only when setNeedCallBack provided an instance.
     */
    public interface ShareResult {
        void shareSuccess();

        void shareFail();

        void shareCancle();
    }


}
