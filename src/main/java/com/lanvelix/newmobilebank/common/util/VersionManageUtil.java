/*
 * Fetches client and HCE version data from the server into two shared static maps. The local
 * version is then compared against that data to drive optional or forced upgrades, menu gating and
 * the update dialogs. requestVersionInfo must run before checkUpdate, checkForceUpdate or either
 * dialog, since those read serverVersionInfo and get null until it is filled. Likewise,
 * requestHceVersionInfo feeds the two HCE checks. All comparisons go through checkVersion or
 * checkShowVersion, and every download path ends in downloadAndInstallNewPackage.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.MacAddressUtil;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.service.UpdateDownloadServer;
import com.lanvelix.newmobilebank.ui.AboutUsActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.garretor.bank.mobile.R;
import com.tordarel.Tracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;
import org.json.JSONObject;

public class VersionManageUtil {
	private static final String Tag = VersionManageUtil.class.getSimpleName();;
	/**
	 * Created lazily on the first getVersionManageUtil call; the two dialog methods and
	 * requestVersionInfo are instance methods reached through it.
	 */
	private static VersionManageUtil _instanceUtil = null;
	
	public static boolean versionUpdateOn = true;
	/**
	 * 用户已在强制更新对话框中做出选择
	 */
	public static boolean flag_version_update = false;
	/**存储服务端返回的客户端版本信息*/
	public static HashMap<String, String> serverVersionInfo = new HashMap<String, String>();
	/**存储hce的服务端版本信息*/
	public static Map<String, String> hceVersionInfo = new HashMap<String, String>();
	
	public static VersionManageUtil getVersionManageUtil(){
		if (_instanceUtil == null) {
			_instanceUtil = new VersionManageUtil();
		}
		return _instanceUtil;
	}
	
	
	/**
	 * 
	 * 功能: 检查版本的升级信息<br/> 
	 * 参数：无<br/>
	 * 返回值： true 表示需要更新版本 <br/>
	 */	
	public static boolean checkUpdate() {
		String clientVer;
		String serverVer;
		clientVer = AppInfo.getVersionName();
		// The "oldVersion" key holds the server's VERSION field, because requestVersionInfo stores
		// the two fields crosswise.
		serverVer = serverVersionInfo.get("oldVersion");
		LoggerUtil.debug(Tag, "-----checkUpdate--CBAppUtil.getAppVersionName()----value->:"+clientVer);
		LoggerUtil.debug(Tag, "-----checkUpdate--serverVersionInfo.get(oldVersion)--serverVer--value->:"+serverVer);
		
		return checkVersion(clientVer, serverVer);
	}
	
	/**
	 * 
	 * 功能: 检查版本的升级信息<br/> 
	 * 参数：无<br/>
	 * 返回值：true 表示需要强制更新版本 <br/>
	 */	
	public static boolean checkForceUpdate() {
		String clientVer;
		String serverVer;
		clientVer = AppInfo.getVersionName();
		// The "version" key holds the server's OLDVERSION field, so the forced upgrade is due when
		// checkVersion ranks OLDVERSION above the installed version.
		serverVer = serverVersionInfo.get("version");
		LoggerUtil.debug(Tag, "-----checkForceUpdate--CBAppUtil.getAppVersionName()----value->:"+clientVer);
		LoggerUtil.debug(Tag, "-----checkForceUpdate--serverVersionInfo.get(version)--serverVer--value->:"+serverVer);
		
		return checkVersion(clientVer, serverVer);
		
	}
	
	/**
	 * @title 版本升级判断逻辑<br/>
	 * @param client 客户端版本 server 服务端版本
	 * @return true 放置需要升级<br/>
	*/
	public static boolean checkVersion(String client,String server){
		boolean isUpdate = false;
		try {
			// Only a positive result means the server value ranks above the client; zero, a
			// negative result, or any exception swallowed below leaves the answer false rather
			// than failing.
			if (MacAddressUtil.compareMacAddresses(server, client) > 0) {
				isUpdate = true;
			}
		} catch (Exception e) {

		}
		return isUpdate;
	}
	
	
	/**
	 * 
	 * 功能: 启动下载服务，下载最新版本安装包<br/> 
	 * 参数：上下文 <br/>
	 * 返回值： 无 <br/>
	 */	
	public static void downloadAndInstallNewPackage(Context context) {
		// The download itself is left to UpdateDownloadServer; this only starts it with an
		// explicit intent, so repeated calls send repeated start requests to the same service.
		Intent intent = new Intent();
		 intent.setClass(context, UpdateDownloadServer.class);
		 context.startService(intent);
		
	}
	

	/**
	 * 
	 * 功能: 安装APK <br/> 
	 * 参数： 安装包文件<br/>
	 * 返回值：无<br/>
	 */	
	public static void installNewPackage(File file ) {
		AppInfo.installApk(file);
	}
	
	/**
	 * 
	 * 功能: 显示强制更新对话框<br/> 
	 * 参数：上下文 <br/>
	 * 返回值：无<br/>
	 */
	
	public void showForceUpdateDialog(final Context ctx) {
		LoggerUtil.warn("VersionManageUtil", "showUpdateDialog()");
		// ctx must be an Activity, because both button handlers cast it in order to finish the
		// screen.
		final Context context = ctx;
		String text0 = (String) context.getText(R.string.button_download_text); // 下载
		String text1 = (String) context.getText(R.string.button_exit_text); // 退出
		OnClickListener listener1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons set this flag, so it records that the user answered the forced
				// dialog either way.
				flag_version_update = true;
				VersionManageUtil.downloadAndInstallNewPackage(context);
				((Activity) context).finish();
			}
		};
		OnClickListener listener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_version_update = true;
				((Activity) context).finish();
				// Exit finishes the activity and then ends the whole process, so the app cannot go
				// on running the old version from this dialog.
				System.exit(0);
			}
		};
		// The first listener goes with text0 (download) and the second with text1 (exit); the
		// scrolling body is the server's tip text.
		DialogCenter.showTwoButtonDialogWithScrollContent(ctx, text0, text1,
				serverVersionInfo.get("tip"), listener1, listener2, false,false);
		// Title and icon are set on DialogCenter's builder after the show call, so they rely on
		// getBuilder still returning this dialog's builder.
		DialogCenter.getBuilder().setTitle("版本更新");
		DialogCenter.getBuilder().setLeftIcon(0);

	}
	
	/**
	 * 
	 * 功能: 显示更新对话框<br/> 
	 * 参数：上下文<br/>
	 * 返回值：无<br/>
	 */
	public void showUpdateDialog(final Context ctx) {
		LoggerUtil.warn("VersionManageUtil", "showUpdateDialog()");
		final Context context = ctx;
		String text0 = (String) context.getText(R.string.button_download_text); //立即下载
		String text1 = (String) context.getText(R.string.button_updatalater_text); // 稍后升级

		OnClickListener listener1 = new OnClickListener() {  //稍后升级
			@Override
			public void onClick(View v) {
				// Postponing only records state 1 in MainActivity; no download starts.
				MainActivity.forceUpdateState = 1;
			}
		};
		
		OnClickListener listener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				VersionManageUtil.downloadAndInstallNewPackage(context);
			}
		};

		// The listeners are passed in the reverse of their declaration order: listener2 (download)
		// pairs with text0 and listener1 (later) with text1.
		DialogCenter.showTwoButtonDialogWithScrollContent(ctx, text0, text1,serverVersionInfo.get("tip"), listener2, listener1,false,false);
		DialogCenter.getBuilder().setTitle("版本更新");
		DialogCenter.getBuilder().setLeftIcon(0);
	}
	
	
	/**
	 * 
	 * 功能:  版本请求函数，解析 服务器返回数据<br/> 
	 * 参数：无<br/>
	 * 返回值：无<br/>
	 */	
	public void requestVersionInfo(){
		LoggerUtil.warn("ApplicationExtension", "=============>requestVersion");
		JSONObject json_req = new JSONObject();
		try {
			// The device key is sent under "MAC"; if put fails, the exception is logged and the
			// request still goes out without it.
			json_req.put("MAC", FrameworkManager2.getDeviceKey());
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}

		// Sends the request with code PEMBVECK. A null result or any RETCODE other than "AAAAAAA"
		// leaves serverVersionInfo and the tracking state unchanged.
		JSONObject result = FrameworkManager.request(json_req, "PEMBVECK");
		if(result!=null){
			String RESPONSE_RETCODE = Util.getjsonObj(result, "RETCODE");
			if("AAAAAAA".equals(RESPONSE_RETCODE)){
				LoggerUtil.warn("ApplicationExtension", "=============>result==RESPONSE_OK");
				String
				oldVersion = "",
				version = Util.getjsonObj(result, "OLDVERSION") , 
				terminal = Util.getjsonObj(result, "TERMINAL"), 
				tip = Util.getjsonObj(result, "TIP"), 
				downloadAddress = Util.getjsonObj(result, "DNLDOWNLOADURL");
				// The server's tracking switch is read here but applied only after the version
				// fields are stored.
				Parameters.ServerTrackTag = Util.getjsonObj(result, "ISTRACKERCHECK");
				
				String client_version = AppInfo.getVersionName();
				// At this point version still holds OLDVERSION, so the About screen gets the tip
				// only when that threshold ranks above the client.
				if(VersionManageUtil.checkVersion(client_version, version)){
					AboutUsActivity.latestVersionMessage = tip;
				}
				// Crosswise store: OLDVERSION goes under "version" and VERSION under "oldVersion".
				// For example, OLDVERSION 4.0 and VERSION 5.2 give version=4.0 and oldVersion=5.2,
				// which checkForceUpdate and checkUpdate read respectively. Renaming either side
				// changes which threshold forces the upgrade.
				oldVersion=version;
				version = Util.getjsonObj(result, "VERSION");
				serverVersionInfo.put("version", oldVersion);
				serverVersionInfo.put("oldVersion", version);
				serverVersionInfo.put("terminal", terminal);
				serverVersionInfo.put("tip", tip);
				serverVersionInfo.put("retcode", RESPONSE_RETCODE);
				serverVersionInfo.put("downloadAddress", downloadAddress);
				//-------------本地埋点控制方式------------
				try {
					// Runs only when the server value differs from the local one. The new value is
					// saved under localtrack and mirrored in memory; then "1" starts tracking and
					// any other value, null included, stops it. Exceptions are logged so that
					// version handling continues.
					if(!Parameters.LocalTrackTag.equals(Parameters.ServerTrackTag)){
						PhoneUtil.saveValueToSharedPreferences("localtrack", Parameters.ServerTrackTag);
						Parameters.LocalTrackTag = Parameters.ServerTrackTag;
						if("1".equals(Parameters.ServerTrackTag)){
							CiticMobilebankInit.getInstance().initSMTrack();
						}else{
							Tracker.stop();
						}
							
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}

				
				// This only raises updateState to 1 and never resets it, so an earlier positive
				// check stays set in MainActivity.
				if(VersionManageUtil.checkUpdate()){	
					MainActivity.updateState = 1;
				}
				
				
			} else{
				LoggerUtil.warn("ApplicationExtension", "=============>result!=RESPONSE_OK");
			}
			
		}
	}

	
	
	/**
	 * 
	 * 功能: 判断菜单要求的最低版本是否高于客户端版本<br/> 
	 * 参数：菜单项<br/>
	 * 返回值：true 表示需要升级客户端<br/>
	 */	
	public static boolean checkMenuVersionUpdate(Element rootFloor) {
		String clientVersion = AppInfo.getVersionName();
		// The item's minver attribute plays the server side, so the item needs a newer client when
		// minver ranks above the installed version.
		String currentVersion = rootFloor.attributeValue("minver");
		
		
		return checkVersion(clientVersion, currentVersion);
	}
	
	/**
	 * 
	 * 功能: 判断客户端版本是否不低于菜单的显示版本<br/> 
	 * 参数：菜单项<br/>
	 * 返回值：true 显示<br/>
	 */	
	public static boolean allMenuShowVersionCompareClientVersion(Element rootFloor) {
		String clientVersion = AppInfo.getVersionName();
		String currentVersion = rootFloor.attributeValue("showversion");
		
		// Unlike checkMenuVersionUpdate, an equal version counts as a pass here, and a missing
		// showversion attribute hides the item.
		return checkShowVersion(clientVersion, currentVersion); //if( v2 == null ) return false
	}
	
	/**
	 * 
	 * 功能:version1 大于等于version2<br/> 
	 * 参数：<br/>
	 * 返回值：true if version1 >= version2 else false（version2 为 null 时返回 false）<br/>
	 */
	public static boolean checkShowVersion(String version1, String version2) {
		boolean falg = false;
		// A null version2 short-circuits to false; any exception from the comparison also yields
		// false.
		if (version2 != null) {
			try {
				if (MacAddressUtil.compareMacAddresses(version1, version2) >= 0) {
					falg = true;
				}
			} catch (Exception e) {
			}
		}
		return falg;
	}
	
	/**
	 * 
	 * 功能: 显示客户端需要更新的对话框，之前应该做判读<br/> 
	 * 参数：上下文<br/>
	 * 返回值：无<br/>
	 */
	public static void showMenuVersionUpdateDialog(final Context ctx) {
		// Only the second listener is supplied, and it starts the download service with ctx.
		DialogCenter.showTwoButtonDialogWithUpdate(ctx, "取消", "更新", "该功能需升级客户端后使用，是否立即更新？", "提示", null,new OnClickListener() {
			@Override
			public void onClick(View v) {
				VersionManageUtil.downloadAndInstallNewPackage(ctx);
			}
		});
	}
	
	/**
	 * 
	 * 功能: 判断hce服务端版本是否高于指定版本<br/> 
	 * 参数：当前hce版本<br/>
	 * 返回值：true 表示需要更新<br/>
	 */
	public static boolean checkHceUpdate(String version) {
		// "version" holds the HCE server's VERSION field, unlike the client map, where the same
		// key holds OLDVERSION.
		return VersionManageUtil.checkVersion(version, hceVersionInfo.get("version"));
	}

	/**
	 * 
	 * 功能: 判断hce服务端旧版本号是否高于指定版本<br/> 
	 * 参数：当前hce版本<br/>
	 * 返回值：true 表示需要强制更新<br/>
	 */
	public static boolean checkHceForceUpdate(String version) {
		// Reads OLDVERSION, since requestHceVersionInfo stores the fields without swapping them.
		return VersionManageUtil.checkVersion(version, hceVersionInfo.get("oldVersion"));
	}
	
	/**
	 * 
	 * 功能:Hce 请求函数，解析返回信息<br/> 
	 * 参数：<br/>
	 * 返回值：无<br/>
	 */
	public static void requestHceVersionInfo() {
		LoggerUtil
				.warn("ApplicationExtension", "=============>requestHceVersionInfo");
		JSONObject json_req = new JSONObject();
		// Sends an empty request with code PEHCQURL. On a null or non-"AAAAAAA" reply,
		// hceVersionInfo keeps its previous contents, so the HCE checks see stale or null values.
		JSONObject result = FrameworkManager.request(json_req, "PEHCQURL");
		if (result != null) {
			LoggerUtil.warn("ApplicationExtension", "=============>result!=null");
			String RESPONSE_RETCODE = Util.getjsonObj(result, "RETCODE");
			if ("AAAAAAA".equals(RESPONSE_RETCODE)) {
				LoggerUtil.warn("ApplicationExtension",
						"=============>result==RESPONSE_OK");
				String oldVersion = "", version = Util.getjsonObj(result, "OLDVERSION"), terminal = Util
						.getjsonObj(result, "TERMINAL"), tip = Util.getjsonObj(
						result, "TIP"), downloadAddress = Util.getjsonObj(result,
						"DNLDOWNLOADURL");
				// Straight mapping here: VERSION is stored under "version" and OLDVERSION under
				// "oldVersion".
				oldVersion = version;
				version = Util.getjsonObj(result, "VERSION");
				hceVersionInfo.put("version", version);
				hceVersionInfo.put("oldVersion", oldVersion);
				hceVersionInfo.put("terminal", terminal);
				hceVersionInfo.put("tip", tip);
				hceVersionInfo.put("retcode", RESPONSE_RETCODE);
				hceVersionInfo.put("downloadAddress", downloadAddress);

				LoggerUtil.warn("ApplicationExtension", "=============>version::" + version);
				LoggerUtil.warn("ApplicationExtension", "=============>oldVersion::" + oldVersion);
				LoggerUtil.warn("ApplicationExtension", "=============>terminal::" + terminal);
				LoggerUtil.warn("ApplicationExtension", "=============>tip::" + tip);
				LoggerUtil.warn("ApplicationExtension", "=============>downloadAddress::" + downloadAddress);

			} else {
				LoggerUtil.warn("ApplicationExtension", "=============>result!=RESPONSE_OK");
			}

		}
	}
}
