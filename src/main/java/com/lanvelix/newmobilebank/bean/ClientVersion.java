/*
 * Single in-memory store for the newest client version details: lowest and highest accepted
 * Android versions, a download address and update text. Setters fill it, and isGetNewVersion shows
 * whether that has happened by testing the lowest version.
 */
package com.lanvelix.newmobilebank.bean;

import android.text.TextUtils;

/**
 * 
 * @desc 最新版本客户端信息单例模式
 */
public class ClientVersion {
	
	//最低接受版本
	private String lowestVersionAndroid="";
	//最高接受版本
	private String highestVersionAndroid="";
	//客户端下载地址
	private String downloadAddress="";
	//客户端更新内容
	private String updateContent="";
	
	/**
	 * 客户端信息单例模式
	 */
	private ClientVersion(){
		
	}
	
	/**
	 * 获取客户端信息的唯一实例
	 * @return 客户端信息的唯一实例
	 */
	public static ClientVersion getInstance(){
		return SingleClientVersion.singleClientVersion;
	}
	
	/**
	 * 内部静态类，来实现客户端信息单例模式的方式
	 * 
	 *
	 */
	private static class SingleClientVersion{
		
		/**
		 * Created when this nested class is first loaded, which is the first getInstance call; JVM
		 * class initialization runs once, so every caller shares this one object.
		 */
		private static ClientVersion singleClientVersion = new ClientVersion();
		
	}

	public String getLowestVersionAndroid() {
		return lowestVersionAndroid;
	}

	public void setLowestVersionAndroid(String lowestVersionAndroid) {
		this.lowestVersionAndroid = lowestVersionAndroid;
	}

	public String getHighestVersionAndroid() {
		return highestVersionAndroid;
	}

	public void setHighestVersionAndroid(String highestVersionAndroid) {
		this.highestVersionAndroid = highestVersionAndroid;
	}

	public String getDownloadAddress() {
		return downloadAddress;
	}

	public void setDownloadAddress(String downloadAddress) {
		this.downloadAddress = downloadAddress;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	
	//是否获得最新版本号，作为获取最新版本后的标识
	public boolean isGetNewVersion(){
		// Fields start as "", so this stays false until setLowestVersionAndroid stores text; for
		// example "2.0" gives true, while "" or null gives false through TextUtils.isEmpty.
		if (!TextUtils.isEmpty(lowestVersionAndroid)) {
			return true;
		}
		return false;
	}

}
