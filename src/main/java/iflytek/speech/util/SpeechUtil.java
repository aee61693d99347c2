/*
 * Runs cloud speech recognition for the app's voice features. It loads alias tables and grammar
 * IDs from assets, then builds or selects an ABNF grammar for the current page. Each recognized
 * phrase becomes a handler message naming menus, payees, products, banks, provinces, cities, areas
 * or countries. The singleton shares one static recognizer, handler, page type and set of data
 * lists, so each init method overwrites what the previous page set. A caller gets the instance,
 * calls the init method for its page type (which records that type and, unless it fails early,
 * posts SPEECH_DATA_BUILD_SUCCESS), then starts listening. The listener's onResult, or textSearch
 * for typed text, routes the text by the recorded type to a matcher that posts a success code with
 * its matches or SPEECH_NO_RESULT.
 */
package iflytek.speech.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelix.newmobilebank.bean.Area;
import com.lanvelix.newmobilebank.bean.City;
import com.lanvelix.newmobilebank.bean.Country;
import com.lanvelix.newmobilebank.bean.FinancialProductBean;
import com.lanvelix.newmobilebank.bean.GrammarBean;
import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.GetFinancialPorductThread;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;

public class SpeechUtil {
	/**
	 * Bank types run from 20 to 35, above the page types 0 to 8, so one byte key space serves
	 * both. grammarIdMap and bankGrammerIDMap key on these values, and result dispatch treats any
	 * type that is a bankGrammerIDMap key as a branch lookup.
	 */
	public static final byte BANKTYPE_zhongXin = 20;
	public static final byte BANKTYPE_zhongGuo = 21;
	public static final byte BANKTYPE_zhaoShang = 22;
	public static final byte BANKTYPE_youChu = 23;
	public static final byte BANKTYPE_xingYe = 24;
	public static final byte BANKTYPE_pingAn = 25;
	public static final byte BANKTYPE_minSheng = 26;
	public static final byte BANKTYPE_jiaoTong = 27;
	public static final byte BANKTYPE_huaXia = 28;
	public static final byte BANKTYPE_guangDa = 29;
	public static final byte BANKTYPE_guangFa = 30;
	public static final byte BANKTYPE_beiJing = 31;
	public static final byte BANKTYPE_nongYe = 32;
	public static final byte BANKTYPE_gongShang = 33;
	public static final byte BANKTYPE_jianShe = 34;
	public static final byte BANKTYPE_other = 35;
	/**
	 * 语音识别成功后，显示归属地
	 */
	public static final int PLACE_AREA_TRUE = 331;
	/**
	 * 语音识别没有成功后，显示归属地
	 */
	public static final int PLACE_AREA_FALSE = 330;
	/**
	 * 语音识别成功后，显示城市列表
	 */
	public static final int PLACE_NLOGIN_AREA_TRUE = 334;
	/**
	 * 语音识别成功后，显示城市
	 */
	public static final int CITY_CHOICE_SUCCESS = 313;
	/**
	 * 语音识别成功后，显示省
	 */
	public static final int PROVINCE_CHOICE_SUCCESS = 312;
	/**
	 * 语音识别成功后，显示银行
	 */
	public static final int BANK_CHOICE_SUCCESS = 314;
	/**
	 * 语音识别成功后，显示网点
	 */
	public static final int WANGDIAN_CHOICE_SUCCESS = 333;
	/**
	 * 语音识别成功后，显示收款人
	 */
	public static final int PAYEE_CHOICE_TRUE = 315;
	/**
	 * 语音识别没有成功后，显示收款人
	 */
	public static final int PAYEE_CHOICE_FALSE = 320;
	/**
	 * 语音识别成功后，显示海外收款人
	 */
	public static final int OVERSEASPAYEE_CHOICE_TRUE = 316;
	/**
	 * 语音识别没有成功后，显示海外收款人
	 */
	public static final int OVERSEASPAYEE_CHOICE_FALSE = 321;

	/**
	 * 语音识别成功后，显示海外收款人国家
	 */
	public static final int OVERSEASPAYEE_COUNTRY_CHOICE_TRUE = 317;
	/**
	 * 语音识别没有成功后，显示海外收款人国家
	 */
	public static final int OVERSEASPAYEE_COUNTRY_CHOICE_FALSE = 322;
	/**
	 * 跳转到转账页面
	 */
	public static final int JUMP_TO_TRANSFER_HTML = 332;
	/** 登录前首页 */
	public static final byte SOTYPE_BEFORELOGIN_MAINACTIVITY = 0;
	/** 登录后首页，无收款人 */
	public static final byte SOTYPE_LOGIN_NOPAYEE_MAINACTIVITY = 1;
	/** 登录后首页，有收款人 */
	public static final byte SOTYPE_LOGIN_MAINACTIVITY = 2;
	/** 语音城市选择省市 */
	public static final byte SOTYPE_PROVINCE_CITY_CHOICE = 3;
	/** 语音选择银行 */
	public static final byte SOTYPE_BANK_CHOICE = 4;
	/** 语音选择收款人管理 */
	public static final byte SOTYPE_PAYEE_MANAGEMENT = 5;
	/** 语音城市选择归属地 */
	public static final byte SOTYPE_SELECT_PLACE_AREA = 6;
	public static final byte SOTYPE_OVERSEASPAYEE_MANAGEMENT = 7;
	/** 海外收款人国家 */
	public static final byte OVERSEASPAYEE_COUNTRY = 8;
	/**
	 * Page type of the most recent init call. onResult uses it to pick the matcher, so every init
	 * method writes it before its cache check, even when a cached grammar is reused.
	 */
	public static byte lastGetGrammarIDType = SpeechUtil.SOTYPE_BEFORELOGIN_MAINACTIVITY;
	/**
	 * Type whose grammar ID was last set on the recognizer; -1 until the first one.
	 * initWangdianChoice sends it back as the message object.
	 */
	public static byte speechRecognizerType = -1;
	private static final String STAG = "SpeechU";
	/**
	 * Grammar IDs cached by page or bank type. The init methods for fixed grammars insert their
	 * configured ID here directly, with the request flag false. The ABNF init methods only read
	 * this map, through isGrammarIdCreated.
	 */
	public static Map<Byte, GrammarBean> grammarIdMap = new HashMap<Byte, GrammarBean>();
	/**
	 * Message codes posted to handler. SPEECH_ERROR carries the SDK error code in arg1,
	 * SPEECH_BUILD_SUCCESS carries the type in arg2 on most paths, and SPEECH_DATA_BUILD_SUCCESS
	 * carries the type in obj.
	 */
	public static final int SPEECH_BUILD_SUCCESS = 300;
	public static final int SPEECH_BUILD_FALSE = 301;
	public static final int SPEECH_VOLUME_CHANGED = 302;
	public static final int SPEECH_START = 303;
	public static final int SPEECH_STOP = 304;
	public static final int SPEECH_NO_RESULT = 305;
	public static final int SPEECH_SUCCESS_MENU_RESULT = 306;
	public static final int SPEECH_CSTNAME_SUCCESS_RESULT = 307;
	public static final int SPEECH_SUCCESS_FPLIST_RESULT = 308;
	public static final int SPEECH_ERROR = 309;
	public static final int SPEECH_SUCCESS_PAYEECARDLIST_RESULT = 310;
	public static final int SPEECH_DATA_BUILD_SUCCESS = 311;

	private static LinkedHashMap<String, String> provinceMap = null;
	/**
	 * Bank aliases from bank.txt, each mapped to every bank code listed under it. Insertion
	 * follows file order, which sets the order of the alternatives that getBankGrammerByBankName
	 * produces.
	 */
	private static LinkedHashMap<String, List<String>> bankListMap = new LinkedHashMap<String, List<String>>();
	/**
	 * Country aliases from country.txt mapped to country codes, filled the same way as
	 * bankListMap.
	 */
	private static LinkedHashMap<String, List<String>> countryListMap = new LinkedHashMap<String, List<String>>();
	/** 识别城市地址 */
	private static LinkedHashMap<String, String> cityMap = null;
	/**
	 * Maps each bank type to its configured branch grammar ID. It stays null until
	 * initWangdianChoice runs, and while it is null the bank-type branch of result dispatch never
	 * fires.
	 */
	private static Map<Byte, String> bankGrammerIDMap = null;
	// grammarid.txt 中配置的语法ID
	private static Map<String, String> grammarIds = null;
	private static SpeechUtil speechUtil = null;
	/**
	 * One handler shared by all pages; each init method replaces it. The listener callbacks post
	 * to it without a null check, so an init method must run before startListening.
	 */
	public static Handler handler = null;
	/** 登录后菜单的标题。识别结果与标题相同时直接返回该标题 */
	private static Map<String, Boolean> login_tittle_map = new HashMap<String, Boolean>();
	/** 登录前公开菜单的标题。识别结果与标题相同时直接返回该标题 */
	private static Map<String, Boolean> nlogin_tittle_map = new HashMap<String, Boolean>();

	private static List<FinancialProductBean> financialProducts = null;
	/**
	 * Raw list from initPlaceArea. getPlaceAreaResult casts its elements to Area or City according
	 * to action.
	 */
	private static ArrayList areaList = null;

	/**
	 * Own and signed cards from initMASLoginWithPayee, searched by customer name and by card
	 * digits.
	 */
	private static List<Pagee> signCardList = null;
	/**
	 * Payees searched by payeeRecognizer and getPageesByBankName. Set by initMASLoginWithPayee, or
	 * by initPayeeManagementChoice after it drops incomplete entries.
	 */
	private static List<Pagee> pagees = null;

	/**
	 * Overseas payees with a non-null name and account, set by initOverseasPageeManagementChoice.
	 */
	private static List<OverseasPagee> overseasPagee = null;
	private static final String GRAMMAR_TYPE_ABNF = "abnf";
	// 语音识别对象
	private static SpeechRecognizer mAsr;
	/**
	 * Selects how getPlaceAreaResult reads areaList.
	 */
	private String action;

