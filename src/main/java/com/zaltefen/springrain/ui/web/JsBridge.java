/*
 * Exposes methods that page JavaScript calls with a JSON string, and turns each call into a native
 * action. All four entry points log the text and pass it to parshParam. parshParam parses it into
 * a JsParamBean and switches on its action to open screens, save or share images, post to
 * EventBus, or hand the bean to the OnJsClickInterf set through setOnJsClickInterf. That listener
 * is used without a null check, so it must be set before the page sends actions that reach it. The
 * activity given to the constructor launches every screen and shows every toast.
 */
package com.zaltefen.springrain.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.example.b_common.utils.BitmapUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.web.bean.JsParamBean;
import com.zaltefen.springrain.utils.JsonUtil;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.save.SaveImageTask;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.utils.SystemUtils;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: js与andirod的交互
 */
public class JsBridge {
    private static String TAG = "JsBridge";

    // 此处的activity指向前端页面
    private Activity mActivity;

    /**
     * Keeps the host activity, which starts all launched screens, and compid, which only
     * openPlayerFragment forwards.
     */
    public JsBridge(Activity mActivity, String compid) {
        this.mActivity = mActivity;
        this.compid = compid;
    }

    /**
     * java代码和js代码交互结果
     *
     * @param str
     * @return
     */
    @JavascriptInterface
    public String business(String str) {
        // WebView runs methods marked @JavascriptInterface on its own background thread, not on
        // the UI thread.
        LogUtils.d(TAG, "交互结果business" + str);
        parshParam(str);
        // Hands the input string back to JavaScript unchanged; the parsed bean is discarded.
        return str;
    }

    /**
     * java代码和js代码交互结果
     *
     * @param str
     * @return
     */
    @JavascriptInterface
    public String view(String str) {
        // Same path as business; the four entry points differ only in their log label.
        LogUtils.d(TAG, "交互结果view" + str);
        parshParam(str);
        return str;
    }

    /**
     * java代码和js代码交互结果
     *
     * @param str
     * @return
     */
    @JavascriptInterface
    public String system(String str) {
        LogUtils.d(TAG, "交互结果system" + str);
        parshParam(str);
        return str;
    }

    /**
     * java代码和js代码交互结果
     *
     * @param str
     * @return
     */
    @JavascriptInterface
    public String lifeCycle(String str) {
        LogUtils.d(TAG, "交互结果lifeCycle" + str);
        parshParam(str);
        return str;
    }


    /**
     * 解析业务参数
     *
     * @param str
     * @return
     */
    private JsParamBean parshParam(String str) {
        // Stays null for a null or empty string, and in that case nothing is dispatched.
        JsParamBean jsParamBean = null;
        if (!TextUtils.isEmpty(str)) {
            jsParamBean = JsonUtil.parseJsonToBean(str, JsParamBean.class);
            // A bean without an action is returned but triggers nothing, and unknown action names
            // fall through the switch the same way.
            if (jsParamBean != null && jsParamBean.getAction() != null) {
                switch (jsParamBean.getAction()) {
                    case "openPage":
                        //跳转活动
                        jumpNewWeb(jsParamBean);
                        break;
                    case "match":
                        // The live-details request is sent only when SystemUtils.isNotFastClick()
                        // returns true; otherwise the message is ignored.
                        if (SystemUtils.isNotFastClick()) {
                            //直播列表跳转
                            jumpDetails(jsParamBean);
                        }
                        break;


                    // These two actions are accepted and do nothing.
                    case "clucb":
                        break;
                    case "updateWebView":
                        break;
                    // An App.id of 1 or less counts as logged out: the login screen opens and the
                    // listener is not called for this message.
                    case "getUserInfo":
                        //如果没有登录直接进行登录，登录后通过
                        if (App.id <= 1) {
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                            break;
                        }
                        onJsClickInterf.getUserInfo(jsParamBean);
                        break;
                    // Unlike getUserInfo, loginCall runs whether or not the login screen was
                    // opened.
                    case "login":
                        //回调之前直接登录
                        if (App.id <= 1) {
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                        }
                        onJsClickInterf.loginCall(jsParamBean);
                        break;
                    case "back":
                        onJsClickInterf.backCall();
                        break;
                    case "imgSwiper":
                        //图片预览
                        swiperImage(jsParamBean);
                        break;
                    case "saveImage":
                        //保持图片到本地
                        saveImage(jsParamBean.getUrl());
                        break;
                    case "shareImage":
                        //分享到各个平台
                        shareJsImage(jsParamBean);
                        break;
                    case "getSystemInfo":
                        onJsClickInterf.getSystemInfo(jsParamBean);
                        break;

                    // The bean itself is the EventBus event, so a subscriber must take a
                    // JsParamBean.
                    case "videoPlay":
                        //直播视频播放
                        EventBus.getDefault().post(jsParamBean);
                        break;
                    case "getNetworkType":
                        onJsClickInterf.getNetworkType(jsParamBean);
                        break;
                    case "player":
                        LogUtils.d("球员详情" + str);
                        // Passes the bean's type and playerId to the player details launcher.
                        openPlayerFragment(jsParamBean.type(),jsParamBean.playerId());
                        break;
                    case "getNewsJson":
                        onJsClickInterf.getNewsJson(jsParamBean);
                        break;
                }
            }
        }
        // The four entry points ignore this return value.
        return jsParamBean;
    }

