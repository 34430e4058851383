/*
 * Defines the backend endpoint addresses for the app and static builders that pack request fields
 * into OkGo HttpParams objects. During class loading, App.DEBUG picks each of four base addresses,
 * and the springrain.host system property may replace a base's scheme and host. Most endpoint
 * fields are then made once by joining one of those bases with a path. Each builder starts from a
 * fresh HttpParams from getHttpParams, adds required keys without checks and optional keys only
 * when a guard passes, usually logs the map, and returns it; the class itself sends no request. A
 * few helpers return a finished URL string instead, and getThirdLoginParam also writes the login
 * source to local storage.
 */
package com.zaltefen.springrain.constant;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.drarevo.utils.SystemUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Declares only static members, so nothing here needs an instance. Its only state is the set of
 * URL strings fixed when the class is first loaded.
 */
public class ConstantParams {

    /**
     * Release base for the main service. In this class it is read only through SERVER, after the
     * host rewrite.
     */
    public static final String URL_RELEASE = "https://www.app-service.example/";
    /**
     * Debug base for the main service, chosen for SERVER when App.DEBUG is true.
     */
    public static final String URL_DEBUG = "http://203.0.113.10/";
    /**
     * Debug base for the match service that backs SERVER_MATCH; it already carries a path segment
     * after the host.
     */
    public static final String URL_DEBUG_MACTCH = "https://www.match-test.example/sodaSFTest/";// 测试地址
    /**
     * Release base for the live service that backs SERVER_LIVE; it carries the full path up to the
     * live API folder.
     */
    public static final String URL_RELEASE_LIVE = "https://www.app-service.example/sodaLive/api/live/";// 生产地址
    /**
     * Debug base for the live service. It shares its host with URL_DEBUG, so a single
     * springrain.host override moves both.
     */
    public static final String URL_DEBUG_LIVE = "http://203.0.113.10/sodaLive/api/live/";// 测试地址
    /**
     * Release base for the match service, chosen for SERVER_MATCH when App.DEBUG is false.
     */
    public static final String URL_RELEASE_MACTCH = "https://www.app-service.example/sodaSF/";
    /**
     * Release folder for static JSON files, read through SERVER_OSS by the getXxxDataUrl and
     * getXxxStatisticsDataUrl helpers.
     */
    public static final String URL_RELEASE_OSS = "https://data-interface.oss-cn-beijing.aliyuncs.com/json/";
    /**
     * Debug folder for the same JSON files; only the last path segment differs from the release
     * one.
     */
    public static final String URL_DEBUG_OSS = "https://data-interface.oss-cn-beijing.aliyuncs.com/json-test/";
    public static String SERVER = (App.DEBUG ? URL_DEBUG : URL_RELEASE).replaceFirst("^\\w+://[^/]+", System.getProperty("springrain.host", "$0"));
    /**
     * Same rewrite as SERVER, applied to the match base. Only scheme and host change, so the path
     * segment after the host survives the override.
     */
    public static String SERVER_MATCH = (App.DEBUG ? URL_DEBUG_MACTCH : URL_RELEASE_MACTCH).replaceFirst("^\\w+://[^/]+", System.getProperty("springrain.host", "$0"));
    /**
     * Same rewrite as SERVER, applied to the live base; every GET/ADD/SEND field built from
     * SERVER_LIVE inherits the result.
     */
    public static String SERVER_LIVE = (App.DEBUG ? URL_DEBUG_LIVE : URL_RELEASE_LIVE).replaceFirst("^\\w+://[^/]+", System.getProperty("springrain.host", "$0"));// 直播地址
    /**
     * Same rewrite applied to the JSON file base. With the property set, these file requests go to
     * the overridden host as well.
     */
    public static String SERVER_OSS = (App.DEBUG ? URL_DEBUG_OSS : URL_RELEASE_OSS).replaceFirst("^\\w+://[^/]+", System.getProperty("springrain.host", "$0"));// oss
    /**
     * Java runs static initializers in text order, so every field from here down depends on the
     * base fields being declared above it. If a base came later, the concatenation would read null
     * and produce URLs beginning with the text "null". Each value is fixed once during class
     * loading.
     */
    public static String GETOSSTOKENURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/oss_identify";// 获取一次性token
    public static String GETSPLASHURL = SERVER + "soccerFactory_news/api/news/flash/startImg";// 获取闪屏
    /**
     * Final, but not a compile-time constant, because SERVER is not final. It is therefore
     * evaluated at class load with whichever base and host override applied.
     */
    public static final String H5_URL = SERVER + "apphtml/soccer_stars/#/";// h5url
    /**
     * Fixed absolute link. App.DEBUG does not switch it and the springrain.host rewrite is not
     * applied, unlike the SERVER-based H5 addresses around it.
     */
    public static final String H5_URL_INVITE_SHARE = "https://app.match-test.example/apphtml/bonus/index.html";// 邀请分享链接
    /**
     * Built on SERVER, so it follows the debug or release choice and any host override.
     */
    public static final String H5_URL_INVITATION_RULE = SERVER + "apphtml/bonus_soccerStars/rules.html";//邀请规则
    /**
     * These three are bare path fragments with no base address, so any use must join them to a
     * base elsewhere.
     */
    public static final String H5_URL_NEWS_KEY = "app/news/";
    public static final String H5_URL_LIVE_LINE = "app/matchLineUp/";
    public static final String H5_URL_LIVE_OUT = "app/matchLineList/";
    /**
     * Statistics endpoint. getStatisticsParams builds fields shaped for a tool-usage record of
     * this kind.
     */
    public static String DATASTATISTICSURL = SERVER + "soccerFactory_news/api/tool/statistics";// 统计
    /**
     * Every SERVER-based field appends a path with no leading slash, which relies on each base
     * string ending in '/'. All four bases above do.
     */
    public static String GETSENDVERIFICODEUR = SERVER + "soccerFactory_personalCenter/api/msg/code/sendCode";// 验证码
    public static String GETLOGINPARAMURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/login";// 登录
    public static String REGISTERUSERURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/registration";// 注册
    public static String FINDPSWURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/findPwd";// 找回密码
    public static String GETHOMEINFOMATION = SERVER + "soccerFactory_news/api/news/flash/recommendFlash";// 获取快讯
    public static String GETTAGINFOURL = SERVER + "soccerFactory_news/api/news/flash/flashByTag";// 资讯界面获取资讯
    public static String MODIFYUSERINFOURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/updateUserInfo";// 修改用户信息
    public static String GETCOMMITCODEPARAMURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/checkOldPhone";// 提交验证码
    public static String GETMODIFYPHONEPARAMSURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/user_modify";// 提交修改手机号验证验证码
    public static String GETBINDPHONEPARAMSURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/bindPhone";// 第三方登陆绑定手机号
    public static String GETUSERDETAILSPARAMURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/getUserDetailById";// 获取用户信息
    public static String TRANSLATEBINDINFOURL = SERVER + "soccerFactory_personalCenter/api/user/appuser/new_user_login";// 第三方登陆接口
    /**
     * Match-day list; getMatchListParams supplies page and the optional compId/userId for a
     * request of this shape.
     */
    public static String MATCHLISTURL = SERVER + "soccerFactory_news/api/news/match/soccerMatchList";// 赛日界面数据
    public static String HISTORYMATCHLISTURL = SERVER + "soccerFactory_news/api/news/match/soccerMatchHisList";// 获取历史赛事(右侧)
    /**
     * Schedule and ranking fields from here switch to SERVER_MATCH, whose debug and release values
     * carry different path prefixes after the host.
     */
    public static String CURRENTROUNDSCHEDULURL = SERVER_MATCH + "fixture/getCurRoundFixtures";// 赛程(时间)
    public static String ROUNDSCHEDULURL = SERVER_MATCH + "fixture/getFixturesByRound";// 赛程(轮次)
    public static String MONTHSCHEDULURL = SERVER_MATCH + "fixture/zGFxituresByCompId";// 赛程(月)
    public static String COACHSCHEDULEURL = SERVER + "soccerFactory_news/api/news/match/coachMatches";// 梯队赛程
    public static String PLAYERSCHEDULEURL = SERVER + "soccerFactory_news/api/news/match/playMatches";// 主力赛程
    /**
     * The four leaderboard paths differ only in their last segment under top/. The full-table URLs
     * are built separately by getPlayerListUrl and getTeamListUrl.
     */
    public static String INTEGRATIONURL = SERVER_MATCH + "top/league";// 综合排名
    public static String SHOOTERURL = SERVER_MATCH + "top/goal";// 射手榜
    public static String ASSISTURL = SERVER_MATCH + "top/assist";// 助攻榜
    public static String DISCIPLINEURL = SERVER_MATCH + "top/yellowAndRed";// 纪律榜
    public static String BALLTEAMURL = SERVER_MATCH + "team/competitionTeam";// 参赛球队
    public static String BALLTEAMRANKURL = SERVER_MATCH + "fixture/getTeamRankByCompId";// 球队排名
    public static String MARKURL = SERVER_MATCH + "fixture/getCompetitionResultByCompId";
    public static String GETTEAMDETAILSURL = SERVER + "soccerFactory_news/api/news/match/soccerTeamDetail";// 球队信息地址
    public static String GETTEAMDFBPARMAMURL = SERVER_MATCH + "team/teamMatch";// 获取战绩
    public static String GETTEAMLINEPARMAMURL = SERVER_MATCH + "team/teamLineup";// 获取阵容
    public static String GETCOACHINFOURL = SERVER + "soccerFactory_news/api/news/match/soccerCoachDetail";// 获取教练详细信息
    public static String GETPLAYERINFOURL = SERVER + "soccerFactory_news/api/news/match/soccerPlayDetail";// 获取player详细信息
    /**
     * Player intro and career paths sit on the match service, not the news service used by
     * GETPLAYERINFOURL just above.
     */
    public static String GETPLAYERINTRUDUCEURL = SERVER_MATCH + "player/weiboTi";// 获取player简介
    public static String GETPLAYERJOBINTRUDUCEURL = SERVER_MATCH + "player/playCareer";// 获取生涯统计
    /**
     * First of the live-service endpoints; each is SERVER_LIVE plus a bare action name.
     */
    public static String GETLIVELISTURL = SERVER_LIVE + "qryLiveList";// 获取直播列表
    public static String GETMYLIVELISTURL = SERVER_LIVE + "myLives";// 获取我的直播列表
    public static String GETINFODETAILSURL = SERVER + "soccerFactory_news/api/news/flash/getNews";// 资讯专题
    
