/*
 * Fragment base that builds its WebView lazily on the first getWebView call and destroys it in
 * onDestroy. The subclass's IWebViewInitializer configures the view and supplies its clients. The
 * page address is read from the fragment arguments.
 */
package com.drarevo.common.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.drarevo.common.base.BaseCoreFragment;
import com.drarevo.common.web.route.RouteKeys;

/**
 * Fragment holding one WebView, set up by the initializer the subclass supplies. The URL comes
 * from the arguments under RouteKeys.URL.name().
 */
public abstract class BaseCoreWebView extends BaseCoreFragment {

    private WebView mWebView;

    public abstract IWebViewInitializer setInitializer();

    public WebView getWebView() {
        // Returns null while the fragment has no activity. Otherwise the WebView is built once and
        // cached until onDestroy.
        if (mWebView == null && getActivity() != null) {
            IWebViewInitializer initializer = setInitializer();
            WebView webView = new WebView(getActivity());
            if (initializer != null) {
                // The initializer may return a different WebView than the one it was given; the
                // returned one is the one kept.
                webView = initializer.initWebView(webView);
                webView.setWebViewClient(initializer.initWebViewClient());
                webView.setWebChromeClient(initializer.initWebChromeClient());
            }
            mWebView = webView;
        }
        return mWebView;
    }

    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(RouteKeys.URL.name());
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
