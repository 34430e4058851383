/*
 * Shows a web page, passed as the mainUrl argument, in a WebView wrapped by a MultiStateView that
 * switches between loading, error and content states. initView sets up the WebView and shows
 * LOADING; initData, run by the lazy base, builds the URL, loads it and starts a 15-second timer.
 * The timeout task, onReceivedError and onPageFinished share the onReceivedError and isReload
 * flags: a timeout or load error shows ERROR, and a finished page shows CONTENT only if neither
 * happened. The error view's reload listener clears both flags and starts the load and timer
 * again. updateJsInterface adds the amateur_match bridge for links on mainUrl's host and removes
 * it for other hosts.
 */
package com.example.b_common.base;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.b_common.R;
import com.example.b_common.interfaces.JsInterface;
import com.example.b_common.utils.ThreadUtils;
import com.drarevo.utils.LogUtils;
import com.drarevo.widget.MultiStateView;
import com.zhy.changeskin.SkinManager;

import java.util.Timer;
import java.util.TimerTask;

public class BaseWebFragment extends BaseLazyFragment {
    public static String EXTRA_LOADURL = "mainUrl";
    String mainUrl;
    private MultiStateView multiStateView;
    private WebView mWebView;
    private boolean onReceivedError = false;
    private Timer timer = null; //定时器
    private final int WEBLOAD_TIMEOUT = 15000; //加载超时时间:15秒
    private boolean isReload; //是否已超时

    /**
     * The URL travels in the arguments bundle under EXTRA_LOADURL, and initData reads it back.
     */
    public static BaseWebFragment newInstance(String url) {
        BaseWebFragment webFragment = new BaseWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LOADURL, url);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_baseweb;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        multiStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mWebView = (WebView) view.findViewById(R.id.webView);
        multiStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                onReceivedError = false;
                isReload = false;
                // Reload does nothing while mainUrl is empty, for example before initData has run.
                if (!TextUtils.isEmpty(mainUrl)) {
                    startTimer();
                    mWebView.loadUrl(mainUrl);
                }
            }
        });
        // Posted rather than set directly, so it runs from the view's queue once the view is
        // attached.
        multiStateView.post(new Runnable() {
            @Override
            public void run() {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //如果是5.0或以上
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "_Android");//UA添加字段

        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setVerticalScrollBarEnabled(false);// 取消滚动条
        webSetting.setBlockNetworkImage(false);// 解决图片不显示
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        //是否可以缓存
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        //配置定位
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        //支持插件
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //加载缓存否则网络
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // This client drives the state changes and the timeout flags below; the bridge added next
        // is later added or removed per host by updateJsInterface.
        mWebView.setWebViewClient(new MyWebViewClient());
        // 添加JavaScript接口
        mWebView.addJavascriptInterface(new JsInterface(getActivity()), "amateur_match");
    }

    @Override
    public void initData() {
        // The night flag is added with ? or & depending on whether the URL already has a query:
        // "/p" becomes "/p?isNight=1", and "/p?a=1" becomes "/p?a=1&isNight=1".
        mainUrl = getArguments().getString(EXTRA_LOADURL);
        if (SkinManager.getInstance().needChangeSkin()) {
            if (!mainUrl.contains("?")) {
                mainUrl += "?isNight=1";
            } else {
                mainUrl += "&isNight=1";
            }
        }
        mWebView.loadUrl(mainUrl);
        ///加载超时操作：15秒不返回则显示错误页面
        startTimer();
    }

    /**
     * Synchronized with stopTimer because the timeout task calls stopTimer from the Timer thread
     * while the main thread can also call both methods.
     */
    private synchronized void startTimer() {
        LogUtils.e("startTimer");
        // Runs once on the Timer's background thread: it stops the timer, sets isReload, and posts
        // stopLoading and the ERROR state to the main thread, where the WebView and views must be
        // changed.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //超时后切回主线程显示错误页面
                LogUtils.e("timerTask reload");
                stopTimer();
                isReload = true;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.stopLoading();
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });
            }
        };
        // Any earlier Timer is cancelled and replaced, so only the latest load's timeout can fire.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        //超时后执行一次
        timer.schedule(timerTask, WEBLOAD_TIMEOUT);
    }

    private void updateJsInterface(String url) {
        String host = Uri.parse(url).getHost();
        // Hosts are compared without regard to case; a null link host or an empty mainUrl removes
        // the bridge.
        String mainHost = TextUtils.isEmpty(mainUrl) ? null : Uri.parse(mainUrl).getHost();
        if (host != null && host.equalsIgnoreCase(mainHost)) {
            mWebView.addJavascriptInterface(new JsInterface(getActivity()), "amateur_match");
        } else {
            mWebView.removeJavascriptInterface("amateur_match");
        }
    }

    /**
     * cancel stops the pending run, purge drops cancelled tasks, and setting the field to null
     * marks that no timer is active; a second call with no timer does nothing.
     */
    private synchronized void stopTimer() {
        LogUtils.e("stopTimer");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https links load in this WebView; other schemes are neither loaded nor
            // handed to the system, because true is always returned.
            if (url.startsWith("http://")|| url.startsWith("https://")) {
                updateJsInterface(url);
                view.loadUrl(url);
            }
            return true; // 消费掉这条url，不然会跳到浏览器
        }

        /**
         * 证书错误时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancels the load on any certificate error.
            handler.cancel();
        }

        /**
         * 加载错误显示自定义错误页面
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Setting this flag makes a later onPageFinished leave the error view in place.
            onReceivedError = true;
            stopTimer();
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Checked first, because onPageFinished still fires after an error.
            if (onReceivedError) {
                return;
            }
            // isReload is set by the timeout task; once set, the finished page stays behind the
            // error view until reload clears it.
            if (!isReload) {//已超时则保持错误页面
                stopTimer();
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        }
    }

    public WebView getmWebView() {
        return mWebView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending timeout so that its task does not change views after the fragment is
        // destroyed.
        stopTimer();
    }
}
