/*
 * WebChromeClient with no overrides, so every callback keeps the platform default.
 */
package com.drarevo.common.web.client;

import android.webkit.WebChromeClient;

public class WebChromeClientImpl extends WebChromeClient {
}
