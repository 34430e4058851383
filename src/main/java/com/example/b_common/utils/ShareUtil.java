/*
 * Wraps the Umeng social share SDK. A Builder collects the platform, title, text, link, image,
 * statistics ids and an optional per-platform ShareBean map, and builde() produces a ShareUtil
 * that holds that same Builder. share() and the bottom sheet opened by shareToAll() both end in
 * customShare, which tags the link with a resource_from parameter and sends a web card, or plain
 * text with a shortened link for SINA. One shared UMShareListener shows a loading dialog on start
 * and hides it on every outcome. It also forwards the outcome to the optional ShareResult and, on
 * success, posts a share count for each statistics id that is set.
 */
package com.example.b_common.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.b_common.R;
import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.b_common.domain.ShareBean;
import com.example.b_common.domain.ShortUrlBean;
import com.example.b_common.widget.DialogLoading;
import com.example.c_router.provider.IAppProvider;
import com.lzy.okgo.OkGo;
import com.drarevo.app.Tcore;
import com.drarevo.widget.dialog.XDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.changeskin.SkinManager;

import java.util.HashMap;
import java.util.Map;

/**
 * desc ：分享辅助类
 */

public class ShareUtil {
    /**
     * Taken from Builder.activity when builde() runs; showPd uses it as the dialog context, while
     * the null and finishing checks read builder.activity instead.
     */
    private Activity activity;
    /**
     * This is the same Builder instance the caller configured, and each share reads its fields at
     * call time.
     */
    private Builder builder;

