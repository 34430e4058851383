/*
 * Shows a match event-list web page from the H5 server in a WebView, with a state view that
 * switches between the page and an error screen. The arguments give the competition season,
 * competition id and match id, and setData joins them into the page path. initData runs setData on
 * first display and again from the error view's reload action. A main-frame failure sets
 * mLoadError and shows ERROR, and the chrome client shows CONTENT at full progress while the flag
 * is clear. The flag is reset in setData before each load, and the APPSDK bridge is kept only for
 * navigation under the H5 base URL.
 */
package com.zaltefen.springrain.ui.fragment.live;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.web.JsBridge;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.MultiStateView;

/**
 * 直播间H5页面
 */


public class LiveOutsFragment extends BaseFragment {

    private WebView mWbvNews;

    private MultiStateView mStateView;

    /**
     * Set by a main-frame error and cleared only in setData. After a failure, the page view
     * returns only when setData runs again, for example from the error view's reload, and not
     * through later navigation inside the page.
     */
    private boolean mLoadError;

    private static String TAG = "LiveLineFragment";

    private String mLiveId;
    private String compid;
    private String compseason;
    private String matchid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_line_outs;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {

        Bundle extras = getArguments();
        if (extras != null) {
            mLiveId = extras.getString(MatchPlayActivity.LIVEID);
            compid = extras.getString(MatchDetailsActivity.COMPID);
            compseason = extras.getString(MatchDetailsActivity.COMPSEASON);
            matchid = extras.getString(MatchPlayActivity.MATCHID);
        }
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // Reload runs the whole of setData again, which reapplies the settings and clears
                // the error flag before loading.
                initData();
            }
        });
        mWbvNews = (WebView) view.findViewById(R.id.wb_line_out);
    }

    /**
     * Applies every WebView setting and both clients on each call, then loads the event-list page.
     * Example: with season "s1", competition "c2" and match "m3", the URL is H5_URL +
     * "app/matchLineList/s1/c2/m3".
     */
    private void setData() {

        mWbvNews.setBackgroundColor(getResources().getColor(R.color.color_item_bg_121212));//设置背景颜色
        //设置背景透明度
        mWbvNews.getBackground().setAlpha(255);
        String url = ConstantParams.H5_URL + "app/matchLineList/" + compseason + "/" + compid + "/" + matchid;
        LogUtils.d(TAG, "加载的url" + url);
        mWbvNews.getSettings().setLoadsImagesAutomatically(true);//自动加载图片
        //支持js
        mWbvNews.getSettings().setJavaScriptEnabled(true);
        //允许JS打开新的窗口
        mWbvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        mWbvNews.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用应用缓存
        mWbvNews.getSettings().setAppCacheEnabled(true);
        //启用或禁用DOM存储API（localStorage）。)
        mWbvNews.getSettings().setDomStorageEnabled(true);
        //启用或禁用数据库
        mWbvNews.getSettings().setDatabaseEnabled(true);
        //是否允许访问文件
        mWbvNews.getSettings().setAllowFileAccess(true);
        //设置是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用
        mWbvNews.getSettings().setBuiltInZoomControls(false);
        //支持缩放
        mWbvNews.getSettings().setSupportZoom(true);
        //显示单栏布局
        mWbvNews.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否以概览模式加载页面，即按宽度缩小适应屏幕。
        mWbvNews.getSettings().setLoadWithOverviewMode(true);
        //支持viewport宽度
        mWbvNews.getSettings().setUseWideViewPort(true);
        //支持插件
        mWbvNews.getSettings().setPluginState(WebSettings.PluginState.ON);
        //横向
        mWbvNews.setHorizontalScrollBarEnabled(false);//滚动条
        //纵向
        mWbvNews.setVerticalScrollBarEnabled(false);
        //设置WebViewClient
        mWbvNews.setWebViewClient(new NewsDetailWebViewClient());
        //设置WebChromeClient
        mWbvNews.setWebChromeClient(new NewsDetailWebChromeClient());
        //设置js通信的桥接口
        mWbvNews.addJavascriptInterface(new JsBridge(getActivity(),compid), "APPSDK");
        //允许H5在http https下都能访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // setMixedContentMode exists only from API 21, hence the version check.
            mWbvNews.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Cleared just before loading, so a fresh attempt such as a reload after an error can end
        // in CONTENT.
        mLoadError = false;
        mWbvNews.loadUrl(url);
    }

    @Override
    protected void initData() {
        setData();
    }

    /**
     * Main-frame errors show the ERROR state; otherwise the chrome client shows CONTENT at progress 100.
     */
    private class NewsDetailWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.e("test", "网络无连接");
            // Only a failure of the top-level document switches to ERROR. Failed sub-resources
            // leave the content shown.
            if (request.isForMainFrame()) {
                mLoadError = true;
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            handler.cancel();// 证书无效时不继续加载
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older callback only defers to the default behaviour, so state changes on
            // failure come only from the request-based overload above.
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
            // Pages under the H5 base URL get the APPSDK bridge, and any other URL has it removed
            // before loading. Returning true after loadUrl keeps every link inside this WebView.
            if (isH5Url(url)) {
                view.addJavascriptInterface(new JsBridge(getActivity(), compid), "APPSDK");
            } else {
                view.removeJavascriptInterface("APPSDK");
            }
            view.loadUrl(url);
            return true;
        }

        private boolean isH5Url(String url) {
            // A null URL, or a null base URL, counts as outside the H5 site, so the bridge is
            // removed.
            return url != null && ConstantParams.H5_URL != null && url.startsWith(ConstantParams.H5_URL);
        }
    }

    private class NewsDetailWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Reaching 100 shows the page unless the main frame failed to load.
            if (newProgress == 100 && !mLoadError) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        }
    }
}
