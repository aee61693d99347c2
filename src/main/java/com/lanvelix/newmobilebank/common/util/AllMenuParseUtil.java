/*
 * Loads the menu XML once and caches it in static fields, then answers lookups and filtered menu
 * lists from that cache. getDocument reads allmenu.xml from the app's files directory when that
 * file exists, and otherwise reads the bundled raw resource. It parses the XML with dom4j and
 * keeps the root element; the list of the root's "menu" children is kept beside it. The lookup
 * methods query the cached root with XPath by id, fatherid, level or url. initData and getMainData
 * filter entries by type, showversion, androidVersion, isWhite and isShow, and getGrayList
 * collects type "1" entries that fail those checks. resetAllMenusDocumentList re-reads the source
 * so a newer allmenu.xml takes effect.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.os.Build;

import com.garretor.bank.mobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 新菜单
 * 
 */
public class AllMenuParseUtil {
	/**
	 * Attribute names read from each menu element, both in the XPath expressions below and through
	 * attributeValue.
	 */
	public static final String VERSION = "version";
	public static final String KEYWORDS = "keywords";
	public static final String FATHER_ID = "fatherid";
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String ICON = "icon";
	public static final String ICONURL = "iconUrl";
	public static final String TYPE = "type";
	public static final String LEVEL = "level";
	public static final String ISLEAF = "isleaf";
	public static final String PUBLIC = "public";
	public static final String ISSHOW = "isShow";
	public static final String MINVER = "minver";
	public static final String SHOWVERSION = "showversion";
	public static final String ANDROIDVERSION = "androidVersion";
	public static final String UPDATEVERSION = "updateVersion";
	public static final String ALLOWDELETE = "allowDelete";
	public static final String ISWHITE = "isWhite";
	public static final String FIRST_LEVEL_FATHER_ID = "000000";// 第一级父id
	public static final String DEAL_FATHER_ID = "100200";
	public static final String DEAL_ID = "100201";
	public static final String LICAI_FATHER_ID = "100401";
	public static final String CREDIT_FATHER_ID = "100300";
	public static final String REGISTER_ID = "5001000";
	public static final String SETTING_ID = "2001000";
	public static final String SERVICE_HELP_ID = "3001000";
	public static final String ACOUNT_FATHER_ID = "100100";
	public static final String FUND_FATHER_ID = "100402";
	public static final String MYLOAN = "100403";
	public static final String TZLC_FATHER_ID = "100400";
	public static final String YJFK_ID = "4001000";
	public static final String BALPACKSIGN_ID = "100406";
	public static final String INSURANCE_FATHER_ID="100407";
	public static final String CGJR_FATHER_ID="100700";
	public static final String CREDITCARD_REFUND_ID="100303";
	public static final String SHFW_FATHER_ID="100600";
	public static final String TSFW_FATHER_ID="100500";
	public static final String JTCF_ID="100508";
	public static final String LICAI_SHOUYI_ID="1004013";
	public static final String PHONE_DEAL_ID="100203";
	public static final String DRAWMONEYNOCARD_FATHER_ID="100507";
	public static final String ACOUNT_MANAGER_ID = "100107";
	public static final String MYQRCODE_ID = "100108";
	public static final String FORGET_PASSWORD_ID = "6001000";
	public static final String CHARGE_FATHER_ID = "100601";
	public static final String CHARGE_ONLINE_LEAF_ID = "1006011";
	public static final String FINANCE_CALCULATE_FATHER_ID="100605";
	//百度地图添加的我的预约key
	public static final String BAIDUMAP_MY_BOOKING_ID="100514";
	//服务网点
	public static final String BAIDUMAP_NETNODE_BOOKING_ID="7001010";

	//首页新增的id
	public static final String SH_KT_ID="3001001";   //首页快捷->开通预约
	public static final String SH_AQCL_ID="30010021";   // 首页->安全工具-防病毒
	public static final String SH_AQTS_ID="30010022"; // 首页->安全提示-安全提示
	public static final String SH_AQ_ID = "3001002";//服务与帮助->安全中心
	public static final String SH_ZF_ID="3001003";  // 首页 快捷 -> 转账->手机号转账
	public static final String SH_QTWT_ID="3001004";  // 服务与帮助->其他问题->服务与帮助
	