	/**
	 * The first call loads bank and country aliases, grammar IDs and both menu maps from assets,
	 * then creates the cloud recognizer. Later calls return the same instance and ignore their
	 * context.
	 */
	public static SpeechUtil getInstance(Context context) {
		if (speechUtil == null) {
			if (bankListMap.size() == 0) {
				// Each alias table loads only while it is empty, so once any alias exists a
				// partial load is not retried.
				initDataMapList(bankListMap, "bank.txt", context);
			}
			if (countryListMap.size() == 0) {
				initCountryDataMapList(countryListMap, "country.txt", context);
			}
			initFromFileGrammarId(context);
			// Both menu maps are filled in getInstance, titles before keywords; this order fixes
			// how grammar alternatives and matcher scans are ordered.
			menuNLoginMap = new LinkedHashMap<String, List<String>>();
			menuLoginMap = new LinkedHashMap<String, List<String>>();

			initMenuMap(context, menuNLoginMap, false);
			initMenuMap(context, menuLoginMap, true);
			// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
			mAsr = SpeechRecognizer.createRecognizer(context, new InitListener() {

				@Override
				public void onInit(int code) {
					if (code != ErrorCode.SUCCESS) {
						LoggerUtil.debug(STAG, "初始化失败,错误码：" + code);
					}
				}
			});
			// Cloud engine with JSON results; onResult reduces each result string to text through
			// JsonUtil.parserStr.
			mAsr.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			mAsr.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
			mAsr.setParameter(SpeechConstant.RESULT_TYPE, "json");
			mAsr.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			mAsr.setParameter(SpeechConstant.VAD_BOS, "4000");
			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
			// 自动停止录音
			mAsr.setParameter(SpeechConstant.VAD_EOS, "1000");
			// 设置标点符号,1为有标点
			mAsr.setParameter(SpeechConstant.ASR_PTT, "1");
			// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
			mAsr.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
			mAsr.setParameter(SpeechConstant.ASR_AUDIO_PATH, context.getFilesDir() + "/msc/iat.wav");
			// The instance is assigned last, after the recognizer and tables are set up.
			speechUtil = new SpeechUtil();
		}
		return speechUtil;
	}

	/**
	 * Reads grammarid.txt once into grammarIds as key:value lines; lines that are empty or have no
	 * colon are skipped. If the asset cannot be read, the error is logged and the map stays empty
	 * but non-null, so later lookups return null.
	 */
	private static void initFromFileGrammarId(Context context) {
		if (grammarIds == null) {
			grammarIds = new HashMap<String, String>();
			BufferedReader reader = null;
			InputStream is = null;
			try {
				is = context.getResources().getAssets().open("grammarid.txt");
				reader = new BufferedReader(new InputStreamReader(is));
				String str = null;
				while ((str = reader.readLine()) != null) {
					if (str.length() > 0 && str.contains(":")) {
						// Only the first two pieces are used, so 'K:a:b' stores 'a' under 'K'.
						String[] strs = str.split(":");
						grammarIds.put(strs[0], strs[1]);

					}
				}
			} catch (IOException e) {
				LoggerUtil.exception(e);
			} finally {
				try {
					// Closing the reader also closes the stream it wraps. The guard skips closing
					// when opening the asset failed.
					if (reader != null && is != null) {
						reader.close();
						is.close();
					}
				} catch (IOException e) {
					LoggerUtil.exception(e);
				}
			}
		}
	}

	/**
	 * Switches the recognizer to an existing cloud grammar ID without touching grammarIdMap or
	 * speechRecognizerType.
	 */
	public static void setGrammarId(String paramValue) {
		mAsr.setParameter(SpeechConstant.CLOUD_GRAMMAR, paramValue);
	}

	/**
	 * Forgets every cached grammar, so each page's next init builds or registers its grammar
	 * again.
	 */
	public static void cleanGrammarID() {
		grammarIdMap.clear();
	}

	/** 语音識別 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		// One listener serves every startListening call. The start and end of speech are forwarded
		// as SPEECH_START and SPEECH_STOP.
		@Override
		public void onBeginOfSpeech() {
			handler.sendEmptyMessage(SPEECH_START);
		}

		@Override
		public void onEndOfSpeech() {
			handler.sendEmptyMessage(SPEECH_STOP);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// 音量变化不做处理
		}

		// Every result string, whatever isLast says, is reduced to text, trimmed and routed by
		// lastGetGrammarIDType. A null or empty result string posts nothing.
		@Override
		public void onResult(RecognizerResult recognizerResult, boolean isLast) {
			LoggerUtil.debug(STAG, "onResult");

			if (recognizerResult != null) {
				String result = recognizerResult.getResultString();
				if (result != null && !"".equals(result)) {
					LoggerUtil.debug(STAG, result);
					result = JsonUtil.parserStr(result).trim();
					switch (lastGetGrammarIDType) {
					case SOTYPE_BEFORELOGIN_MAINACTIVITY:
						// 前登录
						getBeforeLoginResult(result);
						break;
					case SOTYPE_LOGIN_NOPAYEE_MAINACTIVITY:
						// 后登录无收款人
						getLoginWithNOPayeeResult(result);
						break;
					case SOTYPE_LOGIN_MAINACTIVITY:
						// 后登录有收款人
						getLoginWithPayeeResult(result);
						break;
					case SOTYPE_PROVINCE_CITY_CHOICE:
						// 省市地址
						getProvinceCityChoiceResult(result);
						break;
					case SOTYPE_BANK_CHOICE:
						// 银行地址
						getBankResult(result);

						break;
					case SOTYPE_PAYEE_MANAGEMENT:
						getPageeManagementResult(result);
						break;
					case SOTYPE_SELECT_PLACE_AREA:
						getPlaceAreaResult(result);
						break;
					case SOTYPE_OVERSEASPAYEE_MANAGEMENT:
						getOverseasPageeManagementResult(result);
						break;
					case OVERSEASPAYEE_COUNTRY:
						// Punctuation is switched on, so a reply that is only a full stop can
						// arrive; on the country page it is skipped and no message is posted.
						if(!"。".equals(result)){
						getOverseaPayeeCountryResult(result);
						}
						break;
					default:
						// Bank types 20 to 35 land here. They reach getWangdianResult only after
						// initWangdianChoice has filled bankGrammerIDMap.
						if (bankGrammerIDMap != null && bankGrammerIDMap.containsKey(lastGetGrammarIDType)) {
							getWangdianResult(result);
						}
						break;
					}
				}

			}

		}

		@Override
		public void onError(SpeechError error) {

			// Forwards the SDK error code in arg1 of a SPEECH_ERROR message.
			Message msg = handler.obtainMessage();
			msg.arg1 = error.getErrorCode();
			msg.what = SPEECH_ERROR;
			handler.sendMessage(msg);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/** 去掉该字符串中的所有汉字、字母、运算符等非数字字符， 该字符串中只留下数字 */
	private String getCardNO(String cardNO) {
		// Strips every non-digit. For '给6222 1234转账' the result is '62221234'; text with no digits
		// gives an empty string, which the payee matchers treat as no card number.
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		String inputStr = cardNO.toString();
		Matcher m = p.matcher(inputStr);
		return m.replaceAll("");
	}

	/** 进入页面的时候初始化省 */
	private static void initProvinceMap() {
		// Keys are spoken forms and values are canonical names; a value joined with '|' lists
		// several candidates for a generic word. Insertion order matters because the
		// contained-match pass takes the first key found. For '广东深圳', the first multi-character
		// key inside the text is '广东', which gives '广东省'.
		provinceMap = new LinkedHashMap<String, String>();
		provinceMap.put("京", "北京");
		provinceMap.put("津", "天津");
		provinceMap.put("沪", "上海");
		provinceMap.put("申", "上海");
		provinceMap.put("渝", "重庆");
		provinceMap.put("蒙古", "内蒙古自治区");
		provinceMap.put("新", "新疆维吾尔自治区");
		provinceMap.put("藏", "西藏自治区");
		provinceMap.put("宁夏", "宁夏回族自治区");
		provinceMap.put("桂", "广西壮族自治区");
		provinceMap.put("港", "香港特别行政区");
		provinceMap.put("澳", "澳门特别行政区");
		provinceMap.put("黑", "黑龙江省");
		provinceMap.put("吉", "吉林省");
		provinceMap.put("辽", "辽宁省");
		provinceMap.put("冀", "河北省");
		provinceMap.put("晋", "山西省");
		provinceMap.put("青", "青海省");
		provinceMap.put("鲁", "山东省");
		provinceMap.put("豫", "河南省");
		provinceMap.put("苏", "江苏省");
		provinceMap.put("皖", "安徽省");
		provinceMap.put("浙", "浙江省");
		provinceMap.put("闽", "福建省");
		provinceMap.put("赣", "江西省");
		provinceMap.put("湘", "湖南省");
		provinceMap.put("鄂", "湖北省");
		provinceMap.put("粤", "广东省");
		provinceMap.put("台", "台湾省");
		provinceMap.put("琼", "海南省");
		provinceMap.put("陇", "甘肃省");
		provinceMap.put("甘", "甘肃省");
		provinceMap.put("秦", "陕西省");
		provinceMap.put("蜀", "四川省");
		provinceMap.put("黔", "贵州省");
		provinceMap.put("滇", "云南省");
		provinceMap.put("北京", "北京");
		provinceMap.put("天津", "天津");
		provinceMap.put("上海", "上海");
		provinceMap.put("重庆", "重庆");
		provinceMap.put("内蒙古自治区", "内蒙古自治区");
		provinceMap.put("新疆维吾尔自治区", "新疆维吾尔自治区");
		provinceMap.put("西藏自治区", "西藏自治区");
		provinceMap.put("宁夏回族自治区", "宁夏回族自治区");
		provinceMap.put("广西壮族自治区", "广西壮族自治区");
		provinceMap.put("香港特别行政区", "香港特别行政区");
		provinceMap.put("澳门特别行政区", "澳门特别行政区");
		provinceMap.put("黑龙江省", "黑龙江省");
		provinceMap.put("吉林省", "吉林省");
		provinceMap.put("辽宁省", "辽宁省");
		provinceMap.put("河北省", "河北省");
		provinceMap.put("山西省", "山西省");
		provinceMap.put("青海省", "青海省");
		provinceMap.put("山东省", "山东省");
		provinceMap.put("河南省", "河南省");
		provinceMap.put("江苏省", "江苏省");
		provinceMap.put("安徽省", "安徽省");
		provinceMap.put("浙江省", "浙江省");
		provinceMap.put("福建省", "福建省");
		provinceMap.put("江西省", "江西省");
		provinceMap.put("湖南省", "湖南省");
		provinceMap.put("湖北省", "湖北省");
		provinceMap.put("广东省", "广东省");
		provinceMap.put("台湾省", "台湾省");
		provinceMap.put("海南省", "海南省");
		provinceMap.put("甘肃省", "甘肃省");
		provinceMap.put("陕西省", "陕西省");
		provinceMap.put("四川省", "四川省");
		provinceMap.put("贵州省", "贵州省");
		provinceMap.put("云南省", "云南省");
		provinceMap.put("蒙古自治区", "内蒙古自治区");
		provinceMap.put("内蒙", "内蒙古自治区");
		provinceMap.put("新疆维吾尔", "新疆维吾尔自治区");
		provinceMap.put("维吾尔", "新疆维吾尔自治区");
		provinceMap.put("新疆", "新疆维吾尔自治区");
		provinceMap.put("西藏", "西藏自治区");
		provinceMap.put("宁夏回族自助区", "宁夏回族自治区");
		provinceMap.put("回族自治区", "宁夏回族自治区");
		provinceMap.put("宁夏回族", "宁夏回族自治区");
		provinceMap.put("回族", "宁夏回族自治区");
		provinceMap.put("广西壮族自助区", "广西壮族自治区");
		provinceMap.put("壮族自治区", "广西壮族自治区");
		provinceMap.put("广西壮族", "广西壮族自治区");
		provinceMap.put("自治区", "内蒙古自治区|西藏自治区|新疆维吾尔自治区|宁夏回族自治区|广西壮族自治区");
		provinceMap.put("特别行政区", "香港特别行政区");
		provinceMap.put("香港", "香港特别行政区");
		provinceMap.put("澳门行政区", "澳门特别行政区");
		provinceMap.put("澳门", "澳门特别行政区");
		provinceMap.put("行政区", "香港特别行政区|澳门特别行政区");
		provinceMap.put("黑龙江", "黑龙江省");
		provinceMap.put("吉林", "吉林省");
		provinceMap.put("辽宁", "辽宁省");
		provinceMap.put("河北", "河北省");
		provinceMap.put("山西", "山西省");
		provinceMap.put("青海", "青海省");
		provinceMap.put("山东", "山东省");
		provinceMap.put("河南", "河南省");
		provinceMap.put("江苏", "江苏省");
		provinceMap.put("安徽", "安徽省");
		provinceMap.put("浙江", "浙江省");
		provinceMap.put("福建", "福建省");
		provinceMap.put("江西", "江西省");
		provinceMap.put("湖南", "湖南省");
		provinceMap.put("湖北", "湖北省");
		provinceMap.put("广东", "广东省");
		provinceMap.put("台湾", "台湾省");
		provinceMap.put("海南", "海南省");
		provinceMap.put("甘肃", "甘肃省");
		provinceMap.put("陕西", "陕西省");
		provinceMap.put("陕", "陕西省");
		provinceMap.put("四川", "四川省");
		provinceMap.put("川", "四川省");
		provinceMap.put("贵州", "贵州省");
		provinceMap.put("贵", "贵州省");
		provinceMap.put("云南", "云南省");
		provinceMap.put("云", "云南省");
	}