    /**
     * Region-attention endpoints on the personal-center path of the main service.
     */
    public static String GETAREALISTURL = SERVER + "soccerFactory_personalCenter/api/user/attention/selectAppRegion";//获取关注地区列表
    public static String SUBMITSELECTAREASURL = SERVER + "soccerFactory_personalCenter/api/user/attention/insertUserRegion";//提交选择地区
    public static String GETCONCERNAREASURL = SERVER + "soccerFactory_personalCenter/api/user/attention/myAttRegion";// 获取关注地区

    public static String GETTOOLSURL = SERVER + "soccerFactory_news/api/tool/toolList";//获取工具栏
    /**
     * The comment, praise and collect endpoints that follow all sit under the same news flash path
     * of SERVER.
     */
    public static String SUBMITCOMMENTURL = SERVER + "soccerFactory_news/api/news/flash/inertComment";//提交评论
    public static String GETMYCOMMENTURL = SERVER + "soccerFactory_news/api/news/flash/myComment";//我的评论
    public static String GETMYPRAISEURL = SERVER + "soccerFactory_news/api/news/flash/praiseMy";//我的点赞
    public static String GETREFEEDURL = SERVER + "soccerFactory_news/api/news/flash/commentMy";//我的回复
    public static String GETMYCOLLECTURL = SERVER + "soccerFactory_news/api/news/flash/myCollect";//我的收藏
    public static String GETMYCONCERNURL = SERVER + "soccerFactory_news/api/news/match/myAttentionList";//关注赛事列表

    public static String GETNEWSCOMMENTURL = SERVER + "soccerFactory_news/api/news/flash/commentListById";//快讯评论列表
    public static String GETPRAISEURL = SERVER + "soccerFactory_news/api/news/flash/inertPraise";//点赞
    public static String TRANSSHAREURL = SERVER + "soccerFactory_news/api/news/flash/transmitNews";//转发计数
    public static String GETCOLLECTPARAMURL = SERVER + "soccerFactory_news/api/news/flash/collectNews";//收藏接口
    public static String GETPICSPARAMURL = SERVER + "soccerFactory_news/api/news/flash/picGather";//get pic gallery

    public static String GETDELETECOMMENTURL= SERVER + "soccerFactory_news/api/news/flash/delComment";//get delete comment
    public static String GETDELETECOLLECTURL = SERVER + "soccerFactory_news/api/news/flash/notCollect";//get delete collect
    public static String GETFEEDURL = SERVER + "soccerFactory_news/api/news/flash/adviceFeedback";//get feed advice
    public static String GETSUBMITCONFIRMURL = SERVER + "soccerFactory_news/api/news/flash/appCoachAuth";//get submit

