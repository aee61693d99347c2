package com.lanvelix.newmobilebank.common;

import android.app.Activity;
import android.content.Intent;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.bean.BaiduNodeInfo;
import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.bean.TemporaryUserInfo;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.bean.WisdomInvesment;
import com.lanvelix.newmobilebank.ui.NoticeListActivity;
import com.lanvelix.newmobilebank.ui.view.LeftMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.json.JSONObject;

/**
 * 全局共享参数：登录用户、等待原生页面回传结果的网页任务，以及各页面之间传递的标志和列表。
 */
public class Parameters {

	/** 当前用户信息，退出登录时换成新的空对象 */
	public static UserInfo userInfo = new UserInfo();

	/**
	 * 网页请求的任务，以任务id为键。ActivityServlet 收到请求时放入，原生选择页面取出任务回传
	 * success(json) 后移除。Written from servlet threads and read on the main thread.
	 */
	public static Map<String, AbstractTask<JSONObject>> taskMap = Collections
			.synchronizedMap(new HashMap<String, AbstractTask<JSONObject>>());

	/** 登录、设置流程中打开的页面，流程结束时统一关闭 */
	public static List<Activity> ActivityContainer = new ArrayList<Activity>();

	/** 智慧投资查询结果 */
	public static WisdomInvesment wisdomInvesment = new WisdomInvesment();

	/** 地图上选中的网点 */
	public static BaiduNodeInfo nodeInfo = new BaiduNodeInfo();

	/** 临时用户信息（转账限额） */
	public static TemporaryUserInfo temporaryUserInfo = new TemporaryUserInfo();

	/** 消息中心：用户消息和系统消息 */
	public static List<GeTuiNews> userOrderList = new ArrayList<GeTuiNews>();
	public static List<GeTuiNews> sysOrderList = new ArrayList<GeTuiNews>();

	/** 国家代码到国家名称 */
	public static Map<String, String> country_map = new HashMap<String, String>();

	/** 首页左侧菜单和最近一个页面的左侧菜单 */
	public static LeftMenuView leftMenu_MainActivity;
	public static LeftMenuView leftMenu_LastActivity;

	public static NoticeListActivity noticeActivity;

	/** 当前选中的收款人 */
	public static Pagee payee;

	/** 登录后要打开的页面 */
	public static Intent tonextIntent;

	/** 登录页打开的菜单 */
	public static Element menuElement;

	/** 打开原生页面的来源，如 "HTML5"、"CLOSE_HTML5"、"SET_GESTURE" */
	public static String isHtml;

	/** 用户行为采集开关：本地保存的和服务器返回的 */
	public static String LocalTrackTag;
	public static String ServerTrackTag;

	public static String adCallBack;
	public static String adCallBackUrl;
	public static String bankName;
	public static String checkedNode;
	public static String chooseDistance;
	public static String mLat;
	public static String mLng;
	public static String mQrcode;
	public static String nativeParam;
	public static String phoneNumber;
	public static String qryflag;
	public static String select_city;
	public static String type;

	public static boolean attentionloginpage;
	public static boolean chagngeAttentionAfterLogin;
	public static boolean closeloginpage;
	public static boolean gestureFlgTimeOut;
	public static boolean isFirst;
	public static boolean isFirstChange;
	public static boolean isShowInfoWindow;
	public static boolean opencompanyloginpage;

	/** 路线方式：1 步行，2 公交，3 驾车 */
	public static int travel_mode;

	/** 累计停留时长（毫秒） */
	public static long sessionDuration;
}
