package com.drarevo.common.web.route;

import android.webkit.URLUtil;
import android.webkit.WebView;

import com.drarevo.common.web.BaseCoreWebView;
import com.drarevo.common.web.BaseCoreWebViewImpl;

/**
 * 路由分发
 */

public class Router {

    private String mUrl;

    private Router() {

    }

    public static Router getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {

        private static Router INSTANCE = new Router();
    }

    public boolean handleWebUrl(BaseCoreWebViewImpl fragment,String url) {
        return true;
    }

    public void loadWebPage(WebView webView,String url) {
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            // A null WebView fails here with an explicit NullPointerException rather than loading
            // nothing.
            throw new NullPointerException("WebView is null");
        }
    }
    public void loadLocalPage(WebView webView,String path) {
        loadWebPage(webView, "file:///android_asset/" + path);
    }
    private void loadPage(WebView webView,String path) {
        if (URLUtil.isNetworkUrl(path) || URLUtil.isAssetUrl(path)) {
            loadWebPage(webView,path);
        } else {
            loadLocalPage(webView,path);
        }
    }
    public void loadPage(BaseCoreWebView delegate, String path) {
        loadPage(delegate.getWebView(), path);
    }
}
