/*
 * Bridges script in a web page to the native app. Each @JavascriptInterface method takes plain
 * strings from the page and does one of three things: it returns login or wifi state, it calls a
 * route-registered service (the app service or the amateur-match service), or it opens an activity
 * route with a Bundle built from JSON through Gson. The Activity given to the constructor is the
 * only Context used, for preference reads, provider calls and the network check. Login is judged
 * by the stored user id, where 1 or below means logged out, the same rule as UserInfo.isLogin.
 */
package com.example.b_common.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.b_common.domain.UserInfo;
import com.example.b_common.domain.web.HtmlBean;
import com.example.b_common.utils.NetworkStateUtil;
import com.example.c_router.provider.IAmateurMatchProvider;
import com.example.c_router.provider.IAppProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.drarevo.app.Tcore;
import com.drarevo.utils.LogUtils;

public class JsInterface {

    /**
     * Set at construction and overwritten by isUserLogin and getUserId2 on each call, so the ids
     * returned to the page are re-read from preferences, not the constructor value.
     */
    private int userId;
    /**
     * Passed to every provider call and to the UserInfo and wifi reads; the bridge keeps this
     * reference for as long as it lives.
     */
    private Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
        this.userId = UserInfo.get(activity).id;
    }

    /**
     * 关闭侧滑返回
     */
    @JavascriptInterface
    public void banSideslipReturns() {
        // The app-wide service is looked up by route path on every call, and the cast assumes an
        // IAppProvider is registered at that path.
        IAppProvider appProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
        appProvider.banSideslipReturns(activity);
    }

    @JavascriptInterface
    public void testClick(String test) {
        Tcore.toast(test);
    }

    /**
     * 获取用户ID
     */
    @JavascriptInterface
    public String getUserId() {
        // Has a side effect when logged out: isUserLogin passes a prompt to Tcore.toast and opens
        // the login route before null is returned to the page.
        if (isUserLogin()) {
            return String.valueOf(userId);
        } else {
            return null;
        }
    }

    /**
     * 业余赛事切换视频
     *
     * @param videoUrl 视频地址
     */
    @JavascriptInterface
    public void changeVideo(String videoUrl) {
        // Uses the amateur-match service path, not the app service path; the video URL is passed
        // through as given.
        IAmateurMatchProvider iAmateurMatchProvider = (IAmateurMatchProvider) ARouter.getInstance().
                build("/routpath_amateur_match/service").navigation();
        iAmateurMatchProvider.changeVideo(activity, videoUrl);
    }

    @JavascriptInterface
    public String getUserId2() {
        // Same id rule as getUserId but with no prompt or navigation: id 5 gives "5", while id 1
        // or 0 gives null.
        userId = UserInfo.get(activity).id;
        return userId > 1 ? String.valueOf(userId) : null;
    }

    @JavascriptInterface
    public void updateTaskStatus(int taskId) {
        IAppProvider appProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
        appProvider.updateTaskStatus(taskId);
    }

    @JavascriptInterface
    public void turnToTaskCenter() {
        ARouter.getInstance().build("/app/taskActivity").navigation();
    }

    @JavascriptInterface
    public void openNewHtml(String html) {
        // Gson returns null for a null or empty string and throws JsonSyntaxException for
        // malformed input; both cases end at the early return, so bad input opens nothing.
        Gson gson = new Gson();
        HtmlBean htmlBean = null;
        try {
            htmlBean = gson.fromJson(html, HtmlBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (htmlBean == null) return;

        Bundle bundle = new Bundle();
        // Share extras are added only when isShare is exactly the string "1"; any other value, or
        // null, opens the page without them.
        if ("1".equals(htmlBean.getIsShare())) {
            bundle.putString("key_webview_share", htmlBean.getShareUrl());
            bundle.putString("key_webview_share_title", htmlBean.getShareTitle());
            bundle.putString("key_webview_share_desc", htmlBean.getShareDesc());
            bundle.putString("key_webview_share_image", htmlBean.getShareImage());
        }

        bundle.putString("key_webview_url", htmlBean.getUrl());
        bundle.putString("key_webview_title", htmlBean.getName());
        // withBundle nests the extras under the key "bundle", so the target reads them from that
        // inner Bundle.
        ARouter.getInstance().build("/app/toolsShare").withBundle("bundle", bundle).navigation();
    }


    @JavascriptInterface
    public void turnToLoginActivity() {
        ARouter.getInstance().build("/app/login").navigation();
    }

    @JavascriptInterface
    public void loadImage(String imageUrl) {
        // Bridge methods are called on a thread owned by the WebView rather than the main thread;
        // this logs which thread made the call.
        LogUtils.e("loadImage======witchThread???????====" + Thread.currentThread().toString());
        showImages(imageUrl);
    }

    private void showImages(String imageUrl) {
        IAppProvider appProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
        appProvider.bigImageBrowse(activity, imageUrl);
    }

    @JavascriptInterface
    public boolean netState() {
        return NetworkStateUtil.isWIFIConnected(activity);
    }

    @JavascriptInterface
    public void topRightShare() {
        IAppProvider appProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
        appProvider.topRightShare(activity);
    }

    /**
     * 跳转球员详情
     *
     * @param params 球员参数
     */
    @JavascriptInterface
    public void jumpPlayerDetailToJS(String params) {
        Gson gson = new Gson();
        // There is no null check here: a null or empty params makes play null and the first getter
        // throws, and malformed JSON throws JsonSyntaxException out of the method. The player id
        // goes under playid, and the Bundle is nested under mBundle.
        PlayerBean play = gson.fromJson(params, PlayerBean.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("compid", play.getCompId());
        mBundle.putString("playid", play.getPlayId());
        mBundle.putString("playname", play.getPlayName());
        mBundle.putString("compseason", play.getCompSeason());
        mBundle.putString("compstage", play.getCompStage());
        ARouter.getInstance().build("/app/amateurPlayer").withBundle("mBundle", mBundle).navigation();
    }

    @JavascriptInterface
    public void jumpPlayerDetailToJS1(String params) {
        Gson gson = new Gson();
        // Unlike jumpPlayerDetailToJS, the player id goes under playerid, with(mBundle) adds the
        // extras directly instead of nesting them, and tab index 1 is added.
        PlayerBean playerBean = gson.fromJson(params, PlayerBean.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("compid", playerBean.getCompId());
        mBundle.putString("playerid", playerBean.getPlayId());
        mBundle.putString("playname", playerBean.getPlayName());
        mBundle.putString("compseason", playerBean.getCompSeason());
        mBundle.putString("compstage", playerBean.getCompStage());
        mBundle.putInt("tabPosition", 1);
        // isplayer is true unless playerType equals "1": "1" gives false, while "2" or a missing
        // field gives true.
        mBundle.putBoolean("isplayer", !"1".equals(playerBean.getPlayerType()));
        ARouter.getInstance().build("/app/professionPlayer").with(mBundle).navigation();
    }

    /**
     * 跳转球队详情
     *
     * @param params 球队参数
     */
    @JavascriptInterface
    public void jumpTeamDetailToJS(String params) {
        Gson gson = new Gson();
        // Same parsing precondition as the player methods; the extras go nested under mBundle for
        // the amateur team route.
        TeamBean teamBean = gson.fromJson(params, TeamBean.class);
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("compid", teamBean.getCompId());
        mBundle1.putString("teamid", teamBean.getTeamId());
        mBundle1.putString("compseason", teamBean.getCompSeason());
        mBundle1.putString("compstage", teamBean.getCompStage());
        ARouter.getInstance().build("/app/amateurTeam").withBundle("mBundle", mBundle1).navigation();
    }

    @JavascriptInterface
    public void jumpMatchInfo(String info) {
        Gson gson = new Gson();
        MatchInfoBean bean = gson.fromJson(info, MatchInfoBean.class);
        // Unlike the other jump methods, this one returns quietly when info is null or empty,
        // though malformed JSON still throws.
        if (bean == null) return;
        Bundle mBundle = new Bundle();
        // compId fills both matchid and compId, and peroidId is stored as a String under
        // tabPosition, so the receiver must read these keys with those types.
        mBundle.putString("matchid", bean.compId);
        mBundle.putString("compId", bean.compId);
        mBundle.putString("compSeason", bean.compSeason);
        mBundle.putString("tabPosition", bean.peroidId);
        ARouter.getInstance().build("/app/professionMatch").with(mBundle).navigation();
    }

    @JavascriptInterface
    public void jumpTeamDetailToJS1(String params) {
        Gson gson = new Gson();
        // Same fields as jumpTeamDetailToJS, but with() adds the extras directly, and an int 1 is
        // stored under the key tabPostion for the profession team route.
        TeamBean teamBean = gson.fromJson(params, TeamBean.class);
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("compid", teamBean.getCompId());
        mBundle1.putString("teamid", teamBean.getTeamId());
        mBundle1.putString("compseason", teamBean.getCompSeason());
        mBundle1.putString("compstage", teamBean.getCompStage());
        mBundle1.putInt("tabPostion", 1);
        ARouter.getInstance().build("/app/professionTeam").with(mBundle1).navigation();
    }

    @JavascriptInterface
    public void jumpNewsDetailToJS1(String params) {
        Gson gson = new Gson();
        NewsBean play = gson.fromJson(params, NewsBean.class);
        Bundle mBundle1 = new Bundle();
        // newsId must parse as a decimal int: "123" becomes 123, while null or "abc" makes
        // parseInt throw NumberFormatException.
        mBundle1.putInt("infoid", Integer.parseInt(play.newsId));
        ARouter.getInstance().build("/app/newsDetail").with(mBundle1).navigation();
    }

    @JavascriptInterface
    public void onlyShareImage(String url) {
        IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
        iAppProvider.onlyShareImage(activity, url);
    }

    @JavascriptInterface
    public void saveIamgeToLocal(String imageUrl) {
        IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
        iAppProvider.saveIamgeToLocal(activity, imageUrl);
    }

    /**
     * Not annotated, so the page cannot call it. It re-reads the stored id; for 1 or below it
     * passes a prompt to Tcore.toast, opens the login route with forComment true and returns
     * false.
     */
    public boolean isUserLogin() {
        userId = UserInfo.get(activity).id;
        if (userId <= 1) {
            Tcore.toast("请先登录");
            ARouter.getInstance().build("/app/login")
                    .withBoolean("forComment", true)
                    .navigation();
            return false;
        } else {
            return true;
        }
    }

    @JavascriptInterface
    public void getShare(String html) {
        IAppProvider iAppProvider = (IAppProvider) ARouter.getInstance().build("/routpath_app/service").navigation();
        // The raw html string is forwarded without parsing; any decoding is left to the provider.
        iAppProvider.hotAreaShare(activity, html);
    }


    /**
     * Gson fills these private fields by reflection from JSON keys of the same name, for example
     * {"teamId":"7","compId":"3"}; keys that are missing stay null.
     */
    class TeamBean {
        private String teamId;
        private String teamName;
        private String compId;
        private String compSeason;
        private String compStage;

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getCompId() {
            return compId;
        }

        public void setCompId(String compId) {
            this.compId = compId;
        }

        public String getCompSeason() {
            return compSeason;
        }

        public void setCompSeason(String compSeason) {
            this.compSeason = compSeason;
        }

        public String getCompStage() {
            return compStage;
        }

        public void setCompStage(String compStage) {
            this.compStage = compStage;
        }
    }


    /**
     * Filled by Gson from the keys playId, playName, compId, compSeason, compStage and playerType;
     * playerType decides the isplayer flag in jumpPlayerDetailToJS1.
     */
    public class PlayerBean {
        private String playId;
        private String playName;
        private String compId;
        private String compSeason;
        private String compStage;
        private String playerType;

        public String getPlayerType() {
            return playerType;
        }

        public void setPlayerType(String playerType) {
            this.playerType = playerType;
        }

        public String getPlayId() {
            return playId;
        }

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        public String getPlayName() {
            return playName;
        }

        public void setPlayName(String playName) {
            this.playName = playName;
        }

        public String getCompId() {
            return compId;
        }

        public void setCompId(String compId) {
            this.compId = compId;
        }

        public String getCompSeason() {
            return compSeason;
        }

        public void setCompSeason(String compSeason) {
            this.compSeason = compSeason;
        }

        public String getCompStage() {
            return compStage;
        }

        public void setCompStage(String compStage) {
            this.compStage = compStage;
        }
    }

    class ShareBean {
        public String newsId;
        public String item_name;
        public String item_pname;
        public String item_imgg;
    }

    class NewsBean {
        public String newsId;
    }

    /**
     * 赛程赛果
     */
    class MatchInfoBean {
        /**
         * Gson fills these public fields by name; jumpMatchInfo copies only compId, compSeason and
         * peroidId into its Bundle.
         */
        public String matchId;
        public String compId;
        public String compSeason;
        public String homeName;
        public String awayName;
        public String peroidId;
    }
}
