/*
 * Inherits WeChat callback handling unchanged from the Umeng WXCallbackActivity.
 */
package com.zaltefen.springrain.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
