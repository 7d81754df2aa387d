/*
 * Gathers the string keys and file names used with shared preferences into public constants, so
 * every place that writes or reads a value names it the same way. Nearly all of them are fixed
 * literals. FLOAT_PERMISSION_TIPS_KEY instead appends the installed package's version name, read
 * through BaseApplication when the class is initialised. Its value therefore changes with each app
 * version, and a flag saved under it in one version is not found under the key of the next.
 * Several constants come in FILE and NODE pairs, such as AUTO_PLAY_GAMES_LIST_FILE and
 * AUTO_PLAY_GAMES_LIST_NODE.
 */
package com.zalrezo.gundam.constants;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.utils.UpDateVersionUtil;

/**
 * All constants except FLOAT_PERMISSION_TIPS_KEY are compile-time constants that Java inlines
 * where they are used, so only reading that one key triggers class initialisation. That
 * initialisation calls BaseApplication.getInstance(), which must already return the running
 * application at that moment. BOTTOM_TAB_MENU_INFO alone ends in an underscore, so any text
 * appended to it stays separated from the fixed part.
 */
public class SharepreferenConstants {

    /**
     * 选中的筛选位置
     */
    public static final String CHOOSE_FILTER_POSITION = "choose_filter_position";

    /**
     * 保存开机启动次数
     */
    public static final String START_APP_NUMS = "start_app_nums";

    /**
     * 当前省份
     */
    public static final String CURRENT_PROVINCE = "CURRENT_PROVINCE_BY_IP";

    /**
     * 热搜词
     */
    public static final String HOT_SEARCH_WORLD = "HOT_SEARCH_WORLD";

    /**
     * 时长弹框
     */
    public static final String DURATION_DILOG = "durition_dialog";
    /**
     * Uses a different string from DURATION_DILOG, so the flags for logged-in and logged-out users
     * are stored apart. Both literals keep the "durition" spelling; changing a key string would
     * leave values already saved under the old key unread.
     */
    public static final String DURATION_DILOG_NO_LOGIN = "durition_nolog";
    /**
     * 云助手提示
     */
    public static final String CLOUD_HOOK_TIP_HINT = "cloudHookTipHint";

    /**
     * 点赞信息
     */
    public static final String SAVE_LIKES_INFO = "save_likes_info";
    /**
     * Distinct from SAVE_LIKES_INFO, so the stored time and the stored likes data never overwrite
     * each other under one key.
     */
    public static final String SAVE_LIKES_INFO_CURRENT_TIME = "save_likes_info_current_time";

    /**
     * 当前欢迎页信息
     */
    public static final String CURRENT_WELCOME_INFO = "current_welcome_info";

    /**
     * 更新底部菜单缓存
     */
    public static final String BOTTOM_TAB_MENU_INFO = "bottom_tab_menu_info_";

    /**
     * 实时脚本热键
     */
    public static final String SCRIC_HOT_KEY = "script_hot_key";

    /**
     * 首页新手攻略
     */
    public static final String CLOUD_HOME_SHOW_NEW_USER_GUIDE = "cloud_home_show_new_user_guide";
    //屏幕配置
    public static final String PXKJ_SCREEN_HEIGHT_KEY = "pxkj_screen_height_key";

    /**
     * One of three separate screen keys with height and config, so width, height and config are
     * each read and written on their own.
     */
    public static final String PXKJ_SCREEN_WIDTH_KEY = "pxkj_screen_width_key";

    /**
     * Kept apart from the width and height keys, so saving the config does not replace either
     * stored dimension.
     */
    public static final String PXKJ_SCREEN_CONFIG_KEY = "pxkj_screen_config_key";

    /**
     * The literal keeps the "bullentin" spelling; correcting it in the string would stop existing
     * stored values from being found.
     */
    public static final String YDL_BULLENTIN_ID_KEY = "ydl_bullentin_id_key";

    /**
     * 保存新广告列表
     */
    public static final String SAVE_NEW_AD_LIST = "save_new_ad_list";

    /**
     * 广告信息节点
     */
    public static final String AD_INFO_NODE = "AD_INFO_NODE";

    /**
     * 自动刷图字符串
     */
    public static final String AUTO_PLAY_GAMES_LIST_FILE = "autoPlayGamesListFile";

    /**
     * Pairs with AUTO_PLAY_GAMES_LIST_FILE above, and a read must use the same pair as the
     * matching write to find the value.
     */
    public static final String AUTO_PLAY_GAMES_LIST_NODE = "autoPlayGamesListNode";

    /**
     * Starts the FILE and NODE pair for leveling games already opened, following the same naming
     * pattern as the auto-play pair.
     */
    public static final String LEVELING_GAME_OPENED_LIST_FILE = "levelingGameOpenedListFile";

