// Stand-in for the Umeng share SDK's WeChat callback screen (base of the app's wxapi.WXEntryActivity).
// WeChat is not installed here, so no answer ever arrives: the screen just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
