package com.zaltefen.springrain.constant;

/**
 * 存放一些常量设置
 */

public interface ConstantValues {

    String APP_CONFIG_NAME = "SodaSoccer";
    String CURRENT_SIGN = "06b13a4c5d77bd64393def64e256ed41";
    String CURRENT_VERSION = "1.8.0";// APP版本号

    /**
     * These strings name cached data; renaming one leaves anything stored under the old name
     * unread.
     */
    interface REQUEST_KEY {

        String ALL_COLUMN_AUTHOR = "all_column_author";// 专栏作者--所有作者列表
        String MINE_COLUMN_AUTHOR = "mine_column_author";// 专栏作者--我关注的作者列表
        String MAIN_TOP_TAB = "main_top_tab_1";// 请求的tab栏缓存值
        String MAIN_TOP_RECOMMEND = "main_top_recommend";// 请求的头部推荐缓存值
        String MAIN_TOOLS = "main_tools";// 主页推荐栏缓存值
        String MAIN_DATAS_TAB = "main_datas_tab";// 请求的底部表格缓存值
        String HOME_SEARCH = "home_search";// 搜索的热词
        String LIST_HEAD = "list_head";// 资讯列表头栏资料
        String LIST_PAGER = "list_pager";// 资讯列表条目数据
        String TOP_NEWS_FLASH = "top_news_flash";// 不传日期的请求 防止重复的key无法重复写入
        String SUBJECT_NEWS = "subject_news";// 专题列表数据缓存
    }

    /**
     * Keys in the preference store; changing a string loses the value already saved under it.
     */
    interface SP {
        String SP_CLEAR = "sp_clear";// 用于存放要清除数据的key
        String LAST_NEWS_FLASH_ID = "last_news_flash_id";// 最新快讯的最后一条id
        String MIDDLE_IMG_SELECT = "middle_img_select";// 主页中间按钮选中逻辑
        String MIDDLE_IMG_NORMAL = "middle_img_normal";// 主页中间按钮正常逻辑
        String MIDDLE_TEXT = "middle_text";// 主页中间按钮文字
        String MIDDLE_URL = "middle_url";// 主页中间按钮跳转地址
        /**
         * The stored key is "onAndOff", not the constant name, so search for that string.
         */
        String IS_PUSH = "onAndOff";// 主页push开关---用于资讯开关
        String IS_NOT_IMG = "is_not_img";// 资讯是否显示图片--用于资讯开关
        String INVITER_ID = "inviter_id";// 邀请码--推荐人id
        String SUBMIT_ASK = "submit_ask";// 是否提交过邀请码
        String URL_TYPE = "url_type";// ---用于拼接h5链接
        String USER_SOURCE = "user_source";//渠道
        String SIMILIVE_TOGGLE = "similive_toggle";
        String USER_PUSH_TOKEN = "user_push_token";
        String INFORMATION = "Qrcode_information";
        String DEFAULT_CATEIMAG_ETYPE = "default_cateimag_etype";
        String MQTT_NAME = "mqtt_name";
        String MQTT_PWD = "mqtt_pwd";
        String REFRESH_SECONDS = "refresh_seconds";
    }

    interface UmStaticks {
        String UM_KEY = "Title";// 友盟统计app_key

        String VALUE_D = "D_";// 流式加载 单数
        String VALUE_L1 = "L1_";// 流式加载 双数
        String VALUE_L2 = "L2_";// 列表加载头条
        String VALUE_L3 = "L3_";// 列表加载下拉刷新
        String VALUE_L4 = "L4_";// 列表加载上拉加载更多
        int REFRESH_INTERVAL = 20;// 刷新时间间隔
    }

