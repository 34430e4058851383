package com.zaltefen.springrain.utils;

import android.content.pm.PackageInfo;

import com.zaltefen.springrain.gloabl.App;

/**
 * Facts about the installed app package.
 */
public class PackageUtils {

    /**
     * versionName from the manifest; "" when it cannot be read.
     */
    public static String getVersionName() {
        try {
            PackageInfo info = App.application.getPackageManager().getPackageInfo(App.application.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