    /**
     * Companion of LEVELING_GAME_OPENED_LIST_FILE; the two strings differ only in their last word.
     */
    public static final String LEVELING_GAME_OPENED_LIST_NODE = "levelingGameOpenedListNode";

    /**
     * Unlike most keys here, this literal is the constant's own name in upper case.
     */
    public static final String SHARE_FILE_NAME_FOR_WELCOME_FILE = "SHARE_FILE_NAME_FOR_WELCOME_FILE";

    /**
     * Node counterpart of SHARE_FILE_NAME_FOR_WELCOME_FILE, again with a value equal to the
     * constant's name.
     */
    public static final String SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE = "SHARE_FILE_NAME_FOR_WELCOME_FILE_NODE";

    /**
     * 共享文件名
     */
    public static final String SHARE_NAME_FILE = "share_name_file";

    /**
     * 保存用户账号数据
     */
    public static final String USER_INFO_NODE = "user_Info";

    /**
     * 保存广告内容
     */
    public static final String SHARE_AD_FILE = "SHARE_AD_FILE";

    /**
     * 云挂机用户信息
     */
    public static final String HOOK_USER_INFO = "hook_user_info";
    /**
     * 上一次清理内存的时间
     */
    public static final String CS_AUTO_CLEAR_MEMORY = "CS_AUTO_CLEAR_MEMORY";
    /**
     * 保存脚本列表刷新数据的接口值
     */
    public static final String SHARE_SCRIPT_FILE = "share_script_file";
    /**
     * 保存脚本页面数据
     */
    public static final String DATA_FILE = "data_file";

    /**
     * 保存首页缓存数据的节点
     */
    public static final String NEW_PRO_DATA_NODE = "new_pro_data_node";

    /**
     * 保存脚本列表缓存数据的节点
     */
    public static final String INDEXLIST_CACHE_DATA_NODE = "indexlist_cache_data_node";

    /**
     * 保存搜索缓存数据的节点
     */
    public static final String SEARCH_CACHE_DATA_NODE = "search_cache_data_node";

    /**
     * 是否清除缓存数据节点
     */
    public static final String DEL_CACHE_NODE = "del_cache_node";

    /**
     * 操作按钮引导复选框状态
     */
    public static final String OPERATION_BTN_GUIDE_CHECKBOX = "operation_btn_guide_checkbox";

    /**
     * 保存是否已有云助手的节点
     */
    public static final String CLOUD_HOOK_ALREADY_HAS = "cloudHookAlreadyHas";

    /**
     * 保存脚本信息数据的节点
     */
    public static final String CLOUD_HOOK_SCRIPT_INFO_NODE = "cloudHookScriptInfoNode";

    /**
     * 保存脚本信息数据的文件
     */
    public static final String CLOUD_HOOK_SCRIPT_INFO_FILE = "cloudHookScriptInfoFile";

    /**
     * 保存脚本资源信息的文件
     */
    public static final String TOPICINFO_CACHE_FILE = "topicinfo_cache_file";

    /**
     * 保存脚本资源信息的节点
     */
    public static final String TOPICINFO_CACHE_NODE = "topicinfo_cache_node";

    /**
     * 本地已下载缓存列表
     */
    public static final String TOPICINFO_LOCAL_CACHE_NODE = "topicinfo_local_cache_node";

    /**
     * 要隐藏的已下载缓存列表
     */
    public static final String TOPICINFO_LOCAL_HIDE_CACHE_NODE = "topicinfo_local_hide_cache_node";

    /**
     * 保存脚本资源信息的接口版本号
     */
    public static final String TOPICINFO_VERSION_NODE = "topicinfo_version_node";

    /**
     * 游戏红包上次请求活动时使用的批次号
     */
    public static final String GAME_VOUCHER_BATCH_ID = "gameVoucherBatchId";

    /**
     * 游戏红包活动请求用的批次号
     */
    public static final String GAME_VOUCHER_BATCH_ID_FOR_REQUEST = "gameVoucherBatchIdForRequest";

    /**
     * 单局红包详情activity是否存在
     */
    public static final String GAME_VOUCHER_DETAIL_ACTIVITY_EXIST = "gameVoucherDetailActivityExist";

    /**
     * 游戏红包列表是否存在
     */
    public static final String GAME_VOUCHER_ACTIVITY_EXIST = "gameVoucherListActivityExist";

    /**
     * vip到期提醒
     */
    public static final String VIP_EXPIRE_WARN_RECENT_DATE = "vipExpireWarnRecentDate";

    /**
     * 帮助提示
     */
    public static final String YOURS_HELP_TOAST = "YOURS_HELP_TOAST";

