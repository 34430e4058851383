/*
 * A fragment that shows a web page. create() stores the URL in the fragment arguments under
 * RouteKeys.URL. The fragment also acts as its own IWebViewInitializer. setLayout hands back the
 * WebView from the base class, so BaseCoreFragment uses the WebView itself as the root view.
 * initView then asks Router to load the URL into it.
 */
package com.drarevo.common.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarevo.common.web.client.WebChromeClientImpl;
import com.drarevo.common.web.client.WebViewClientImpl;
import com.drarevo.common.web.route.RouteKeys;
import com.drarevo.common.web.route.Router;

public class BaseCoreWebViewImpl extends BaseCoreWebView implements IWebViewInitializer {

    public static BaseCoreWebViewImpl create(String url) {

        final Bundle args = new Bundle();
        // The key is the enum constant's name, for example "URL".
        args.putString(RouteKeys.URL.name(), url);

        final BaseCoreWebViewImpl delegateViewFragment = new BaseCoreWebViewImpl();

        delegateViewFragment.setArguments(args);

        return delegateViewFragment;
    }

    @Override
    public IWebViewInitializer setInitializer() {
        // Returning this means this fragment supplies the WebView setup and both clients itself.
        return BaseCoreWebViewImpl.this;
    }

    @Override
    protected Object setLayout() {
        return getWebView();
    }

    @Override
    protected void initView(View rootView, ViewGroup container, Bundle savedInstanceState) {

        // Without a URL argument, nothing is loaded.
        if (getUrl() != null) {
            Router.getInstance().loadPage(this, getUrl());
        }
    }

    @Override
    public WebView initWebView(WebView webView) {
        return new WebViewInitializer().WebViewInitializer(webView);
    }

    @Override
    public WebViewClient initWebViewClient() {
        // The client keeps this fragment so Router.handleWebUrl can receive it on each navigation.
        final WebViewClientImpl client = new WebViewClientImpl(this);
        return client;
    }

    @Override
    public WebChromeClient initWebChromeClient() {
        final WebChromeClientImpl client = new WebChromeClientImpl();
        return client;
    }
}
