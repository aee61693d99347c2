/*
 * Holds app-wide constants: int codes that tell refresh and query cases apart, string keys for
 * intents, shared preferences and broadcasts, server addresses, file names, and response and error
 * codes. Two fields, userName and isDownPull, are mutable static state shared by every reader.
 * Loading the class also runs code: MENUICON_DOWNLOADURL reads the menu_icon_url property from the
 * raw cbframework_config resource through ApplicationExtension.getInstance(), so that instance
 * must already give a context before the class is first touched. Path constants are built once at
 * load by adding to CBConstant base paths.
 */
package com.lanvelix.newmobilebank.common;

import android.text.Html;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.util.ConfigProperties;
import com.garretor.bank.mobile.R;

import java.math.BigDecimal;

/**
 * 全局常量定义
 */
public class UniqueKey {

	/**
	 * 银行包名
	 */
	public static final String CITIC_BANK_APP = "com.garretor.bank.mobile";

	/**
	 * 银行服务器app下载路径
	 */
	public static final String CITIC_BANK_APP_PATH = "http://autoload.bank.example/ebank/mobilebank/install/MobileBank.apk";

	/**
	 * 银行下载名称
	 */
	public static final String CITIC_BANK_APP_NAME = "NewMobileBank.apk";

	/**
	 * 银行应用名称
	 */
	public static final String CITIC_BANK_NAME = "示例银行";

	/**
	 * 银行客户端下载页面
	 */
	public static final String CITICMOBILEBANK_DOWNLOAD = "https://wap.bank.example/MobileBankCS/clientDownload.html";

	/**
	 * 投资应用名称
	 */
	public static final String CITIC_INVESTMENT_NAME = "示例投资.apk";

	/**
	 * 菜单配置文件名
	 */
	public static final String FILE_MENU = "menu.xml";

	/*** 五大类应用内不种类别定义 ***/
	/** 我的账户栏目 */
	public static final int MYACOUNTCLASSIFY = 0;

	/** 办理栏目 */
	public static final int DEALCLASSIFY = 1;

	/** 信用卡 */
	public static final int CREDITCLASSIFY = 2;

	/** 理财栏目 */
	public static final int OPTION_LOG = 3;

	/** 发现栏目 */
	public static final int FOUND_MENU = 4;

	/**
	 * 右边按钮删除常量
	 */
	public static final int RIGHT_BUTTON_DELETE = 5;

	/** 添加信用卡信息 */
	public static final int ADD_CREDITCARD = 6;

	/** 更多信用卡明细栏目 */
	public static final int CREDIT_MORE_DETAIL = 7;

	/** 信用卡分期详情1 */
	public static final int CREDIT_BILL_STAGE = 8;

	/** 信用卡分期详情2 */
	public static final int CREDIT_STAGE_SEARCH = 9;

	public static final String KEY_SERVER = "KEY_SERVER";

	/** 账号管理增加减少因子 */
	public static final int ACOUNT_PLUS_SHOW = 10;

	/***------------------------------------我的--------------------------------------***/
	/** 捐赠列表转一转 */
	public static final int MY_CONTRI = 11;

	/** 更多财富详情小图股票刷新 */
	public static final int FINANCIAL_SHARE = 12;

	/** 理财查询 */
	public static final int FINANCIAL_QUERY = 1;

	/** 基金查询 */
	public static final int FOUND_QUERY = 2;

	public static final String PERSONALBANK = "personalbank";
	public static final String MOBILEBANK = "mobilebank";

	/*** 发现中刷新间隔 ***/
	public static final int TRAN_QUERY_SHOW = 16;

	/**
	 * 小金币安全保证金设置刷新
	 */
	public static final int XJB_SETTING = 17;

	/*** 社保详情查询常量 **/
	public static final int INSURANCE_DETAIL_QUERY = 18;

	/** 当前社保项目查询 */
	public static final int INSURANCE_PRODUCT_QUERY = 19;

	/** 我的定制按钮刷新 */
	public static final int MY_CUSTOM_BUTTON = 20;

	/** 我的红包刷新 */
	public static final int MY_RED_PACKET = 21;

	/*****外汇******/
	/** 汇款-收款人刷新 */
	public static final int OVERSEAPAYEE = 22;

	/** 汇款-付款人刷新 */
	public static final int OVERSEAPAYER = 23;

	/** 养老账户逐笔查询 **/
	public static final int PENSIONQUERY = 24;

	public static final int LCPT_QUERY = 25;

	/** 交易明细刷新按钮 */
	public static final int JYMX_QUERY = 26;

	/** 行情界面分享关注刷新 */
	public static final int SHARE_ATTENTION = 27;

	/** 基金详情界面 */
	public static final int FUND_TRADE_DETAIL = 28;