    /**
     * Add and delete concern share one attention path and differ only in the action name.
     * getConcernParam builds fields for these calls.
     */
    public static String ADDCONCERNURL = SERVER + "soccerFactory_personalCenter/api/user/attention/insertUserAtt";//add concern

    public static String DELETECONCERNURL = SERVER + "soccerFactory_personalCenter/api/user/attention/delUserAtt";//delete concern

    public static String GETMATCHDETAILSURL = SERVER + "soccerFactory_news/api/news/match/soccerMatchDetail";//get match details
    public static String GETMESSAGEURL = SERVER + "soccerFactory_news/api/news/flash/sysAdvice";//获取系统消息

    /**
     * Live detail lookup; getLiveStateParam builds optional liveId, matchId and compId fields of
     * the matching kind.
     */
    public static String GETLIVEDETAILSURL = SERVER_LIVE + "findLiveDetailById";//get live details

    public static String GETLIVEVEDIURL = SERVER_LIVE + "liveHighlights";//get live vedio
    public static String ADDSPECIALVEDIOURL = SERVER_LIVE + "createLiveFragment";//add special vedio
    public static String GETLIVEPEOPLECOLLECTURL = SERVER_LIVE + "getLiveOnLineNumCount";//直播人数汇总
    public static String GETLIVETUILIUSTATE = SERVER_LIVE + "getLiveStreamState";//get 是否有直播流数据
    public static String GETLIVEONLINEPEOPLEURL = SERVER_LIVE + "liveOnlineNumber";//直播在线人数
    public static String GETMATCHHEADERIMAGE = SERVER + "soccerFactory_news/api/news/match/compDetailImg";//赛事头图
    public static String GETNOTICEURL = SERVER + "soccerFactory_news/api/news/flash/myAdvice";//获取通知
    public static String GETLISTACCOUNT = SERVER + "soccerFactory_news/api/tool/personalCenterList";//获取个人中心列表
    /**
     * Match state for match details on the match service; getMatchState supplies matchId, compId
     * and compSeason.
     */
    public static String GETMATESTATEURL = SERVER_MATCH + "match/matchInfo";//赛事详情合辑赛事状态接口
    public static String GETNEWVERSIONURL = SERVER + "soccerFactory_news/api/tool/versionUpdate";//获取最新版本号
    public static String GETLIVESTATEURL = SERVER + "soccerFactory_news/api/tool/leadPageLive";//获取直播中 赛程中 直播 状态
    public static String GETHISTORYCHATURL = SERVER_LIVE + "getLiveHistoryChats";//获取历史聊天记录数据
    public static String SENDCHATMESSAGEURL = SERVER_LIVE + "sendLiveChat";// 发送聊天消息
    public static String GETCREATELIVEURL = SERVER_LIVE + "userUpdateLive";// 创建直播
    /**
     * Sits on the personal-center points path rather than the live service, although its last
     * segment is the same as GETCREATELIVEURL's.
     */
    public static String GETCREATELIVEPAYSCOREURL = SERVER + "soccerFactory_personalCenter/api/user/goldcoins/userUpdateLive";// 扣除创建直播积分
    public static String ADDCOLLECTLIVEURL = SERVER_LIVE + "addCollectionLive";// 添加收藏直播
    public static String DELETECOLLECTLIVEURL = SERVER_LIVE + "removeCollectionLive";// 删除收藏直播
    public static String GETMODIFYLIVESTATEURL = SERVER_LIVE + "updateLiveStatus";//修改直播状态
    public static String GETMODIFYBIFENURL = SERVER_LIVE + "updateMatchScore";// 修改比分
    /**
     * Stream change action. getChangeStreamParam supplies liveId and an integer stype.
     */
    public static String GETCHANGESTREAMURL = SERVER_LIVE + "changeStream";//修改流信息 程序自己调用
    public static String GETUPDATEMATCHSTATUSURL = SERVER_LIVE + "updateMatchStatus";//修改赛事状态
    public static String GETHOTWORDSURL = SERVER_LIVE + "findHotWords";//获取热词
    public static String GETMODIFYDANMUCOLORRL = SERVER_LIVE + "updateLiveChatColor";//修改弹幕颜色
    public static String GETLIVINGPUSHURL = SERVER_LIVE + "liveingByHostId";//查询正在直播中得直播
    public static String GETBANCHATHURL = SERVER_LIVE + "banUserChat";//禁言用户
    /**
     * Resolution update. getModifyResolution sends the value under the key livePpi.
     */
    public static String GETMODFYRESOLUTIONURL = SERVER_LIVE + "updateLivePpi";
    public static String GETSCOREDEATAIL = SERVER + "soccerFactory_personalCenter/api/user/goldcoins/scoreDetail";
    public static String GETFINDGOODSLIST = SERVER + "soccerFactory_personalCenter/api/user/goldcoins/findGoodList";

    public static String GETCOMPETITIONBYCOMPID = SERVER_MATCH + "fixture/getCompetitionByCompId";//获取赛事信息
    public static String GETINVITATIONSRANK = SERVER + "soccerFactory_personalCenter/api/user/appuser/getInvitationsRank";//获取邀请排行
    public static String GETUSERINVITATION = SERVER + "soccerFactory_personalCenter/api/user/appuser/getUserInvitations";
    /**
     * Order creation and order lookup for payment go through the personal-center path of SERVER.
     */
    public static String GETCREATEWXORDER = SERVER + "soccerFactory_personalCenter/api/wx/pay/createWxOrder";//获取orderid
    public static String GETQRYWXORDERBYORDERNO = SERVER + "soccerFactory_personalCenter/api/wx/pay/qryWxOrderByOrderNo";//查询微信支付结果
    /**
     * Uses its own absolute address, independent of App.DEBUG, but it still passes through the
     * springrain.host rewrite, so the override also moves this host.
     */
    public static String Login_V3 = "http://www.match-legacy.example/v3/rqcode/matchingUser".replaceFirst("^\\w+://[^/]+", System.getProperty("springrain.host", "$0"));//v3登录
    public static String CHECKSCORETYPE = SERVER + "soccerFactory_personalCenter/api/user/appuser/checkScoreType";
    public static String GETSTATIXTICSURL = SERVER + "soccerFactory_news/api/tool/userBehavior";
    public static String TRANSLATESTARTTIMEURL = SERVER + "soccerFactory_news/api/tool/userStartApp";
    public static String GETCONCERNMATCHURL = SERVER + "soccerFactory_news/api/tool/startAppAttMatch";//查询常用赛事列表
    /**
     * Two player-match paths on the match service. The New variant's builder adds compId and
     * compSeason to playId.
     */
    public static String GetPLAYMATATCHESURL = SERVER_MATCH + "player/playMatches";
    public static String GetPLAYNewMATATCHESURL = SERVER_MATCH + "player/playNewMatches";
    public static String GETMATCHGATHERURL = SERVER + "soccerFactory_news/api/news/flash/gatherNewsList";//米蜂集锦
    public static String GETWXMINISHAREURL = SERVER + "soccerFactory_news/api/tool/shareSmallApp";// 微信小程序分享链接
    public static String GETSEARCHLIVEURL = SERVER_LIVE + "searchLiveList";// 获取直播搜索列表
    public static String GETHOSTUPDATEMATCHSCOREURL = SERVER_LIVE + "hostUpdateMatchScore";// 直播上报比分
    /**
     * Jump-track reporting; getTranslateJumpLineParam builds the matching track, version and
     * channel fields.
     */
    public static String GETTRANSLATEJUMPLINEURL = SERVER + "soccerFactory_news/api/tool/userTrack";//上报跳转线路
    public static String GETADDVEDIOHOTURL = SERVER_LIVE + "addVideoHeat";//升温直播精彩视频

