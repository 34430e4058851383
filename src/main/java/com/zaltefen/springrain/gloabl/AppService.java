package com.zaltefen.springrain.gloabl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.c_router.RouterPath;
import com.example.c_router.provider.IAppProvider;
import com.example.live_library.ui.activity.AmateurMatchActivity;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.umeng.socialize.media.UMImage;
import com.zaltefen.springrain.ui.web.ImagePickerActivity;
import com.zaltefen.springrain.utils.save.SaveImageTask;
import com.zaltefen.springrain.utils.share.ShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's side of the module contract, registered under ROUTER_PATH_TO_APP_SERVICE: each call
 * hands on to what the app does itself. Web page scripts call in on their own thread, so screen
 * work is posted to the activity's main thread. Only the amateur match room hosts such a page, so
 * its top-right share is the room's own share. This source has no task centre and no league-state
 * page, so the task and league calls do nothing.
 */
@Route(name = "app服务", path = RouterPath.ROUTER_PATH_TO_APP_SERVICE)
public class AppService implements IAppProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void bigImageBrowse(Activity activity, String url) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putStringArrayListExtra(ImagePickerActivity.IAMGEURLS, new ArrayList<>(Collections.singletonList(url)));
        activity.startActivity(intent);
    }

    @Override
    public void saveIamgeToLocal(final Activity activity, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SaveImageTask(activity).execute(url);
            }
        });
    }

    @Override
    public void onlyShareImage(Activity activity, String path) {
        showShare(new ShareUtil.Builder().setActivity((FragmentActivity) activity)
                .setImage(new UMImage(App.application, new File(path))));
    }

    @Override
    public void banSideslipReturns(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SwipeBackHelper.getCurrentPage(activity).setSwipeBackEnable(false);
            }
        });
    }

    @Override
    public void updateLiveTaskStatus(int taskType, String liveId) {

    }

    @Override
    public void updateTaskStatus(int taskType) {

    }

    @Override
    public void topRightShare(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AmateurMatchActivity) activity).share(false, null);
            }
        });
    }

    @Override
    public void hotAreaShare(Activity activity, String name) {
        showShare(new ShareUtil.Builder().setActivity((FragmentActivity) activity).setTitle(name));
    }

    @Override
    public void banAleagueStateRefresh(Fragment fragment, boolean isRefresh) {

    }

    @Override
    public void umStatistics(String key, String key2) {
        App.umStatistics(key, key2);
    }

    /**
     * The app's share sheet, opened on the main thread.
     */
    private void showShare(final ShareUtil.Builder builder) {
        builder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.builde().shareToAll();
            }
        });
    }
}
