/*
 * Sets up the app on the framework once per process and keeps the local menu XML in step with the
 * server. initCMBFramework runs initApplication only while the session state is 0 and the static
 * guard is unset. That setup starts tracking, parses the local menu, installs the JSON result
 * provider, storage mapping, keyboard and encryptor, and registers session callbacks. When a
 * callback sees event 3004 it removes itself and starts background work: the menu hash check in
 * updateAllMenuFile, whitelist and version requests, and pending crash reports. A hash mismatch
 * downloads allmenu1.xml, checks its MD5 against md5ValueFromServer, copies it over allmenu.xml
 * and reparses, then drops gray-release entries and fetches icons.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.ConfigProperties;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.common.util.JsonBusiness;
import com.lanvelix.cbframework.common.util.Md5Util;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.communication.DownloadListener2;
import com.lanvelix.cbframework.crash.CrashReporter;
import com.lanvelix.cbframework.config.MenuConfig;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.securitykeyboard.EncryptorRegistry;
import com.lanvelix.cbframework.securitykeyboard.impl.DesInputBuffer;
import com.lanvelix.cbframework.securitykeyboard.impl.SecureKeyboard;
import com.lanvelix.cbframework.storage.FileStorage;
import com.lanvelix.cbframework.storage.SettingsStorage;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.newmobilebank.crash.CrashHandler;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ActivityServlet;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.garretor.bank.mobile.R;
import com.google.gson.JsonObject;
import com.a.a.tracker.EventTracker;
import com.a.a.tracker.SdkSettings;
import com.tordarel.Tracker;
import com.tordarel.TrackerParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached only through getInstance; the private constructor keeps other code from making
 * a second instance.
 */
public class CiticMobilebankInit {
	/**
	 * Tag values matched against the tag that FileLoaderUtil passes to onFinish; only END_SUCCESS
	 * does any work.
	 */
	private static final int END_FAILED = 1;
	private static final int END_SUCCESS = 2;

	/**
	 * Set by initCMBFramework and read by almost every method here, including the static icon
	 * code, so nothing else works before that call.
	 */
	static Application mApplication = null;
	/**
	 * Target path of menu_server.xml in the app files directory, set in initApplication and read
	 * after the download finishes.
	 */
	String menuServerDownloadPath;

	/**
	 * Downloads land in allmenu1.xml and are copied to allmenu.xml only after the MD5 matches, so
	 * a bad download never replaces the working menu.
	 */
	String downLoadPath;
	/**
	 * Written on a download-pool thread in updateAllMenuFile before downloadAllMenuFile starts,
	 * then read in that download's onFinish.
	 */
	String md5ValueFromServer;
	/**
	 * Static guard, set only after initApplication returns, so a second initCMBFramework call in
	 * the same process does nothing.
	 */
	private static boolean isInited = false;

	/**
	 * Non-null once initSMTrack has built its parameters; a later call sees it and returns at
	 * once.
	 */
	private TrackerParams configer = null;

	private CiticMobilebankInit() {
	}

	/**
	 * Holder class: the JVM creates instance when getInstance first touches this class, and class
	 * initialization runs once.
	 */
	private static class SingleCiticMobilebankInit {
		private static CiticMobilebankInit instance = new CiticMobilebankInit();
	}

	public static CiticMobilebankInit getInstance() {
		return SingleCiticMobilebankInit.instance;
	}

	public void initCMBFramework(Application application) {
		mApplication = application;
		// Logs the session state and guard before the check below decides whether setup runs.
		LoggerUtil.debug("CiticMobilebankInit------initCMBFramework------>", "    " + SessionManager.getState() + ",isInited===>" + isInited);
		// 初始化手机银行信息
		if (SessionManager.getState() == 0 && !isInited) {
			// 初始化框架
			initApplication();
			// Added only inside the guarded block, so BaseActivity.listener is never registered
			// twice.
			FrameworkManager2.addCallback(BaseActivity.listener);
			// If initApplication throws, this line is skipped and the flag stays false, so a later
			// call tries setup again.
			isInited = true;
		}
	}