	/** 所有银行 */
	private void initBankGrammerIDMap() {
		// Reads each bank's branch grammar ID from grammarIds under the constant's own name;
		// grammarIds must already be loaded, which getInstance does. A missing entry still creates
		// the key with a null value, so every bank type counts as a bank key for dispatch.
		if (bankGrammerIDMap == null)
			bankGrammerIDMap = new HashMap<Byte, String>();
		bankGrammerIDMap.put(BANKTYPE_zhongXin, grammarIds.get("BANKTYPE_zhongXin"));
		bankGrammerIDMap.put(BANKTYPE_zhongGuo, grammarIds.get("BANKTYPE_zhongGuo"));
		bankGrammerIDMap.put(BANKTYPE_zhaoShang, grammarIds.get("BANKTYPE_zhaoShang"));
		bankGrammerIDMap.put(BANKTYPE_youChu, grammarIds.get("BANKTYPE_youChu"));
		bankGrammerIDMap.put(BANKTYPE_xingYe, grammarIds.get("BANKTYPE_xingYe"));
		bankGrammerIDMap.put(BANKTYPE_pingAn, grammarIds.get("BANKTYPE_pingAn"));
		bankGrammerIDMap.put(BANKTYPE_minSheng, grammarIds.get("BANKTYPE_minSheng"));
		bankGrammerIDMap.put(BANKTYPE_jiaoTong, grammarIds.get("BANKTYPE_jiaoTong"));
		bankGrammerIDMap.put(BANKTYPE_huaXia, grammarIds.get("BANKTYPE_huaXia"));
		bankGrammerIDMap.put(BANKTYPE_guangDa, grammarIds.get("BANKTYPE_guangDa"));
		bankGrammerIDMap.put(BANKTYPE_guangFa, grammarIds.get("BANKTYPE_guangFa"));
		bankGrammerIDMap.put(BANKTYPE_beiJing, grammarIds.get("BANKTYPE_beiJing"));
		bankGrammerIDMap.put(BANKTYPE_nongYe, grammarIds.get("BANKTYPE_nongYe"));
		bankGrammerIDMap.put(BANKTYPE_gongShang, grammarIds.get("BANKTYPE_gongShang"));
		bankGrammerIDMap.put(BANKTYPE_jianShe, grammarIds.get("BANKTYPE_jianShe"));
		bankGrammerIDMap.put(BANKTYPE_other, grammarIds.get("BANKTYPE_other"));

	}