	/**
	 * -----------------------------------------在线融资------------------------------
	 * ------
	 */
	/** 实时融资查询 */
	public static final int JSH_SEARCH = 257;

	/** 定期融资查询 */
	public static final int DECD_SEARCH = 258;

	/** 定期融资详细查询 */
	public static final int DECD_DETAIL_SEARCH = 259;

	/** 资金管家详情查询 */
	public static final int ZJGJ_DETAIL_SEARCH = 260;

	/** 财管加入查询 */
	public static final int CGJR_DETAIL_SEARCH = 261;

	/**
	 * The online-financing codes run 257 to 263 and the credit codes start at 8209, so they never
	 * meet the low range 0 to 28; inside that low range some values repeat, such as
	 * FINANCIAL_QUERY and DEALCLASSIFY both being 1, so compare only codes from the same group.
	 */
	public static final int CGJR_JF_WEBCHART_SHARE = 262;

	/** 我的代发 */
	public static final int MY_PAYROLL = 263;

	/**------------------------------------信用贷款---------------------------------**/
	/** 公积金贷明细查询 */
	public static final int GJS_DETAIL_SEARCH = 8209;

	/** 公积金购买菜单 */
	public static final int GJS_BUY_SEARCH = 8210;

	/** 信用管家摘除或添加 */
	public static final int XYGJ_REMOVE = 8216;

	/**信用管家项目展示*/
	public static final int XYGJ_SEARCH = 8345;

	/**账户投资*/
	public static final int ZHTZ_SEARCH = 8327;

	/******历史推荐标示*/
	public static final String NICKNAME_LOG = "12";

	/**
	 * These history flags are Strings ("11", "12", "13"), so they never equal int codes with the
	 * same digits, such as MY_CONTRI; compare them with equals.
	 */
	public static final String PHONE_LOG = "11";

	public static final String USERID_LOG = "13";

	/******刷新因子*******/
	public static final int CALUTE_REFRESH = 15;
	
	/*****免密随机数*****/
	public static final String RANDOM = "random";
	
	public static final String GESTURE = "gesture";

	/*******KEY——VALUE*******/
	/**重要功能按钮最多显示数量*/
	public static final int MAX_GRIDVIEW_SIZE = 12;
	/**
	 * GOTO_XYK (13) and DETAIL_SEARCH (14) fill the gap between MAX_GRIDVIEW_SIZE (12) and
	 * CALUTE_REFRESH (15).
	 */
	public static final int GOTO_XYK = 13;

	/**
	 * The two marker values "add" and "del" tell grid entries apart, and string comparison is
	 * case-sensitive.
	 */
	public static final String GRIDVIEW_NODE_ADE = "add";

	public static final String GRIDVIEW_NODE_DEL = "del";
	
	public static final int DETAIL_SEARCH = 14;
	/*******************大图资源内容***********************/
	public static final int MAX_MENU_NUMBER = 45;
	/**
	 * Unlike FILE_MENU ("menu.xml"), these names begin with "//", so the two kinds can't be
	 * swapped when joining them onto a directory path.
	 */
	public static final String MENU_FILE_NAME = "//menu.xml";
	public static final String MENU_SERVER_FILE_NAME = "//menu_server.xml";
	public static final String MENU_SERVER = "menu_server";
	
	/**
	 * Each suffix follows an identifier, so for an id X the list-size B file is X +
	 * "_ANDROID_LIST_B.png", giving "X_ANDROID_LIST_B.png".
	 */
	public static final String MENUICON_ANDROID_LIST_B = "_ANDROID_LIST_B.png";
	public static final String MENUICON_ANDROID_LIST_M = "_ANDROID_LIST_M.png";
	public static final String MENUICON_ANDROID_LIST_S = "_ANDROID_LIST_S.png";
	public static final String MENUICON_ANDROID_HOME_B = "_ANDROID_HOME_B.png";
	public static final String MENUICON_ANDROID_HOME_M = "_ANDROID_HOME_M.png";
	public static final String MENUICON_ANDROID_HOME_S = "_ANDROID_HOME_S.png";
	
	/** 菜单图标下载地址，读取自框架配置文件 */
	public static final String MENUICON_DOWNLOADURL = new ConfigProperties(ApplicationExtension.getInstance().getApplicationContext().getResources().openRawResource(R.raw.cbframework_config)).getProperty("menu_icon_url");
	/**
	 * Menu link-type values are matched as exact lowercase strings.
	 */
	public static final String MENU_URLTYPE_WEB = "web";
	public static final String MENU_URLTYPE_HTML = "html"; 
	public static final String MENU_URLTYPE_APP = "app";
	public static final String MENU_URLTYPE_NATIVE = "native"; 
	
	/*******************参数常量**********************/
	