	private void initApplication() {

		// 手机银行初始化
		downLoadPath = mApplication.getFilesDir() + "//allmenu1.xml";
		
		// Runs first so the trackers are already started, when the stored flag allows it, before
		// the menu and framework setup.
		getLocalTrackTag();
		menuServerDownloadPath = mApplication.getFilesDir() + "//menu_server.xml";
		// 服务器端menu_server文件下载路径

		// 在程序初始化解析document对象.
		AllMenuParseUtil.getInstance().getDocument(mApplication);

		// 使用手机银行的JsonBusiness
		JsonBusiness.INSTANCE.setProvider(new JsonBusiness.JsonBusinessProvider() {
			@Override
			public JSONObject getSuccessBusiness() {
				// The success object holds only RETCODE "AAAAAAA", the same code isSuccess checks,
				// so objects built here always pass it.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("RETCODE", "AAAAAAA");
				} catch (JSONException e) {
					CBLogger.t(e);
				}
				return jsonObject;
			}

			@Override
			public JSONObject getErrorBusiness(String errcode, String errmessage) {
				// Error objects carry the caller's code and message under RETCODE and RETMSG; any
				// code other than "AAAAAAA" fails isSuccess.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("RETCODE", errcode);
					jsonObject.put("RETMSG", errmessage);
				} catch (JSONException e) {
					CBLogger.t(e);
				}
				return jsonObject;
			}

			@Override
			public boolean isSuccess(JSONObject jsonObject) {
				// optString gives "" for a missing RETCODE, so a response without the field counts
				// as a failure and never throws.
				return "AAAAAAA".equals(jsonObject.optString("RETCODE"));
			}
		});

		// Maps storage keys to their backing classes before FrameworkManager2.init is called
		// below.
		configStorageManager();
		// 初始化框架
		FrameworkManager2.init(mApplication);
		SessionManager.INSTANCE.sendEvent(60000);
		// 闪退报告工具初始化
		CrashHandler.getInstance().init(mApplication);

		LoggerUtil.debug("-------日志 报告的状态为--------++++++----->", CrashReporter.getInstance().isReportAllowed() + "");
		// 使用加密键盘
		FrameworkManager2.setKeyboardHandler(SecureKeyboard.INSTANCE);
		// 注册缺省实现
		EncryptorRegistry.register("default", DesInputBuffer.INSTANCE);
		// 所有菜单的domElement
		CyberMainMenuUtil.mAllMenuDomElements = MenuConfig.getMenuRoot();
		// 页面要求登录（session.do 的 login，事件3006）：像 htmlForLogin 一样打开登录页；
		// 登录页关闭时 LoginActivity 以3007/3008告知结果
		FrameworkManager2.addCallback(new FrameworkCallback.SessionCallback() {
			@Override
			public void onSessionEvent(final int evt, Object obj) {
				// Sets Parameters.isHtml before starting the login screen, so the value is already
				// in place when that screen opens.
				if (evt == 3006) {
					Parameters.isHtml = "HTML5";
					Util.goLoginActivity(mApplication, null);
				}
			}
		});
		// 设置session变化监听器
		FrameworkManager2.addCallback(new FrameworkCallback.SessionCallback() {
			@Override
			public void onSessionEvent(final int evt, Object obj) {
				if (evt == 3004) {
					LoggerUtil.warn("APPLICATIONEXTENSION", "握手成功当前线程的id===========>" + Thread.currentThread());
					// Removing itself before the work starts means the menu sync, whitelist and
					// version requests run once per registration even if 3004 fires again.
					FrameworkManager2.removeCallback(this);
					LoggerUtil.debug("握手成功", "发送同步菜单请求");
					// 和服务器同步手机银行前端菜单文件

					updateAllMenuFile();
					ThreadUtil.run(new Runnable() {
						@Override
						public void run() {
							// Sends the device key as MAC to the WHITELIST service and stores
							// ISWHITELIST only on success, defaulting to "false" when the field is
							// absent.
							Map<String, String> reqData = new HashMap<String, String>();
							reqData.put("MAC", FrameworkManager2.getDeviceKey());
							JSONObject request = ServiceRequestManager.getRequestData(reqData);
							JSONObject response = FrameworkManager.request(request, "WHITELIST");
							ResponseInfo responseInfo = new ResponseInfo();
							// Exceptions are swallowed, so a failed request leaves the previously
							// stored ISWHITELIST value as it was.
							try {
								responseInfo = FrameworkManager.getResponseInfo(response);
								if (responseInfo.isSuccsess()) {
									PhoneUtil.saveValueToSharedPreferences("ISWHITELIST", response.optString("ISWHITELIST", "false"));
								}
							} catch (Exception e) {

							}
						}
					});
					// 用来发起版本比对请求(版本最新版本更新)
					ThreadManager.getDownloadPool().execute(new Runnable() {
						@Override
						public void run() {
							VersionManageUtil.getVersionManageUtil().requestVersionInfo();
						}
					});
					LoggerUtil.warn("-------------------日志 报告的状态 ----------->", CrashReporter.getInstance().isReportAllowed() + "");
					// 在这里执行一个请求发送 本地日志
					if (CrashReporter.getInstance().isReportAllowed()) {
						CrashReporter.getInstance().sendPendingReports();
						LoggerUtil.warn("-------------------日志 报告的状态 ----------->", "---------------->" + CrashReporter.getInstance().isReportAllowed() + "");
					}

				} else if (evt == 3005) {
					// On 3005 the callback unregisters without work, so a later 3004 no longer
					// starts the sync.
					FrameworkManager2.removeCallback(this);
				}
			}
		});
		// Requests for "activity.do" from web pages are routed to ActivityServlet.
		CBServletManager.INSTANCE.registServlet("activity.do", new ActivityServlet());

		// 调用初始化方法
		init();
	}

	private void configStorageManager() {
		// Each key names a stored value and maps to the storage class that holds it; the map is
		// handed to StorageRegistry in one call.
		Map configs = new HashMap<String, Class<?>>();
		configs.put("mobilebank_username", FileStorage.class);
		configs.put("mobileSmsCheckFlag", FileStorage.class);
		configs.put("sendlogflag", SettingsStorage.class);
		configs.put("Login_show_page", FileStorage.class);
		configs.put("mobilebank_picCheckCode_DATE", SettingsStorage.class);
		configs.put("MOBILEBANK_KEYBOARD_IS_RANDOM", FileStorage.class);

		StorageRegistry.setClassByKey(configs);
	}

	/**
	 * Runs last in initApplication, once the keyboard handler and menu document are in place.
	 */
	private void init() {
		// 监听cyberpay输入框
		FrameworkManager2.getKeyboardHandler().setSink(new CyberpayInputStatistician());
		mApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackImp());
		List<Node> indexNode = AllMenuParseUtil.getInstance().getDocument(mApplication.getApplicationContext()).selectNodes("menu");
		List<?> mDocumentList = AllMenuParseUtil.getInstance().getMainData(mApplication, indexNode);

		// Collects every menu id into AllMenuParseUtil.allMenuIds; elements with no id attribute
		// are left out.
		for (Iterator<?> iter = mDocumentList.iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();
			if (element.attributeValue("id") != null) {
				AllMenuParseUtil.allMenuIds.add(element.attributeValue("id"));
			}
		}
	}

	/**
	 * Downloads menu_server.xml into the files directory; on success it compares the file's MD5
	 * with the stored MENU_SERVER_MD5.
	 */
	private void downMenuServerFile(String menu_serverurl, String md5Value) {


		try {
			FileLoaderUtil.loadFile(mApplication, mApplication.getFilesDir() + "", menu_serverurl, "menu_server.xml", new FileLoaderUtil.OnFileLoadFinishListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onFinish(int tag, String downloadPath, String errorMessage) {
					// END_FAILED and any other tag do nothing, so a failed download leaves the
					// stored hash and flags untouched.
					switch (tag) {
					case END_SUCCESS:
						try {
							File menu_serverFile = new File(menuServerDownloadPath);
							if (menu_serverFile != null && menu_serverFile.exists()) {
								String menu_serverMd5 = getFileMD5(menu_serverFile);

								String savedMd5 = PhoneUtil.getValueFromSharedPreferences("MENU_SERVER_MD5", "");
								// A changed hash sets ISFIRST_UPDATE and stores the new hash; if
								// hashing fails, getFileMD5 returns null, equals throws, and the
								// catch leaves both unchanged.
								if (!menu_serverMd5.equals(savedMd5)) {
									PhoneUtil.saveValueToSharedPreferences("ISFIRST_UPDATE", true);
									PhoneUtil.saveValueToSharedPreferences("MENU_SERVER_MD5", menu_serverMd5);
								}
							}
						} catch (Exception e) {

						}

						break;
					case END_FAILED:
						break;
					}

				}

				@Override
				public void onCancel() {
					// 下载被取消
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Synchronized so two merges cannot edit the shared menu list together. Pass one adds server
	 * menus, pass two removes local ones the server lacks, then the XML is written.
	 */
	public synchronized void compareMenu() {
		try {
			List<Node> server = MenuServerParseUtil.getInstance().getMenuServerDocumentList(mApplication);

			// Ids saved in the menu_server preference are left out of both passes; the "{}"
			// default means no id is excluded when nothing is stored.
			String menu_server = PhoneUtil.getValueFromSharedPreferences("menu_server", new JSONObject().toString());

			JSONObject jsonObjectMnu = new JSONObject(menu_server);

			Iterator<Node> itMnu = server.iterator();
			while (itMnu.hasNext()) {
				Node menuNode = itMnu.next();
				Element menuElement = (Element) menuNode;

				// Server entries with isShow "1" are never added.
				if ("1".equals(menuElement.attributeValue("isShow"))) {
					continue;
				}

				String menuId = menuElement.attributeValue("id");
				if (TextUtils.isEmpty(menuId)) {
					continue;
				}

				// Inserting at size minus one puts the new element just before the current last
				// one; with 5 elements it goes to index 4 and the old last moves to 5.
				if (CyberMainMenuUtil.mAllMenuDomElements.selectSingleNode(String.format("%s[@%s='%s']", "menu", "id", menuId)) == null && !jsonObjectMnu.has(menuId)) {
					CyberMainMenuUtil.insertElement2Position(CyberMainMenuUtil.getDomElementlist().size() - 1, menuElement);
				}

			}
			Iterator<Node> itp = CyberMainMenuUtil.getDomElementlist().iterator();
			while (itp.hasNext()) {
				Node menuNode = itp.next();
				Element menuElement = (Element) menuNode;
				String menuId = menuElement.attributeValue("id");
				if (TextUtils.isEmpty(menuId)) {
					continue;
				}

				// Local elements whose id is missing from the server document, and not saved in
				// the preference, are removed.
				if (MenuServerParseUtil.menuServerDomElements.selectSingleNode(String.format("%s[@%s='%s']", "menu", "id", menuId)) == null && !jsonObjectMnu.has(menuId)) {
					CyberMainMenuUtil.removeElementPosition(menuElement);
				}
			}
			// Any exception earlier aborts silently before this write, so the file on disk keeps
			// its previous content.
			CyberMainMenuUtil.writeMenuXml();

		} catch (Exception e) {
		}
	}

	/**
	 * Maps each element's id to its title in a local JSONObject; an element with no id makes put
	 * throw, which leaves through the throws clause.
	 */
	private void textPrintDom() throws Exception {
		// 用于测试的JsonObject节点
		JSONObject jsonObjectMnu = new JSONObject();
		Iterator<Node> it = CyberMainMenuUtil.getDomElementlist().iterator();
		while (it.hasNext()) {
			Node n = it.next();
			Element e = (Element) n;
			String titleValue = e.attributeValue("title");
			String id = e.attributeValue("id");
			jsonObjectMnu.put(id, titleValue);
		}
	}

	public void updateAllMenuFile() {

		try {
			// A missing allmenu.xml hashes as "", which differs from any non-empty server hash, so
			// the file is then downloaded.
			File file = new File(mApplication.getFilesDir() + "//allmenu.xml");
			// Final so the background runnable can capture it.
			final String md5Data;
			if (file != null && file.exists()) {
				md5Data = getFileMD5(file);
				LoggerUtil.warn("APPLICATIONEXTENSION======当前工程目录下的文件Md5值为=========>", md5Data);
			} else {
				md5Data = "";
			}

			// The network request runs on the download pool, off the calling thread.
			ThreadManager.getDownloadPool().execute(new Runnable() {
				@Override
				public void run() {

					LoggerUtil.warn("APPLICATIONEXTENSION", "当前线程的id===========>" + Thread.currentThread());
					LoggerUtil.warn("===APPLICATIONEXTENSION========已经发送比对allmenu的请求了=======>", "发送比对allmenu的请求了");
					Map<String, String> reqData = new HashMap<String, String>();
					reqData.put("type", "MD5");
					reqData.put("hash", md5Data);
					JSONObject request = ServiceRequestManager.getRequestData(reqData);
					// Asks the MBVDMENU service to compare the local hash; the response carries
					// the server hash and, on mismatch, a relative file URL.
					JSONObject resultData = FrameworkManager.request(request, "MBVDMENU");
					// A null response is treated as a timeout and ends the task with nothing
					// changed.
					if (null == resultData) {
						LoggerUtil.debug("访问超时了", "访问超时了");
						return;
					}
					LoggerUtil.warn("===APPLICATIONEXTENSION========resultData=======>", "请求数据不为空");
					if ("AAAAAAA".equals(resultData.optString("RETCODE"))) {
						LoggerUtil.warn("===APPLICATIONEXTENSION========resultData=======>", resultData.toString());
						md5ValueFromServer = resultData.optString("hash");
						if (!md5Data.equals(md5ValueFromServer)) {
							LoggerUtil.warn("=====APPLICATIONEXTENSION===本地allmenu与服务器不一致=======>", "开始下载");
							// The relative url from the response is joined to URL_BASE to form the
							// full download address.
							String menu_serverurl = CBConstant.URL_BASE + resultData.optString("url");
							// 下载allmenu
							downloadAllMenuFile(menu_serverurl, downLoadPath);

						} else {

							//灰度发布
							if(MainActivity.menuElements == null || MainActivity.menuElements.size() == 0){
								// The gray-release list is loaded only when the shared cache is
								// empty; each listed element still present in the menu is deleted.
								MainActivity.menuElements = AllMenuParseUtil.getGrayList(mApplication);
							}
							
							if(MainActivity.menuElements != null && MainActivity.menuElements.size()>0){
								for (Element menuElement : MainActivity.menuElements) {
									if( CyberMainMenuUtil.isExistElement(menuElement)){
									CyberMainMenuUtil.deleteElement(menuElement);
									}
								}
							}
							
							// Icons are fetched and menus compared even when no new file is
							// needed.
							downloadAllMenuIcon(mApplication);
							CompareMenuUtil.comparemenus(mApplication);
							LoggerUtil.warn("=====APPLICATIONEXTENSION===本地allmenu与服务器一致=======>", "无需下载");
						}
					} else {
						LoggerUtil.debug("请求错误" + resultData.optString("RETCODE"));
					}
				}
			});

		} catch (Exception e) {
			LoggerUtil.debug("异常处理  =============>" + e);
		}
	}

	/**
	 * 
	 * @Title: downloadAllMenuFile
	 * @Description: allmenu文件下载(保存文件)
	 * @param menu_serverurl
	 * @return: void
	 */
	final void downloadAllMenuFile(String menu_serverurl, String downLoadPath) {
		try {
			// Writes to the path given by the caller; onFinish reads the downLoadPath field, which
			// is the value updateAllMenuFile passes.
			CBCommunicationHelper.downloadToFile(menu_serverurl, downLoadPath, new DownloadListener2() {
				@Override
				public void onData(long byteDownloaded, long byteTotal) {

				}

				@Override
				public void onFinish() {
					LoggerUtil.warn("=====APPLICATIONEXTENSION===allmenu下载完成=======>", "下载完成");
					File downFile = new File(CiticMobilebankInit.this.downLoadPath);

					File targetFile = new File(mApplication.getFilesDir() + "//allmenu.xml");
					boolean isNullDowmFile = false;
					try {
						if (downFile != null && downFile.exists()) {
							isNullDowmFile = true;
						}

						if (isNullDowmFile) {
							// The MD5 is checked before copying, so a mismatch leaves allmenu.xml
							// as it was.
							boolean isTrueFile = checkMd5(downFile, md5ValueFromServer);
							if (isTrueFile) {
								LoggerUtil.warn("=====APPLICATIONEXTENSION====下载完成后的文件md5值正确====>", "开始拷贝");
								FileUtil.copyFile(downFile, targetFile, mApplication);
								// The copy must finish before reparsing, so the steps below read
								// the new document.
								AllMenuParseUtil.getInstance().resetAllMenusDocumentList(mApplication);
								//灰度发布 -- 
								
								if(MainActivity.menuElements == null || MainActivity.menuElements.size() == 0){
									// Same gray-release step as in updateAllMenuFile, run on the
									// freshly parsed menu.
									MainActivity.menuElements = AllMenuParseUtil.getGrayList(mApplication);
								}
								
								if(MainActivity.menuElements != null && MainActivity.menuElements.size()>0){
									for (Element menuElement : MainActivity.menuElements) {
										if( CyberMainMenuUtil.isExistElement(menuElement)){
										CyberMainMenuUtil.deleteElement(menuElement);
										}
									}
								}
								downloadAllMenuIcon(mApplication);
								LoggerUtil.warn("=====APPLICATIONEXTENSION====重新解析dom树====>", "重新解析");
								CompareMenuUtil.comparemenus(mApplication);

								LoggerUtil.warn("=====APPLICATIONEXTENSION====重新比对文件更新状态====>", "重新比对");

							} else {
								LoggerUtil.warn("=====APPLICATIONEXTENSION====下载的文件不正确====>", "文件不正确");
							}
						}
					} catch (Exception e) {
						LoggerUtil.debug("异常处理     " + e);
					}
				}
			});
		} catch (CBException e1) {
			LoggerUtil.debug("异常处理     " + e1);
		}
	}

	/**
	 * Static so it can run with any context; the menu document list is parsed on first use and
	 * then reused from the static field.
	 */
	public static void downloadAllMenuIcon(Context context) {
		if (AllMenuParseUtil.mAllMenusDocumentList == null) {
			AllMenuParseUtil.mAllMenusDocumentList = AllMenuParseUtil.getInstance().getDocumentList(context);
		}

		for (Node node2 : AllMenuParseUtil.mAllMenusDocumentList) {

			final Element menuElement = (Element) node2;

			String iconString = menuElement.attributeValue("icon");
			String iconUrlString = menuElement.attributeValue("iconUrl");

			// An iconUrl whose png path resolves outside the icon directory, for example one
			// containing "../", is skipped entirely.
			if (!TextUtils.isEmpty(iconUrlString) && !isInIconDir(new File(AppUtil.getRootPath() + "/image/icon/" + iconUrlString + ".png"))) {
				continue;
			}

			// iconUrl differs from icon: a file is fetched only if no bundled resource has the
			// iconUrl name. For icon "pay1", iconUrl "pay2" and no drawable "pay2", it loads
			// URL_BASE/downloadImage/icon/pay2.png.
			if (!TextUtils.isEmpty(iconUrlString) && !iconString.equals(iconUrlString)) {

				if (Util.getResourceIdByName(mApplication, iconUrlString) == 0) {

					String url = CBConstant.URL_BASE + "/downloadImage/icon/" + iconUrlString + ".png";
					String bitmapPath = AppUtil.getRootPath() + "/image/icon/" + iconUrlString + ".png";
					BitmapManager.getInstance().loadBitmap(url, bitmapPath, new BitmapLoadCallback() {
						@Override
						public void onLoaded(String url, Bitmap bitmap) {

						};
					});

					// iconUrl is non-empty here, so both substrings are valid; for "pay2" ending
					// is "2" and the stem is "pay".
					String ending = iconUrlString.substring(iconUrlString.length() - 1, iconUrlString.length());
					String deletIcon2Value = iconUrlString.substring(0, iconUrlString.length() - 1);
					// Deletes the file built from the other variant's name, but only when it
					// resolves inside the icon directory and exists.
					if (ending.equals("1")) {
						File file = new File(AppUtil.getRootPath() + "/image/icon/" + deletIcon2Value + "2.png/" + deletIcon2Value + "2.png");
						if (isInIconDir(file) && file.exists()) {
							file.delete();
						}
					}
					if (ending.equals("2")) {
						File file = new File(AppUtil.getRootPath() + "/image/icon/" + deletIcon2Value + "1.png/" + deletIcon2Value + "1.png");
						if (isInIconDir(file) && file.exists()) {
							file.delete();
						}
					}
				}

				// Elements handled above never reach the second block below.
				continue;
			}

			
			// Reached when iconUrl is empty or equals icon; downloads when no bundled resource has
			// the icon name and iconUrl is set, as for icon and iconUrl both "card1".
			if (Util.getResourceIdByName(mApplication, iconString) == 0 && !TextUtils.isEmpty(iconUrlString)) {
				String url = CBConstant.URL_BASE + "/downloadImage/icon/" + iconUrlString + ".png";
				String bitmapPath = AppUtil.getRootPath() + "/image/icon/" + iconUrlString + ".png";
				BitmapManager.getInstance().loadBitmap(url, bitmapPath, new BitmapLoadCallback() {
					@Override
					public void onLoaded(String url, Bitmap bitmap) {

					};
				});
				String ending = iconUrlString.substring(iconUrlString.length() - 1, iconUrlString.length());
				String deletIcon2Value = iconUrlString.substring(0, iconUrlString.length() - 1);
				if (ending.equals("1")) {
					File file = new File(AppUtil.getRootPath() + "/image/icon/" + deletIcon2Value + "2.png/" + deletIcon2Value + "2.png");
					if (isInIconDir(file) && file.exists()) {
						file.delete();
					}
				}
				if (ending.equals("2")) {
					File file = new File(AppUtil.getRootPath() + "/image/icon/" + deletIcon2Value + "1.png/" + deletIcon2Value + "1.png");
					if (isInIconDir(file) && file.exists()) {
						file.delete();
					}
				}

			}

			
			

		}

	}

	/**
	 * Canonical paths resolve ".." and links; the added separator stops a sibling such as icon2
	 * from matching the icon prefix. An IOException counts as outside.
	 */
	private static boolean isInIconDir(File file) {
		try {
			String base = new File(AppUtil.getRootPath() + "/image/icon/").getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 
	 * @Title: checkMd5
	 * @Description: allenu.xml文件拷贝前md5校验
	 * @return: void
	 */
	private static boolean checkMd5(InputStream inputStream, String md5ValueFromServer) {
		// Stream variant: hashes with Md5Util and compares the hex text; any exception gives
		// false.
		try {
			byte[] md5Bytes;
			md5Bytes = Md5Util.digestStream(inputStream);
			String newFileMd5Vaule = CBConverter.bytesToHex(md5Bytes);
			LoggerUtil.warn("=====APPLICATIONEXTENSION====第一次比对的下载完成后的文件的md5====>", newFileMd5Vaule);
			// String equals is case-sensitive, so the server hash must use the same letter case as
			// bytesToHex.
			if (newFileMd5Vaule.equals(md5ValueFromServer)) {
				return true;
			}
		} catch (Exception e) {
			LoggerUtil.debug("异常处理     " + e);
		}

		return false;
	}

	/**
	 * File variant used after download; a null or empty local hash always gives false, even if the
	 * server value is also empty.
	 */
	private boolean checkMd5(File dowmFile, String md5ValueFromServer) {
		String newFileMd5Vaule = getFileMD5(dowmFile);
		LoggerUtil.e("test---", "---new file md5---->:" + newFileMd5Vaule);
		LoggerUtil.e("test---", "-----server  return md5Value ---->:" + md5ValueFromServer);
		if (!TextUtils.isEmpty(newFileMd5Vaule)) {
			if (newFileMd5Vaule.equals(md5ValueFromServer)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the path is not a regular file, MD5 is unavailable or reading fails, and
	 * the hex value otherwise.
	 */
	static String getFileMD5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			LoggerUtil.exception(e);
			return null;
		}
		try {
			in = new FileInputStream(file);
			// Reads in 1024-byte chunks and hashes only the bytes read; a 2500-byte file gives
			// reads of 1024, 1024 and 452.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			LoggerUtil.exception(e);
			return null;
		}

		String fileMd5Value = null;
		try {
			// If the conversion throws, the method returns null.
			fileMd5Value = CBConverter.bytesToHex(digest.digest());
		} catch (CBInvalidParameterException e) {
		}
		return fileMd5Value;
	}

	/**
	 * An unset preference counts as "1", so both trackers start unless the stored flag holds
	 * another value.
	 */
	private void getLocalTrackTag() {
		try {
			Parameters.LocalTrackTag = PhoneUtil.getValueFromSharedPreferences("localtrack", "1");

		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		if (!TextUtils.isEmpty(Parameters.LocalTrackTag)) {
			if ("1".equals(Parameters.LocalTrackTag)) {
				initSMTrack();
				initEventTracker();
			}
		}
	}

	/**
	 * Builds tracker parameters from the raw key and trust-store resources and the trackcrash_url
	 * config entry, then starts the tracker.
	 */
	public void initSMTrack() {
		try {
			if (configer != null) {
				LoggerUtil.warn("smTrackerinit", "init error, configer != null");
				return;
			}

			byte[] rsaPublicKey = IoUtil.readBytes(mApplication.getResources().openRawResource(R.raw.zhongxin_rsa));
			byte[] trustStore = IoUtil.readBytes(mApplication.getResources().openRawResource(R.raw.shumei_https_bks));

			// configer is assigned before the URL check, so after an empty-URL return a later call
			// still stops at the guard above.
			configer = new TrackerParams();

			configer.setAppKey("YOUR_APP_KEY");
			configer.setUserId("YOUR_USER_ID");
			configer.setChannel("all");

			// Automatic upload is turned off.
			configer.setAutoUpload(false);
			String url = parseTrackerPath("trackcrash_url");
			if (TextUtils.isEmpty(url)) {
				LoggerUtil.warn("smTrackerinit", "init error, trackerUrl=null");
				return;
			}

			LoggerUtil.warn("smTrackerinitresult", "trackerUrl=" + url);
			configer.setUrl(url);
			configer.setAppVersion(Util.collectAppVersion(mApplication));
			configer.setDeviceInfo(Util.collectDeviceInfo(mApplication));
			configer.setNetwork(Util.getNetworkType(mApplication));

			// Any scheme other than https or http leaves the test mode and protocol defaults as they
			// are.
			if (url.startsWith("https://")) {
				configer.setTestMode(false);
				configer.setProtocol(0);
			} else if (url.startsWith("http://")) {
				configer.setTestMode(true);
				configer.setProtocol(1);
			}
			configer.setRsaPublicKey(rsaPublicKey);
			configer.setTrustStore(trustStore);

			int code = Tracker.init(configer, mApplication);

			LoggerUtil.warn("smTrackerinitresult", "result=" + code);

			// A non-zero result is logged only; the method returns normally either way.
			if (code != 0) {
				LoggerUtil.warn("smTrackerinit", "init error, code=" + code);
			}

		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}

	/**
	 * Starts the event tracker that the analytics track() calls reach; it uploads to tracker_url.
	 */
	private void initEventTracker() {
		String url = parseTrackerPath("tracker_url");
		if (TextUtils.isEmpty(url)) {
			LoggerUtil.warn("eventTrackerinit", "init error, trackerUrl=null");
			return;
		}
		SdkSettings settings = new SdkSettings();
		settings.setAppId("YOUR_APP_KEY");
		settings.setReportUrl("YOUR_USER_ID");
		settings.setSdkType("all");
		settings.setAppVersion(Util.collectAppVersion(mApplication));
		settings.setNetwork(Util.getNetworkType(mApplication));
		settings.setServerUrl(url);
		// Any scheme other than https, including http, selects server type 1.
		settings.setServerType(url.startsWith("https://") ? 0 : 1);
		int code = EventTracker.init(settings, mApplication);
		LoggerUtil.warn("eventTrackerinitresult", "result=" + code);
	}

	/**
	 * Opens the framework config resource on each call; returns "" if reading throws. Callers test
	 * with TextUtils.isEmpty, which covers both "" and null.
	 */
	private String parseTrackerPath(String key) {
		String url = "";
		InputStream is = null;
		try {
			is = mApplication.getResources().openRawResource(R.raw.cbframework_config);
			ConfigProperties properties = new ConfigProperties(is);
			url = properties.getProperty(key);
			return url;
		} catch (Exception e) {
			LoggerUtil.exception(e);
		} finally {
            // The finally block closes the stream on both success and failure; a close error is
            // only logged.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }
        }
		return url;
	}

	
	/**
	 * @Title: isChangedversionCode @Description: 判定是否覆盖安装,如果是
	 * 修改menu_server的存储的json对象的内容
	 */
	private void isChangedversionCode() {
		// Compares the installed version code with the one stored under CoverInstallation, default
		// 1. On a change it resets menu_server to "{}", so compareMenu then excludes no ids, and
		// stores the new code.
		int versionCode = AppInfo.getVersionCode();
		// The stored value is read as a long and narrowed to int for the comparison.
		int localVersionCode = (int) PhoneUtil.getValueFromSharedPreferences("CoverInstallation", (long) 1);
		if (localVersionCode != versionCode) {
			PhoneUtil.saveValueToSharedPreferences("menu_server", new JsonObject().toString());
			String menu_server = PhoneUtil.getValueFromSharedPreferences("menu_server", new JsonObject().toString());
			PhoneUtil.saveValueToSharedPreferences("CoverInstallation", versionCode);
		}
	}
	
	/**
	 * @Title: allmenuNodeReplaceMenuNode @Description: 用menu中的id找到allmenu中对应的menu节点
	 */
	private void allmenuNodeReplaceMenuNode() {
		// Replaces each local menu element with the allmenu element of the same id, in the same
		// position.
		List<Node> nodeList = CyberMainMenuUtil.getDomElementlist();
		
		for(int i=0;i<nodeList.size();i++){
			 Node node = nodeList.get(i);
			 Element e = (Element)node ;
			 String id  = e.attributeValue("id");
			 
			 Element allmenuElement =(Element) AllMenuParseUtil.getInstance().getELementById(mApplication, id);
			 if(allmenuElement != null){
				 // Removing at i shifts later elements left, and inserting at i restores them; the
				 // element at index 2 with id "x" stays at index 2.
				 CyberMainMenuUtil.removeElementPosition(e);
				 CyberMainMenuUtil.insertElement2Position(i, allmenuElement);
			 }
		}
	}
}
