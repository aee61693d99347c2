/*
 * Bundles a download menu's selected view, its XML node and its URL; the constructor sets all
 * three, and the class offers only getters.
 */
package com.lanvelix.newmobilebank.bean;

import android.view.View;

import org.dom4j.Element;

public class DownLoadMenuBean {
	
	View mChildView;     // 下载菜单选中按钮view
	Element mElement;    // 下载菜单xml文件节点信息
	String mMenuURL;     // 下载菜单URL
	
	public DownLoadMenuBean(View view, Element element, String url) {
		mChildView = view;
		mElement = element;
		mMenuURL = url;
	}
	
	public View getChildView() {
		return mChildView;
	}
	
	public Element getElement() {
		return mElement;
	}
	
	public String getMenuURL() {
		return mMenuURL;
	}
	
	
}