    public ShareUtil(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    /**
     * Non-null from the moment showPd creates a dialog until hidePd dismisses it; while it is
     * non-null, showPd creates no new dialog.
     */
    private DialogLoading dialogLoading;
    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Runs when a share begins; the loading dialog shown here is hidden again by each of the
        // three outcome callbacks below.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showPd();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // On success, each statistics id is checked separately, so a builder with both a news
            // id and a dynamic id posts two counts.
            Tcore.toast("\u5206\u4eab\u6210\u529f");
            //统计次数
            if (!TextUtils.isEmpty(builder.newsId)) {
                statisticsShareCount(builder.newsId);
            }
            if (!TextUtils.isEmpty(builder.stateId)) {
                statisticsShareStateCount(builder.stateId);
            }
            if (!TextUtils.isEmpty(builder.newsFlashId)) {
                statisticsShareNewsFlashCount(builder.newsFlashId);
            }
            // The caller's hook runs only when setNeedCallBack supplied one, and it runs before
            // the loading dialog is hidden.
            if (builder != null && builder.shareResult != null)
                builder.shareResult.shareSuccess();
            hidePd();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancellation each show their own toast and call the matching hook;
            // neither one posts a count.
            Tcore.toast("\u5206\u4eab\u5931\u8d25");
            if (builder != null && builder.shareResult != null)
                builder.shareResult.shareFail();
            hidePd();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Tcore.toast("\u5206\u4eab\u53d6\u6d88\u4e86");
            if (builder != null && builder.shareResult != null)
                builder.shareResult.shareCancle();
            hidePd();
        }
    };

    /**
     * Outcome hooks supplied by the caller; each one is called from the matching UMShareListener
     * method.
     */
    public interface ShareResult {
        void shareSuccess();

        void shareCancle();

        void shareFail();
    }

    /**
     * Mutable share configuration whose setters return this for chaining; builde() hands this
     * exact instance to ShareUtil, so changes made later through setMedia are seen by later
     * shares.
     */
    public static class Builder {
        /**
         * 分享平台
         */
        private SHARE_MEDIA share_media;
        /**
         * 标题
         */
        private String title;
        /**
         * 内容
         */
        private String message;
        /**
         * url
         */
        private String url;
        /**
         * image
         */
        private UMImage umImage;
        /**
         * activity
         */
        public FragmentActivity activity;
        /**
         * newsId
         */
        private String newsId;
        /**
         * 快讯id
         */
        private String newsFlashId;
        private int type;
        /**
         * 动态的id
         */
        private String stateId;
        /**
         * 回调
         **/
        private ShareResult shareResult;
        /**
         * 数据
         **/
        private Map<SHARE_MEDIA, ShareBean> map;

        //来自工具部的分享，分享的文章标题
        private String toolsShareTitle;

        /**
         * Rejects null by throwing NullPointerException; the activity serves as the share context
         * and supplies the fragment manager for the sheet in shareToAll.
         */
        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            if (activity == null) {
                throw new NullPointerException("Activity can must not be null");
            }
            return this;
        }

        public Builder setMedia(SHARE_MEDIA share_media) {
            this.share_media = share_media;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * onResult reports every non-empty id among the news, dynamic and flash ids, while
         * statisticsShareCountBefore sends only one of them.
         */
        public Builder setStatisticsNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setStatisticsNewsFlashId(String newsFlashId) {
            this.newsFlashId = newsFlashId;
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

        public Builder setImage(UMImage umImage) {
            this.umImage = umImage;
            return this;
        }

        public Builder setShareType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Optional; when it is null, share outcomes only show toasts.
         */
        public Builder setNeedCallBack(ShareResult shareResult) {
            this.shareResult = shareResult;
            return this;
        }

        /**
         * When a map is set, each platform tap in shareToAll shares that platform's ShareBean
         * instead of the builder's own title, message, url and image.
         */
        public Builder setShareMap(Map<SHARE_MEDIA, ShareBean> map) {
            this.map = map;
            return this;
        }

        /**
         * 添加工具部分享的文章标题，用于友盟统计
         */
        public Builder setToolsShareTitle(String toolsShareTitle) {
            // When this title is non-empty, each platform tap in shareToAll also sends a
            // umStatistics event labelled with the platform name and this title.
            this.toolsShareTitle = toolsShareTitle;
            return this;
        }

        /**
         * builder.activity is copied into the new ShareUtil here, so setActivity must be called
         * before this point.
         */
        public ShareUtil builde() {
            ShareUtil shareUtil = new ShareUtil(activity, this);
            return shareUtil;
        }
    }

    /**
     * Sends one share through ShareAction. A null image falls back to the app logo drawable. A
     * non-empty url gets a resource_from tag for the five listed platforms. SINA with a url goes
     * through the shortener and shares text; every other platform shares a web card, or only the
     * image when url is empty.
     */
    public void customShare(Activity act, final SHARE_MEDIA share, final String title, final String message, String url, UMImage umImage) {
        final UMImage image;
        if (umImage == null) {
            image = new UMImage(act, R.drawable.common_ic_applogo);
        } else {
            image = umImage;
        }
        // url 中没有问号时先补上
        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
            url += "?";
        }
        // Platforms not listed here get no tag, so their url keeps only the added ? or its
        // existing query.
        if (!TextUtils.isEmpty(url)) {
            if (share == SHARE_MEDIA.WEIXIN) {
                url += "&resource_from=weixin_hy";
            } else if (share == SHARE_MEDIA.QQ) {
                url += "&resource_from=qq_hy";
            } else if (share == SHARE_MEDIA.QZONE) {
                url += "&resource_from=qq_kj";
            } else if (share == SHARE_MEDIA.WEIXIN_CIRCLE) {
                url += "&resource_from=weixin_kj";
            } else if (share == SHARE_MEDIA.SINA) {
                url += "&resource_from=weibo";
            }
        }
        // web stays null when url is empty, and that sends the non-SINA path to the image-only
        // branch.
        UMWeb web = null;
        if (!TextUtils.isEmpty(url)) {
            web = new UMWeb(url);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(message);
        }
        // SINA gets text instead of a web card: the message alone when there is no url, and
        // otherwise the message plus a link.
        if (share == SHARE_MEDIA.SINA) {
            if (TextUtils.isEmpty(url)) {
                new ShareAction(act)
                        .setPlatform(share)
                        .withText(message)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
            } else {
                // The ShareAction is sent only from the shortener's callback, so this share goes
                // out after a network round trip.
                httpMakeShortUrl(act, share, message, url, umShareListener, image);
            }
        } else {
            if (web != null) {
                new ShareAction(act)
                        .setPlatform(share)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();
            } else {
                new ShareAction(act)
                        .setPlatform(share)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
            }
        }
    }


    /**
     * Asks an external shortening API, in JSON format, to shorten url, then shares the message, a
     * space and the link as text with the image. The original url is used when the response is
     * null, when err is non-empty, or when the request fails, so a share is sent on every path.
     */
    private void httpMakeShortUrl(Activity act, final SHARE_MEDIA share, final String message, final String url, final UMShareListener umShareListener, final UMImage umImage) {
        Map<String, String> params = new HashMap<>();
        params.put("format", "json");
        params.put("url", url);
        OkGo.get("http://suo.im/api.php").params(params).execute(new JsonCallback<ShortUrlBean>() {
            @Override
            public void onSuccess(ShortUrlBean shortUrlBean) {
                // An empty err counts as success; for example, the message "Hi" with short link s
                // becomes the text "Hi s".
                if (shortUrlBean != null && TextUtils.isEmpty(shortUrlBean.getErr())) {
                    new ShareAction(act)
                            .setPlatform(share)
                            .withText(message + " " + shortUrlBean.getUrl())
                            .setCallback(umShareListener)
                            .withMedia(umImage)
                            .share();
                } else {
                    new ShareAction(act)
                            .setPlatform(share)
                            .withText(message + " " + url)
                            .setCallback(umShareListener)
                            .withMedia(umImage)
                            .share();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request still shares the text, using the long url.
                new ShareAction(act)
                        .setPlatform(share)
                        .withText(message + " " + url)
                        .setCallback(umShareListener)
                        .withMedia(umImage)
                        .share();
            }
        });
    }

    /**
     * 分享数统计
     */
    public void statisticsShareCountBefore() {
        // The ids are checked in the order news, dynamic, flash, and each later one overwrites the
        // earlier; with both newsId and newsFlashId set, only the flash id is sent, with
        // stype=flash.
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
        // Nothing is sent when no id is set. A news id is sent without stype, and this request
        // carries isShareAfter=0, while the success-path reports send 1.
        if (!TextUtils.isEmpty(id)) {
            String params = "";
            if (!TextUtils.isEmpty(stype)) {
                params = "id=" + id + "&stype=" + stype + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=0";
            } else {
                params = "id=" + id + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=0";
            }
            final String temp = params;
            // Fire-and-forget: both callbacks are empty, so a failed request has no effect on the
            // share.
            OkGo.get(API.URL + "/api/v4/share_num?" + temp)
                    .execute(new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
        }
    }

    /**
     * 分享数统计
     */
    public static void statisticsShareCount(String id) {
        // Static, so it can be called without a ShareUtil. It looks up the app-module provider
        // through ARouter; when one is found, it calls updateTaskStatus(5) before posting the news
        // count with isShareAfter=1.
        IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance()
                .build("/routpath_app/service")
                .navigation();
        if (iAppProvider != null) {
            iAppProvider.updateTaskStatus(5);
        }
        String params = "id=" + id + "&nowTime=" + System.currentTimeMillis() + "&isShareAfter=1";
        final String temp = params;
        OkGo.get(API.URL + "/api/v4/share_num?" + temp)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    /**
     * 动态分享统计
     */
    private void statisticsShareStateCount(String id) {
        // This is the same request as the news count, with stype=dynamic added.
        String params = "id=" + id + "&stype=dynamic&nowTime=" + System.currentTimeMillis() + "&isShareAfter=1";
        final String temp = params;
        OkGo.get(API.URL + "/api/v4/share_num?" + temp)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    /**
     * 快讯分享统计
     */
    private void statisticsShareNewsFlashCount(String id) {
        // This is the same request as the news count, with stype=flash added.
        String params = "id=" + id + "&stype=flash&nowTime=" + System.currentTimeMillis() + "&isShareAfter=1";
        final String temp = params;
        OkGo.get(API.URL + "/api/v4/share_num?" + temp)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    /**
     * 实现分享
     */
    public void share() {
        // Shares with the builder's current platform and content; does nothing when builder is
        // null.
        if (builder != null) {
            customShare(builder.activity, builder.share_media, builder.title, builder.message,
                    builder.url, builder.umImage);
        }
    }

    /**
     * Overrides the platform for this call only; builder.share_media stays as it was.
     */
    public void share(SHARE_MEDIA share_media) {
        if (builder != null) {
            customShare(builder.activity, share_media, builder.title, builder.message,
                    builder.url, builder.umImage);
        }
    }

    /**
     * Takes every share field from the bean but the activity from the builder. shareBean must be
     * non-null, so a map given to setShareMap needs an entry for each platform on the sheet.
     */
    public void share(ShareBean shareBean) {
        customShare(builder.activity, shareBean.getType(), shareBean.getTitle(), shareBean.getMessage(),
                shareBean.getUrl(), shareBean.getImage());
    }

    /**
     * 弹出分享窗
     */
    public void shareToAll() {
        // Shows the share sheet anchored to the bottom of the screen; the actual share happens
        // only when a platform button is tapped.
        if (builder != null) {
            final XDialog xDialog = new XDialog();
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the shared one-second debounce from ClickMoreFillter, so a second tap
                    // within a second on any button, cancel included, is dropped.
                    if (!ClickMoreFillter.filt()) {
                        return;
                    }
                    int id = v.getId();
                    // Each platform branch shares either the map's bean for that platform or the
                    // builder's content for that platform, then, if a tools title is set, sends a
                    // umStatistics event under the id D_.
                    if (id == R.id.share_weixin) { // 微信
                        if (builder.map != null) {
                            share(builder.map.get(SHARE_MEDIA.WEIXIN));
                        } else {
                            share(SHARE_MEDIA.WEIXIN);
                        }
                        if (!TextUtils.isEmpty(builder.toolsShareTitle)) {
                            IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance()
                                    .build("/routpath_app/service")
                                    .navigation();
                            if (iAppProvider != null) {
                                // The event label is the platform name, an underscore and the
                                // tools title.
                                iAppProvider.umStatistics("D_", "\u5fae\u4fe1_" + builder.toolsShareTitle);
                            }
                        }
                    } else if (id == R.id.share_pengyouquan) { // 朋友圈
                        if (builder.map != null) {
                            share(builder.map.get(SHARE_MEDIA.WEIXIN_CIRCLE));
                        } else {
                            share(SHARE_MEDIA.WEIXIN_CIRCLE);
                        }

                        if (!TextUtils.isEmpty(builder.toolsShareTitle)) {
                            IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance()
                                    .build("/routpath_app/service")
                                    .navigation();
                            if (iAppProvider != null) {
                                iAppProvider.umStatistics("D_", "\u670b\u53cb\u5708_" + builder.toolsShareTitle);
                            }
                        }
                    } else if (id == R.id.share_weibo) { // 微博
                        if (builder.map != null) {
                            share(builder.map.get(SHARE_MEDIA.SINA));
                        } else {
                            share(SHARE_MEDIA.SINA);
                        }

                        if (!TextUtils.isEmpty(builder.toolsShareTitle)) {
                            IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance()
                                    .build("/routpath_app/service")
                                    .navigation();
                            if (iAppProvider != null) {
                                iAppProvider.umStatistics("D_", "\u5fae\u535a_" + builder.toolsShareTitle);
                            }
                        }
                    } else if (id == R.id.share_qq) { // QQ
                        if (builder.map != null) {
                            share(builder.map.get(SHARE_MEDIA.QQ));
                        } else {
                            share(SHARE_MEDIA.QQ);
                        }

                        if (!TextUtils.isEmpty(builder.toolsShareTitle)) {
                            IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance()
                                    .build("/routpath_app/service")
                                    .navigation();
                            if (iAppProvider != null) {
                                iAppProvider.umStatistics("D_", "QQ_" + builder.toolsShareTitle);
                            }
                        }
                    } else if (id == R.id.share_qqzone) { // QQ空间
                        if (builder.map != null) {
                            share(builder.map.get(SHARE_MEDIA.QZONE));
                        } else {
                            share(SHARE_MEDIA.QZONE);
                        }

                        if (!TextUtils.isEmpty(builder.toolsShareTitle)) {
                            IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance()
                                    .build("/routpath_app/service")
                                    .navigation();
                            if (iAppProvider != null) {
                                iAppProvider.umStatistics("D_", "\u7a7a\u95f4_" + builder.toolsShareTitle);
                            }
                        }
                    } else if (id == R.id.pop_share_bt_cancle) {
                        // This is the only dismiss in code: a platform tap leaves the sheet open,
                        // and a tap outside it closes the sheet through setCancelOutside(true).
                        xDialog.dismiss();
                    }
                }
            };
            xDialog.setLayoutId(R.layout.common_dialog_share)
                    .setGravity(Gravity.BOTTOM)
                    .setCancelOutside(true)
                    .setDimAmount(0.7f)
                    .setViewListener(new XDialog.ViewListener() {
                        @Override
                        public void initView(View v) {
                            // Applies the current skin to the inflated sheet before the buttons
                            // are wired.
                            SkinManager.getInstance().injectSkin(v);
                            v.findViewById(R.id.share_weixin)
                                    .setOnClickListener(onClickListener);
                            v.findViewById(R.id.share_pengyouquan)
                                    .setOnClickListener(onClickListener);
                            v.findViewById(R.id.share_weibo)
                                    .setOnClickListener(onClickListener);
                            v.findViewById(R.id.share_qq)
                                    .setOnClickListener(onClickListener);
                            v.findViewById(R.id.share_qqzone)
                                    .setOnClickListener(onClickListener);
                            v.findViewById(R.id.pop_share_bt_cancle)
                                    .setOnClickListener(onClickListener);
                        }
                    }).show(builder.activity.getSupportFragmentManager());
            // Runs right after show() is called, so the pre-share count is posted every time the
            // sheet opens, even when the user then cancels.
            statisticsShareCountBefore();
        }
    }

    /**
     * Changes the platform used by later share() calls; has no effect when builder is null.
     */
    public void setMedia(SHARE_MEDIA share_media) {
        if (builder != null) {
            builder.share_media = share_media;
        }
    }

    public void showPd() {
        // Keeps at most one dialog at a time and shows none over a finishing activity.
        if (dialogLoading == null && builder.activity != null && !builder.activity.isFinishing()) {
            dialogLoading = new DialogLoading(activity);
            dialogLoading.show();
        }
    }

    public void hidePd() {
        // Dismisses only while the dialog is showing and the activity is alive; otherwise the
        // reference is kept, and later showPd calls create no new dialog.
        if (dialogLoading != null && dialogLoading.isShowing() && builder.activity != null && !builder.activity.isFinishing()) {
            dialogLoading.dismiss();
            dialogLoading = null;
        }
    }
}
