package com.example.c_router.provider;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Contract for actions that other modules call through ARouter. Callers use only these signatures;
 * any implementation must keep the parameter meanings described below.
 */
public interface IAppProvider extends IProvider {

    /**
     * 大图浏览
     */
    void bigImageBrowse(Activity activity, String url);

    /**
     * 保存图片到本地相册
     *
     * @param url       本图链接
     */
    void saveIamgeToLocal(Activity activity, String url);

    /**
     * 仅分享图片
     *
     * @param path      图片本地路径
     */
    void onlyShareImage(Activity activity, String path);

    /**
     * 禁止滑动返回
     */
    void banSideslipReturns(Activity activity);

    /**
     * 直播 任务状态刷新
     *
     * @param taskType 任务类型
     * @param liveId   直播 id
     */
    void updateLiveTaskStatus(int taskType, String liveId);

    /**
     * 业余 任务状态刷新
     *
     * @param taskType 任务类型
     */
    void updateTaskStatus(int taskType);

    /**
     * 顶部右边分享按钮
     */
    void topRightShare(Activity activity);

    /**
     * 热区分享
     *
     * @param name 名称
     */
    void hotAreaShare(Activity activity, String name);

    /**
     * 禁止或允许 刷新联赛模块的任务状态
     *
     * @param isRefresh 禁止 true 刷新 false
     */
    void banAleagueStateRefresh(Fragment fragment, boolean isRefresh);

    /**
     * 调用友盟 自定义 统计
     */
    void umStatistics(String key, String key2);
}