	/** 更多交易类型定义 **/
	/** 我的优惠 **/
	public static final String APPDESC_QUERY = "PECPADCQ";
	
	/** 密码键盘是否随机 */
	public static final boolean KEYBOARD_RANDOM = false;

	/**
	 * KEYBOARD_RANDOM above is a compile-time constant, so javac copies it into the classes that
	 * read it, and changing it means rebuilding them; this separate string is a key name, not a
	 * value.
	 */
	public static final String KEYBOARD_IS_RANDOM = "MOBILEBANK_KEYBOARD_IS_RANDOM";
	
	/**免密代码*/
	public static final String SINGLE_SIGN_ON = "MBFO123";
	
	/**
	 * Stored in milliseconds: 15 * 1000 = 15000 ms, which is 15 seconds, and the int product is
	 * widened to long.
	 */
	public static final long getPicSpliteTime = 15 * 1000;
	
	/**
	 * 60 * 1000 = 60000 ms, one minute, in the same unit as the value above.
	 */
	public static final long getSMSSpliteTime = 60 * 1000;

	/**
	 * The two QR bases differ only in their path segment, and both end in a slash.
	 */
	public static final String QRCODE_CONTENT_URL = "https://wap.bank.example/CyberpayFOServer/qr/";
	public static final String QRCODE_CONTENT_URL_2 = "https://wap.bank.example/NMBFOServer/qr/";
	/**
	 * A String.format template whose three %s slots fill bid, data and s in that order; for
	 * example, format(QRCODE_CONTENT_URL_NM, "a", "b", "c") gives "menu?bid=a&data=b&s=c".
	 */
	public static final String QRCODE_CONTENT_URL_NM = "menu?bid=%s&data=%s&s=%s";
	/**
	 * The same three slots without the "menu" segment, so the query string comes straight after
	 * whatever it is joined to.
	 */
	public static final String QRCODE_CONTENT_URL_SHARE = "?bid=%s&data=%s&s=%s";
	/**
	 * It has just one slot, so it takes exactly one argument, the bid.
	 */
	public static final String QRCODE_CONTENT_BUS_URL = "menu?bid=%s";
	public static final String PIC_CHECK_CODE = "mobilebank_picCheckCode";
	/**
	 * This key is the one above plus "_DATE", which keeps the two names paired.
	 */
	public static final String PIC_CHECK_CODE_DATE = "mobilebank_picCheckCode_DATE";
	/**人脸识别接口*/
	public static final String FACE_RECOGNIZE_FLAG = "face_recognize_amount";
	public static final String RLSB_FLAG = "RLSB";

	/**页面启动类型定义 **/
	/** 交易成功数据返回 **/
	public static final String RESPONSE_OK = "AAAAAAA";

	/** 请求接口类型 **/
	public static final String REQUEST_FROM_HTML = "HTML5"; 
	/** 登录端口 */
	public static final String LOGIN_PORT = "UUILOGON";

	/** 退出HTML5页面 */
	public static final String LOGIN_CLOSE_HTML = "CLOSE_HTML5";

	/** 继续操作进入HTML5页面 */
	public static final String LOGIN_SHOW_PAGE = "Login_show_page";
	
	public static final String INTENT_EXTRO_REQUEST_OBJECT = "request";
	/** 首页图片保存路径 */
	public static final String MENUICON_SAVEURL_HOME = CBConstant.PATH_RELEASE+"image/client/";
	public static final String HOME_ADV_SAVEURL = CBConstant.PATH_RELEASE+"image/client/AdImages/";

	/******************发布包名控制******************/
	public final static String LANVELIX = "lanvelix";
	public final static String PAY_CHANNEL_MOBILE = "08";
	public final static String PAY_DEVICE_INFO = "1234567890";
	/**
	 * Built from the string "200", so it holds exactly 200 with scale 0; BigDecimal.equals also
	 * checks scale, so 200.00 is not equal to it, and compareTo is the way to test amounts against
	 * it.
	 */
	public static final BigDecimal PAY_SMALLPAY_MAX = new BigDecimal("200");
	/**
	 * The preference key and the two values it can take are plain strings that must match exactly.
	 */
	public final static String SP_KEY_MAIN_THEME = "theme";
	public final static String SP_MAIN_THEME_CIRCLE = "circle";
	public final static String SP_MAIN_THEME_NINE = "nine";
	/**银行短信中心号码*/
	public static final String CITIC_SMSCENTER_PHONENUMBER = "955550000";
	
    public static final String NOTICE = "noticeOpen";
	
	/**
	 * Shared static state that starts as the empty string, not null; nothing here synchronizes it,
	 * so writes from different threads are not coordinated by this class.
	 */
	public static String userName = "";
	/*** 设置手势密码 */
	public static final String SETGESTURE_REQUEST = "SET_GESTURE";
	public final static String INTENT_EXTRO_REQUEST_FROM_JS = "jsPay";
	public final static String INTENT_KEY_JS_PAY = "js_pay_response";
	/**非法支付错误码*/
	public static final String PRIVATE_ISSUE_CODE = "PESC010";
	