	/**
	 * getAddedResult keeps a main-menu element only if its id is in this list, and deletes every
	 * other element.
	 */
	public static List<String> allMenuIds = new ArrayList<String>();

	private static AllMenuParseUtil mInstance;

	/**
	 * Cached root element. It stays null until getDocument parses successfully, and
	 * resetAllMenusDocumentList sets it to null for a moment while it re-reads.
	 */
	public static Element mAllMenusDomElements;

	/**
	 * Direct "menu" children of the root. getDocumentList or resetAllMenusDocumentList builds it,
	 * and getGrayList reads it.
	 */
	public static List<Node> mAllMenusDocumentList;

	private Element tempElement;

	public static boolean isAdded = true;

	/**
	 * getGrayList replaces this with a new list on every call, so an earlier result is not
	 * refilled.
	 */
	public static ArrayList<Element> grayList = null;

	private AllMenuParseUtil() {

	}

	/**
	 * Creates the singleton lazily. Because the method is synchronized, concurrent first calls
	 * still create only one instance.
	 */
	public static synchronized AllMenuParseUtil getInstance() {
		if (mInstance == null) {
			mInstance = new AllMenuParseUtil();

		}
		return mInstance;
	}

	/**
	 * Reads at most three dot-separated parts and multiplies the running value by 100 before
	 * adding each one. Missing parts count as 0, so "7" gives 70000, and parts past the third are
	 * ignored. A part that is not a plain integer, such as "9-beta", makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private static int parseAndroidVersion(String version) {
		String[] parts = version.split("\\.");
		int result = 0;
		for (int i = 0; i < 3; i++) {
			result = result * 100 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
		}
		return result;
	}

	/**
	 * Returns the cached root when there is one. If parsing throws, the exception is only logged
	 * and null is returned, so the next call tries to parse again.
	 */
	public synchronized Element getDocument(Context context) {
		if (mAllMenusDomElements == null) {
			try {
				LoggerUtil.warn("ALLMENUPARSEUTIL",
						"当前线程的id===========>" + Thread.currentThread().getId());
				InputStream inputStream;
				File file = new File(context.getFilesDir() + "//allmenu.xml");
				if (file.exists()) {
					inputStream = new FileInputStream(file);
					LoggerUtil
							.warn("ALLMENUPARSEUTIL===============>",
									"当前解析的dom树为工程目录下的allmenu");
				} else {
					inputStream = context.getResources().openRawResource(
							R.raw.allmenu);
					LoggerUtil.warn("ALLMENUPARSEUTIL===============>",
							"当前解析的dom树为资源文件下的allmenu");
				}
				SAXReader saxReader = new SAXReader();
				Document allmenuDocument;
				try {
					// 不解析外部实体
					saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					allmenuDocument = saxReader.read(inputStream);
				} finally {
					// Closes the stream in a finally block, so it is closed whether reading
					// succeeds or throws.
					inputStream.close();
				}
				mAllMenusDomElements = allmenuDocument.getRootElement();

			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}
		return mAllMenusDomElements;
	}

	/**
	 * Forces a re-read by clearing the cached root before calling getDocument. If the re-read
	 * yields null, the old root is put back and the old list is left unchanged.
	 */
	public synchronized void resetAllMenusDocumentList(Context context) {
		try {
			Element oldElements = mAllMenusDomElements;
			if (mAllMenusDomElements != null) {
				mAllMenusDomElements = null;
			}
			mAllMenusDomElements = getDocument(context);
			if (mAllMenusDomElements == null) {
				mAllMenusDomElements = oldElements;
				return;
			}
			if (mAllMenusDocumentList != null && !mAllMenusDocumentList.isEmpty()) {
				// clear empties the same list object that getDocumentList handed out earlier, so
				// anyone still holding that reference sees it empty.
				mAllMenusDocumentList.clear();
			}
			// "menu" relative to the root selects only the root's direct children with that name.
			mAllMenusDocumentList = mAllMenusDomElements
					.selectNodes("menu");
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}

	/**
	 * 解析allmenu.xml文件
	 * 
	 * @param context
	 * @return
	 */
	public synchronized List<Node> getDocumentList(Context context) {
		// Builds the list once and returns that same object afterwards. If getDocument returned
		// null here, the call on it throws NullPointerException.
		if (mAllMenusDocumentList == null) {
			mAllMenusDocumentList = getDocument(context).selectNodes(
					"menu");
		}
		return mAllMenusDocumentList;
	}

	/**
	 * 获取某一级的菜单数据
	 * 
	 * @param level
	 * @return
	 */
	public List<Node> getLevelMenuList(Context context, String level) {
		if (mAllMenusDomElements == null) {
			mAllMenusDomElements = getDocument(context);
		}
		// For level "2" the expression is menu[@level='2']. Each match's id is logged before the
		// list is returned.
		List<Node> levelList = mAllMenusDomElements.selectNodes(String.format(
				"%s[@%s='%s']", "menu", LEVEL, level));
		for (Node node : levelList) {
			Element element = (Element) node;
			LoggerUtil.warn("ALLMENUPARSEUTIL", level + "级菜单有============>"
					+ element.attributeValue(ID));
		}
		return levelList;
	}

	/**
	 * 获得相同的URL的list
	 * 
	 * @param fatherid
	 * @param url
	 * @return
	 */
	public synchronized static List<Node> getDomElementBySameURL(
			String fatherid, String url) {
		// This method has no Context to load with, so it returns null rather than an empty list
		// when nothing has been parsed yet.
		if (mAllMenusDomElements != null) {
			// For fatherid "100200" and url "native|x", the expression is menu[@fatherid='100200'
			// and @url='native|x'].
			return mAllMenusDomElements.selectNodes(String.format(
					"%s[@%s='%s' and @%s='%s']", "menu", FATHER_ID, fatherid,
					URL, url));
		} else {
			return null;
		}
	}

	/**
	 * 查找某个父节点的子节点
	 * 
	 * @param context
	 * @param fatherId
	 * @return
	 */
	public List<Node> getChildElementList(Context context, String fatherId) {
		if (mAllMenusDomElements == null) {
			mAllMenusDomElements = getDocument(context);
		}
		// Menus are siblings under the root and point to their parent through fatherid. The
		// "children" are therefore the root-level entries whose fatherid matches.
		List<Node> elementList = mAllMenusDomElements
				.selectNodes(String.format("%s[@%s='%s']", "menu", FATHER_ID,
						fatherId));
		return elementList;

	}

	/**
	 * 查找某个节点
	 * 
	 * @param context
	 * @param elementId
	 * @return
	 */
	public Node getELementById(Context context, String elementId) {
		if (mAllMenusDomElements == null) {
			mAllMenusDomElements = getDocument(context);
		}
		// Returns the first menu whose id matches, or null when none has that id.
		return mAllMenusDomElements.selectSingleNode(String.format(
				"%s[@%s='%s']", "menu", ID, elementId));
	}

	public Element getTempElement() {
		return tempElement;
	}

	public void setTempElement(Element tempElement) {
		this.tempElement = tempElement;
	}

	/**
	 * Returns null when the parent has no children. Otherwise the result is a new list, which may
	 * be empty once the filters have run.
	 */
	public List<Node> initData(Context context, String id) {
		List<Node> resultList = null;
		List<Node> alllist = getInstance().getChildElementList(context, id);
		if (alllist == null || alllist.size() <= 0) {
			return resultList;
		} else {
			resultList = new ArrayList<Node>();
			List<Element> tempList = new ArrayList<Element>();
			for (Node node : alllist) {
				Element element = (Element) node;
				String type = element.attributeValue(AllMenuParseUtil.TYPE);
				// A missing type or type "0" skips the version and whitelist checks, but the
				// isShow pass below still applies. A type other than null, "0" or "1" fits neither
				// branch, so that entry is dropped.
				if (type == null || "0".equals(type)) {
					tempList.add(element);
					continue;
				} else if ("1".equals(type)) {
					// 公用基准版本号
					if (element.attributeValue(AllMenuParseUtil.SHOWVERSION) != null) {
						// The showversion comparison is delegated to VersionManageUtil, and the
						// entry is dropped when it returns false.
						if (!VersionManageUtil.allMenuShowVersionCompareClientVersion(element)) {
							continue;
						}
						
					}
					
					// 不显示此按钮的android版本号
					int minVerAndroid = 0;
					int sysVerAndroid = 0;
					if (element.attributeValue(AllMenuParseUtil.ANDROIDVERSION) != null) {
						// The version is turned into a number by weighting each dot-separated part
						// by 100, so "4.4" becomes 40400 and "4.4.2" becomes 40402. Both the menu
						// value and the device's release string go through the same rule before
						// they are compared.
						minVerAndroid = parseAndroidVersion(element.attributeValue(AllMenuParseUtil.ANDROIDVERSION));
						sysVerAndroid = parseAndroidVersion(android.os.Build.VERSION.RELEASE);
					}
					
					
					if (element.attributeValue(AllMenuParseUtil.ANDROIDVERSION) != null) {
						// An entry is hidden when its androidVersion is above the device version.
						// With "5.0" against a device at "4.4.2", 50000 > 40402, so the entry is
						// skipped.
						if (minVerAndroid > sysVerAndroid) {
							continue;
						}
					}
					
					// With isWhite "1", the entry is kept only when the ISWHITELIST preference
					// reads "true", in any letter case. Any other isWhite value, or no isWhite at
					// all, keeps the entry.
					if (element.attributeValue(AllMenuParseUtil.ISWHITE) != null) {
						if (element.attributeValue(AllMenuParseUtil.ISWHITE).equals("1")) {
							if (PhoneUtil.getValueFromSharedPreferences("ISWHITELIST", "false").equalsIgnoreCase("true")) {
								tempList.add(element);
							}
							continue;
						} else {
							tempList.add(element);
							continue;
						}
					} else {
						tempList.add(element);
						continue;
					}
				}
			}

			// 根据配置来显隐

			for (Node node : tempList) {
				Element ele = (Element) node;
				String shown = ele.attributeValue(ISSHOW);

				if ("1".equals(shown)) {
					resultList.add(node);
				}

			}

		}

		return resultList;
	}
	
	/**
	 * Applies the same two-pass filtering as initData, but to a list the caller supplies instead
	 * of a lookup of children. A null or empty input returns null.
	 */
	public List<Node> getMainData(Context context, List<Node> alllist) {
		List<Node> resultList = null;
		if (alllist == null || alllist.size() <= 0) {
			return resultList;
		} else {
			resultList = new ArrayList<Node>();
			List<Element> tempList = new ArrayList<Element>();
			for (Node node : alllist) {
				Element element = (Element) node;
				String type = element.attributeValue(AllMenuParseUtil.TYPE);
				if (type == null || "0".equals(type)) {
					tempList.add(element);
					continue;
				} else if ("1".equals(type)) {
					// 公用基准版本号
					if (element.attributeValue(AllMenuParseUtil.SHOWVERSION) != null) {
						if (!VersionManageUtil.allMenuShowVersionCompareClientVersion(element)) {
							continue;
						}
						
					}
					
					// 不显示此按钮的android版本号
					int minVerAndroid = 0;
					int sysVerAndroid = 0;
					if (element.attributeValue(AllMenuParseUtil.ANDROIDVERSION) != null) {
						// Uses the same 100-per-part weighting as initData, so "5.0" against a
						// device at "6.0.1" gives 50000 against 60001, and the entry is kept.
						minVerAndroid = parseAndroidVersion(element.attributeValue(AllMenuParseUtil.ANDROIDVERSION));
						sysVerAndroid = parseAndroidVersion(android.os.Build.VERSION.RELEASE);
					}
					
					
					if (element.attributeValue(AllMenuParseUtil.ANDROIDVERSION) != null) {
						if (minVerAndroid > sysVerAndroid) {
							continue;
						}
					}
					
					if (element.attributeValue(AllMenuParseUtil.ISWHITE) != null) {
						if (element.attributeValue(AllMenuParseUtil.ISWHITE).equals("1")) {
							if (PhoneUtil.getValueFromSharedPreferences("ISWHITELIST", "false").equalsIgnoreCase("true")) {
								tempList.add(element);
							}
							continue;
						} else {
							tempList.add(element);
							continue;
						}
					} else {
						tempList.add(element);
						continue;
					}
				}
			}

			// 根据配置来显隐

			for (Node node : tempList) {
				Element ele = (Element) node;
				String shown = ele.attributeValue(ISSHOW);

				if ("1".equals(shown)) {
					resultList.add(node);
				}

			}

		}

		return resultList;
	}

	/**
	 * Prunes the main-menu DOM held by CyberMainMenuUtil to the ids in allMenuIds. It then asks
	 * CyberMainMenuUtil to add its add-menu element and returns the list fetched after both steps.
	 */
	public List<Node> getAddedResult() {
		List<Node> resultList = new ArrayList<Node>();
		List<Node> meunList = CyberMainMenuUtil.getDomElementlist();
		for (Node node : meunList) {
			Element element = (Element) node;
			// An empty branch means the element's id is in allMenuIds, and the element is left in
			// place.
			if (allMenuIds.contains(element.attributeValue(ID))) {
			} else {
				CyberMainMenuUtil.deleteElement(element);
			}
		}

		CyberMainMenuUtil.addAddMenuElement2MenuDom();

		resultList = CyberMainMenuUtil.getDomElementlist();

		return resultList;

	}

	/**
	 * This method is static and not synchronized. It loads the menu list through the singleton
	 * only if no list has been built yet.
	 */
	public static List<Element> getGrayList(Context context) {

		grayList = new ArrayList<Element>();
		String systemCurrentVersion = android.os.Build.VERSION.RELEASE;

		if (mAllMenusDocumentList == null) {
			mAllMenusDocumentList = AllMenuParseUtil
					.getInstance().getDocumentList(context);
		}

		List<Node> viewList = mAllMenusDocumentList;
		
		// The whitelist preference is read once before the loop, and every isWhite check below
		// uses that value.
		String whiteListFlag = PhoneUtil.getValueFromSharedPreferences("ISWHITELIST", "false");
		for(Node node : viewList){
			Element element = (Element) node;
			// 如果是android呼叫功能就不移除
			String[] btnUrl = element.attributeValue(AllMenuParseUtil.URL).trim().split("\\|");
			if(btnUrl.length >= 1 && !"native".equals(btnUrl[0]) && !"web".equals(btnUrl[0])){
				// 已经不维护的功能显示为灰色
				if ("1".equals(element.attributeValue(AllMenuParseUtil.TYPE))) {
					if(element.attributeValue(AllMenuParseUtil.SHOWVERSION) != null){
						if(!VersionManageUtil.allMenuShowVersionCompareClientVersion(element)){
							grayList.add(element);
							continue;
						}
					}
										
					if (element.attributeValue(ANDROIDVERSION) != null) {
						// Here the Android check uses VersionManageUtil.checkShowVersion on the
						// raw release string, not parseAndroidVersion as the filtering methods do.
						boolean showAtTheVersion = VersionManageUtil.checkShowVersion(systemCurrentVersion, 
								element.attributeValue(ANDROIDVERSION));
						// 如果不显示
						if (!showAtTheVersion) {
							grayList.add(element);
							continue;
						}
					}
					if(element.attributeValue(AllMenuParseUtil.ISWHITE) != null
							&& element.attributeValue(ISWHITE).equals("1")){
						if (!whiteListFlag.equalsIgnoreCase("true")) {
							grayList.add(element);
							continue;
						}
					}
					
				}
			}
		}
				

		return grayList;
	}
}
