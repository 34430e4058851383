/*
 * Runs the system settings screen. It has two switches backed by stored booleans, a cache-clearing
 * row and a version check. It also has links to the about page and to an update log page. A tap on
 * the update row asks SystemSetPrestenterIml for the newest version, and the result comes back
 * through onSuccessVersion. That method either opens an update dialog or shows an up-to-date
 * toast, and then stores the reported version. When the screen opens, setVersionState reads that
 * stored version to decide whether the update row shows its red dot. The download in the update
 * dialog uses the URL taken from the same response.
 */
package com.zaltefen.springrain.ui.activity.userset.set;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.azhon.appupdate.manager.DownloadManager;
import com.lzy.okgo.db.CacheManager;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.glidehttps.GlideCatchUtil;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;
import com.zaltefen.springrain.ui.widget.AccountItemView;
import com.zaltefen.springrain.ui.widget.dialog.UpdateDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.drarevo.utils.SystemUtils;

import java.util.HashSet;

public class SystemSetActivity extends BasemvpSkinActivity<SystemSetPrestenterIml> implements SystemSetContruct.SystemSetView {

    @ViewById(R.id.aiv_no_pic)
    private AccountItemView mAivNoPic;
    @ViewById(R.id.aiv_clear_coach)
    private AccountItemView mAivClearCoach;

    @ViewById(R.id.aiv_news_push)
    private AccountItemView mAivNewsPush;
    @ViewById(R.id.aiv_update)
    private AccountItemView mAivUpdate;

    @ViewById(R.id.aiv_about)
    private AccountItemView mAivAbout;
    @ViewById(R.id.aiv_update_log)
    private AccountItemView mAivUpdateLog;

    private SystemSetPrestenterIml mPresenter;

    //是否允许打开2G/3G/4G无图模式，默认不开启
    private boolean isOpenPic;

    /**
     * This mirrors the stored "pushstate" flag and is flipped on each tap of the push switch.
     */
    private boolean isOpenPush;

