/*
 * ARouter IProvider contract through which other modules reach the amateur-match module's live SDK
 * setup and video switching.
 */
package com.example.c_router.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAmateurMatchProvider extends IProvider {
    /**
     * Live 直播模块 初始化KS SDK
     */
    public void initLiveSdk(Context context);

    /**
     * 直播视频切换
     */
    void changeVideo(Activity activity, String url);
}
