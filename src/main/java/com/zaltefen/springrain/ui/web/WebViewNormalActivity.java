/*
 * Shows one web page in a WebView inside a skinned MVP activity and answers calls from the page's
 * scripts. initData reads the URL, title and an optional SplashBean from the intent extras. When
 * the bean's startShare is 1, its link replaces the URL and title and a share button appears.
 * initWeb then sets up the WebView, attaches the APPSDK bridge and loads the URL; bridge callbacks
 * reply by running a page-named JavaScript function with a JSON string. The back key walks the
 * WebView history first, and finish and onDestroy both release the WebView.
 */
package com.zaltefen.springrain.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.b_common.utils.NetworkStateUtil;
import com.google.gson.Gson;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.home.MainActivity;
import com.zaltefen.springrain.ui.activity.home.bean.SplashBean;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.web.bean.JsCallBackBean;
import com.zaltefen.springrain.ui.web.bean.JsParamBean;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.MultiStateView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

/**
 * 普通的加载网页
 */
public class WebViewNormalActivity extends BasemvpSkinActivity<WebActPresnterIml> implements WebActConstruct.WebActView {

    private WebView mWbvNews;
    private MultiStateView mStateView;
    /**
     * Default address, used only when the intent has no extras at all; any extras bundle
     * overwrites it, with null when WEBURL is absent.
     */
    private String url = "http://203.0.113.10/m/soccer_stars/#/appInteraction";
    private String title;
    private static String TAG="WebViewNormalActivity";
    /**
     * Extra keys that the launching intent fills and initData reads.
     */
    public static String WEBURL="weburl";
    public static String WEBTITLE="webtitle";
    public static String SPLASHBEAN="splashbean";
    private ImageView iv_share;
    /**
     * Set only when the launching intent carried a SplashBean; share reads its share fields, and
     * finish opens MainActivity when it is set.
     */
    private SplashBean splashBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_normal;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WebActPresnterIml();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        //出错
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            // Re-running initWeb reapplies the settings and bridge and reloads url; the state view
            // returns to content once progress reaches 100.
            @Override
            public void reload() {
                //重新加载
                initWeb();
            }
        });
        mWbvNews =  findViewById(R.id.wb_line_out);
        iv_share=findViewById(R.id.ib_right_1);
    }

    @Override
    protected void initData() {
        // Without extras, url keeps its default and title stays null.
        if(getIntent().getExtras()!=null){
            url=getIntent().getExtras().getString(WEBURL);
            title=getIntent().getExtras().getString(WEBTITLE);
            // The bean is cast only when present, so a missing extra leaves splashBean null.
            if(getIntent().getExtras().getSerializable(SPLASHBEAN)!=null){
                splashBean= (SplashBean) getIntent().getExtras().getSerializable(SPLASHBEAN);
            }
        }
        initTitleNobar(title);

        // Share mode needs startShare to parse to exactly 1, and a non-numeric value throws
        // NumberFormatException here; in share mode the bean's linkTitle and linkContent replace
        // the intent's title and URL.
        if(splashBean!=null&&splashBean.obj.startShare!=null&&Integer.parseInt(splashBean.obj.startShare)==1){
            //初始化
            initTitleNobar(splashBean.obj.linkTitle);
            url=splashBean.obj.linkContent;
            iv_share.setImageResource(R.drawable.ic_share);
            iv_share.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }

       // Runs last so the load uses whichever URL was chosen above.
       initWeb();
    }

    private void initWeb() {
        mWbvNews.setBackgroundColor(getResources().getColor(R.color.color_item_bg_121212));
        mWbvNews.getBackground().setAlpha(255);

        LogUtils.d(TAG,"加载的url"+url);

        //为webview增加标识
        String UA = mWbvNews.getSettings().getUserAgentString() + " ";
        // Appends a fixed token, after a space, to the current user agent; because it starts from
        // the current string, each reload through initWeb appends the token once more.
        mWbvNews.getSettings().setUserAgentString(UA + "qiuxinggongchang");
        mWbvNews.getSettings().setLoadsImagesAutomatically(true);
        mWbvNews.getSettings().setJavaScriptEnabled(true);
        mWbvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages are always fetched from the network rather than the HTTP cache, while DOM storage,
        // database and app cache stay enabled.
        mWbvNews.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWbvNews.getSettings().setAppCacheEnabled(true);
        mWbvNews.getSettings().setDomStorageEnabled(true);
        mWbvNews.getSettings().setDatabaseEnabled(true);
        mWbvNews.getSettings().setAllowFileAccess(true);
        mWbvNews.getSettings().setBuiltInZoomControls(true);
        mWbvNews.getSettings().setSupportZoom(true);
        mWbvNews.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWbvNews.getSettings().setLoadWithOverviewMode(true);
        mWbvNews.getSettings().setUseWideViewPort(true);
        mWbvNews.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWbvNews.setHorizontalScrollBarEnabled(false);
        mWbvNews.setVerticalScrollBarEnabled(false);
        // The client keeps same-host navigation inside the WebView and shows the error state for
        // main-frame failures; the chrome client switches to content at 100 percent progress.
        mWbvNews.setWebViewClient(new NewsDetailWebViewClient());
        mWbvNews.setWebChromeClient(new NewsDetailWebChromeClient());




        // Each reply below builds a JsCallBackBean, turns it into JSON with Gson and loads
        // "javascript:" plus the callback name from the page plus the JSON in single quotes, so
        // the page's named function receives it as one string argument; fields left null are left
        // out under Gson's default settings.
        JsBridge mJsBridge =  new JsBridge(this, "");
        mJsBridge.setOnJsClickInterf(new JsBridge.OnJsClickInterf() {
            //获取用户信息
            @Override
            public void getUserInfo(JsParamBean jsParamBean) {
                JsCallBackBean jcbb=new JsCallBackBean();
                jcbb.userid= App.id;

                LogUtils.d(TAG,"回传数据getUserInfo"+new Gson().toJson(jcbb));

                mWbvNews.loadUrl("javascript:"+jsParamBean.getCallback()+"('"+new Gson().toJson(jcbb)+"')");
            }

            //判断是否登入
            @Override
            public void loginCall(JsParamBean jsParamBean) {
                // Sends the same reply as getUserInfo, with App.id as userid.
                JsCallBackBean jcbb=new JsCallBackBean();
                jcbb.userid= App.id;

                LogUtils.d(TAG,"回传数据loginCall"+new Gson().toJson(jcbb));

                mWbvNews.loadUrl("javascript:"+jsParamBean.getCallback()+"('"+new Gson().toJson(jcbb)+"')");
            }

            //获取系统信息
            @Override
            public void getSystemInfo(JsParamBean jsParamBean) {

                JsCallBackBean jcbb=new JsCallBackBean();
                jcbb.brand=SystemUtils.getDeviceBank();
                jcbb.model=SystemUtils.getDeviceModel();
                jcbb.version=SystemUtils.getVersion();
                jcbb.system=SystemUtils.getOSVersion();

                LogUtils.d(TAG,"回传数据getSystemInfo"+new Gson().toJson(jcbb));

                mWbvNews.loadUrl("javascript:"+jsParamBean.getCallback()+"('"+new Gson().toJson(jcbb)+"')");

            }

            //获取网络状态
            @Override
            public void getNetworkType(JsParamBean jsParamBean) {
                JsCallBackBean jcbb=new JsCallBackBean();

                // Mobile is checked before Wi-Fi, so a device reporting both gets type 1; type 2
                // means Wi-Fi only and type 0 means neither.
                if(NetworkStateUtil.isMobileConnected(WebViewNormalActivity.this)){
                    jcbb.type="1";
                }else if(NetworkStateUtil.isWIFIConnected(WebViewNormalActivity.this)){
                    jcbb.type="2";
                }else {
                    jcbb.type="0";
                }

                LogUtils.d(TAG,"回传数据getNetworkType"+new Gson().toJson(jcbb));

                mWbvNews.loadUrl("javascript:"+jsParamBean.getCallback()+"('"+new Gson().toJson(jcbb)+"')");
            }


            // getNewsJson and backCall send no reply, so the page gets no callback for them.
            @Override
            public void getNewsJson(JsParamBean jsParamBean) {
            }

            @Override
            public void backCall() {

            }
        });
        // Page scripts reach the bridge as the global APPSDK; releaseWeb removes it under the same
        // name.
        mWbvNews.addJavascriptInterface(mJsBridge, "APPSDK");

        // Mixed-content mode exists only from Lollipop on; MIXED_CONTENT_ALWAYS_ALLOW lets an
        // HTTPS page load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWbvNews.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        // Loads only after the clients and bridge are attached, so the first page already has
        // them.
        mWbvNews.loadUrl(url);

    }


    /**
     * 监听返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history; the activity handles the key only
        // when there is no history left or the WebView has been released.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWbvNews != null && mWbvNews.canGoBack()) {
            mWbvNews.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Presenter view callbacks are left empty; this screen acts on none of them.
     */
    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess(LoginUserInfo t) {

    }

    @Override
    public void onError(int code, String reason) {

    }


    /**
     * Handles load errors, SSL errors and link navigation for the shown page.
     */
    private class NewsDetailWebViewClient extends WebViewClient {

        /**
         * 加载错误处理
         *
         * @param view
         * @param request
         * @param error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            LogUtils.e("test","网络无连接");
            // Only a main-frame failure switches to the error view; a failed image or script
            // leaves the page showing.
            if (request.isForMainFrame()) mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }

        /*** SSL证书错误时不继续加载 */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }


        /**
         * 旧版本的加载错误处理
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }



        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the opened page's own site loads here, where APPSDK is attached. A link or
            // redirect to another site opens in the browser.
            String host = Uri.parse(url).getHost();
            // Compares with the current url field, so the allowed host is the one chosen in
            // initData; a URL without a host goes to the external intent branch.
            if (host != null && host.equals(Uri.parse(WebViewNormalActivity.this.url).getHost())) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells the WebView that this method handled the load in both branches.
            return true;
        }


    }


    /**
     * Switches the state view to content only at 100 percent; lower values leave the current state
     * as it is.
     */
    private class NewsDetailWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            //新闻加载百分比
            if (newProgress == 100) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        }

    }

    //分享
    public void share(){
        // Every share field comes from splashBean, and share is reached only through the share
        // button, which initData sets up only when splashBean is present.
        UMImage image = new UMImage(this, splashBean.obj.shareImg);
        // Share outcomes are ignored, since all three result callbacks are empty.
        ShareUtil builde = new ShareUtil.Builder().setActivity(this)
                .setTitle(splashBean.obj.shareTitle)
                .setUrl(splashBean.obj.shareLink)
                .setImage(image)
                .setMessage(splashBean.obj.shareContent)
                .setNeedCallBack(new ShareUtil.ShareResult() {
                    @Override
                    public void shareSuccess() {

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

        builde.shareToAll();
    }


    /**
     * Passes activity results on to UMShareAPI so the share flow started by share can deliver its
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // When a SplashBean was passed, MainActivity is started after this activity finishes.
        if(splashBean!=null)
            startActivity(MainActivity.class,null);

        // releaseWeb sets mWbvNews to null, so the later call from onDestroy finds null and does
        // nothing.
        releaseWeb();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseWeb();
    }


    private void releaseWeb(){
        // Stops loading, turns off scripts, clears history, views, the bridge, cache and form
        // data, then destroys the WebView; anything thrown by destroy is swallowed.
        if(mWbvNews!=null&&mWbvNews!=null){
            mWbvNews.stopLoading();
            mWbvNews.getSettings().setJavaScriptEnabled(false);
            mWbvNews.clearHistory();
            mWbvNews.clearView();
            mWbvNews.removeAllViews();
            mWbvNews.removeJavascriptInterface("APPSDK");
            mWbvNews.clearCache(true);
            mWbvNews.clearFormData();
            try {
                mWbvNews.destroy();
            }catch (Throwable e){

            }
            // With the field null, later releaseWeb calls and the back-key check skip the released
            // WebView.
            mWbvNews = null;
        }
    }
}