    /**
     * Both fields are set by the last version response that had code 200 and a non-null obj. The
     * dialog's download button reads newVersionUrl at tap time.
     */
    private String newVersionUrl;
    private String newVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_set;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new SystemSetPrestenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString((R.string.system_set)));

        // Both flags are read before the listeners are attached, so each switch starts in its
        // stored state.
        isOpenPic = IOHandlerFactory.getDefaultIOHandler().getBoolean("picstate");
        isOpenPush = IOHandlerFactory.getDefaultIOHandler().getBoolean("pushstate");
        mAivNewsPush.setRightClicked(isOpenPush);
        mAivNoPic.setRightClicked(isOpenPic);

        mAivNewsPush.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the field, redraws the switch and saves the value under the same
                // key that initView reads. This keeps the three in step.
                isOpenPush = !isOpenPush;
                mAivNewsPush.setRightClicked(isOpenPush);
                SaveSpUtils.saveBoolean("pushstate", isOpenPush);
            }
        });
        mAivNoPic.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenPic = !isOpenPic;
                mAivNoPic.setRightClicked(isOpenPic);
                SaveSpUtils.saveBoolean("picstate", isOpenPic);
                // Unlike the push switch, the picture setting is also passed to App when it
                // changes.
                App.setPicstate(isOpenPic);
            }
        });

        App.umStatistics("L2_", getString(R.string.system_set));
    }

    @Override
    protected void initData() {
        // The cache row shows the size reported by GlideCatchUtil.
        mAivClearCoach.setRightText(GlideCatchUtil.getInstance().getCacheSize());

        setVersionState();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccessVersion(NewVersionData systemSetBean) {
        // A null response, a code other than 200 or a missing obj all count as already up to date.
        // These cases return before the stored "newversion" is touched.
        if (systemSetBean == null || systemSetBean.code != 200 || systemSetBean.obj == null) {
            showTopYellowToast(getString(R.string.already_new_version));
            return;
        }
        newVersion = systemSetBean.obj.version;
        newVersionUrl = systemSetBean.obj.url;
        if (!TextUtils.isEmpty(newVersion)) {
            String currentVersion = SystemUtils.getVersion();

            // For example, if isBiggerVersion ranks the server version above the installed one,
            // the dialog shows that version and its explains text. Otherwise the toast is shown.
            if (SystemUtils.isBiggerVersion(newVersion, currentVersion)) {
                showUpdateDialog(newVersion, systemSetBean.obj.explains);
            } else {
                showTopYellowToast(getString(R.string.already_new_version));
            }
        } else {
            showTopYellowToast(getString(R.string.already_new_version));
        }
        // The version is saved whether or not it was newer, even when it is empty. An empty value
        // makes setVersionState leave the red dot as it is.
        IOHandlerFactory.getDefaultIOHandler().save("newversion", newVersion);
        IOHandlerFactory.getDefaultIOHandler().commit();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @OnClick(R.id.aiv_clear_coach)
    private void aivClearCoachClick() {
        // The result decides only the toast and the label. The read-news reset and the OkGo cache
        // clear below run in both cases.
        boolean isClean = GlideCatchUtil.getInstance().cleanCatchDisk();
        if (isClean) {
            showTopYellowToast(getString(R.string.clear_coach_success));
            // The label is set to zero directly rather than measured again.
            mAivClearCoach.setRightText("0" + getString(R.string.coach_unit));
        } else {
            showTopYellowToast("缓存失败,请检查权限");
        }
        //将新闻已读清空(未读)
        IOHandlerFactory.getDefaultIOHandler().save("newread", new HashSet());
        IOHandlerFactory.getDefaultIOHandler().commit();
        boolean isCleared = CacheManager.getInstance().clear();//清除okgo缓存
        LogUtils.d("SystemSet", "清除okgo缓存结果" + isCleared);
    }

    @CheckNet
    @OnClick(R.id.aiv_update)
    private void aivUpdateClick() {
        // The answer arrives later through onSuccessVersion or onError.
        mPresenter.getNewVersion();
    }

    @OnClick(R.id.aiv_about)
    private void aivAboutClick() {
        startActivity(AboutUsActivity.class, null);
    }

    @CheckNet
    @OnClick(R.id.aiv_update_log)
    private void aivUpdateLogClick() {
        //跳转到更新日志页面
        Bundle mBundle = new Bundle();
        mBundle.putString(WebViewNormalActivity.WEBTITLE, getString(R.string.update_log));
        String baseUrl = "http://203.0.113.10/m/update_log_stars/";
        mBundle.putString(WebViewNormalActivity.WEBURL, baseUrl);
        startActivity(WebViewNormalActivity.class, mBundle);
    }


    /**
     * 更新app，下载新的apk的对话框
     */
    private void showUpdateDialog(String versionTitle, String versionText) {
        // The positive button dismisses the dialog and starts the download. The negative button
        // only dismisses it.
        final UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.setVersionText(versionTitle).setMessageText(versionText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        // Any exception from releasing an earlier download manager is printed and
                        // ignored, so the new download still starts.
                        try {
                            DownloadManager.getInstance().release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The APK is saved under a fixed name in a folder on external storage. The
                        // authority given here is the one used to share the downloaded file.
                        DownloadManager.getInstance(SystemSetActivity.this)
                                .setApkName("springfactory.apk")
                                .setApkUrl(newVersionUrl)
                                .setDownloadPath(Environment.getExternalStorageDirectory() + "/soda/spring/AppUpdate")
                                .setSmallIcon(R.mipmap.ic_icon)
                                .setAuthorities("com.zaltefen.springrain.fileprovider")
                                .setShowNewerToast(false)
                                .download();

                    }
                }).setNagetiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        updateDialog.show(getSupportFragmentManager());
    }


    /**
     * 设置圆点是否显示
     */
    private void setVersionState() {
        // This local variable shadows the field and holds the value saved by onSuccessVersion on
        // an earlier visit.
        String newVersion = IOHandlerFactory.getDefaultIOHandler().getString("newversion");
        // With nothing stored, the dot is left in whatever state the layout gave it.
        if (!TextUtils.isEmpty(newVersion)) {
            if (SystemUtils.isBiggerVersion(newVersion, SystemUtils.getVersion())) {
                mAivUpdate.setPointRed(true);
            } else {
                mAivUpdate.setPointRed(false);
            }
        }
    }

}