	/**
	 * 把txt的对应的每一行进行放入到对应的map中。
	 * 
	 * @param whichMap
	 *            需要放入的map
	 * @param fileName
	 *            文件名字
	 * */
	private static void initDataMap(LinkedHashMap<String, String> whichMap, String fileName, Context context) {
		BufferedReader reader = null;
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fileName);
			reader = new BufferedReader(new InputStreamReader(is));
			String str = null;
			while ((str = reader.readLine()) != null) {
				// Lines split on the full-width colon. 'code：alias1|alias2' maps each alias to the
				// code, and a later line overwrites an earlier one for the same alias.
				String[] strs = str.split("：");
				if (strs.length > 1) {
					String[] aliases = strs[1].split("\\|");
					for (String alias : aliases) {
						whichMap.put(alias, strs[0]);
					}
				}

			}
		} catch (IOException e) {
			LoggerUtil.exception(e);
		} finally {
			try {
				if (reader != null && is != null) {
					reader.close();
					is.close();
				}
			} catch (IOException e) {
				LoggerUtil.exception(e);
			}
		}

	}

	/**
	 * 把txt的对应的每一行进行放入到对应的map中。
	 * 
	 * @param whichMap
	 *            需要放入的map
	 * @param fileName
	 *            文件名字
	 * */
	private static void initDataMapList(LinkedHashMap<String, List<String>> whichMap, String fileName, Context context) {
		BufferedReader reader = null;
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fileName);
			reader = new BufferedReader(new InputStreamReader(is));
			String str = null;
			while ((str = reader.readLine()) != null) {
				// Lines 'C1：工行|工商' then 'C2：工商' give 工行→[C1] and 工商→[C1, C2]. A line with no
				// full-width colon, or nothing after it, is skipped.
				String[] strs = str.split("：");
				if (strs.length > 1) {
					String[] aliases = strs[1].split("\\|");
					for (String alias : aliases) {
						if (whichMap.containsKey(alias)) {
							whichMap.get(alias).add(strs[0]);
						} else {
							List<String> code_list = new ArrayList<String>();
							code_list.add(strs[0]);
							whichMap.put(alias, code_list);
						}
					}
				}

			}
		} catch (IOException e) {
			LoggerUtil.exception(e);
		} finally {
			try {
				if (reader != null && is != null) {
					reader.close();
					is.close();
				}
			} catch (IOException e) {
				LoggerUtil.exception(e);
			}
		}

	}

	/**
	 * Joins the selected aliases with '|' and drops the final bar; with nothing selected it
	 * returns an empty string.
	 */
	private static String getBanksGrammerStr(Map<String, Boolean> listMap) {
		StringBuffer sb = new StringBuffer();
		for (String key : bankListMap.keySet()) {
			if (listMap.containsKey(bankListMap.get(key))) {
				sb.append(key + "|");
			}
		}
		String str = "";
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
			str = sb.toString();
		}
		return str;
	}

	/**
	 * Each city.txt line is 'canonical|alias|...', and every piece, the first included, maps to
	 * the first piece. A line '深圳市|深圳' gives both keys the value '深圳市'; a later line that reuses a
	 * piece overwrites it.
	 */
	private static void initCityMap(Context context) {
		cityMap = new LinkedHashMap<String, String>();
		BufferedReader reader = null;
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open("city.txt");
			reader = new BufferedReader(new InputStreamReader(is));
			String str = null;
			while ((str = reader.readLine()) != null) {
				String[] strs = str.split("\\|");
				for (String string : strs) {
					cityMap.put(string, strs[0]);
				}
			}
		} catch (IOException e) {
			LoggerUtil.exception(e);
		} finally {
			try {
				if (reader != null && is != null) {
					reader.close();
					is.close();
				}
			} catch (IOException e) {
				LoggerUtil.exception(e);
			}
		}

	}

	/**
	 * 解析菜单配置，把菜单标题和关键字都对应到菜单标题列表。
	 * 
	 * @param isLogin
	 *            true为登录后菜单，false为登录前公开菜单
	 * */
	private static void initMenuMap(Context context, Map<String, List<String>> menuMap, boolean isLogin) {
		// Each menu element must carry title, keywords and public attributes, because their text
		// is read without null checks.
		List<Element> menuList = AllMenuParseUtil.getInstance().getDocument(context).elements("menu");
		Vector<String> titleKeys = new Vector<String>();
		Vector<String> keywordKeys = new Vector<String>();
		Map<String, List<String>> tempMap = new HashMap<String, List<String>>();
		for (Element element : menuList) {
			String title = element.attribute("title").getText();
			String keywords = element.attribute("keywords").getText();
			String[] keywordArr = keywords.split("\\|");
			String isPublic = element.attribute("public").getText();
			// The login title set takes every menu; the public set takes only menus whose public
			// attribute contains 'true'. The matchers use these sets so that an exact title match
			// returns just that title.
			if (isLogin) {
				login_tittle_map.put(title, true);
			}
			if (!isLogin && isPublic.contains("true")) {
				nlogin_tittle_map.put(title, true);
			}
			// 登录前只保留公开菜单
			if (!isLogin && !isPublic.contains("true")) {
				continue;
			}
			// An empty keywords attribute adds nothing. Otherwise each keyword collects every
			// title that lists it, so two menus sharing keyword '转账' map it to both titles.
			if (keywords.length() > 0) {
				for (String keyword : keywordArr) {
					if (tempMap.containsKey(keyword)) {
						tempMap.get(keyword).add(title);
					} else {
						keywordKeys.add(keyword);
						List<String> titleList = new ArrayList<String>();
						titleList.add(title);
						tempMap.put(keyword, titleList);
					}
				}
			}
			// If an earlier menu already used this title as a keyword, the title keeps that
			// keyword's list and stays in keywordKeys.
			if (!tempMap.containsKey(title)) {
				titleKeys.add(title);
				List<String> titleList = new ArrayList<String>();
				titleList.add(title);
				tempMap.put(title, titleList);
			}
		}
		// Titles are copied before keywords, which puts them first in grammar alternatives and in
		// the matchers' scans.
		for (String key : titleKeys) {
			menuMap.put(key, tempMap.get(key));
		}
		for (String key : keywordKeys) {
			menuMap.put(key, tempMap.get(key));
		}
	}

	/**
	 * Returns the SDK's start code. Results arrive through mRecognizerListener and are routed by
	 * the current page type.
	 */
	public int startListening() {
		return mAsr.startListening(mRecognizerListener);
	}

	public void stopListening() {
		if (mAsr.isListening()) {
			mAsr.stopListening();
		}
	}

	/** 语法未创建则返回false；已创建且不在请求中时设置该语法 */
	private boolean isGrammarIdCreated(byte grammarIDType) {
		// An entry still marked as requesting returns true without touching the recognizer, so
		// callers do not start a second build while one is pending. Otherwise the cached ID is
		// activated and SPEECH_BUILD_SUCCESS goes out with the type in arg2.
		if (grammarIdMap.containsKey(grammarIDType)) {
			if (!grammarIdMap.get(grammarIDType).isRequest()) {
				mAsr.setParameter(SpeechConstant.CLOUD_GRAMMAR, grammarIdMap.get(grammarIDType).getGrammarID());
				speechRecognizerType = grammarIDType;
				Message msg = handler.obtainMessage();
				msg.what = SPEECH_BUILD_SUCCESS;
				msg.arg1 = 0;
				msg.arg2 = grammarIDType;
				handler.sendMessage(msg);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds to pageeList the payees from pagees that match by card digits, by a name in the text or
	 * by a spoken bank, then deduplicates the whole list in place. It relies on pagees having been
	 * set by an init method.
	 */
	private static void payeeRecognizer(String cardNum, String contentStr, List<Pagee> pageeList) {

		LoggerUtil.debug(STAG, "payeeRecognizer");
		// Collects bank aliases whose code list holds any payee's BRANCHNAME, in bank.txt order;
		// each payee rescans every alias.
		LinkedHashMap<String, List<String>> pageeBankList = new LinkedHashMap<String, List<String>>();
		for (Pagee pagee : pagees) {
			LoggerUtil.debug(STAG, "收款人银行名称： " + pagee.getBRANCHNAME());
			for (String key : bankListMap.keySet()) {
				LoggerUtil.debug(STAG, "收款人银行名称1： " + key + "-------" + bankListMap.get(key));
				if (bankListMap.get(key).contains(pagee.getBRANCHNAME())) {
					pageeBankList.put(key, bankListMap.get(key));
				}
			}
		}
		LoggerUtil.debug(STAG, "过滤后的银行： " + pageeBankList.toString());
		// 根据收款人帐号和姓名进行过滤
		LoggerUtil.debug(STAG, "根据收款人过滤后的银行");
		for (Pagee pagee : pagees) {
			// && binds tighter than ||. A payee matches when the digits are non-empty and appear
			// in its masked account, or when the text contains its non-empty name.
			if (cardNum != null && cardNum.length() > 0
					&& pagee.getRECACCNO_Show().replaceAll("\\*", "").replaceAll(" ", "").contains(cardNum)
					|| !TextUtils.isEmpty(pagee.getRECACCNAME()) && contentStr.contains(pagee.getRECACCNAME())) {
				pageeList.add(pagee);
			}
		}
		LoggerUtil.debug(STAG, "循环已有的银行名称");
		// 循环已有的银行
		for (String key : pageeBankList.keySet()) {
			// 遍历银行的名称，然后进行关键字的检索
			LoggerUtil.debug(STAG, key + "----" + pageeBankList.get(key));
			// A bank hit is either an alias containing the whole text, such as alias '工商银行' for
			// text '工商', or a code list holding the text exactly. Every payee at every code of
			// that alias is then added.
			if (key.contains(contentStr) || pageeBankList.get(key).contains(contentStr)) {
				// 遍历关键字所对应的收款人。
				for (String string : pageeBankList.get(key)) {
					List<Pagee> pList = getPageesByBankName(string);
					if (pList.size() > 0) {
						pageeList.addAll(pList);
					}

				}
			}
		}
		// Removes duplicates by RECACCNO and keeps the first occurrence, so entries the caller put
		// in pageeList before this call stay ahead of later matches.
		List<Pagee> pagee_List = new ArrayList<Pagee>();

		for (Pagee pagee : pageeList) {
			if (!containsAccount(pagee_List, pagee)) {
				pagee_List.add(pagee);
				LoggerUtil.debug(STAG,
						pagee.getBRANCHNAME() + "----" + pagee.getRECACCNAME() + "----" + pagee.getRECACCNO_Show());
			}
		}

		pageeList.clear();
		pageeList.addAll(pagee_List);
	}
	/**
	 * Matches against overseasPagee, then deduplicates the caller's list in place by RECACCNO.
	 */
	private static void overseasPayeeRecognizer(String cardNum, String contentStr, List<OverseasPagee> pageeList) {

		LoggerUtil.debug(STAG, "payeeRecognizer");
		LinkedHashMap<String, List<String>> pageeBankList = new LinkedHashMap<String, List<String>>();
		for (OverseasPagee pagee : overseasPagee) {
			// Like payeeRecognizer, but on the unmasked RECACCNO, and the whole text must equal
			// RECNM. There is no bank matching here.
			if (cardNum != null && cardNum.length() > 0
					&& pagee.getRECACCNO().replaceAll("\\*", "").replaceAll(" ", "").contains(cardNum) ||contentStr.equals(pagee.getRECNM())) {

				pageeList.add(pagee);
			}
		}
		List<OverseasPagee> pagee_List = new ArrayList<OverseasPagee>();

		for (OverseasPagee pagee : pageeList) {
			if (!containsAccount(pagee_List, pagee)) {
				pagee_List.add(pagee);
			}
		}

		pageeList.clear();
		pageeList.addAll(pagee_List);
	}
	/**
	 * Linear scan comparing RECACCNO with equals; used to keep only the first payee for each
	 * account.
	 */
	private static boolean containsAccount(List<Pagee> currentList, Pagee pagee) {
		boolean result = false;
		for (Pagee currentP : currentList) {
			if (currentP.getRECACCNO().equals(pagee.getRECACCNO())) {
				result = true;
				break;
			}
		}
		return result;

	}

	/**
	 * Same first-wins account check for overseas payees.
	 */
	private static boolean containsAccount(List<OverseasPagee> currentList, OverseasPagee pagee) {
		boolean result = false;
		for (OverseasPagee currentP : currentList) {
			if (currentP.getRECACCNO().equals(pagee.getRECACCNO())) {
				result = true;
				break;
			}
		}
		return result;

	}
	private static boolean containsCountry(List<Country> currentList, Country country) {
		boolean result = false;
		for (Country currentP : currentList) {
			if (currentP.getRECSHOWMSG().equals(country.getRECSHOWMSG())) {
				result = true;
				break;
			}
		}
		return result;

	}


	/**
	 * Builds a grammar fragment from filtered product names joined with '|', followed by one slot
	 * per character of the longest product code. Names 'A计划' and 'B' with codes 'AB12' and 'C3'
	 * give 'A计划|B|' plus four bracketed slots. A null list gives an empty string.
	 */
	private String getFinancialProductsGrammar(List<FinancialProductBean> list) {
		String fpStr = "";

		if (list != null) {
			int codeMaxlength = 0;
			for (int i = 0; i < list.size(); i++) {
				FinancialProductBean fpBean = list.get(i);
				fpStr = fpStr + this.stringSpecialFilter(fpBean.getPrdname()) + "|";
				if (!TextUtils.isEmpty(fpBean.getPrdcode()) && fpBean.getPrdcode().length() > codeMaxlength) {
					codeMaxlength = fpBean.getPrdcode().length();
				}
			}
			// Converted after joining, so full-width letters and digits in names become the
			// half-width forms the result matchers compare against.
			fpStr = this.toDBC(fpStr);
			// 如果代码长度大于0，则匹配代码。
			String code = "";
			// Each bracketed slot is optional in ABNF, so the tail accepts any letter-and-digit
			// code of up to codeMaxlength characters.
			for (int i = 0; i < codeMaxlength; i++) {
				code += "[A|B|C|D|E|F|G|H|I|J|K|L|M|N|O|P|Q|R|S|T|U|V|W|X|Y|Z|1|2|3|4|5|6|7|8|9|0]";
			}
			return fpStr + code;
		}
		return fpStr;

	}

	/** 替换掉多余的字符串，保证语法的正常效果。 */
	private static String stringSpecialFilter(String search_tx) {
		// Strips ASCII and full-width punctuation plus spaces, including '|', so a name cannot
		// open extra grammar alternatives; '稳健(A款)' becomes '稳健A款'. Null or empty input returns an
		// empty string.
		if (TextUtils.isEmpty(search_tx)) {
			return "";
		}
		String regEx = "[`~!@#$%^&*()+=| {}':;',\\[\\].<>/?~！@#￥%……&*（\\-_）——+|{}【】'；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		String inputStr = search_tx.toString();
		Matcher m = p.matcher(inputStr);
		return m.replaceAll("").trim();
	}

	/**
	 * 全角转换为半角
	 */
	public static String toDBC(String input) {
		// Full-width forms U+FF01 to U+FF5E are shifted down by 65248 (0xFEE0) to ASCII, so 'Ａ'
		// (U+FF21) becomes 'A' (U+0041). The ideographic space U+3000 becomes a plain space; all
		// other chars pass through.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		return new String(c);
	}

	/**
	 * 是否初始化，true，初始化完成，不需要;false，需要初始化语音数据
	 * 
	 * @param handler
	 * @param grammarIDType
	 * @return
	 */
	public boolean isInitGrammarId(Handler handler, byte grammarIDType) {
		// Same check and side effects as isGrammarIdCreated, including activating a cached ID and
		// posting SPEECH_BUILD_SUCCESS.
		LoggerUtil.debug(STAG, "isInitGrammarId");
		if (isGrammarIdCreated(grammarIDType)) {
			LoggerUtil.debug(STAG, "isGrammarIdCreated true");
			return true;
		} else {
			LoggerUtil.debug(STAG, "isGrammarIdCreated false");
			return false;
		}

	}

	/** 删除grammarId */
	public static void deleteGrammarId(byte grammarIDType) {
		// Dropping an entry makes the next init for that type build or register its grammar again.
		if (grammarIdMap.containsKey(grammarIDType)) {
			grammarIdMap.remove(grammarIDType);
		}
	}

	/**
	 * 前登陆进入首页。也就是没有登录的功能。所以菜单点击哪里就跳转到哪里
	 * 
	 * */
	private static LinkedHashMap<String, List<String>> menuNLoginMap;
	/**
	 * Menu keys for the logged-in state mapped to menu titles; like the public map above it, this
	 * one is filled in getInstance and used for both grammar text and matching.
	 */
	private static LinkedHashMap<String, List<String>> menuLoginMap;

	/** 登录前语音首页 */
	public int initMASNoLogin(Handler handler, List<FinancialProductBean> financialProductList, byte grammarIDType) {
		// Records type, products and handler before the cache check, so results route correctly
		// even when the cached grammar is reused.
		lastGetGrammarIDType = grammarIDType;
		financialProducts = financialProductList;
		this.handler = handler;
		// With a cached grammar nothing is built and the method only posts
		// SPEECH_DATA_BUILD_SUCCESS.
		if (isGrammarIdCreated(grammarIDType)) {

		} else if (financialProductList != null && financialProductList.size() != 0) {
			LoggerUtil.debug(STAG, "拼接语法文件");
			StringBuilder sb = new StringBuilder();
			sb.append("#ABNF 1.0 UTF-8;\r\n");
			sb.append("language zh-CN;\r\n");
			sb.append("mode voice;\r\n");
			sb.append("root $main;\r\n");
			// The root accepts one of four rules. $place1 and $place4 are empty optionals, $place2
			// lists products, and $place3 is an optional verb followed by one menu title or
			// keyword.
			sb.append("$main = $place1|$place2|$place3|$place4;\r\n");
			sb.append("$place1 = [];\r\n");
			sb.append("$place2 = " + getFinancialProductsGrammar(financialProductList) + ";\r\n");
			sb.append("$place3 = [我要|进入|去|打开]");
			sb.append("(");
			for (String key : menuNLoginMap.keySet()) {
				sb.append(filterString(key) + "|");
			}
			// Drops the bar after the last menu key.
			sb.delete(sb.length() - 1, sb.length());
			sb.append(");\r\n");
			sb.append("$place4 = [];");

			String cloudGrammar = null;
			try {
				// Android's default charset is UTF-8, so this round trip returns an equal string;
				// the catch covers the checked encoding exception.
				cloudGrammar = new String(sb.toString().getBytes(), "utf-8");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			LoggerUtil.debug(STAG, "mCloudGrammar is :" + cloudGrammar);
			LoggerUtil.debug(STAG, "buildGrammar");
			// The SDK runs the build and reports to the listener created here for this type.
			mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, cloudGrammar, new CiticGrammarListener(grammarIDType));

		} else {
			// Reached when no grammar is cached and there are no products: returns -1 and posts
			// nothing.
			LoggerUtil.debug(STAG, "初始化语音失败");
			return -1;
		}
		// Posted right after the build request, not after the build completes.
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}

	
	/** 登录前语音首页 */
	public int initMASNoLogin(Handler handler, byte grammarIDType) {
		// Variant without products: $place2 is empty, and the grammar is built even without a
		// product list, so this variant always returns 0.
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		if (isGrammarIdCreated(grammarIDType)) {

		} else {
			LoggerUtil.debug(STAG, "拼接语法文件");
			StringBuilder sb = new StringBuilder();
			sb.append("#ABNF 1.0 UTF-8;\r\n");
			sb.append("language zh-CN;\r\n");
			sb.append("mode voice;\r\n");
			sb.append("root $main;\r\n");
			sb.append("$main = $place1|$place2|$place3|$place4;\r\n");
			sb.append("$place1 = [];\r\n");
			sb.append("$place2 =[];\r\n");
			sb.append("$place3 = [我要|进入|去|打开]");
			sb.append("(");
			for (String key : menuNLoginMap.keySet()) {
				sb.append(filterString(key) + "|");
			}
			sb.delete(sb.length() - 1, sb.length());
			sb.append(");\r\n");
			sb.append("$place4 = [];");

			String cloudGrammar = null;
			try {
				cloudGrammar = new String(sb.toString().getBytes(), "utf-8");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			LoggerUtil.debug(STAG, "mCloudGrammar is :" + cloudGrammar);
			LoggerUtil.debug(STAG, "buildGrammar");
			mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, cloudGrammar, new CiticGrammarListener(grammarIDType));

		} 
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}
	private void getBeforeLoginResult(String contentSrt) {
		LoggerUtil.debug(STAG, "getBeforeLoginResult");
		// Spaces are removed before matching, so '转 账' matches the key '转账'.
		contentSrt = contentSrt.replaceAll(" ", "");

		if (!TextUtils.isEmpty(contentSrt)) {
			Map<Integer, String> msg_length_map = new HashMap<Integer, String>();
			int maxLength = 0;
			for (String menu : menuNLoginMap.keySet()) {
				// An exact match on a public title returns only that title, even if the key's list
				// also holds titles of menus that use it as a keyword.
				if (contentSrt.equals(menu)) {
					List<String> msgList = menuNLoginMap.get(menu);
					if (nlogin_tittle_map.containsKey(menu)) {
						msgList = new ArrayList<String>();
						msgList.add(menu);
					}
					Message msg = handler.obtainMessage();
					msg.what = SPEECH_SUCCESS_MENU_RESULT;
					msg.obj = msgList;
					handler.sendMessage(msg);
					return;
				} else {
					// The map is keyed by length, so among keys of equal length the last one
					// scanned wins. For '我要转账汇款' with keys '转账' and '转账汇款', maxLength is 4 and the
					// longer key's titles are sent.
					if (contentSrt.contains(menu)) {
						int tempLength = menu.length();
						msg_length_map.put(tempLength, menu);
						if (tempLength > maxLength) {
							maxLength = tempLength;
						}
					}
				}
			}
			if (msg_length_map.size() > 0) {
				List<String> msgList = menuNLoginMap.get(msg_length_map.get(maxLength));
				Message msg = handler.obtainMessage();
				msg.what = SPEECH_SUCCESS_MENU_RESULT;
				msg.obj = msgList;
				handler.sendMessage(msg);
				return;
			}

			// Product lookup uses the full original product list. A product matches when the text
			// equals its name after filtering, half-width conversion and upper-casing, or when the
			// text appears inside its code, so 'AB' matches code 'AB12'.
			String contentSrt_temp = contentSrt.toUpperCase();

			List<FinancialProductBean> fplist = new ArrayList<FinancialProductBean>();
			List<FinancialProductBean> allFPList = GetFinancialPorductThread.getOriginalFinancialProducts();
			if (allFPList != null && !TextUtils.isEmpty(contentSrt_temp)) {
				for (FinancialProductBean fpb : allFPList) {
					if (fpb != null) {
						if (contentSrt_temp.equals(this.toDBC(this.stringSpecialFilter(fpb.getPrdname())).toUpperCase())) {
							// 如果产品名称相等
							fplist.add(fpb);
						} else {
							// 如果产品代码不为空
							if (!TextUtils.isEmpty(fpb.getPrdcode())) {
								if (fpb.getPrdcode().toUpperCase().contains(contentSrt_temp)) {
									fplist.add(fpb);
								}
							}
						}
					}
				}
				if (fplist.size() > 0) {
					Message msg = handler.obtainMessage();
					msg.what = SPEECH_SUCCESS_FPLIST_RESULT;
					msg.obj = fplist;
					handler.sendMessage(msg);
					return;
				}
			}

			if (handler != null) {
				handler.sendEmptyMessage(SPEECH_NO_RESULT);
			}
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(SPEECH_NO_RESULT);
			}
		}
	}

	/**
	 * $place1 is the filtered customer name. Parameters.userInfo must be set, because its name is
	 * read without a check.
	 */
	public int initMASLoginWithNoPayee(Handler handler, byte grammarIDType) {

		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		if (isGrammarIdCreated(grammarIDType)) {

		} else {

			String cstName = Parameters.userInfo.getCSTNAME();
			StringBuilder sb = new StringBuilder();
			sb.append("#ABNF 1.0 UTF-8;\r\n");
			sb.append("language zh-CN;\r\n");
			sb.append("mode voice;\r\n");
			sb.append("root $main;\r\n");
			sb.append("$main = $place1|$place2|$place3|$place4;\r\n");
			sb.append("$place1 = " + filterString(cstName) + ";\r\n");
			sb.append("$place2 = [];\r\n");
			sb.append("$place3 = [我要|进入|去|打开]");
			sb.append("(");
			for (String key : menuLoginMap.keySet()) {
				sb.append(filterString(key) + "|");
			}
			sb.delete(sb.length() - 1, sb.length());
			sb.append(");\r\n");
			sb.append("$place4 = [];");
			String cloudGrammar = null;
			try {
				cloudGrammar = new String(sb.toString().getBytes(), "utf-8");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			LoggerUtil.debug(STAG, "mCloudGrammar is :" + cloudGrammar);
			mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, cloudGrammar, new CiticGrammarListener(grammarIDType));

		}
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}

	/**
	 * Unlike the other matchers, this one keeps spaces. Text containing the customer name posts
	 * SPEECH_CSTNAME_SUCCESS_RESULT with no payload; otherwise the exact-then-longest menu match
	 * runs on the login menus.
	 */
	private void getLoginWithNOPayeeResult(String contentStr) {
		LoggerUtil.debug(STAG, "getLoginWithNOPayeeResult");
		String cstname = Parameters.userInfo.getCSTNAME();
		if (cstname != null && contentStr.contains(cstname)) {

			handler.sendEmptyMessage(SPEECH_CSTNAME_SUCCESS_RESULT);
		} else {
			Map<Integer, String> msg_length_map = new HashMap<Integer, String>();
			int maxLength = 0;

			for (String menu : menuLoginMap.keySet()) {
				if (contentStr.equals(menu)) {
					List<String> msgList = menuLoginMap.get(menu);
					if (login_tittle_map.containsKey(menu)) {
						msgList = new ArrayList<String>();
						msgList.add(menu);
					}
					Message msg = handler.obtainMessage();
					msg.what = SPEECH_SUCCESS_MENU_RESULT;
					msg.obj = msgList;
					handler.sendMessage(msg);
					return;
				} else {
					if (contentStr.contains(menu)) {
						int tempLength = menu.length();
						msg_length_map.put(tempLength, menu);
						if (tempLength > maxLength) {
							maxLength = tempLength;
						}
					}
				}
			}
			if (msg_length_map.size() > 0) {
				List<String> msgList = menuLoginMap.get(msg_length_map.get(maxLength));
				Message msg = handler.obtainMessage();
				msg.what = SPEECH_SUCCESS_MENU_RESULT;
				msg.obj = msgList;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(SPEECH_NO_RESULT);
			}

		}

	}

	/**
	 * Stores the card, product and payee lists for the matchers even when the grammar is cached,
	 * so results use the lists from this call.
	 */
	public int initMASLoginWithPayee(List<Pagee> openPayeeListTemp, List<Pagee> signCardListAll,
			List<FinancialProductBean> fpList, Handler handler, byte grammarIDType) {
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		this.signCardList = signCardListAll;
		this.financialProducts = fpList;
		this.pagees = openPayeeListTemp;
		if (!isGrammarIdCreated(grammarIDType)) {
			LoggerUtil.debug(STAG, "语法还未创建");
			String cstName = Parameters.userInfo.getCSTNAME();
			StringBuffer sb = new StringBuffer();
			StringBuffer sb_bankc = new StringBuffer();
			int number = 0;

			for (Pagee pagee : openPayeeListTemp) {
				// The number of digit slots equals the longest run of visible account digits
				// across payees and own cards. '6222 **** **** 1234' leaves '62221234', eight
				// digits, so eight optional digit slots follow.
				int tempLength = pagee.getRECACCNO_Show().replaceAll("\\*", "").replaceAll(" ", "").length();
				if (tempLength > number) {
					number = tempLength;

				}
				// Each payee contributes its filtered name and the bank aliases of its branch,
				// each followed by '|', so the digit slots close the alternation.
				sb.append(filterString(pagee.getRECACCNAME()) + "|");
				if (pagee.getBRANCHNAME() != null)
					sb_bankc.append(this.getBankGrammerByBankName(pagee.getBRANCHNAME()));
			}
			for (Pagee pagee : signCardListAll) {
				int tempLength = pagee.getRECACCNO_Show().replaceAll("\\*", "").replaceAll(" ", "").length();
				if (tempLength > number) {
					number = tempLength;
				}
			}
			StringBuffer sb_digits = new StringBuffer();
			for (int i = 0; i < number; i++) {
				sb_digits.append("[0|1|2|3|4|5|6|7|8|9]");
			}
			sb.append(sb_bankc);
			sb.append(sb_digits);// 收款人+银行+卡号

			StringBuilder sb_grammar = new StringBuilder();
			sb_grammar.append("#ABNF 1.0 UTF-8;\r\n");
			sb_grammar.append("language zh-CN;\r\n");
			sb_grammar.append("mode voice;\r\n");
			sb_grammar.append("root $main;\r\n");
			sb_grammar.append("$main = $place1|$place2|$place3|$place4|$place5;\r\n");
			sb_grammar.append("$place1 = " + filterString(cstName) + ";\r\n");
			sb_grammar.append("$place2 = " + sb.toString() + ";\r\n");
			sb_grammar.append("$place3 = [我要|进入|去|打开]");
			sb_grammar.append("(");
			for (String key : menuLoginMap.keySet()) {
				sb_grammar.append(filterString(key) + "|");
			}
			sb_grammar.delete(sb_grammar.length() - 1, sb_grammar.length());
			sb_grammar.append(");\r\n");
			// $place4 wraps the same payee choices in a transfer phrase.
			sb_grammar.append("$place4 = 我要[向|给]" + sb.toString() + "[转][账|钱];\r\n");
			sb_grammar.append("$place5 = " + getFinancialProductsGrammar(fpList) + ";");
			String cloudGrammar = null;
			try {
				cloudGrammar = new String(sb_grammar.toString().getBytes(), "utf-8");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			LoggerUtil.debug(STAG, "mCloudGrammar is :" + cloudGrammar);
			mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, cloudGrammar, new CiticGrammarListener(grammarIDType));

		}
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}

	/**
	 * 如果含有银行名称 则返回 所有包含该银行名称的收款人
	 * 
	 * @param bankName
	 *            银行名称
	 * 
	 * */

	private static List<Pagee> getPageesByBankName(String bankName) {
		// Exact BRANCHNAME match against pagees; a null or empty name returns an empty list. The
		// first loop only logs.
		List<Pagee> pageeList = new ArrayList<Pagee>();
		if (bankName != null && bankName.length() != 0) {
			for (Pagee pagee : pagees) {
				Log.d(STAG, pagee.getBRANCHNAME() + "----");
				LoggerUtil.debug(STAG, pagee.getBRANCHNAME() + "----");
			}
			for (Pagee pagee : pagees) {
				if (bankName.equals(pagee.getBRANCHNAME())) {
					pageeList.add(pagee);
				}
			}
		}

		return pageeList;
	}

	/**
	 * Tries customer name, then card digits and payees, then products, then menus, stopping at the
	 * first hit.
	 */
	private void getLoginWithPayeeResult(String contentSrt) {
		LoggerUtil.debug(STAG, "getLoginWithPayeeResult");
		contentSrt = contentSrt.replaceAll(" ", "");

		String cstname = Parameters.userInfo.getCSTNAME();
		// Text containing the customer's name returns the cards in signCardList whose account name
		// equals that name exactly.
		if (cstname != null && contentSrt.contains(cstname)) {

			List<Pagee> list = getPageesByName(Parameters.userInfo.getCSTNAME(), signCardList);
			Message msg = handler.obtainMessage();
			msg.what = SPEECH_CSTNAME_SUCCESS_RESULT;
			msg.obj = list;
			handler.sendMessage(msg);
		} else {
			String cardNum = this.getCardNO(contentSrt);

			List<Pagee> pageeList = new ArrayList<Pagee>();

			// Own cards with ISSELF '1' whose visible digits contain the spoken digits go first.
			// payeeRecognizer then appends payee matches and removes repeats by account.
			if (cardNum != null && cardNum.length() > 0)
				for (Pagee pagee : signCardList) {
					if (pagee.getRECACCNO_Show().replaceAll("\\*", "").replaceAll(" ", "").contains(cardNum)
							&& pagee.getISSELF().equals("1")) {
						pageeList.add(pagee);
					}
				}
			payeeRecognizer(cardNum, contentSrt, pageeList);

			if (pageeList.size() > 0) {
				Message msg = handler.obtainMessage();
				msg.what = SPEECH_SUCCESS_PAYEECARDLIST_RESULT;
				msg.obj = pageeList;
				handler.sendMessage(msg);
			} else {

				// Same product rules as getBeforeLoginResult.
				String contentSrt_temp = contentSrt.toUpperCase();

				List<FinancialProductBean> fplist = new ArrayList<FinancialProductBean>();
				List<FinancialProductBean> allFPList = GetFinancialPorductThread.getOriginalFinancialProducts();
				if (allFPList != null) {
					for (FinancialProductBean fpb : allFPList) {
						if (fpb != null) {
							if (contentSrt_temp.equals(this.toDBC(this.stringSpecialFilter(fpb.getPrdname())).toUpperCase())) {
								// 如果产品名称相等
								fplist.add(fpb);
							} else {
								// 如果产品代码不为空
								if (!TextUtils.isEmpty(fpb.getPrdcode())) {
									if (fpb.getPrdcode().toUpperCase().contains(contentSrt_temp)) {
										fplist.add(fpb);
									}
								}
							}
						}
					}
				}

				if (fplist.size() > 0) {
					Message msg = handler.obtainMessage();
					msg.what = SPEECH_SUCCESS_FPLIST_RESULT;
					msg.obj = fplist;
					handler.sendMessage(msg);
				} else {
					// Menu fallback uses the logged-in titles and the same longest-key rule.
					Map<Integer, String> msg_length_map = new HashMap<Integer, String>();
					int maxLength = 0;

					for (String menu : menuLoginMap.keySet()) {
						if (contentSrt.equals(menu)) {
							List<String> msgList = menuLoginMap.get(menu);
							if (login_tittle_map.containsKey(menu)) {
								msgList = new ArrayList<String>();
								msgList.add(menu);
							}
							Message msg = handler.obtainMessage();
							msg.what = SPEECH_SUCCESS_MENU_RESULT;
							msg.obj = msgList;
							handler.sendMessage(msg);
							return;
						} else {
							if (contentSrt.contains(menu)) {
								int tempLength = menu.length();
								msg_length_map.put(tempLength, menu);
								if (tempLength > maxLength) {
									maxLength = tempLength;
								}
							}
						}
					}
					if (msg_length_map.size() > 0) {
						List<String> msgList = menuLoginMap.get(msg_length_map.get(maxLength));
						Message msg = handler.obtainMessage();
						msg.what = SPEECH_SUCCESS_MENU_RESULT;
						msg.obj = msgList;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(SPEECH_NO_RESULT);
					}

				}
			}
		}
	}

	/**
	 * Exact equality on RECACCNAME; cstName must be non-null because equals is called on it.
	 */
	private List<Pagee> getPageesByName(String cstName, List<Pagee> signCardList) {
		List<Pagee> list = new ArrayList<Pagee>();
		for (int i = 0; i < signCardList.size(); i++) {
			if (cstName.equals(signCardList.get(i).getRECACCNAME()))
				list.add(signCardList.get(i));
		}
		return list;
	}

	/**
	 * 省市选择的语音识别，使用配置的城市语法
	 * */
	public int initCityChoice(Handler handler, byte grammarIDType, Context context) {
		// Uses the city grammar ID configured in grammarid.txt instead of building one, and loads
		// the city and province tables on first use.
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		String cityGrammer = grammarIds.get("CityChoiceGrammarId");
		if (cityMap == null) {
			this.initCityMap(context);
		}
		if (provinceMap == null) {
			initProvinceMap();
		}
		// On first use the configured ID is cached with request false and activated. This
		// SPEECH_BUILD_SUCCESS leaves arg2 at 0, and both branches end with
		// SPEECH_DATA_BUILD_SUCCESS.
		if (!isGrammarIdCreated(grammarIDType)) {
			GrammarBean grammarBean = new GrammarBean();
			grammarBean.setGrammarID(cityGrammer);
			grammarBean.setRequest(false);
			grammarBean.setRequestTime(System.currentTimeMillis());
			grammarIdMap.put(grammarIDType, grammarBean);
			speechRecognizerType = grammarIDType;
			setGrammarId(cityGrammer);
			Message msg = this.handler.obtainMessage();
			msg.what = SPEECH_BUILD_SUCCESS;
			msg.arg1 = 0;
			this.handler.sendMessage(msg);
		}
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}

	private void getProvinceCityChoiceResult(String contentStr) {
		boolean found = false;
		// Four passes run in order: exact province key, province key contained in the text, exact
		// city, contained city. All province passes run before any city pass. In the contained
		// passes the first key in insertion order wins. Single-character abbreviations count only
		// in the exact pass, so a city name containing one reaches the city passes.
		for (String str : provinceMap.keySet()) {
			if (contentStr.equals(str)) {

				Message msg = handler.obtainMessage();
				msg.what = PROVINCE_CHOICE_SUCCESS;
				msg.obj = provinceMap.get(str);
				handler.sendMessage(msg);
				found = true;
				break;
			}
		}
		if (found) {
			return;
		}

		for (String str : provinceMap.keySet()) {
			if (str.length() > 1 && contentStr.contains(str)) {

				Message msg = handler.obtainMessage();
				msg.what = PROVINCE_CHOICE_SUCCESS;
				msg.obj = provinceMap.get(str);
				handler.sendMessage(msg);

				found = true;
				break;

			}
		}
		if (found) {
			return;
		}

		// The city passes send the first piece of the matching city.txt line, so an alias sends
		// its canonical city name.
		for (String str : cityMap.keySet()) {
			if (contentStr.equals(str)) {

				Message msg = handler.obtainMessage();
				msg.what = CITY_CHOICE_SUCCESS;
				msg.obj = cityMap.get(str);
				handler.sendMessage(msg);

				found = true;
				break;

			}
		}
		if (found) {
			return;
		}

		for (String str : cityMap.keySet()) {
			if (contentStr.contains(str)) {

				Message msg = handler.obtainMessage();
				msg.what = CITY_CHOICE_SUCCESS;
				msg.obj = cityMap.get(str);
				handler.sendMessage(msg);

				found = true;
				break;

			}
		}
		// Reached only when all four passes find nothing.
		if (!found) {
			handler.sendEmptyMessage(SPEECH_NO_RESULT);
		}
	}

	/**
	 * 收款人管理的语音识别输入
	 * 
	 * @param pageeList
	 *            收款人列表,这里必须要全部的信息。
	 * */
	public int initPayeeManagementChoice(Handler handler, ArrayList<Pagee> pageeList, byte grammarIDType) {
		// Keeps only payees with a name, branch and visible account, and stores them in pagees for
		// the matchers.
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		// 设置收款人的对象
		ArrayList<Pagee> refreshPageeList = new ArrayList<Pagee>();
		for (Pagee pagee : pageeList) {
			if (pagee != null && pagee.getRECACCNAME() != null && pagee.getBRANCHNAME() != null
					&& pagee.getRECACCNO_Show() != null) {
				refreshPageeList.add(pagee);
			}
		}
		this.pagees = refreshPageeList;
		if (!isGrammarIdCreated(grammarIDType)) {

			StringBuilder sb_grammar = new StringBuilder();
			sb_grammar.append("#ABNF 1.0 UTF-8;\r\n");
			sb_grammar.append("language zh-CN;\r\n");
			sb_grammar.append("mode voice;\r\n");
			sb_grammar.append("root $main;\r\n");
			// A single rule: any payee name, any bank alias of a payee's branch, or a digit run up
			// to the longest visible account. Two payees give 'name1|aliases|name2|aliases|'
			// followed by the slots.
			sb_grammar.append("$main = $place1;\r\n");

			sb_grammar.append("$place1= ");
			int number = 0;
			for (Pagee pagee : pageeList) {
				if (pagee != null && pagee.getRECACCNAME() != null && pagee.getBRANCHNAME() != null
						&& pagee.getRECACCNO_Show() != null) {
					sb_grammar.append(filterString(pagee.getRECACCNAME()) + "|");
					sb_grammar.append(this.getBankGrammerByBankName(pagee.getBRANCHNAME()));

					int tempLength = pagee.getRECACCNO_Show().replaceAll("\\*", "").replaceAll(" ", "").length();
					if (tempLength > number) {
						number = tempLength;

					}
				}
			}
			StringBuffer sb_digits = new StringBuffer();
			for (int i = 0; i < number; i++) {
				sb_digits.append("[0|1|2|3|4|5|6|7|8|9]");
			}
			sb_grammar.append(sb_digits + ";");

			String cloudGrammar = null;
			try {
				cloudGrammar = new String(sb_grammar.toString().getBytes(), "utf-8");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			LoggerUtil.debug(STAG, "mCloudGrammar is :" + cloudGrammar);
			mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, cloudGrammar, new CiticGrammarListener(grammarIDType));

		}
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}
	
	/**
	 * 海外收款人管理的语音识别输入
	 * 
	 * @param overseasPageeList
	 *            海外收款人列表,这里必须要全部的信息。
	 * */
	public int initOverseasPageeManagementChoice(Handler handler, ArrayList<OverseasPagee> overseasPageeList, byte grammarIDType) {
		// Same shape as the payee grammar, but with names and unmasked account digit counts only;
		// no bank aliases.
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		// 设置收款人的对象
		ArrayList<OverseasPagee> refreshOverseasPageeList = new ArrayList<OverseasPagee>();
		for (OverseasPagee pagee : overseasPageeList) {
			if (pagee != null && pagee.getRECNM() != null && pagee.getRECACCNO() != null) {
				refreshOverseasPageeList.add(pagee);
			}
		}
		this.overseasPagee = refreshOverseasPageeList;
		if (!isGrammarIdCreated(grammarIDType)) {

			StringBuilder sb_grammar = new StringBuilder();
			sb_grammar.append("#ABNF 1.0 UTF-8;\r\n");
			sb_grammar.append("language zh-CN;\r\n");
			sb_grammar.append("mode voice;\r\n");
			sb_grammar.append("root $main;\r\n");
			sb_grammar.append("$main = $place1;\r\n");

			sb_grammar.append("$place1= ");
			int number = 0;
			for (OverseasPagee pagee : overseasPageeList) {
				if (pagee != null && pagee.getRECNM() != null && pagee.getRECACCNO() != null) {
					sb_grammar.append(filterString(pagee.getRECNM()) + "|");

					int tempLength = pagee.getRECACCNO().replaceAll("\\*", "").replaceAll(" ", "").length();
					if (tempLength > number) {
						number = tempLength;

					}
				}
			}
			StringBuffer sb_digits = new StringBuffer();
			for (int i = 0; i < number; i++) {
				sb_digits.append("[0|1|2|3|4|5|6|7|8|9]");
			}
			sb_grammar.append(sb_digits + ";");

			String cloudGrammar = null;
			try {
				cloudGrammar = new String(sb_grammar.toString().getBytes(), "utf-8");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			LoggerUtil.debug(STAG, "mCloudGrammar is :" + cloudGrammar);
			mAsr.buildGrammar(GRAMMAR_TYPE_ABNF, cloudGrammar, new CiticGrammarListener(grammarIDType));

		}
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}

	/**
	 * 收款人管理的识别结果
	 * 
	 * @param content
	 */
	private void getPageeManagementResult(String content) {
		// Spaces are removed, digits are extracted, and payeeRecognizer searches the pagees set by
		// initPayeeManagementChoice. Hits post PAYEE_CHOICE_TRUE with the list.
		LoggerUtil.debug(STAG, "getPageeManagementResult");
		content = content.replaceAll(" ", "");
		String cardNum = this.getCardNO(content);
		List<Pagee> pageeList = new ArrayList<Pagee>();
		payeeRecognizer(cardNum, content, pageeList);
		if (pageeList.size() > 0) {
			Message msg = handler.obtainMessage();
			msg.what = PAYEE_CHOICE_TRUE;
			msg.obj = pageeList;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(SPEECH_NO_RESULT);
		}

	}
	/**
	 * Overseas counterpart; hits post OVERSEASPAYEE_CHOICE_TRUE with the deduplicated list.
	 */
	private void getOverseasPageeManagementResult(String content) {
		LoggerUtil.debug(STAG, "getPageeManagementResult");
		content = content.replaceAll(" ", "");
		String cardNum = this.getCardNO(content);
		List<OverseasPagee> pageeList = new ArrayList<OverseasPagee>();
		overseasPayeeRecognizer(cardNum, content, pageeList);
		if (pageeList.size() > 0) {
			Message msg = handler.obtainMessage();
			msg.what = OVERSEASPAYEE_CHOICE_TRUE;
			msg.obj = pageeList;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(SPEECH_NO_RESULT);
		}

	}

	/** 银行的语音识别解析 */
	public int initBankChoice(Handler handler, byte grammarIDType) {
		// Uses the bank grammar ID configured in grammarid.txt and caches it under this type on
		// first use.
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;

		String bankGrammarStr = grammarIds.get("BankChoiceGrammarId");
		if (!isGrammarIdCreated(grammarIDType)) {

			GrammarBean grammarBean = new GrammarBean();
			grammarBean.setGrammarID(bankGrammarStr);
			grammarBean.setRequest(false);
			grammarBean.setRequestTime(System.currentTimeMillis());
			grammarIdMap.put(grammarIDType, grammarBean);
			speechRecognizerType = grammarIDType;
			setGrammarId(bankGrammarStr);
			Message msg = this.handler.obtainMessage();
			msg.what = SPEECH_BUILD_SUCCESS;
			msg.arg1 = 0;
			this.handler.sendMessage(msg);

		}
		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}

	/**
	 * Collects bank codes as map keys, so each code appears once. One pass takes aliases
	 * containing the spoken text, so '工商' picks every alias with that run. The other takes aliases
	 * whose code list holds the text exactly. An empty text is contained in every alias and
	 * selects all banks.
	 */
	private void getBankResult(String contentStr) {
		Map<String, Boolean> bankMap = new HashMap<String, Boolean>();
		// 根据银行名称找到相关的银行编号
		for (String key : bankListMap.keySet()) {
			if (key.contains(contentStr)) {
				for (String string : bankListMap.get(key)) {
					bankMap.put(string, true);
				}

			}
		}
		for (String key : bankListMap.keySet()) {
			if (bankListMap.get(key).contains(contentStr)) {
				for (String string : bankListMap.get(key)) {
					bankMap.put(string, true);
				}

			}
		}

		if (bankMap.size() > 0) {
			Message msg = handler.obtainMessage();
			msg.what = BANK_CHOICE_SUCCESS;
			msg.obj = bankMap;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(SPEECH_NO_RESULT);
		}

	}

	/**
	 * 所有银行的网点。
	 * 
	 * @param grammarIDType
	 *            根据不同的页面确定的编号不同
	 * */
	public int initWangdianChoice(Handler handler, byte grammarIDType, Context context) {
		// grammarIDType is expected to be a bank type, and the bank map is refreshed from
		// grammarIds on every call. The message object is speechRecognizerType: the bank type,
		// unless a pending request left the previous type in place.
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		initBankGrammerIDMap();
		if (!isGrammarIdCreated(grammarIDType)) {

			GrammarBean grammarBean = new GrammarBean();
			grammarBean.setGrammarID(bankGrammerIDMap.get(grammarIDType));
			grammarBean.setRequest(false);
			grammarBean.setRequestTime(System.currentTimeMillis());
			grammarIdMap.put(grammarIDType, grammarBean);
			speechRecognizerType = grammarIDType;
			setGrammarId(bankGrammerIDMap.get(grammarIDType));
			Message msg = this.handler.obtainMessage();
			msg.what = SPEECH_BUILD_SUCCESS;
			msg.arg1 = 0;
			msg.arg2 = grammarIDType;
			this.handler.sendMessage(msg);

		}
		Message msg = handler.obtainMessage();
		msg.obj = speechRecognizerType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);
		return 0;
	}

	/**
	 * 
	 * @param contentStr
	 *            识别出的网点
	 * 
	 */
	private void getWangdianResult(String contentStr) {
		// Passes the recognized branch text through unchanged; there is no local branch table.
		if (contentStr != null) {
			Message msg = handler.obtainMessage();
			msg.what = WANGDIAN_CHOICE_SUCCESS;
			msg.obj = contentStr;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(SPEECH_NO_RESULT);
		}
	}

	/** 根据银行的名字来获取银行的语音识别语法字符串 */
	private String getBankGrammerByBankName(String bankName) {
		// Returns every alias whose code list contains bankName exactly, each with a trailing '|'.
		// With line 'C1：工行|工商', code C1 yields '工行|工商|'; an unknown code yields an empty string.
		StringBuffer sb = new StringBuffer();
		for (String key : bankListMap.keySet()) {
			List<String> bnkList = bankListMap.get(key);
			for (String string : bnkList) {
				if (bankName.equals(string)) {
					sb.append(key + "|");
				}
			}

		}
		return sb.toString();
	}

	/**
	 * 对输入的语音进行模糊检索。
	 * 
	 * @param str
	 *            检索的字符串
	 * @param grammerType
	 *            检索的字段
	 * */
	public void textSearch(String str, byte grammerType) {
		// Runs the matcher for text given directly, without the recognizer. The bank-type check
		// comes before the overseas checks, and they cannot collide because bank types are 20 to
		// 35. A country text that is only a full stop is ignored, as in onResult.
		if (grammerType == SOTYPE_BEFORELOGIN_MAINACTIVITY) {
			getBeforeLoginResult(str);
		} else if (SOTYPE_LOGIN_NOPAYEE_MAINACTIVITY == grammerType) {
			getLoginWithNOPayeeResult(str);
		} else if (SOTYPE_LOGIN_MAINACTIVITY == grammerType) {
			getLoginWithPayeeResult(str);
		} else if (SOTYPE_PROVINCE_CITY_CHOICE == grammerType) {
			getProvinceCityChoiceResult(str);
		} else if (SOTYPE_BANK_CHOICE == grammerType) {
			getBankResult(str);

		} else if (SOTYPE_PAYEE_MANAGEMENT == grammerType) {// 收款人管理
			getPageeManagementResult(str);
		} else if (SOTYPE_SELECT_PLACE_AREA == grammerType) {// 归属地
			getPlaceAreaResult(str);
		} else if (bankGrammerIDMap != null && bankGrammerIDMap.containsKey(grammerType)) {
			getWangdianResult(str);
		} else if (SOTYPE_OVERSEASPAYEE_MANAGEMENT == grammerType) {// 海外收款人管理
			getOverseasPageeManagementResult(str);
		}else if (OVERSEASPAYEE_COUNTRY == grammerType&&!"。".equals(str)) {// 海外收款人国家
			getOverseaPayeeCountryResult(str);
		}
	}

	/**
	 * 归属地语音解析
	 * 
	 * @param list
	 *            归属地或城市列表
	 */
	public <T> void initPlaceArea(ArrayList<T> list, Handler handler, byte grammarIDType, String action, Context context) {
		// Stores the list and action for getPlaceAreaResult, loads the city and province tables,
		// and uses the configured city grammar as initCityChoice does; returns nothing.
		this.action = action;
		this.areaList = list;
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;

		String cityGrammer = grammarIds.get("CityChoiceGrammarId");
		if (cityMap == null) {
			this.initCityMap(context);
		}
		if (provinceMap == null) {
			initProvinceMap();
		}
		if (!isGrammarIdCreated(grammarIDType)) {
			GrammarBean grammarBean = new GrammarBean();
			grammarBean.setGrammarID(cityGrammer);
			grammarBean.setRequest(false);
			grammarBean.setRequestTime(System.currentTimeMillis());
			grammarIdMap.put(grammarIDType, grammarBean);
			speechRecognizerType = grammarIDType;
			setGrammarId(cityGrammer);
			Message msg = this.handler.obtainMessage();
			msg.what = SPEECH_BUILD_SUCCESS;
			msg.arg1 = 0;
			msg.arg2 = grammarIDType;
			this.handler.sendMessage(msg);
		}
		Message msg = this.handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		this.handler.sendMessage(msg);
	}

	/** 归属地识别结果 */
	private void getPlaceAreaResult(String content) {
		// action picks the element class. 'financialCity' reads Area names and posts
		// PLACE_AREA_TRUE; 'openAccCity_financial' reads City names and posts
		// PLACE_NLOGIN_AREA_TRUE. The list must hold that class or the cast throws. Any other
		// action, no list, or no name containing the text ends in SPEECH_NO_RESULT.
		if (!TextUtils.isEmpty(this.action) && "financialCity".equals(action)) {
			List<Area> areaList1 = new ArrayList<Area>();
			if (areaList != null) {// 找到不为空的城市。
				for (Object area : areaList) {
					Area a = (Area) area;
					if (a != null && a.getAREANM().contains(content)) {
						areaList1.add(a);
					}
				}
				if (areaList1.size() > 0) {// 找到相关的城市，返回.
					Message msg = handler.obtainMessage();
					msg.what = PLACE_AREA_TRUE;
					msg.obj = areaList1;
					handler.sendMessage(msg);
					return;
				}
			}
		} else if (!TextUtils.isEmpty(this.action) && "openAccCity_financial".equals(action)) {
			List<City> cityList = new ArrayList<City>();
			if (areaList != null) {// 找到不为空的城市。
				for (Object area : areaList) {
					City c = (City) area;
					if (c != null && c.getCITYNAME().contains(content)) {
						cityList.add(c);
					}
				}
				if (cityList.size() > 0) {// 找到相关的城市，返回.
					Message msg = handler.obtainMessage();
					msg.what = PLACE_NLOGIN_AREA_TRUE;
					msg.obj = cityList;
					handler.sendMessage(msg);
					return;
				}
			}
		}

		handler.sendEmptyMessage(SPEECH_NO_RESULT);

	}

	/** 只保留字母、数字和汉字 */
	public static String filterString(String str) {
		// Keeps ASCII letters and digits and CJK ideographs U+4E00 to U+9FA5 and drops everything
		// else, so '张三(工资卡)' becomes '张三工资卡'. Null or empty input returns an empty string.
		if (!TextUtils.isEmpty(str)) {
			char[] filterStr = new char[str.length()];
			int i = 0;
			for (char item : str.toCharArray()) {
				if (String.valueOf(item).matches("[a-z0-9A-Z]")) {
					if (String.valueOf(item).getBytes().length == 1) {
						filterStr[i++] = item;
					}
				}
				if (String.valueOf(item).matches("^[\u4E00-\u9FA5]")) {
					if (String.valueOf(item).getBytes().length > 1) {
						filterStr[i++] = item;
					}
				}
			}

			// The array is sized for the whole input, so unused tail slots stay U+0000. trim drops
			// them because it strips leading and trailing chars at or below U+0020.
			return new String(filterStr).trim();
		}
		return "";

	}

	/**
	 * 海外国家语音识别
	 * 
	 * @param grammarIDType
	 *            语音的识别的不同页面
	 */
	public int initCountryChoice(Handler handler, byte grammarIDType) {
		// Uses the country grammar ID configured in grammarid.txt and caches it under this type on
		// first use.
		lastGetGrammarIDType = grammarIDType;
		this.handler = handler;
		// 国家语法
		String countryGrammarStr = grammarIds.get("CountryChoiceGrammarId");
		if (!isGrammarIdCreated(grammarIDType)) {

			GrammarBean grammarBean = new GrammarBean();
			grammarBean.setGrammarID(countryGrammarStr);
			grammarBean.setRequest(false);
			grammarBean.setRequestTime(System.currentTimeMillis());
			grammarIdMap.put(grammarIDType, grammarBean);
			speechRecognizerType = grammarIDType;
			setGrammarId(countryGrammarStr);
			Message msg = this.handler.obtainMessage();
			msg.what = SPEECH_BUILD_SUCCESS;
			msg.arg1 = 0;
			msg.arg2 = grammarIDType;
			this.handler.sendMessage(msg);
		}

		Message msg = handler.obtainMessage();
		msg.obj = grammarIDType;
		msg.what = SPEECH_DATA_BUILD_SUCCESS;
		handler.sendMessage(msg);

		return 0;
	}
	/**
	 * Same parsing as initDataMapList, here filling countryListMap.
	 */
	private static void initCountryDataMapList(LinkedHashMap<String, List<String>> whichMap, String fileName, Context context) {
		BufferedReader reader = null;
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fileName);
			reader = new BufferedReader(new InputStreamReader(is));
			String str = null;
			while ((str = reader.readLine()) != null) {
				String[] strs = str.split("：");
				if (strs.length > 1) {
					String[] aliases = strs[1].split("\\|");
					for (String alias : aliases) {
						if (whichMap.containsKey(alias)) {
							whichMap.get(alias).add(strs[0]);
						} else {
							List<String> code_list = new ArrayList<String>();
							code_list.add(strs[0]);
							whichMap.put(alias, code_list);
						}
					}
				}

			}
		} catch (IOException e) {
			LoggerUtil.exception(e);
		} finally {
			try {
				if (reader != null && is != null) {
					reader.close();
					is.close();
				}
			} catch (IOException e) {
				LoggerUtil.exception(e);
			}
		}

	}
	/**
	 * Only aliases containing the spoken text count; unlike the bank search, a spoken code is not
	 * matched against the code lists. Codes are collected as map keys and posted with
	 * OVERSEASPAYEE_COUNTRY_CHOICE_TRUE.
	 */
	private void getOverseaPayeeCountryResult(String contentStr) {
		Map<String, Boolean> countryMap = new HashMap<String, Boolean>();
		// 根据海外收款人国家匹配编号
		for (String key : countryListMap.keySet()) {
			if (key.contains(contentStr)) {
				for (String string : countryListMap.get(key)) {
					countryMap.put(string, true);
				}

			}
		}

		if (countryMap.size() > 0) {
			Message msg = handler.obtainMessage();
			msg.what = OVERSEASPAYEE_COUNTRY_CHOICE_TRUE;
			msg.obj = countryMap;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(SPEECH_NO_RESULT);
		}

	}
	
}