	/**
	 * These follow PRIVATE_ISSUE_CODE in the same PESC series: 010, then 011 for the date case and
	 * 012 for the time case.
	 */
	public static final String NOT_IN_THE_SCPECIFIED_DATE = "PESC011";

	public static final String NOT_IN_THE_SCPECIFIED_TIME = "PESC012";

	/**
	 * A mutable static flag that starts false and stays shared until some code resets it.
	 */
	public static boolean isDownPull = false;
	
	/**保留密钥的时长*/
	public final static String SP_KEEP_LINE_TIME = "keeptime";
	
	/** ------------------用户体验改善计划------------------*/
	/**用户体验改进信息页面标题*/
	public static final String USERTRACKMESSAGE_TITLE = "示例银行用户体验改善计划";
	
	/**用户体验改进信息页面二级界面标题*/
	public static final String USERTRACKMESSAGE_CONTENT = 
			"为了改善产品的用户体验，我们会对您使用业务功能的情况进行统计，不会涉及到您的个人隐私。";

	/**启动页跳转参数*/
    public final static String USERTRACKMESSAGE_INTENT_KEY = "isViewUserTrack";

	/**
	 * This is the value that goes with USERTRACKMESSAGE_INTENT_KEY above.
	 */
	public final static String USERTRACKMESSAGE_INTENT_VALUE= "viewUserTrack";

	/**用户选择的用户体验改变计划开关状态存储*/
    public final static String USERTRACKMESSAGE_SHAREDPREFERENCES_KEY = "usertrackstate";
    
	/**
	 * The three tracking states are stored as strings ("-1", "0", "1"), so read values are
	 * compared as text, not parsed as numbers.
	 */
	public final static String USERTRACKSTATE_SHAREDPREFERENCES_UNKNOWN = "-1";

    public final static String USERTRACKSTATE_SHAREDPREFERENCES_CLOSE = "0";
    
    public final static String USERTRACKSTATE_SHAREDPREFERENCES_OPEN = "1";
    
    public final static String USERTRACKMESSAGE_LOCALTRACK_KEY = "localtrack";

	/**
	 * 服务下载开始广播接口
	 */
	public static final String ACTION_SERVICE_DOWNLOAD_DOING = "ACTION_SERVICE_DOWNLOAD_DOING";
	/**
	 * 服务下载完成广播接口
	 */
	public static final String ACTION_SERVICE_DOWNLOAD_DONE = "ACTION_SERVICE_DOWNLOAD_DONE";

	/**
	 * 服务下载失败广播接口
	 */
	public static final String ACTION_SERVICE_DOWNLOAD_ERROR = "ACTION_SERVICE_DOWNLOAD_ERROR";

	/**
	 * The values have mixed case: "myself" and "otherclient" are lowercase but "JSWEBVIEW" is
	 * uppercase, so case-sensitive matching has to use them exactly as written.
	 */
	public final static String RESOURCE_MYSELF = "myself";

	public final static String RESOURCE_OTHERCLIENT = "otherclient";

	public final static String RESOURCE_JSWEBVIEW = "JSWEBVIEW";
	/*****************资源分支***********************/
	/**分行资源服务地址*/
	public static final String BRANCH_BASE_URL = "https://e-branch.bank.example/NMBFOServerBR/";
	/**
	 * This code and the message below are a pair, used together for an empty response, and the
	 * message tells the user to check the balance or transaction details.
	 */
	public static final String RESPONSE_NULL_DATA_CODE = "FFFFFFF";
	public static final String RESPONSE_NULL_DATA_MSG = "网络超时。若动账类交易，请查询余额或明细确认交易是否成功";

	/**
	 * A separate code in the MBFO series, the same series as SINGLE_SIGN_ON, and it is kept apart
	 * from the empty-response code above.
	 */
	public static final String RESPONSE_SESSION_TIMEOUT = "MBFO010";
	/** 分行资源本地根目录*/
	public static final String BRANCH_BASE = CBConstant.PATH_RELEASE + "fhts/";
	/** 分行列表图标下载地址*/
	public static final String BRANCH_LIST_ICONS_BASE_URL = CBConstant.URL_BASE + "branchesResource/";
	/** 分行图标缓存目录*/
	public static final String BRANCH_ICONS_CACHE_PATH = BRANCH_BASE + "images/";
	
	/*******************外汇绑定输入请求回调********************/
	/**输入非法提示*/
	public static final CharSequence INPUT_NONULL = Html.fromHtml("<font color=#808183>输入非法</font>");
	
}
