package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.a.tracker.EventTracker;
import com.app.util.AppUtils;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.mobilebank.activity.account.FamilycfActivity;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.activity.login.LoginSetPrivateIssueActivity;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;
import com.lanvelix.newmobilebank.common.widget.SimpleAlertDialog;
import com.lanvelix.newmobilebank.ui.AddFirstLevelFastMenuActivity;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.CGJRActivity;
import com.lanvelix.newmobilebank.ui.CharacteristicServiceActivity;
import com.lanvelix.newmobilebank.ui.DefaultSecondMenuListActivity;
import com.lanvelix.newmobilebank.ui.DrawMoneyNoCardActivity;
import com.lanvelix.newmobilebank.ui.FinanceAndInvestmentActivity;
import com.lanvelix.newmobilebank.ui.FundActivity;
import com.lanvelix.newmobilebank.ui.HtmlShowDialogActivity;
import com.lanvelix.newmobilebank.ui.InsuranceMenuActivity;
import com.lanvelix.newmobilebank.ui.InvestmentActivity;
import com.lanvelix.newmobilebank.ui.JshActivity;
import com.lanvelix.newmobilebank.ui.LifeServiceActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.lanvelix.newmobilebank.ui.MyAcountMenuListActivity;
import com.lanvelix.newmobilebank.ui.MyChargeMenuListActivity;
import com.lanvelix.newmobilebank.ui.MyCreditMenuListActivity;
import com.lanvelix.newmobilebank.ui.MyDealMenuListActivity;
import com.lanvelix.newmobilebank.ui.MyFinanceCalculateListActivity;
import com.lanvelix.newmobilebank.ui.SafeServiceActivity;
import com.lanvelix.newmobilebank.ui.ServiceHelperActivity;
import com.lanvelix.newmobilebank.ui.WebviewActivity;
import com.tordarel.Tracker;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONObject;

/**
 * 公共工具类：JSON取值、金额/号码格式化与脱敏、菜单跳转、登录登出、埋点等。
 * Its handler and callbacks are separate classes of this package.
 */
public class Util {

	/** 菜单跳转与账户检查结果的消息处理（见 MenuCheckResultHandler） */
	public static Handler handler = new MenuCheckResultHandler(Looper.getMainLooper());

	/** 最近一次发起菜单跳转的上下文，MenuCheckResultHandler 用它打开页面或提示 */
	public static Context mContext;

	/** A logged-in user idle longer than this (between leaving and resuming a page) is logged out. */
	private static final long SESSION_TIMEOUT = 10 * 60 * 1000L;

	/** Time of the last onStop of a BaseActivity, 0 when none is pending. */
	private static long lastStopTime = 0L;

	private static final String PREF_FIRST_ENTER = "isFristEnterInto";

	private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{6,20}$");

	private static final Pattern ALIAS = Pattern.compile("^[a-zA-Z0-9\u4e00-\u9fa5]+$");

	private static final Pattern LINKMAN = Pattern
			.compile("^[A-Za-z0-9\u4e00-\u9fa5][A-Za-z0-9 .\u00b7\u4e00-\u9fa5()\uff08\uff09]*$");

	private Util() {
	}

	// ------------------------------------------------------------------ JSON

