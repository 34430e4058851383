/*
 * Entry screen for scheme links. It forwards to the app's own launcher activity, copying the
 * incoming intent flags. When the task was brought to the front, it tells the LinkedME SDK to act
 * immediately and closes itself. onNewIntent keeps getIntent current, so onResume tests the latest
 * flags.
 */
package com.zaltefen.springrain.ui.activity.linkedme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.LinkedME;

public class UriSchemeProcessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        int flag = getIntent().getFlags();
        launchIntent.setFlags(flag);
        startActivity(launchIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LinkedME.getInstance().setImmediate(true);
        }
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }
   @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }
}
