/*
 * Handles in-page navigation: each requested URL is loaded into the same WebView, then
 * Router.handleWebUrl decides the return value.
 */
package com.drarevo.common.web.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarevo.common.web.BaseCoreWebViewImpl;
import com.drarevo.common.web.route.Router;

public class WebViewClientImpl extends WebViewClient {


    private final BaseCoreWebViewImpl FRAGMENT;

    public WebViewClientImpl(BaseCoreWebViewImpl fragment) {
        this.FRAGMENT = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The explicit loadUrl means navigation still stays in this WebView even though the router
        // returns true.
        view.loadUrl(url);

        return Router.getInstance().handleWebUrl(FRAGMENT, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }



}