    /**
     * A class rather than an interface, so its fields can be non-final: REFRESH_INTERVAL,
     * IS_FEEDBACK, LX_COUNT and ZT_COUNT may change at runtime.
     */
    class VALUE {
        //        访问h5的pass
        public static final String H5_KEY = "YOUR_H5_KEY_0016";
        //        数据密码
        public static final String PASS_KEY = "YOUR_PASS_KEY_16";
        /**
         * Separate from UmStaticks.REFRESH_INTERVAL; both start at 20, but only this one can be
         * reassigned.
         */
        public static int REFRESH_INTERVAL = 20;// 刷新时间/分钟
        public static String IS_FEEDBACK = "Y";
        public static final String VIPARA = "YOUR_IV_PARAM_16";
        //用于零信用反馈字数设置
        public static int LX_COUNT = 2000;

        //用于直通反馈字数设置
        public static int ZT_COUNT = 300;

    }

    /**
     * Task ids are not contiguous: 1, 30 to 35, 51 to 62 and 64 to 66 are absent, so never loop
     * over a range.
     */
    interface TASK {
        int task_2 = 2;// 主页资讯卡片多区
        int task_3 = 3;// 栏目配置管理页面
        int task_4 = 4;// 栏目排序管理页面
        int task_5 = 5;// 搜索热词的关键词收集
        int task_6 = 6;// 点击搜索结果
        int task_7 = 7;// 发表回复数
        int task_8 = 8;// 发表直通帖数
        int task_9 = 9;// 提及队数
        int task_10 = 10;// 被提及次数--助力
        int task_11 = 11;// 被点赞
        int task_12 = 12;// 修改昵称
        int task_13 = 13;// 编辑地区
        int task_14 = 14;// 编辑个人简介
        int task_15 = 15;// 关注专家
        int task_16 = 16;// 完善资料
        int task_17 = 17;// 关注球队
        int task_18 = 18;// 每日登录
        int task_19 = 19;// 每日浏览
        int task_20 = 20;// 每日分享
        int task_21 = 21;// 加入直通
        int task_22 = 22;// 累计登录
        int task_23 = 23;// 加入直播
        int task_24 = 24;// 新人领取记分牌
        int task_25 = 25;// 新人玩一把竞猜
        int task_26 = 26;// 参加一次分享赛事
        int task_27 = 27;// 发第一个回复
        int task_28 = 28;// 成为认证用户----用于完善资料和个人简介
        int task_29 = 29;// 成为认证用户----用于修改昵称和地区
        int task_36 = 36;// 每日首次点赞
        int task_37 = 37;// 每日首次评论
        int task_38 = 38;// 每日分享个人专页
        int task_39 = 39;// 每日晒图
        int task_40 = 40;// 无条件--领谁谁开心
        int task_41 = 41;// 无条件--开开心心
        int task_42 = 42;// 无条件--见面就领
        int task_43 = 43;// 用户发图发帖人数排名--第一名
        int task_44 = 44;// 用户发图发帖人数排名--第二名
        int task_45 = 45;// 用户发图发帖人数排名--第三名
        int task_46 = 46;// 用户点赞人数排名--第一名
        int task_47 = 47;// 用户点赞人数排名--第二名
        int task_48 = 48;// 用户点赞人数排名--第三名
        int task_49 = 49;// 全职达人
        int task_50 = 50;// 修复昵称
        int task_63 = 63;// 发帖被加精
        int task_67 = 67;// 设置头像
    }

    /**
     * Type and status share the values 1 to 3 with different meanings: type 1 is schedule and
     * status 1 is live, type 2 is live and status 2 is schedule, while 3 is hot on-demand in both.
     * Mapping one to the other swaps 1 and 2.
     */
    interface STATUS_TYPE {
        int LIVE_TYPE_1 = 1; // 直播列表bind布局 == 赛程
        int LIVE_TYPE_2 = 2; // 直播列表bind布局 == 正在直播
        int LIVE_TYPE_3 = 3; // 直播列表bind布局 == 热门点播
        int LIVE_STATUS_1 = 1; // 直播列表数据类型 == 正在直播
        int LIVE_STATUS_2 = 2; // 直播列表数据类型 == 赛程
        int LIVE_STATUS_3 = 3; // 直播列表数据类型 == 热门点播
    }

}