    /**
     * Returns a new, empty HttpParams on every call, so no two builder results share state and
     * callers may change what they get. Every builder below starts here, so a field added here
     * would reach all of them.
     */
    public static HttpParams getHttpParams() {
        HttpParams httpParams = new HttpParams();
        return httpParams;
    }

    /**
     * @return 获取验证码参数
     */
    public static HttpParams getSendVerifiCode(String phoneNume, String type) {
        // Both keys are added without checks, so null or empty values are passed straight into the
        // map.
        HttpParams httpParams = getHttpParams();
        httpParams.put("phone", phoneNume);
        httpParams.put("type", type);
        // Each log line turns the whole map into text under the ConstantParams tag, so every value
        // put before this call shows up in the debug log.
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 获取登录数据参数
     */
    public static HttpParams getLoginParam(String type, String phoneNum, String psw, String usrName, String imaUrl, String inviter_id, String imei) {
        // type, phone, pwd and imei are always added. userName, imgUrl and inviter_id go in only
        // when TextUtils.isEmpty is false, which treats both null and "" as empty. Unlike most
        // builders here, it does not log the map.
        HttpParams httpParams = getHttpParams();
        httpParams.put("type", type);
        httpParams.put("phone", phoneNum);
        httpParams.put("pwd", psw);
        if (!TextUtils.isEmpty(usrName)) {
            httpParams.put("userName", usrName);
        }
        if (!TextUtils.isEmpty(imaUrl)) {
            httpParams.put("imgUrl", imaUrl);
        }
        if (!TextUtils.isEmpty(inviter_id)) {
            httpParams.put("inviter_id", inviter_id);
        }
        httpParams.put("imei", imei);
        return httpParams;
    }

    /**
     * @return 获取注册或者找回信息
     */
    public static HttpParams getRegisterFindParam(String phoneNum, String verifiCode, String psw, String imei) {
        // phone, pwd and code are always added. This builder does not log.
        HttpParams httpParams = getHttpParams();
        httpParams.put("phone", phoneNum);
        httpParams.put("pwd", psw);
        // Only null is checked here, so an empty imei string is still sent under the key, unlike
        // the isEmpty guards in getLoginParam.
        if (imei != null) {
            httpParams.put("imei", imei);
        }

        httpParams.put("code", verifiCode);
        return httpParams;
    }

    /**
     * @return 快讯请求数据
     */
    public static HttpParams getHomeInfomationParams(int page, String time, int pageSize, int userId) {
        HttpParams httpParams = getHttpParams();
        // pageIndex and pageSize are always sent as given, with no range check.
        httpParams.put("pageIndex", page);
        // refreshTime is sent only from page 2 onward. page=1 sends pageIndex and pageSize (plus
        // userId when positive), while page=2 also sends refreshTime=time. A null time on page 1
        // is therefore never added.
        if (page > 1) {
            httpParams.put("refreshTime", time);
        }
        httpParams.put("pageSize", pageSize);
        // The positive-id guard used across this class: an id of 0 or below leaves the userId key
        // out entirely instead of sending 0.
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 资讯标签请求数据
     */
    public static HttpParams getTagInfomationParams(int page, int pageSize, int userId, String tagId, String fileId, String typeId) {
        HttpParams httpParams = getHttpParams();
        // Numeric fields need a value above 0 and string fields need only to be non-null, so an
        // empty tagId, fileId or typeId is still sent. With all inputs zero or null, the map stays
        // empty.
        if (page > 0) {
            httpParams.put("pageIndex", page);
        }
        if (pageSize > 0) {
            httpParams.put("pageSize", pageSize);
        }
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        if (tagId != null) {
            httpParams.put("tagId", tagId);
        }
        if (fileId != null) {
            httpParams.put("fileId", fileId);
        }
        if (typeId != null) {
            httpParams.put("typeId", typeId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 上传用户信息
     */
    public static HttpParams getModifyUserInfoParams(String oss_path, int id, String userName, String sex, String birthday, String phone, String city) {
        HttpParams httpParams = getHttpParams();
        // Every string field passes through TextUtils.isEmpty, so only non-empty values are sent.
        // A call with just a new city, for example, sends city plus userId.
        if (!TextUtils.isEmpty(oss_path)) {
            httpParams.put("imgUrl", oss_path);
        }
        if (id > 0) {
            // userId is put as a String here, built as "" + id, so 42 becomes "42". Most other
            // builders put the int directly.
            httpParams.put("userId", "" + id);
        }
        if (!TextUtils.isEmpty(userName)) {
            httpParams.put("userName", userName);
        }
        if (!TextUtils.isEmpty(sex)) {
            httpParams.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            httpParams.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(phone)) {
            httpParams.put("phone", phone);
        }
        if (!TextUtils.isEmpty(city)) {
            httpParams.put("city", city);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 提交验证码
     */
    public static HttpParams getCommitCodeParams(String phone, String code) {
        HttpParams httpParams = getHttpParams();
        // Both phone and code are added without checks.
        httpParams.put("phone", phone);
        httpParams.put("code", code);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 提交手机号
     */
    public static HttpParams getModifyPhoneParams(String phone, int id, String code) {
        HttpParams httpParams = getHttpParams();
        // phone and code are always sent, and userId only when positive. getBindPhoneParams below
        // builds exactly the same keys.
        httpParams.put("phone", phone);
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("code", code);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 提交绑定手机号
     */
    public static HttpParams getBindPhoneParams(String phone, int id, String code) {
        HttpParams httpParams = getHttpParams();
        // Same key set and guards as getModifyPhoneParams.
        httpParams.put("phone", phone);
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("code", code);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 获取用户信息参数
     */
    public static HttpParams getUserDetailsParam(int id, String selfid) {
        HttpParams httpParams = getHttpParams();
        // userId needs a positive int, while selfUserId is taken as a string and needs only to be
        // non-empty. Either key can be missing on its own.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        if (!TextUtils.isEmpty(selfid)) {
            httpParams.put("selfUserId", selfid);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 第三方登陆参数
     */
    public static HttpParams getThirdLoginParam(Map<String, String> data, SHARE_MEDIA platform) {
        HttpParams httpParams = getHttpParams();
        // The share platform picks the type code: SHARE_MEDIA.WEIXIN gives "5", QQ gives "4" and
        // SINA gives "3". The same code is saved under "usersource" through the default IO
        // handler. Only the WEIXIN branch also sends oldWxOpenId, taken from the "openid" entry.
        // Any other platform sends no type key and saves nothing.
        if (platform == SHARE_MEDIA.WEIXIN) {
            httpParams.put("type", "5");
            httpParams.put("oldWxOpenId", data.get("openid"));
            IOHandlerFactory.getDefaultIOHandler().save("usersource", "5");
        } else if (platform == SHARE_MEDIA.QQ) {
            httpParams.put("type", "4");
            IOHandlerFactory.getDefaultIOHandler().save("usersource", "4");
        } else if (platform == SHARE_MEDIA.SINA) {
            httpParams.put("type", "3");
            IOHandlerFactory.getDefaultIOHandler().save("usersource", "3");
        }
        // apply() runs after whichever save happened, and also when no branch matched.
        IOHandlerFactory.getDefaultIOHandler().apply();
        // These fields come from the platform data map by fixed keys, and the map's "uid" is sent
        // as phone. Any missing key yields null from Map.get, and that null is put as the value.
        httpParams.put("phone", data.get("uid"));
        httpParams.put("userName", data.get("name"));
        httpParams.put("userGender", data.get("gender"));
        httpParams.put("imgUrl", data.get("iconurl"));
        // Read with a default of "", so an absent inviter_id fails the isEmpty check and the key
        // is left out.
        String inviter_id = Tcore.getString("inviter_id", "");
        if (!TextUtils.isEmpty(inviter_id)) {
            httpParams.put("inviter_id", "" + inviter_id);
        }
        // Any ':' characters are removed from the IMEI before it is sent, so "ab:cd" becomes
        // "abcd".
        httpParams.put("imei", SystemUtils.getIMEI().replaceAll(":", ""));
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * 第三方登陆接口
     */
    public static HttpParams translateBindInfo(int id, String bindType, String userPhone, String userName, String headerimage, String uid) {
        // All six keys are sent without guards, including id when it is 0. The key names here are
        // lowercase (username, headimgurl, sourceuserid), unlike the camel-case names in
        // getThirdLoginParam.
        HttpParams httpParams = getHttpParams();
        httpParams.put("id", id);
        httpParams.put("usersource", bindType);
        httpParams.put("phone", userPhone);
        httpParams.put("username", userName);
        httpParams.put("headimgurl", headerimage);
        httpParams.put("sourceuserid", uid);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 获取赛日基地数据
     */
    public static HttpParams getMatchListParams(int page, String historyid, int userId) {
        HttpParams httpParams = getHttpParams();
        // page is always sent. compId is sent only when historyid is non-null, and userId only
        // when positive.
        httpParams.put("page", page);
        if (historyid != null) {
            httpParams.put("compId", historyid);
        }
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getSchelduleList(int page, String mCompid, String mCompSeason, int mRound) {
        HttpParams httpParams = getHttpParams();
        httpParams.put("page", page);
        httpParams.put("compId", mCompid);
        httpParams.put("compSeason", mCompSeason);
        // -1 is the marker for no round. Any value from 0 up is sent, so round 0 goes out, while
        // -1 leaves the key out.
        if (mRound > -1) {
            httpParams.put("round", mRound);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getSchelduleListMiddle(String mCompid, String mCompSeason, String mMonth, String stagid) {
        HttpParams httpParams = getHttpParams();
        httpParams.put("compId", mCompid);
        httpParams.put("compSeason", mCompSeason);
        // compId and compSeason are always sent. month and stageId are added only when non-null,
        // so an empty string still goes out.
        if (mMonth != null) {
            httpParams.put("month", mMonth);
        }
        if (stagid != null) {
            httpParams.put("stageId", stagid);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getSchelduleListPlayer(int page, String mCoachId, String mPlayId) {
        HttpParams httpParams = getHttpParams();
        httpParams.put("page", page);
        // Coach and player ids are each optional and can be sent together. userId, below, always
        // comes from the global App.id, with no positive check.
        if (!TextUtils.isEmpty(mCoachId)) {
            httpParams.put("coachId", mCoachId);
        }
        if (!TextUtils.isEmpty(mPlayId)) {
            httpParams.put("playId", mPlayId);
        }
        // Unlike the guarded builders, this sends App.id as-is, so a zero id is sent as 0.
        httpParams.put("userId", App.id);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCompParams(int page, String mCompid, String mCompSeason) {
        HttpParams httpParams = getHttpParams();
        // All three keys are required and added without checks.
        httpParams.put("page", page);
        httpParams.put("compId", mCompid);
        httpParams.put("compSeason", mCompSeason);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getTeamDetailsParam(String teamid, int userid) {
        HttpParams httpParams = getHttpParams();
        // clubId is always sent; userId only when positive.
        httpParams.put("clubId", teamid);
        if (userid > 0) {
            httpParams.put("userId", userid);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getTeamDfbParam(int page, String mClubId, String mCompId, String mCompSeason) {
        HttpParams httpParams = getHttpParams();
        // All four keys are added without checks.
        httpParams.put("page", page);
        httpParams.put("clubId", mClubId);
        httpParams.put("compId", mCompId);
        httpParams.put("compSeason", mCompSeason);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getPlayerInfoParam(boolean isPlayer, String mPlayerId, int userId) {
        HttpParams httpParams = getHttpParams();
        // The flag only picks the key name: true sends the id as playId, false as coachId. Exactly
        // one of the two keys is ever present.
        if (isPlayer) {
            httpParams.put("playId", mPlayerId);
        } else {
            httpParams.put("coachId", mPlayerId);
        }
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getHomeLiveParams(int page, int pageSize, int userId) {
        HttpParams httpParams = getHttpParams();
        // Sends pageIndex and the optional userId.
        httpParams.put("pageIndex", page);
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getInfoDetalisParams(int mInfoId, int userId) {
        HttpParams httpParams = getHttpParams();
        // id is always sent; userId only when positive.
        httpParams.put("id", mInfoId);
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getConcernAreas(int id) {
        // Only the optional userId is sent, so a non-positive id gives an empty map.
        HttpParams httpParams = getHttpParams();
        if (id > 0) {
            httpParams.put("userId", id);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getToolListParams(int id) {
        // Same shape as getConcernAreas: at most a userId key.
        HttpParams httpParams = getHttpParams();
        if (id > 0) {
            httpParams.put("userId", id);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams submitComment(int mInfoId, int id, String rootUserId, int mRefeedId, String message) {
        HttpParams httpParams = getHttpParams();
        // id and Comment are always sent. rootUserId is added when non-null and rootCommentId when
        // mRefeedId is above 0. With mRefeedId 0 and rootUserId null, only id, userId (if
        // positive) and Comment go out. The key Comment starts with a capital letter, unlike the
        // other keys.
        httpParams.put("id", mInfoId);
        if (id > 0) {
            httpParams.put("userId", id);
        }
        if (rootUserId != null) {
            httpParams.put("rootUserId", rootUserId);
        }
        if (mRefeedId > 0) {
            httpParams.put("rootCommentId", mRefeedId);
        }
        httpParams.put("Comment", message);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCommentParams(int page, int pageSize, int userId) {
        HttpParams httpParams = getHttpParams();
        // pageIndex and pageSize are sent as given, with no positive check, unlike
        // getScoreDetailParam.
        httpParams.put("pageIndex", page);
        httpParams.put("pageSize", pageSize);
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCommentNewsParams(int page, int pageSize, int newsId, int userId) {
        HttpParams httpParams = getHttpParams();
        // Same paging keys as getCommentParams, plus the required news id under the key id.
        httpParams.put("pageIndex", page);
        httpParams.put("pageSize", pageSize);
        httpParams.put("id", newsId);
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getPraiseParams(int userId, int mNewsId, int type, String commentUserId, String commentId, String back) {
        HttpParams httpParams = getHttpParams();
        // newsId and type are always sent. The three comment-related strings are added only when
        // non-null, so the same builder covers a praise with or without comment fields.
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        httpParams.put("newsId", mNewsId);
        httpParams.put("type", type);
        if (commentUserId != null) {
            httpParams.put("commentUserId", commentUserId);
        }
        if (commentId != null) {
            httpParams.put("commentId", commentId);
        }
        if (back != null) {
            httpParams.put("back", back);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCollectParam(int id, int mInfoId) {
        HttpParams httpParams = getHttpParams();
        // newsId is always sent; userId only when positive.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("newsId", mInfoId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getDeleteParam(int id, String commentId) {
        HttpParams httpParams = getHttpParams();
        // The comment id is sent under the key id.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("id", commentId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getDeleteParamCollect(int id, String commentId) {
        HttpParams httpParams = getHttpParams();
        // Same shape as getDeleteParam, but the id is sent under newsId, so these two builders are
        // not interchangeable.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("newsId", commentId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getFeedParams(int id, String mFeedType, String mFeedText, String mFeedImage, String deviceModel, String mFeedPhone) {
        HttpParams httpParams = getHttpParams();
        // Each feedback string is added only when non-null, so a feedback with no image leaves
        // questionImg out. deviceModel is sent under phoneSys.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        if (mFeedType != null) {
            httpParams.put("questionType", mFeedType);
        }
        if (mFeedText != null) {
            httpParams.put("questionDetail", mFeedText);
        }
        if (mFeedImage != null) {
            httpParams.put("questionImg", mFeedImage);
        }
        if (deviceModel != null) {
            httpParams.put("phoneSys", deviceModel);
        }
        if (mFeedPhone != null) {
            httpParams.put("phoneNum", mFeedPhone);
        }
        // Always added, whatever the arguments: phoneModel is filled from
        // SystemUtils.getOSVersion().
        httpParams.put("phoneModel", SystemUtils.getOSVersion());
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getSubmitConfirm(String coachImg, String cardImgA, String cardImgB, String realName, String cardNum, int id) {
        HttpParams httpParams = getHttpParams();
        // The three image values, realName and IDCard are all sent without checks; only userId is
        // guarded.
        httpParams.put("coachImg", coachImg);
        httpParams.put("cardA", cardImgA);
        httpParams.put("cardB", cardImgB);
        httpParams.put("realName", realName);
        httpParams.put("IDCard", cardNum);
        if (id > 0) {
            httpParams.put("userId", id);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getConcernParam(int id, int attType, String typeId) {
        HttpParams httpParams = getHttpParams();
        // userAttType and userAttTypeId are always sent; the int attType and the string typeId go
        // out together.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("userAttType", attType);
        httpParams.put("userAttTypeId", typeId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getMatchDetailsParam(int id, String matchId) {
        HttpParams httpParams = getHttpParams();
        // The matchId argument is sent under the key compId.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("compId", matchId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getMessageParam(int id, int page, int pageSize) {
        HttpParams httpParams = getHttpParams();
        // Only userId is guarded; pageIndex and pageSize are always sent.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("pageIndex", page);
        httpParams.put("pageSize", pageSize);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getLiveStateParam(String liveId, String matchId, String compId, String compSeason) {
        HttpParams httpParams = getHttpParams();
        // All four keys are optional and each is added only when non-empty. With every argument
        // null, the map is empty.
        if (!TextUtils.isEmpty(liveId)) {
            httpParams.put("liveId", liveId);
        }
        if (!TextUtils.isEmpty(matchId)) {
            httpParams.put("matchId", matchId);
        }
        if (!TextUtils.isEmpty(compId)) {
            httpParams.put("compId", compId);
        }
        if (!TextUtils.isEmpty(compSeason)) {
            httpParams.put("compSeason", compSeason);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getLiveVedioParam(String mLiveId) {
        HttpParams httpParams = getHttpParams();
        // One required key, with no null check.
        httpParams.put("liveId", mLiveId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getLiveOnlineParam(String mLiveId, String num) {
        HttpParams httpParams = getHttpParams();
        // liveId and num are always sent. userId comes from the global App.id instead of a
        // parameter and is added only when positive.
        httpParams.put("liveId", mLiveId);
        httpParams.put("num", num);
        if (App.id > 0) {
            httpParams.put("userId", App.id);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getMatchPlayHeader(String compId, String compSea) {
        HttpParams httpParams = getHttpParams();
        // The season is sent under the short key compSea, not compSeason as in the other builders.
        httpParams.put("compId", compId);
        httpParams.put("compSea", compSea);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getNoticeParam(int userId) {
        HttpParams httpParams = getHttpParams();
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getMatchState(String matchId, String compId, String compSeason) {
        HttpParams httpParams = getHttpParams();
        // All three keys are added without checks.
        httpParams.put("matchId", matchId);
        httpParams.put("compId", compId);
        httpParams.put("compSeason", compSeason);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getHistoryChatParam(String mLiveId, String mMaxTime) {
        HttpParams httpParams = getHttpParams();
        // maxTime is passed through as the given string, with no check.
        httpParams.put("liveId", mLiveId);
        httpParams.put("maxTime", mMaxTime);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getSendChatMessageParam(int id, String liveId, String trim) {
        HttpParams httpParams = getHttpParams();
        // liveId and msg are always sent; the msg value is the trim argument exactly as given.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("liveId", liveId);
        httpParams.put("msg", trim);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCreateLiveParam(int id, String liveId, long time, String homeColor, String awayColor, int permission) {
        // Each optional field has its own marker: time must be above 0, the colors must be
        // non-null, and permission must differ from -1. permission is sent under the key secret.
        // With id 0, time 0, null colors and permission -1, only liveId is sent.
        HttpParams httpParams = getHttpParams();
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("liveId", liveId);
        if (time > 0) {
            httpParams.put("liveStartTime", time);
        }
        if (homeColor != null) {
            httpParams.put("homeColor", homeColor);
        }
        if (awayColor != null) {
            httpParams.put("awayColor", awayColor);
        }
        if (permission != -1) {
            httpParams.put("secret", permission);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getAddOrnotCollect(int id, String liveId) {
        HttpParams httpParams = getHttpParams();
        // Builds the same liveId plus optional userId for both the add and the remove collect
        // actions.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("liveId", liveId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getModifyLiveState(int id, String liveId, int state) {
        HttpParams httpParams = getHttpParams();
        // status carries the given int as-is; userId only when positive.
        if (id > 0) {
            httpParams.put("userId", id);
        }
        httpParams.put("liveId", liveId);
        httpParams.put("status", state);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getModifyBifenParam(String id, String scoringTeam, int score) {
        HttpParams httpParams = getHttpParams();
        // The live id string is sent as liveId, along with scoringTeam and an int score, all
        // without checks.
        httpParams.put("liveId", id);
        httpParams.put("scoringTeam", scoringTeam);
        httpParams.put("score", score);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getChangeStreamParam(String id, int stype) {
        HttpParams httpParams = getHttpParams();
        // liveId and stype are both required.
        httpParams.put("liveId", id);
        httpParams.put("stype", stype);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams updateMatchStatus(String id, int matchType, int matchState, String currentStage) {
        HttpParams httpParams = getHttpParams();
        // All four keys are required; currentStage is a string and the other two values are ints.
        httpParams.put("liveId", id);
        httpParams.put("matchType", matchType);
        httpParams.put("matchStatus", matchState);
        httpParams.put("currentStage", currentStage);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getModifyDanmuColor(String id, String sColor) {
        HttpParams httpParams = getHttpParams();
        // The color string is sent under chatColor without checks.
        httpParams.put("liveId", id);
        httpParams.put("chatColor", sColor);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getLivePushParam(int hostId) {
        HttpParams httpParams = getHttpParams();
        // Single required int key, hostId.
        httpParams.put("hostId", hostId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getBanChatParam(String mLiveId, String userId) {
        HttpParams httpParams = getHttpParams();
        // Here userId is a string and is sent without a positive check, unlike the int-guarded
        // builders.
        httpParams.put("liveId", mLiveId);
        httpParams.put("userId", userId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getModifyResolution(String liveid, int pushResolution) {
        HttpParams httpParams = getHttpParams();
        // The resolution int is sent under livePpi.
        httpParams.put("liveId", liveid);
        httpParams.put("livePpi", pushResolution);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getScoreDetailParam(int page, int pageSize, int userId) {
        HttpParams httpParams = getHttpParams();
        // userId is always sent, even 0 or below. pageIndex and pageSize are sent only when
        // positive, so passing 0 leaves paging to the server.
        httpParams.put("userId", userId);
        if (page > 0) {
            httpParams.put("pageIndex", page);
        }
        if (pageSize > 0) {
            httpParams.put("pageSize", pageSize);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getGoodsListParam(int page, int pageSize, String type) {
        HttpParams httpParams = getHttpParams();
        // channel is fixed at the int 0 here, while other builders put the string "0".
        httpParams.put("type", type);
        httpParams.put("channel", 0);
        // Same paging guards as getScoreDetailParam.
        if (page > 0) {
            httpParams.put("pageIndex", page);
        }
        if (pageSize > 0) {
            httpParams.put("pageSize", pageSize);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCompetitionByCompIdParam(String compId) {
        HttpParams httpParams = getHttpParams();
        // Single required compId.
        httpParams.put("compId", compId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getUserInvitationsParam(String id) {
        HttpParams httpParams = getHttpParams();
        // userId arrives as a String and is sent without checks.
        httpParams.put("userId", id);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCreateWxOrderParam(String userid, int id, int num, int fee) {
        HttpParams httpParams = getHttpParams();
        // All four order fields are sent without checks; userid is a String and the rest are ints.
        httpParams.put("userId", userid);
        httpParams.put("id", id);
        httpParams.put("num", num);
        httpParams.put("fee", fee);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getQryWxOrderByOrderNoParam(String orderNo) {
        HttpParams httpParams = getHttpParams();
        // Single required orderNo.
        httpParams.put("orderNo", orderNo);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getLoginV3Param(String key, String tel) {
        HttpParams httpParams = getHttpParams();
        // key and tel are both sent without checks.
        httpParams.put("key", key);
        httpParams.put("tel", tel);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getCheckScoreTypeParam(int userId, String type) {
        HttpParams httpParams = getHttpParams();
        // type is always sent; userId only when positive.
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        httpParams.put("type", type);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * 数据统计
     */
    public static HttpParams getStatisticsParams(int userId, int mInfoId, String text, int type, long openTime, long finshTime, int present) {
        HttpParams httpParams = getHttpParams();
        // The arguments map onto other key names: mInfoId goes to appId, text to appName, openTime
        // to startTime, finshTime to endTime and present to proportion. channel is fixed at "0",
        // and only userId is guarded.
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        httpParams.put("appId", mInfoId);
        httpParams.put("appName", text);
        httpParams.put("type", type);
        httpParams.put("startTime", openTime);
        httpParams.put("endTime", finshTime);
        httpParams.put("channel", "0");
        httpParams.put("proportion", present);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 上传启动时间
     */
    public static HttpParams getTranslateStartParams(int userId) {
        // channel "0" and the current version from SystemUtils.getVersion() are always added;
        // userId only when positive.
        HttpParams httpParams = getHttpParams();
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        httpParams.put("channel", "0");
        httpParams.put("version", SystemUtils.getVersion());
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    public static HttpParams getPlayerMatchesParams(String playId) {
        // Single required playId.
        HttpParams httpParams = getHttpParams();
        httpParams.put("playId", playId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }
    /**
     * 获取新的playmatche
     */
    public static HttpParams getPlayerNewMatchesParams(String playId,String mCompid,String mCompSeason) {
        // playId, compId and compSeason are all sent without checks.
        HttpParams httpParams = getHttpParams();
        httpParams.put("playId", playId);
        httpParams.put("compId",mCompid);
        httpParams.put("compSeason",mCompSeason);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * @return 获取米蜂集锦
     */
    public static HttpParams getMatchGatherParam(int userId, String mMatchName, String mSeason) {
        // matchName and season are always sent; userId only when positive.
        HttpParams httpParams = getHttpParams();
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        httpParams.put("matchName", mMatchName);
        httpParams.put("season", mSeason);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * Builds a GET URL with the query written into the string. The values are joined as-is, with
     * no URL encoding. For example, "12" and "S1" give SERVER_MATCH +
     * "top/playerToplist?compId=12&compSeason=S1".
     */
    public static String getPlayerListUrl(String mCompid, String mCompSeason) {
        return SERVER_MATCH + "top/playerToplist?compId=" + mCompid + "&compSeason=" + mCompSeason;
    }

    /**
     * Same pattern as getPlayerListUrl, but under top/teamToplist.
     */
    public static String getTeamListUrl(String mCompid, String mCompSeason) {
        return SERVER_MATCH + "top/teamToplist?compId=" + mCompid + "&compSeason=" + mCompSeason;
    }

    /**
     * Builds a static JSON file path on SERVER_OSS. For example, ("12", "S1", "goal") gives
     * SERVER_OSS + "top/player/goal/12-S1.json". A '-' inside an id would make the file name
     * ambiguous.
     */
    public static String getPlayerDataUrl(String mCompid, String mCompSeason, String type) {
        return SERVER_OSS + "top/player/" + type + "/" + mCompid + "-" + mCompSeason + ".json";
    }

    /**
     * Same layout as getPlayerDataUrl, under top/team/.
     */
    public static String getTeamDataUrl(String mCompid, String mCompSeason, String type) {
        return SERVER_OSS + "top/team/" + type + "/" + mCompid + "-" + mCompSeason + ".json";
    }

    /**
     * File name is playId-compId-season, so ("5", "12", "S1") gives SERVER_OSS +
     * "player-stat/5-12-S1.json".
     */
    public static String getPlayerStatisticsDataUrl(String playId, String mCompid, String mCompSeason) {
        return SERVER_OSS + "player-stat/" + playId + "-" + mCompid + "-" + mCompSeason + ".json";
    }

    /**
     * Team counterpart of getPlayerStatisticsDataUrl, under team-stat/ and keyed by clubId.
     */
    public static String getTeamStatisticsDataUrl(String clubId, String mCompid, String mCompSeason) {
        return SERVER_OSS + "team-stat/" + clubId + "-" + mCompid + "-" + mCompSeason + ".json";
    }


    /**
     * Same base path as GETPLAYERJOBINTRUDUCEURL, but with playId added as a query string for a
     * direct GET.
     */
    public static String getPlayerStatisticsHonorUrl(String playId) {
        return SERVER_MATCH + "player/playCareer" + "?playId=" + playId;
    }

    /**
     * Team career URL with clubId as a query string, joined without encoding.
     */
    public static String getTeamStatisticsHonorUrl(String clubId) {
        return SERVER_MATCH + "team/teamCareer" + "?clubId=" + clubId;
    }

    public static HttpParams getSearchLiveParam(String word, int pageIndex, int userId) {
        HttpParams httpParams = getHttpParams();
        // searchWord and pageIndex are always sent; userId only when positive.
        httpParams.put("searchWord", word);
        httpParams.put("pageIndex", pageIndex);
        if (userId > 0) {
            httpParams.put("userId", userId);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }


    /**
     * 上传比分信息
     */
    public static HttpParams getHostUpdateMatchScoreParams(String id, int matchState, String allHomeScore, String allAwayScore,
                                                           String extraHomeScore, String extraAwayScore, String penaltyHomeScore, String penaltyAwayScore) {
        // matchId, matchFullStage and the two full-time scores are always sent. Extra-time and
        // penalty scores go in one by one and only when non-empty. A match settled in normal time
        // passes empty strings for those four and sends none of their keys.
        HttpParams httpParams = getHttpParams();
        httpParams.put("matchId", id);
        httpParams.put("matchFullStage", matchState);
        httpParams.put("homeScore", allHomeScore);
        httpParams.put("awayScore", allAwayScore);
        if (!TextUtils.isEmpty(extraHomeScore)) {
            httpParams.put("homeExtra", extraHomeScore);
        }
        if (!TextUtils.isEmpty(extraAwayScore)) {
            httpParams.put("awayExtra", extraAwayScore);
        }
        if (!TextUtils.isEmpty(penaltyHomeScore)) {
            httpParams.put("homePenalty", penaltyHomeScore);
        }
        if (!TextUtils.isEmpty(penaltyAwayScore)) {
            httpParams.put("awayPenalty", penaltyAwayScore);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * 记录跳转线路
     */
    public static HttpParams getTranslateJumpLineParam(int id, String listType) {
        HttpParams httpParams = getHttpParams();
        // channel "0" and version are always added, track carries listType, and userId is added
        // only when positive.
        httpParams.put("channel", "0");
        httpParams.put("version", SystemUtils.getVersion());
        httpParams.put("track", listType);
        if (id > 0) {
            httpParams.put("userId", id);
        }
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }

    /**
     * 直播界面视频人气加热
     */
    public static HttpParams getAddVedioHotParam(String videoId) {
        HttpParams httpParams = getHttpParams();
        // Same fixed channel and version pair as getTranslateJumpLineParam, plus the required
        // videoId.
        httpParams.put("channel", "0");
        httpParams.put("version", SystemUtils.getVersion());
        httpParams.put("videoId", videoId);
        LogUtils.d("ConstantParams", "上传参数" + httpParams.toString());
        return httpParams;
    }
}