    /**
     * 打开球员详情
     *
     * @param type
     * @param playerId
     */
    private void openPlayerFragment(String type, String playerId) {
        // isplayer is true only when type is exactly "player"; any other value, for example
        // "team", opens the screen with false.
        boolean isplayer = true;
        if (type.equals("player")){
            isplayer = true;
        }else {
            isplayer = false;
        }
        Intent intent = new Intent(mActivity, PlayerDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isplayer", isplayer);
        bundle.putString("playerid", playerId);
        // compid comes from the constructor, not from the JavaScript message.
        bundle.putString(PlayerDetailsActivity.COMPID, compid);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * 图片预览
     *
     * @param jsParamBean
     */
    private void swiperImage(JsParamBean jsParamBean) {
        if (jsParamBean != null) {
            // The cast requires the bean's list to be an ArrayList; a null or empty list opens
            // nothing.
            ArrayList<String> list = (ArrayList<String>) jsParamBean.getList();
            if (list != null && list.size() > 0) {
                Intent intent = new Intent(mActivity, ImagePickerActivity.class);
                intent.putExtra(ImagePickerActivity.IAMGEURLS, list);
                // getIndex becomes the gallery's starting page.
                intent.putExtra(ImagePickerActivity.IAMGEPOSITION, jsParamBean.getIndex());
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * 保存数据
     *
     * @param imageUrl
     */
    private void saveImage(String imageUrl) {
        //1.检查是否有写入权限 检查-----------------------------------------------------------------

        String[] permis = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        // If the permission is already granted, the image goes straight to saveImageReal;
        // otherwise a runtime request is made and the rationale step is skipped.
        boolean hasPermissions = AndPermission.hasPermissions(App.application, permis);
        //只有存在权限时进行下一步
        if (!hasPermissions) {
            //请求存储权限------------------------------------------------------------------------------
            AndPermission.with(App.application)
                    .runtime()
                    .permission(permis)
                    //自定义执行rationale
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            LogUtils.d(TAG, "允许的权限" + Arrays.toString(permissions.toArray()));
                            // Calls saveImage again, which now passes the permission check and
                            // reaches saveImageReal.
                            saveImage(imageUrl);

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Denial shows a short toast naming the denied permissions, and
                            // nothing is saved.
                            Toast.makeText(mActivity, "拒绝的权限" + Arrays.toString(permissions.toArray()), Toast.LENGTH_SHORT).show();
                            LogUtils.d(TAG, "拒绝的权限" + Arrays.toString(permissions.toArray()));
                        }
                    })
                    .start();
        } else {
            //保存图片
            saveImageReal(imageUrl);
        }


    }

    /**
     * 真正的保存图片
     */
    private void saveImageReal(String imageUrl) {
        // Any string that does not start with "http" is treated as inline base64: the text after
        // the first comma is decoded. For "data:image/png;base64,<payload>", only <payload> is
        // used. With no comma, indexOf returns -1, so substring(0) decodes the whole string.
        if (!imageUrl.startsWith("http")) {
            //需要进行切割数据
            String substring = imageUrl.substring(imageUrl.indexOf(",") + 1);
            byte[] bytes = BitmapUtils.base64ToByte(substring);
            //base64数据保存到本地
            new SaveImageTask(mActivity).execute(bytes);
        } else {
            //保存图片
            new SaveImageTask(mActivity).execute(imageUrl);
        }

    }

    /**
     * 分享按钮事件
     *
     * @param jsParamBean
     */
    private void shareJsImage(JsParamBean jsParamBean) {
        // Returns silently when the bean or its URL is missing.
        if (jsParamBean == null || jsParamBean.getUrl() == null) {
            return;
        }
        // Only URLs starting with "http", including https, are shared; anything else is ignored
        // here.
        if (jsParamBean.getUrl().startsWith("http")) {
            //上面是分享的内容，下面是设置分享平台
            UMImage image = new UMImage(App.application, jsParamBean.getUrl());
            // The cast requires the host activity to be an AppCompatActivity.
            ShareUtil shareUtil = new ShareUtil.Builder()
                    .setActivity((AppCompatActivity) mActivity)
                    .setImage(image)
                    .builde();
            shareUtil.shareToAll();
        }
    }

    /**
     * 跳转新的Web页面
     *
     * @param jsParamBean
     */
    private void jumpNewWeb(JsParamBean jsParamBean) {
        if (jsParamBean != null) {
            Bundle mBundle = new Bundle();
            // The page URL is passed under WebViewNormalActivity.WEBURL, as given by the bean.
            mBundle.putString(WebViewNormalActivity.WEBURL, jsParamBean.getUrl());
            Intent mIntent = new Intent(mActivity, WebViewNormalActivity.class);
            mIntent.putExtras(mBundle);
            mActivity.startActivity(mIntent);
        }
    }

    /**
     * 跳转直播需要传入数据
     *
     * @param jsParamBean
     */
    private void jumpDetails(JsParamBean jsParamBean) {
        // The ids are turned into strings by concatenation before the live-state params are built;
        // the first argument is passed as null.
        HttpParams httpParams = ConstantParams.getLiveStateParam(null, jsParamBean.getMatchId() + "", jsParamBean.getCompId() + "", jsParamBean.getCompSeason() + "");
        OkGo.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LiveDetails>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(LiveDetails liveDetails) {
                        if (liveDetails != null) {
                            // Only code 200 with a non-null obj opens MatchPlayActivity. Any other
                            // code shows liveDetails.msg as a toast, and a null response or null
                            // obj does nothing.
                            if (liveDetails.code == 200) {
                                LiveDatasBean obj = liveDetails.obj;
                                if (obj != null) {
                                    Bundle arg = new Bundle();
                                    arg.putSerializable(MatchPlayActivity.DETAILSBEAN, obj);
                                    // Along with the serialized details, the match screen receives
                                    // ISGUANGMINGBEAN set to true.
                                    arg.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN, true);
                                    Gson gson = new Gson();
                                    LogUtils.d(TAG, "传递的数据" + gson.toJson(obj));
                                    Intent intent = new Intent(mActivity, MatchPlayActivity.class);
                                    intent.putExtras(arg);
                                    mActivity.startActivity(intent);
                                }
                            } else {
                                Toast.makeText(mActivity, liveDetails.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors reported through JsonCallback appear only as a toast of the
                        // message.
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Listener for the actions the bridge hands off to its host; set through setOnJsClickInterf.
     */
    private OnJsClickInterf onJsClickInterf;
    /**
     * Competition id from the constructor, forwarded only to the player details screen.
     */
    private String compid;

    public void setOnJsClickInterf(OnJsClickInterf onJsClickInterf) {
        this.onJsClickInterf = onJsClickInterf;
    }

    /**
     * 设置点击事件将结果回调给前端
     */
    public interface OnJsClickInterf {
        /**
         * Receives the parsed bean for the getNewsJson action.
         */
        void getNewsJson(JsParamBean jsParamBean);

        /**
         * 登录回调
         */
        void loginCall(JsParamBean jsParamBean);

        /**
         * 返回前端
         */
        void backCall();

        /**
         * 获取用户信息
         */
        void getUserInfo(JsParamBean jsParamBean);

        /**
         * 获取系统信息
         *
         * @param jsParamBean
         */
        void getSystemInfo(JsParamBean jsParamBean);

        /**
         * 获取网络状态
         *
         * @param jsParamBean
         */
        void getNetworkType(JsParamBean jsParamBean);
    }
}
