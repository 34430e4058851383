/*
 * Builds and sends shares through the Umeng share SDK as a tagged web link, a bare image, or a
 * WeChat mini-program card. A Builder collects the content, target platform, statistics ids and an
 * optional ShareResult, and builde() turns it into a ShareUtil bound to the builder's activity.
 * share() picks the mini-program path or customShare, while shareToAll opens a bottom dialog whose
 * buttons start per-platform shares, optionally with content taken from the builder's map. Every
 * share action reports to the one listener, which closes the picker, shows a loading dialog, and
 * on success posts share counts and notifies the ShareResult.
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

public class ShareUtil {

    /**
     * Default thumbnail built once from the app icon with the application context; each Builder
     * starts with it, so calling setImage is optional.
     */
    public static UMImage appLogo = new UMImage(App.application, R.mipmap.ic_icon);

    /**
     * Read by the listener, the dialogs and every share method, so one ShareUtil always works with
     * the content of the builder that created it.
     */
    private Builder builder;
    /**
     * Comes from Builder.activity at builde time; the success path casts it to BasemvpActivity and
     * posts work to its UI thread, so it must be that type.
     */
    private Activity activity;
    /**
     * Created lazily in showPd and cleared in hidePd, so each share that starts gets at most one
     * loading dialog.
     */
    private DialogLoading dialogLoading;
    /**
     * Set only by shareToAll; hideShareDialog clears it once a share starts.
     */
    private XDialog xDialog;
    /**
     * Copied from Builder.isMvpShare; when true, a successful share shows the yellow toast once
     * more.
     */
    private boolean isBaseShare;

    /**
     * One listener is shared by customShare and shareUMMin, so every share path ends in the same
     * dialog and callback handling.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
            hideShareDialog();
            // The picker is closed before the loading dialog opens, so the two dialogs never stack
            // on screen.
            showPd();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each non-empty id sends its own count. newsId and newsType are both parsed as ints,
            // so both must be numeric: newsId "12" with newsType "3" posts praise params (App.id,
            // 12, 3, null, null, "1") to TRANSSHAREURL.
            if (!TextUtils.isEmpty(builder.newsId)) {

                // Runs on the UI thread because the toast touches views and the callback may
                // arrive on another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BasemvpActivity)activity).showShareYellowToast();
                        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, Integer.parseInt(builder.newsId), Integer.parseInt(builder.newsType), null, null, "1");
                        HttpStringUtils.getResult(praiseParams, ConstantParams.TRANSSHAREURL);
                    }
                });

            }
            if (!TextUtils.isEmpty(builder.stateId)) {
                statisticsShareStateCount(builder.stateId);
            }
            // Same report as for news, but using newsFlashId; newsType must also be numeric here.
            if (!TextUtils.isEmpty(builder.newsFlashId)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BasemvpActivity)activity).showShareYellowToast();
                        HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, Integer.parseInt(builder.newsFlashId), Integer.parseInt(builder.newsType), null, null, "1");
                        HttpStringUtils.getResult(praiseParams, ConstantParams.TRANSSHAREURL);
                    }
                });

            }
            // Runs after the count requests have been queued; the caller's success handler is
            // separate from the statistics.
            if (builder != null && builder.shareResult != null) {

                builder.shareResult.shareSuccess();
            }
            // When isBaseShare is set, the second hidePd does nothing, because the first has
            // already cleared dialogLoading.
            if (isBaseShare == true) {
                ((BasemvpActivity)activity).showShareYellowToast();
                hidePd();
            }
            hidePd();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            if (builder != null && builder.shareResult != null) {
                // Failure and cancel only notify the caller and close the loading dialog; no
                // counts are sent.
                builder.shareResult.shareFail();
            }
            hidePd();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            if (builder != null && builder.shareResult != null) {
                builder.shareResult.shareCancle();
            }
            hidePd();
        }
    };

    /**
     * Normally reached through Builder.builde, which passes the builder's own activity and
     * isMvpShare flag.
     */
    public ShareUtil(Activity activity, Builder builder, boolean isBaseShare) {
        this.activity = activity;
        this.builder = builder;
        this.isBaseShare = isBaseShare;
    }

    public void customShare(Activity context, SHARE_MEDIA share_media, String title, String message, String url, UMImage umImage) {


        // Starts from the app icon and takes umImage only when it is non-null, so a null image
        // never reaches the SDK.
        UMImage image = new UMImage(context, R.mipmap.ic_icon);
        if (umImage != null) {
            image = umImage;
        }
        // result keeps the raw url, so when the url is empty, web stays null below and the image
        // branch is used.
        String result = url;
        if (!TextUtils.isEmpty(url) && url.contains("?") == false) {
            url = url + "?";
        }
        if (!TextUtils.isEmpty(url)) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                url += "&resource_from=weixin_hy";
            } else if (share_media == SHARE_MEDIA.QQ) {
                url += "&resource_from=qq_hy";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                url += "&resource_from=qq_kj";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                url += "&resource_from=weixin_kj";
            } else if (share_media == SHARE_MEDIA.SINA) {
                url += "&resource_from=weibo";
            }
            result = url;
        }
        // A web card needs a url; title, thumbnail and description all go on it.
        UMWeb web = null;
        if (!TextUtils.isEmpty(result)) {
            web = new UMWeb(result);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(message);
        }
        LogUtils.d("ShareUtil", "分享的结果" + result);
        if (web != null) {

            new ShareAction(context).setPlatform(share_media).setCallback(umShareListener).withMedia(web).share();
        } else {

            // With no url, only the image is shared, and title and message are dropped.
            new ShareAction(context).setPlatform(share_media).setCallback(umShareListener).withMedia(image).share();
        }
        LogUtils.d("ShareUtil", "分享的结果" + (web != null));
    }


    /**
     * Builds a WeChat mini-program card from the builder's WxMin fields plus its title and
     * message; WxMinShareUrl is the page link the card carries.
     */
    private void shareUMMin() {
        UMMin umMin = new UMMin(builder.WxMinShareUrl);
        //兼容低版本的网页链接
//构建文本内容
        UMImage appLogo;
        // A non-empty WxMinLogo is treated as an image url; otherwise the app icon is used. The
        // local variable hides the static appLogo.
        if (TextUtils.isEmpty(builder.WxMinLogo) == true) {
            appLogo = new UMImage(activity, R.mipmap.ic_icon);
        } else {
            appLogo = new UMImage(activity, builder.WxMinLogo);
        }
        umMin.setThumb(appLogo);
        umMin.setTitle(builder.title);
        umMin.setDescription(builder.message);
        umMin.setPath(builder.WxMinPath);
        umMin.setUserName(builder.WxMinId);

        // The platform is always WEIXIN here, whatever builder.share_media says.
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
    }

    //分享之前进行统计
    public void statisticsShareCountBefore() {
        String id = "";
        String stype = "";

        // Later checks override earlier ones, so the precedence is newsFlashId, then stateId, then
        // newsId. Example: newsId "5" with stateId "9" gives id "9" and stype "dynamic".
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
        String params = "";
        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(stype)) {
                params = "id=" + id + "&stype=" + stype + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=" + 0;
            } else {
                params = "id=" + id + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=" + 0;
            }
        }
    }

    public static void statisticsShareCount(String newsId, String newsType) {
        ConstantParams.getPraiseParams(App.id, Integer.parseInt(newsId), Integer.parseInt(newsType), null, null, null);

    }

    private void statisticsShareStateCount(String stateId) {
        String id = stateId;
        String params = "id=" + id + "&stype=" + "dynamic" + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=" + 1;
    }

    private void statisticsShareNewsFlashCount(String newsFlashId) {
        String id = newsFlashId;
        String params = "id=" + id + "&stype=" + "flash" + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=" + 1;
    }

    /**
     * The mini-program path is taken only when the platform is WEIXIN and isWxMin is set; any
     * other platform uses customShare with the builder's content. With a null builder, nothing
     * happens.
     */
    public void share() {
        if (builder != null) {
            if (builder.share_media == SHARE_MEDIA.WEIXIN && builder.isWxMin == true) {
                //如果是微信小程序
                shareUMMin();
            } else {


                customShare(builder.activity, builder.share_media, builder.title, builder.message, builder.url, builder.umImage);
            }
        }
    }

    /**
     * Shares the builder's content to the given platform without changing builder.share_media.
     */
    public void share(SHARE_MEDIA media) {
        if (builder != null) {

            customShare(builder.activity, media, builder.title, builder.message, builder.url, builder.umImage);
        }
    }


    /**
     * Title, message, url, image and platform all come from the bean; only the activity comes from
     * the builder.
     */
    public void share(ShareBean shareBean) {
        customShare(builder.activity, shareBean.getType(), shareBean.getTitle(), shareBean.getMessage(), shareBean.getUrl(), shareBean.getImage());

    }

    /**
     * Shows the platform picker. Each button shares either the builder's content or, when a map is
     * set, the ShareBean stored for that platform.
     */
    public void shareToAll() {
        if (builder != null) {
            xDialog = new XDialog();
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is ignored when ClickMoreFillter.filt() returns false, before any
                    // share starts.
                    if (ClickMoreFillter.filt() == false) {
                        return;
                    }
                    switch (view.getId()) {
                        case R.id.share_weixin:
                            // Only the WeChat button checks isWxMin, and it does so before the
                            // map; the moments button always shares a link or a bean.
                            if (builder.isWxMin == true) {
                                shareUMMin();
                            } else {

                                if (builder.map != null) {
                                    share(builder.map.get(SHARE_MEDIA.WEIXIN));
                                } else {
                                    share(SHARE_MEDIA.WEIXIN);
                                }
                            }
                            break;
                        case R.id.pop_share_bt_cancle:

                            // Cancel dismisses the picker but leaves xDialog set; hideShareDialog
                            // later skips it because it is no longer visible.
                            xDialog.dismiss();

                            break;
                        case R.id.share_pengyouquan:
                            if (builder.map != null) {
                                share(builder.map.get(SHARE_MEDIA.WEIXIN_CIRCLE));
                            } else {
                                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }

                            break;
                        case R.id.share_weibo:
                            LogUtils.d("分享了微博哦");
                            if (builder.map != null) {
                                share(builder.map.get(SHARE_MEDIA.SINA));
                            } else {
                                share(SHARE_MEDIA.SINA);
                            }

                            break;
                        case R.id.share_qq:
                            if (builder.map != null) {
                                share(builder.map.get(SHARE_MEDIA.QQ));
                            } else {
                                share(SHARE_MEDIA.QQ);
                            }
                            break;
                        case R.id.share_qqzone:
                            if (builder.map != null) {
                                share(builder.map.get(SHARE_MEDIA.QZONE));
                            } else {
                                share(SHARE_MEDIA.QZONE);
                            }
                            break;

                    }
                }
            };
            // Opens at the bottom with a 0.7 dim and closes on an outside tap; the view is wired
            // in initView, so the listeners exist only after the dialog inflates.
            xDialog.setLayoutId(R.layout.dialog_share).setGravity(Gravity.BOTTOM).
                    setCancelOutside(true).setDimAmount(0.7f).
                    setViewListener(new XDialog.ViewListener() {
                        @Override
                        public void initView(View view) {
                            // The skin is applied to the inflated view before the click listeners
                            // are attached.
                            SkinManager.getInstance().injectSkin(view);
                            view.findViewById(R.id.share_weixin).setOnClickListener(onClickListener);
                            view.findViewById(R.id.share_pengyouquan).setOnClickListener(onClickListener);
                            view.findViewById(R.id.share_weibo).setOnClickListener(onClickListener);
                            view.findViewById(R.id.share_qq).setOnClickListener(onClickListener);
                            view.findViewById(R.id.share_qqzone).setOnClickListener(onClickListener);
                            view.findViewById(R.id.pop_share_bt_cancle).setOnClickListener(onClickListener);
                        }
                    }).
                    show(builder.activity.getSupportFragmentManager());
        }

    }

    public void shaoreToWxSmallApp() {

    }


    /**
     * Changes the platform used by the next call to share(); it has no effect on shareToAll, which
     * names each platform itself.
     */
    public void setMedia(SHARE_MEDIA media) {
        if (builder != null) {

            builder.share_media = media;
        }
    }

    public void showPd() {
        // Checks builder.activity for liveness but builds the dialog on this.activity; both come
        // from the same builder at builde time.
        if (dialogLoading == null && builder.activity != null && !builder.activity.isFinishing()) {


            dialogLoading = new DialogLoading(activity);
            dialogLoading.show();
        }

    }

    public void hidePd() {
        // Dismisses only while the activity is alive. Otherwise the reference is kept, and showPd
        // will not create a second dialog.
        if (dialogLoading != null && dialogLoading.isShowing() == true) {
            if (builder.activity != null && !builder.activity.isFinishing()) {
                dialogLoading.dismiss();
                dialogLoading = null;
            }


        }
    }

    /**
     * 隐藏分享的dialof
     */
    public void hideShareDialog() {


        // Same guard as hidePd: the field is cleared only after an actual dismiss.
        if (xDialog != null && xDialog.isVisible() == true) {

            if (builder.activity != null && !builder.activity.isFinishing()) {
                xDialog.dismiss();
                xDialog = null;
            }
        }
    }


    /**
     * Fluent setters each return this; builde() creates the ShareUtil.
     */
    public static class Builder {
        public FragmentActivity activity;
        private SHARE_MEDIA share_media;
        private String title;
        private String message;
        private String url;
        /**
         * Starts as the shared app icon, so customShare gets a thumbnail unless setImage passes a
         * different one.
         */
        private UMImage umImage = appLogo;
        //如果要回调的话必须要设置id和type
        private String newsId;
        /**
         * Parsed with Integer.parseInt on the success path whenever newsId or newsFlashId is set.
         */
        private String newsType;
        private String newsFlashId;
        private String stateId;
        private int type;
        private String toolsShareTitle;
        /**
         * Together with WEIXIN, switches share() and the WeChat button to the mini-program card.
         */
        private boolean isWxMin;
        private boolean isNewsWxMin;
        private boolean isMatchWxMin;
        private String WxMinPath;
        private String WxMinId;
        private String WxMinLogo;
        private String WxMinShareUrl;
        private ShareResult shareResult;
        /**
         * When set, every picker button except a mini-program WeChat share takes its content from
         * the entry for its platform.
         */
        private Map<SHARE_MEDIA, ShareBean> map;
        /**
         * Passed to the ShareUtil as isBaseShare.
         */
        private boolean isMvpShare;


        public Builder() {

        }

        /**
         * Throws NullPointerException for a null activity; shareToAll needs it for
         * getSupportFragmentManager.
         */
        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            if (activity == null) {
                throw new NullPointerException("Activity can must not be null");
            }
            return this;
        }

        public Builder setMedia(SHARE_MEDIA media) {
            this.share_media = media;
            return this;
        }

        public Builder setWxMinPath(String path) {
            this.WxMinPath = path;
            return this;
        }

        public Builder setWxMinShareUrl(String shareUrl) {
            this.WxMinShareUrl = shareUrl;
            return this;
        }

        public Builder setWxMinId(String id) {
            this.WxMinId = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setStatisticsNewsId(String id) {
            this.newsId = id;
            return this;
        }

        public Builder setStatisticsNewsType(String type) {
            this.newsType = type;
            return this;
        }


        public Builder setStatisticsNewsFlashId(String id) {

            this.newsFlashId = id;
            return this;
        }

        public Builder setIsMvpShare(boolean isMvpShare){

            this.isMvpShare = isMvpShare;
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

        public Builder setWxMinLogo(String logo) {

            this.WxMinLogo = logo;
            return this;
        }


        public Builder setStatisticsStateId(String stateId) {
            this.stateId = stateId;
            return this;
        }


        public Builder setMessage(String message) {
            this.message = message;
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


        public Builder setNeedCallBack(ShareResult result) {
            this.shareResult = result;
            return this;
        }

        public Builder setShareMap(Map<SHARE_MEDIA, ShareBean> map) {
            this.map = map;
            return this;
        }


        /**
         * If setActivity was never called, the ShareUtil gets a null activity.
         */
        public ShareUtil builde() {
            ShareUtil share = new ShareUtil(activity, this, isMvpShare);
            return share;
        }

        public Builder setToolsShareTitle(String title) {
            this.toolsShareTitle = title;
            return this;
        }
    }


    /**
     * The listener calls shareSuccess, shareFail or shareCancle to match the SDK's result, each
     * time after checking that a ShareResult was set.
     */
    public interface ShareResult {
        void shareSuccess();

        void shareFail();

        void shareCancle();
    }

}