    /**
     * 帮助提示,首次显示
     */
    public static final String YOURS_HELP_TOAST_FIRST_SHOW = "YOURS_HELP_TOAST_FIRST_SHOW";

    /**
     * 浮窗权限提示，按版本号区分
     */
    public static final String FLOAT_PERMISSION_TIPS_KEY = "float_permission_tips_key" + UpDateVersionUtil.getPackageVersionName(BaseApplication.getInstance(), BaseApplication.getInstance().getPackageName());

    /**
     * 浮窗设置文件
     */
    public static final String FLOAT_SET_FILE = "float_set_file";

    /**
     * 首次红包提示
     */
    public static final String FIST_REDSHOW = "FIST_REDSHOW";

    /**
     * 首次红包
     */
    public static final String FIST_REDBAG = "FIST_REDBAG";

    /**
     * 红包调用
     */
    public static final String REDBAG_CALL = "REDBAG_CALL";

    /**
     * 华为悬浮权限对话框得显示
     */
    public static final String FLOAT_HUAWEI_OPEN_HINT_NODE = "float_huawei_open_hint_node";
    /**
     * 小米悬浮权限对话框得显示
     */
    public static final String FLOAT_XIAOMI_OPEN_HINT_NODE = "float_xiaomi_open_hint_node";

    /**
     * MEIZU弹出悬浮窗权限标识
     */
    public static final String FLOAT_MEIZU_OPEN_HINT_NODE = "float_meizu_open_hint_node";

    /**
     * 判断是否有了微信配置文件
     */
    public static final String WX_CFG_INFO = "WX_CFG_INFO";

    /**
     * 微信配置文件
     */
    public static final String WX_CFG_FILE = "WX_CFG_FILE";

    /**
     * 截图是否超时
     */
    public static final String SHOT_IS_TIME_OUT = "shot_is_time_out";

    /**
     * 游戏搜索气泡提示展示状态key
     */
    public static final String SEARCH_BUBBLE_SHOW = "search_bubble_show";


    /**
     * 可视化“知道了”提示
     */
    public static final String YDL_VISUALIZATION_KNOW = "ydl_visualization_know";

    /**
     * “知道了”页面显示次数
     */
    public static final String YDL_VISUALIZATION_KNOW_SHOW_TIMES = "ydl_visualization_know_show_times";

    /**
     * 脚本所属模式
     */
    public static final String SCRIPT_MODE_KEY = "script_mode_key";

    /**
     * 首页浮动广告
     */
    public static final String CONSTANTS_HOME_FLOAT_AD = "constants_home_float_ad";

    /**
     * BT游戏广告
     */
    public static final String CONSTANTS_BT_GAME_AD = "constants_bt_game_ad";

    /**
     * VA脚本模式优先
     */
    public static final String SCRIPT_MODEL_VA_FIRST = "SCRIPT_MODEL_VA_FIRST";

    /**
     * 本地模式优先
     */
    public static final String SCRIPT_MODEL_LOCAL_FIRST = "SCRIPT_MODEL_LOCAL_FIRST";

    /**
     * 是否展示体验卡条
     */
    public static final String CONSTANTS_DURATION_CARD_TIMES = "constants_duration_card_times";

    /**
     * 充值页面链接
     */
    public static final String CONSTANTS_RECHARGE_URL = "constants_recharge_url";

    /**
     * Yz截图得坐标点
     */
    public static final String CONSTANTS_SHOOT_START_ICON_ID = "constants_shoot_start_icon_id";

    /**
     * Yz截图得颜色点
     */
    public static final String CONSTANTS_SHOOT_START_COLOR_ID = "constants_shoot_start_color_id";

    /**
     * Yz检查全局状态
     */
    public static final String CONSTANTS_SHOOT_STAR_CHECK = "constants_shoot_star_check";

    /**
     * Yz检查全局ID
     */
    public static final String CONSTANTS_SHOOT_STAR_CHECK_ID = "constants_shoot_star_check_id";

    /**
     * Yz检查全局颜色ID
     */
    public static final String CONSTANTS_SHOOT_STAR_COLOR_CHECK_ID = "constants_shoot_star_color_check_id";

    /**
     * Yz资源检查
     */
    public static final String CONSTANTS_SHOOT_RESOURCE_CHECK = "constants_shoot_resource_check";

    /**
     * 跳过检查ID
     */
    public static final String CONSTANTS_SKIP_CHECK_ID = "constants_skip_check_id";


    /**
     * A plain lower-case literal built from the constant's name, like most keys in this class.
     */
    public static final String CONSTANTS_IS_FWYS = "constants_is_fwys";


}