	/**
	 * 取JSON中的字符串值。json为空、键不存在或值为null时返回""。
	 */
	public static String getjsonObj(JSONObject json, String key) {
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/**
	 * 同上，值为空时返回 defaultValue。
	 */
	public static String getjsonObj(JSONObject json, String key, String defaultValue) {
		String value = getjsonObj(json, key);
		return isEmpty(value) ? defaultValue : value;
	}

	// ------------------------------------------------------------------ strings and checks

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True when any of the values is empty. */
	public static boolean isEmpty(String str1, String str2) {
		return isEmpty(str1) || isEmpty(str2);
	}

	/** True when any of the values is empty. */
	public static boolean isEmpty(String str1, String str2, String str3) {
		return isEmpty(str1) || isEmpty(str2) || isEmpty(str3);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 去掉首尾空白，null 返回 "" */
	public static String trim(String str) {
		return str == null ? "" : str.trim();
	}

	/** 去掉全部空白字符，null 返回 "" */
	public static String trimAll(String str) {
		return str == null ? "" : str.replaceAll("\\s", "");
	}

	/** 是否全为数字（非空） */
	public static boolean isLegalNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/** 登录名：6到20位字母、数字或下划线 */
	public static boolean isUserName(String str) {
		return str != null && USER_NAME.matcher(str).matches();
	}

	/** 短信验证码为6位数字 */
	public static boolean checkSMSCodeValid(String code) {
		return code != null && code.length() == 6 && isLegalNumber(code);
	}

	/** 联系人：汉字、字母、数字开头，可含空格、点和括号 */
	public static boolean checkLegalLinkman(String name) {
		return name != null && LINKMAN.matcher(name).matches();
	}

	/**
	 * 账户别名：只含汉字、字母或数字，汉字计2个长度，总长不超过10（5个汉字或10个字符）。
	 */
	public static boolean isCorrectAlias(String alias) {
		if (isEmpty(alias) || !ALIAS.matcher(alias).matches()) {
			return false;
		}
		int length = 0;
		for (int i = 0; i < alias.length(); i++) {
			char ch = alias.charAt(i);
			length += (ch >= '\u4e00' && ch <= '\u9fa5') ? 2 : 1;
		}
		return length <= 10;
	}

	/** 别名输入框按汉字2个、其他1个的长度限制为10（见 AliasLengthFilter） */
	public static void setAliasLengthInputFilter(EditText editText) {
		editText.setFilters(new InputFilter[] { new AliasLengthFilter() });
	}

	public static boolean isVisible(LinearLayout layout) {
		return layout != null && layout.getVisibility() == View.VISIBLE;
	}

	/** 日期字符串比较（同一格式，如 yyyy-MM-dd HH:mm:ss），空值排在前面 */
	public static int compareDate(String date1, String date2) {
		if (isEmpty(date1)) {
			return isEmpty(date2) ? 0 : -1;
		}
		if (isEmpty(date2)) {
			return 1;
		}
		return Integer.signum(date1.compareTo(date2));
	}

	// ------------------------------------------------------------------ amounts and rates

	private static BigDecimal toDecimal(String str) {
		if (str == null) {
			return null;
		}
		String value = str.replaceAll(",", "").trim();
		if (value.length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static BigDecimal toDecimalOrZero(String str) {
		BigDecimal value = toDecimal(str);
		return value == null ? BigDecimal.ZERO : value;
	}

	/**
	 * 金额格式化：千分位、两位小数，四舍五入，如 "1234567.5" 为 "1,234,567.50"。
	 * 空串或非数字原样返回。
	 */
	public static String formatAmount(String amount) {
		BigDecimal value = toDecimal(amount);
		if (value == null) {
			return amount == null ? "" : amount;
		}
		DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}

	/**
	 * 理财日历金额，格式同 formatAmount，无金额时显示 "0.00"。
	 */
	public static String formatCalendarAmount(String amount) {
		if (toDecimal(amount) == null) {
			return "0.00";
		}
		return formatAmount(amount);
	}

	/** 收益率保留三位小数，如 "4.5" 为 "4.500"；非数字原样返回 */
	public static String formatIncomeRate(String rate) {
		BigDecimal value = toDecimal(rate);
		if (value == null) {
			return rate == null ? "" : rate;
		}
		return value.setScale(3, RoundingMode.HALF_UP).toPlainString();
	}

	/** 数值比较，空或非数字按0计 */
	public static int stringCompare(String str1, String str2) {
		return toDecimalOrZero(str1).compareTo(toDecimalOrZero(str2));
	}

	public static String stringAdd(String str1, String str2) {
		return toDecimalOrZero(str1).add(toDecimalOrZero(str2)).toPlainString();
	}

	public static String stringSub(String str1, String str2) {
		return toDecimalOrZero(str1).subtract(toDecimalOrZero(str2)).toPlainString();
	}

	/**
	 * value 占 total 的百分比，两位小数，如 ("1", "3") 为 "33.33"。total 为0时返回 "0"。
	 */
	public static String stringDivPer(String value, String total) {
		BigDecimal divisor = toDecimalOrZero(total);
		if (divisor.compareTo(BigDecimal.ZERO) == 0) {
			return "0";
		}
		return toDecimalOrZero(value).multiply(new BigDecimal(100))
				.divide(divisor, 2, RoundingMode.HALF_UP).toPlainString();
	}

	// ------------------------------------------------------------------ phone and card numbers

	/** 11位手机号分组显示为 "138 1234 5678"，其他原样（去空格） */
	public static String formatPhoneNo(String phone) {
		if (phone == null) {
			return "";
		}
		String digits = phone.replaceAll(" ", "");
		if (digits.length() != 11) {
			return digits;
		}
		return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
	}

	/** 11位手机号隐藏中间四位，如 "138****5678"；其他长度原样返回 */
	public static String hideMobile(String mobile) {
		if (mobile == null) {
			return "";
		}
		String digits = mobile.trim();
		if (digits.length() != 11) {
			return digits;
		}
		return digits.substring(0, 3) + "****" + digits.substring(7);
	}

	/** 同 hideMobile，用于可编辑的手机号输入框 */
	public static String hideMobileNumber(String mobile) {
		return hideMobile(mobile);
	}

	/** 卡号显示前4后4位，中间隐藏并分组，如 "6217 **** **** 1234" */
	public static String hideCardNoFromat(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		String digits = cardNo.replaceAll(" ", "");
		if (digits.length() <= 8) {
			return digits;
		}
		return digits.substring(0, 4) + " **** **** " + digits.substring(digits.length() - 4);
	}

	/** 卡号显示前4后4位，中间每位替换为 "*"，保留原长度且不分组，如 "6217*******1234" */
	public static String hideCardNoNotNormal(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		String digits = cardNo.replaceAll(" ", "");
		if (digits.length() <= 8) {
			return digits;
		}
		StringBuilder sb = new StringBuilder(digits.substring(0, 4));
		for (int i = 4; i < digits.length() - 4; i++) {
			sb.append('*');
		}
		sb.append(digits.substring(digits.length() - 4));
		return sb.toString();
	}

	/** 已隐藏的卡号按原样（去空格）上送，由服务端按客户账户匹配 */
	public static String getCardNoTag(String maskedCardNo) {
		return maskedCardNo == null ? "" : maskedCardNo.replaceAll(" ", "");
	}

	/** 账户类型转卡类型：22、23 为信用卡 "2"，其他为借记卡 "1" */
	public static String getCardType(String accType) {
		if ("22".equals(accType) || "23".equals(accType)) {
			return "2";
		}
		return "1";
	}

	/**
	 * 用户名脱敏。type "03" 为证件号：保留前4后4位；其他（如 "05" 用户名）保留首尾各1位。
	 */
	public static String shelterUserName(String type, String name) {
		if (isEmpty(name)) {
			return "";
		}
		int keepHead;
		int keepTail;
		if ("03".equals(type)) {
			keepHead = 4;
			keepTail = 4;
		} else {
			keepHead = 1;
			keepTail = 1;
		}
		if (name.length() <= keepHead + keepTail) {
			// Too short to keep both ends: keep only the first character.
			keepHead = 1;
			keepTail = 0;
		}
		StringBuilder sb = new StringBuilder(name.substring(0, keepHead));
		for (int i = keepHead; i < name.length() - keepTail; i++) {
			sb.append('*');
		}
		sb.append(name.substring(name.length() - keepTail));
		return sb.toString();
	}

	/** 中间一段文字显示为蓝色，如 ("请在", "180秒", "内输入。") */
	public static CharSequence getBlueString(String head, String blue, String tail) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(head == null ? "" : head);
		int start = builder.length();
		builder.append(blue == null ? "" : blue);
		builder.setSpan(new ForegroundColorSpan(Color.BLUE), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(tail == null ? "" : tail);
		return builder;
	}

	// ------------------------------------------------------------------ calendar

	/**
	 * 本地提醒在前、服务端明细在后，合并进 target（即界面的明细列表）并返回。
	 */
	public static ArrayList<CalendarDetailBean> getListCollection(ArrayList<CalendarDetailBean> target,
			ArrayList<CalendarDetailBean> localList, ArrayList<CalendarDetailBean> serverList) {
		ArrayList<CalendarDetailBean> merged = new ArrayList<CalendarDetailBean>();
		if (localList != null) {
			merged.addAll(localList);
		}
		if (serverList != null) {
			merged.addAll(serverList);
		}
		if (target == null) {
			return merged;
		}
		target.clear();
		target.addAll(merged);
		return target;
	}

	/** 是否第一次进入（理财日历引导） */
	public static boolean isFristEnterInto(Context context) {
		return PhoneUtil.getValueFromSharedPreferences(PREF_FIRST_ENTER, true);
	}

	public static void setFristEnterInto(Context context, boolean first) {
		PhoneUtil.saveValueToSharedPreferences(PREF_FIRST_ENTER, first);
	}

	// ------------------------------------------------------------------ screen and resources

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/** 按名称查找 drawable，找不到返回0 */
	public static int getResourceIdByName(Application application, String name) {
		return getResourceIdByName(application, name, "drawable");
	}

	public static int getResourceIdByName(Context context, String name, String type) {
		if (context == null || isEmpty(name)) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 菜单图标：iconUrl 与 icon 不同时优先用 iconUrl（本地 drawable，否则为下载到
	 * image/icon 的图片），否则用 icon 对应的 drawable。图片未就绪时保持原图标。
	 */
	public static void setImageDrawableByNameOrUrl(Context context, Element element, ImageView imageView) {
		if (element == null || imageView == null) {
			return;
		}
		String icon = element.attributeValue("icon");
		String iconUrl = element.attributeValue("iconUrl");
		if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(icon)) {
			int resId = getResourceIdByName(context, iconUrl, "drawable");
			if (resId != 0) {
				imageView.setImageResource(resId);
				return;
			}
			// Same address and folder as ActivityLifecycleCallbackImp.downloadAllMenuIcon.
			String url = CBConstant.URL_BASE + "/downloadImage/icon/" + iconUrl + ".png";
			String dir = AppUtil.getFileRootPath() + "/image/icon/" + iconUrl + ".png";
			Bitmap bitmap = BitmapManager.getInstance().loadBitmap(url, dir, null);
			if (bitmap == null) {
				File file = new File(dir, iconUrl + ".png");
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getPath());
				}
			}
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}
		int resId = getResourceIdByName(context, icon, "drawable");
		if (resId != 0) {
			imageView.setImageResource(resId);
		}
	}

	// ------------------------------------------------------------------ branch resources

	/** 分行菜单文件下载地址 */
	public static String getBranchMenuUrlByBranchNO(String branchNo) {
		return CBConstant.URL_BASE + "NMBFOServerBR/" + branchNo + "/menu.xml";
	}

	/** 分行菜单文件本地保存路径（PR/fhts/分行号.xml） */
	public static String getBranchMenuSavePath(String branchNo) {
		File dir = new File(UniqueKey.BRANCH_BASE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return UniqueKey.BRANCH_BASE + branchNo + ".xml";
	}

	/** 分行图标缓存目录；branchNo 为 null 时为分行列表图标目录 */
	public static String getBranchMenuIconSavePath(String branchNo) {
		if (branchNo == null) {
			return UniqueKey.BRANCH_ICONS_CACHE_PATH;
		}
		return UniqueKey.BRANCH_ICONS_CACHE_PATH + branchNo + "/";
	}

	// ------------------------------------------------------------------ device and app state

	public static String collectAppVersion(Application application) {
		return AppUtils.getAppVersion(application);
	}

	public static Tracker.DeviceInfo collectDeviceInfo(Application application) {
		Tracker.DeviceInfo info = new Tracker.DeviceInfo();
		info.brand = Build.BRAND;
		info.model = Build.MODEL;
		info.osVersion = Build.VERSION.RELEASE;
		info.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
		DisplayMetrics dm = application.getResources().getDisplayMetrics();
		info.screenSize = dm.widthPixels + "*" + dm.heightPixels;
		info.androidId = Settings.Secure.getString(application.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return info;
	}

	/** "WIFI"、移动网络子类型名（如 "LTE"），无网络为 "" */
	public static String getNetworkType(Application application) {
		ConnectivityManager cm = (ConnectivityManager) application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String subtype = info.getSubtypeName();
		return isEmpty(subtype) ? info.getTypeName() : subtype;
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 应用是否已不在前台 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null
				: am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/** 屏幕点亮且未锁屏时为 true */
	public static boolean screenStatus(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		boolean screenOn = pm != null && pm.isInteractive();
		boolean locked = km != null && km.isKeyguardLocked();
		return screenOn && !locked;
	}

	/** 登录密码输入框的密码强度统计（安全键盘的输入接收者） */
	public static CyberpayInputStatistician getCyberpayInputStatistician() {
		return (CyberpayInputStatistician) FrameworkManager2.getKeyboardHandler().getSink();
	}

	// ------------------------------------------------------------------ menu elements

	/** 菜单是否被标记为需要更新（needUpdate="1"） */
	public static boolean isElementNeedUpdate(Element element) {
		return element != null && "1".equals(element.attributeValue("needUpdate"));
	}

	/** 模板更新成功后清除更新标记（空：不需要更新） */
	public static void removeMenuNeedUpdateStatus(Element element) {
		if (element != null) {
			element.addAttribute("needUpdate", "");
		}
	}

	/**
	 * 余额包等多模板菜单：返回该菜单本身及其子菜单中仍需更新的项，没有时为空列表。
	 */
	public static List<Element> checkBalPackSignUpdate(Context context, String menuId, Element element) {
		List<Element> result = new ArrayList<Element>();
		if (isElementNeedUpdate(element)) {
			result.add(element);
		}
		List<Node> children = AllMenuParseUtil.getInstance().getChildElementList(context, menuId);
		if (children != null) {
			for (Node node : children) {
				Element child = (Element) node;
				if (isElementNeedUpdate(child) && !result.contains(child)) {
					result.add(child);
				}
			}
		}
		return result;
	}

	/** Channel screens that list (or show as buttons) the sub-menus of one menu id. */
	private static Class<?> getChannelActivity(String id) {
		if (AllMenuParseUtil.ACOUNT_FATHER_ID.equals(id)) {
			return MyAcountMenuListActivity.class;
		} else if (AllMenuParseUtil.DEAL_FATHER_ID.equals(id)) {
			return MyDealMenuListActivity.class;
		} else if (AllMenuParseUtil.CREDIT_FATHER_ID.equals(id)) {
			return MyCreditMenuListActivity.class;
		} else if (AllMenuParseUtil.TZLC_FATHER_ID.equals(id)) {
			return FinanceAndInvestmentActivity.class;
		} else if (AllMenuParseUtil.LICAI_FATHER_ID.equals(id)) {
			return InvestmentActivity.class;
		} else if (AllMenuParseUtil.FUND_FATHER_ID.equals(id)) {
			return FundActivity.class;
		} else if (AllMenuParseUtil.INSURANCE_FATHER_ID.equals(id)) {
			return InsuranceMenuActivity.class;
		} else if (AllMenuParseUtil.TSFW_FATHER_ID.equals(id)) {
			return CharacteristicServiceActivity.class;
		} else if (AllMenuParseUtil.DRAWMONEYNOCARD_FATHER_ID.equals(id)) {
			return DrawMoneyNoCardActivity.class;
		} else if (AllMenuParseUtil.JTCF_ID.equals(id)) {
			return FamilycfActivity.class;
		} else if (AllMenuParseUtil.SHFW_FATHER_ID.equals(id)) {
			return LifeServiceActivity.class;
		} else if (AllMenuParseUtil.CHARGE_FATHER_ID.equals(id)) {
			return MyChargeMenuListActivity.class;
		} else if (AllMenuParseUtil.FINANCE_CALCULATE_FATHER_ID.equals(id)) {
			return MyFinanceCalculateListActivity.class;
		} else if (AllMenuParseUtil.CGJR_FATHER_ID.equals(id)) {
			return CGJRActivity.class;
		} else if ("101225".equals(id)) {
			return JshActivity.class;
		} else if (AllMenuParseUtil.SERVICE_HELP_ID.equals(id)) {
			return ServiceHelperActivity.class;
		} else if (AllMenuParseUtil.SH_AQ_ID.equals(id)) {
			return SafeServiceActivity.class;
		}
		return null;
	}

	/** 菜单的 public 属性不含 "true" 时需要登录；没有该属性的菜单（如添加按钮）无需登录 */
	private static boolean isNeedLogin(Element element) {
		String isPublic = element.attributeValue(AllMenuParseUtil.PUBLIC);
		return isPublic != null && !isPublic.contains("true");
	}

	/** 菜单 url 的类型（"|" 前，如 html、native、web） */
	private static String getUrlType(String url) {
		if (url == null) {
			return "";
		}
		url = url.trim();
		int index = url.indexOf('|');
		return index == -1 ? "" : url.substring(0, index);
	}

	/** 菜单 url 的内容（第一个 "|" 后） */
	private static String getUrlContent(String url) {
		if (url == null) {
			return "";
		}
		url = url.trim();
		int index = url.indexOf('|');
		return index == -1 ? url : url.substring(index + 1);
	}

	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 菜单点击：添加按钮进入快捷菜单设置；需要更高客户端版本的菜单提示升级；未登录时需登录的
	 * 菜单先进入登录页（登录后由 toNextActivity 继续打开）；频道菜单打开其二级列表；非叶子菜单打开
	 * 默认二级列表；native 菜单启动对应 Activity，web 菜单打开外部网页，html 菜单进入
	 * CBWebviewActivity（信用卡频道先检查签约状态，见 CreditCardSignCheckTask）。
	 */
	public static void clickItemEvent(Context context, Element element) {
		if (context == null || element == null) {
			return;
		}
		String id = element.attributeValue("id");
		String title = element.attributeValue("title");
		if (CyberMainMenuUtil.ATTR_ADDMENU_ID.equals(id)) {
			startActivity(context, new Intent(context, AddFirstLevelFastMenuActivity.class));
			return;
		}
		if (VersionManageUtil.checkMenuVersionUpdate(element)) {
			VersionManageUtil.showMenuVersionUpdateDialog(context);
			return;
		}
		if (isNeedLogin(element) && !FrameworkManager.userIsLogin()) {
			goLoginActivity(context, element);
			return;
		}

		Class<?> channel = getChannelActivity(id);
		if (channel != null) {
			Intent intent = new Intent(context, channel);
			intent.putExtra("id", id);
			intent.putExtra("fatherid", id);
			intent.putExtra("title", title);
			startActivity(context, intent);
			return;
		}
		if ("0".equals(element.attributeValue(AllMenuParseUtil.ISLEAF))) {
			Intent intent = new Intent(context, DefaultSecondMenuListActivity.class);
			intent.putExtra("fatherid", id);
			intent.putExtra("title", title);
			startActivity(context, intent);
			return;
		}

		String url = element.attributeValue(AllMenuParseUtil.URL);
		String type = getUrlType(url);
		String content = getUrlContent(url);
		if ("native".equals(type)) {
			Class<?> target = findActivityClass(content);
			if (target == null) {
				LoggerUtil.warn("Util", "native menu without activity: " + url);
				return;
			}
			Intent intent = new Intent(context, target);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			startActivity(context, intent);
		} else if ("web".equals(type)) {
			Intent intent = new Intent(context, WebviewActivity.class);
			intent.putExtra(CBWebviewActivity.INTENT_URL, content);
			startActivity(context, intent);
		} else if (AllMenuParseUtil.CREDIT_FATHER_ID.equals(element.attributeValue(AllMenuParseUtil.FATHER_ID))
				&& isNeedLogin(element)) {
			// 信用卡业务先查询签约状态，结果由 handler 处理（0 打开页面）
			mContext = context;
			AllMenuParseUtil.getInstance().setTempElement(element);
			ProgressDialogCreater.showProgressDialog(context);
			ThreadUtil.run(new CreditCardSignCheckTask(context));
		} else {
			gotoHtmlPage(context, new JSONObject(), element);
		}
	}

	/** native 菜单内容为 Activity 类名：完整类名，或 ui 包下的简单类名 */
	private static Class<?> findActivityClass(String name) {
		if (isEmpty(name)) {
			return null;
		}
		String[] candidates = name.indexOf('.') != -1 ? new String[] { name }
				: new String[] { "com.lanvelix.newmobilebank.ui." + name };
		for (String candidate : candidates) {
			try {
				Class<?> clazz = Class.forName(candidate);
				if (Activity.class.isAssignableFrom(clazz)) {
					return clazz;
				}
			} catch (ClassNotFoundException e) {
				LoggerUtil.exception(e);
			}
		}
		return null;
	}

	/**
	 * 打开 html 菜单：CBWebviewActivity 加载菜单 url 的模板路径，param 为页面参数。模板由
	 * CBWebView 经 TemplateUpdater 按 BusinessConfig 中的版本校验（不一致时下载）。
	 */
	public static void gotoHtmlPage(Context context, JSONObject param, Element element) {
		if (context == null || element == null) {
			return;
		}
		String url = element.attributeValue(AllMenuParseUtil.URL);
		Intent intent = new Intent(context, CBWebviewActivity.class);
		intent.putExtra(CBWebviewActivity.INTENT_URL, getUrlContent(url));
		intent.putExtra(CBWebviewActivity.INTENT_TITLE, element.attributeValue("title"));
		if (param != null) {
			intent.putExtra(CBWebviewActivity.INTENT_PARAM, param.toString());
		}
		String baseUrl = element.attributeValue("baseurl");
		if (!isEmpty(baseUrl)) {
			intent.putExtra(CBWebviewActivity.INTENT_BASEURL, baseUrl);
		}
		startActivity(context, intent);
	}

	/** 信用卡还款：检查借记账户签约（见 DebitAccountSignCheckTask），结果由 handler 处理 */
	public static void checkHasActiveAcount() {
		if (mContext != null) {
			ProgressDialogCreater.showProgressDialog(mContext);
		}
		ThreadUtil.run(new DebitAccountSignCheckTask());
	}

	/** 提示框页面（HtmlShowDialogActivity），bundle 含 type、log、title、content */
	public static void gotoDialogActivity(Bundle bundle) {
		Context context = mContext != null ? mContext : ApplicationExtension.getInstance();
		Intent intent = new Intent(context, HtmlShowDialogActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(context, intent);
	}

	public static void showXYKDialog(SimpleAlertDialog dialog, Activity activity) {
		if (dialog != null && activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	// ------------------------------------------------------------------ navigation and login

	public static void dispatcherActivity(Activity activity, Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/** 关闭登录流程中记录的页面 */
	public static void clearActivityContainer(List<Activity> activities) {
		if (activities == null) {
			return;
		}
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/** 记录登录成功后要打开的页面 */
	public static void setToNextIntent(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(ApplicationExtension.getInstance(), clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		Parameters.tonextIntent = intent;
	}

	/** 打开登录页；element 为登录后要继续打开的菜单 */
	public static void goLoginActivity(Context context, Element element) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (element != null) {
			intent.putExtra("menuId", (Serializable) element);
		}
		startActivity(context, intent);
	}

	/**
	 * 登录完成后的跳转：还没有私密问题的用户先去设置（设置成功后再回到这里）；然后关闭登录流程
	 * 页面，打开登录前点击的菜单，或 setToNextIntent 记录的页面，都没有时回到主页面；最后关闭当前页。
	 */
	public static void toNextActivity(Activity activity) {
		Context context = activity != null ? activity : ApplicationExtension.getInstance();
		if (!Parameters.userInfo.getPrivateIssueFlag()) {
			startActivity(context, new Intent(context, LoginSetPrivateIssueActivity.class));
			return;
		}
		clearActivityContainer(Parameters.ActivityContainer);
		Element menuElement = Parameters.menuElement;
		Intent nextIntent = Parameters.tonextIntent;
		Parameters.menuElement = null;
		Parameters.tonextIntent = null;
		if (Parameters.leftMenu_MainActivity != null) {
			Parameters.leftMenu_MainActivity.refreshMenu();
		}
		if (menuElement != null) {
			clickItemEvent(context, menuElement);
		} else if (nextIntent != null) {
			startActivity(context, nextIntent);
		} else if (!(activity instanceof MainActivity) && !"HTML5".equals(Parameters.isHtml)) {
			// (a login a page asked for goes back to the page: closing the login screen is enough)
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(context, intent);
		}
		if (activity != null && !(activity instanceof MainActivity) && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 登录后处理结果（MenuCheckResultHandler 收到清除密码错误次数的结果时调用）：成功继续跳转，失败退出登录并提示。
	 */
	public static void LoginResultHandle(Context context, boolean success) {
		if (success) {
			toNextActivity(context instanceof Activity ? (Activity) context : null);
		} else {
			logout(false, null);
			if (context != null) {
				ToastCreater.showToast(context, "登录失败，请重新登录", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 手动退出登录：注册一次性的会话回调（LogoutSessionCallback，清空用户信息后回调 listener），再请求框架退出。
	 */
	public static void logoutByHand(BaseActivity context, Class<?> clazz, boolean isFinCurAct,
			LoginoutListener listener) {
		if (context != null) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		FrameworkManager2.addCallback(new LogoutSessionCallback(listener, context, isFinCurAct, clazz));
		SessionManager.tryLogout();
	}

	/** 发送登出请求，清除本地用户信息与会话 */
	public static void logout(boolean showProgressDialog, Handler resultHandler) {
		LogoutRequestUtil.requestLogout(resultHandler, showProgressDialog);
	}

	/** 应用离开前台或屏幕关闭/锁屏时记录页面停止时间，供 timeOutAndLogout 判断空闲时长 */
	public static void activityOnstop() {
		Context context = ApplicationExtension.getInstance();
		if (!isApplicationBroughtToBackground(context) && screenStatus(context)) {
			// Another page of this app is already in front.
			return;
		}
		lastStopTime = System.currentTimeMillis();
	}

	/** 已登录且离开页面超过会话时长时退出登录并回到登录页 */
	public static void timeOutAndLogout(BaseActivity activity) {
		long stopTime = lastStopTime;
		lastStopTime = 0L;
		if (stopTime == 0L || !Parameters.userInfo.getLoginFlag()) {
			return;
		}
		if (System.currentTimeMillis() - stopTime > SESSION_TIMEOUT) {
			ToastCreater.showToast(activity, "登录超时，请重新登录", Toast.LENGTH_SHORT);
			// BackToLoginListener closes the login flow and web pages, finishes this page and opens
			// LoginActivity.
			logoutByHand(activity, LoginActivity.class, true, new BackToLoginListener());
		}
	}

	/**
	 * 会话失效后重新初始化：清空用户信息和会话（下一个页面重新握手），关闭登录流程与网页，打开 clazz。
	 */
	public static void reInitFramework(Context context, Class<?> clazz) {
		Parameters.userInfo = new UserInfo();
		Parameters.tonextIntent = null;
		Parameters.menuElement = null;
		SessionManager.clearSession();
		ProgressDialogCreater.hideProgressDialog();
		clearActivityContainer(Parameters.ActivityContainer);
		BaseActivity.finishWebviewActivity();
		MainActivity mainActivity = ResponseBundle.getInstance().getMainActivity();
		if (mainActivity != null) {
			mainActivity.setHeaderText("登录");
		}
		if (context == null) {
			context = ApplicationExtension.getInstance();
		}
		Intent intent = new Intent(context, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(context, intent);
		if (context instanceof Activity && !(context instanceof MainActivity)
				&& !((Activity) context).isFinishing()) {
			((Activity) context).finish();
		}
	}

	// ------------------------------------------------------------------ tracking

	/**
	 * 页面进入埋点：页面名取 raw/pagename 中以类简名为 h5page 的 pagename，没有时用类简名。
	 */
	public static void trackPageEnterInfo(String className) {
		if (isEmpty(className)) {
			return;
		}
		String simpleName = className.substring(className.lastIndexOf('.') + 1);
		String pageName = simpleName;
		Context context = ApplicationExtension.getInstance();
		if (PageNameParseUtil.getInstance().getDocument(context) != null) {
			Node node = PageNameParseUtil.getInstance().getELementById(context, simpleName);
			if (node != null) {
				pageName = ((Element) node).attributeValue(PageNameParseUtil.PAGENAME);
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("event", "pageenter");
		map.put("pageName", isEmpty(pageName) ? "undefined" : pageName);
		map.put("time", String.valueOf(System.currentTimeMillis()));
		EventTracker.track(map, null);
	}

	/**
	 * 点击埋点：事件在 raw/allevent 中按 id 查找，取其 pagename 与 eventid。
	 */
	public static void trackClickInfo(String eventKey, String description) {
		String pageName = "";
		String eventId = eventKey;
		Context context = ApplicationExtension.getInstance();
		if (AllEventParseUtil.getInstance().getDocument(context) != null) {
			Node node = AllEventParseUtil.getInstance().getELementById(context, eventKey);
			if (node != null) {
				Element element = (Element) node;
				pageName = element.attributeValue(AllEventParseUtil.PAGENAME);
				eventId = element.attributeValue(AllEventParseUtil.EVENTID);
			}
		}
		LoggerUtil.debug("trackClickInfo", eventKey + " " + description);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("event", "custom");
		map.put("pageName", isEmpty(pageName) ? "undefined" : pageName);
		map.put("eventid", isEmpty(eventId) ? eventKey : eventId);
		EventTracker.track(map, null);
	}

	/** 自定义事件埋点，data 的各项与事件名一起上送 */
	public static void trackInfo(String event, Map<String, ?> data) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (data != null) {
			map.putAll(data);
		}
		map.put("event", event);
		EventTracker.track(map, null);
	}
}
