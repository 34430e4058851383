/*
 * Hooks that configure a WebView and create its WebViewClient and WebChromeClient;
 * BaseCoreWebViewImpl implements all three hooks.
 */
package com.drarevo.common.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface IWebViewInitializer {
    /**
     * 初始化 webView
     */
    WebView initWebView(WebView webView);

    /**
     * WebViewClient
     */
    WebViewClient initWebViewClient();

    /**
     * WebChromeClient
     */
    WebChromeClient initWebChromeClient();
}
