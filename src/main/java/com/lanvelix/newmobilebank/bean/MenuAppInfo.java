package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/***
 * 
 * @desc 基于菜单信息的bean类，显示到添加快捷菜单界面用
 *
 */
public class MenuAppInfo {
	
	//菜单唯一ID
	private String id;
	//菜单信息对应地址
	private String url;
	//菜单信息对应名称
	private String title;
	//菜单图标
	private String icon;
	//菜单最低版本客户端
	private String minver;
	//是否允许从主界面中删除本菜单，yes表示可以，no表示不可以
	private String allowDelete;
	//是否在主菜单中
	private boolean isInMenu;
	//在添加快捷菜单的数据显示bean中改变状态用
	private boolean isAddChecked;
	//主菜单的节点列表，用于判断菜单id是否在主菜单中
	private static List<Node>mainMenuList;
	
	//无参的空构造方法
	public MenuAppInfo(){
		
	}
	/**
	 * 有参构造方法
	 * @param id
	 * @param url
	 * @param title
	 * @param icon
	 * @param minver
	 * @param allowDelete
	 */
	public MenuAppInfo(String id,String url,String title,String icon,String minver,String allowDelete){
		this.id = id;
		this.url = url;
		this.title = title;
		this.icon = icon;
		this.minver = minver;
		this.allowDelete = allowDelete;
		// The main menu list is static, loaded by the first constructor that finds it null, and
		// shared; call resetMainMenuList after the main menu changes, or later instances compare
		// against the old list.
		if(mainMenuList == null){
			mainMenuList = CyberMainMenuUtil.getDomElementlist();
		}
		// Must run after id is set, and id must be non-null when the list has entries.
		setInMenu();
		// The checked state starts equal to membership in the main menu.
		isAddChecked = isInMenu;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * @return the minver
	 */
	public String getMinver() {
		return minver;
	}
	/**
	 * @param minver the minver to set
	 */
	public void setMinver(String minver) {
		this.minver = minver;
	}
	/**
	 * @return the allowDelete
	 */
	public String getAllowDelete() {
		return allowDelete;
	}
	/**
	 * @return the isAddChecked
	 */
	public boolean isAddChecked() {
		return isAddChecked;
	}
	/**
	 * @param isAddChecked the isAddChecked to set
	 */
	public void setAddChecked(boolean isAddChecked) {
		this.isAddChecked = isAddChecked;
	}
	/**
	 * @param allowDelete the allowDelete to set
	 */
	public void setAllowDelete(String allowDelete) {
		this.allowDelete = allowDelete;
	}
	/**
	 * @return the isInMenu
	 */
	public boolean isInMenu() {
		return isInMenu;
	}
	
	/**
	 * @param isAddChecked the isInMenu and isAddChecked to set
	 */
	public void setInMenu(boolean isAddChecked) {
		// Sets both flags to the same value, unlike the no-argument overload, which recomputes
		// membership.
		this.isAddChecked = isAddChecked;
		this.isInMenu = isAddChecked;
	}
	
	
	/**
	 * @Description:重新获取主菜单列表
	 */
	public static void resetMainMenuList() {
		mainMenuList = CyberMainMenuUtil.getDomElementlist();
	}
	/**
	 * @Description:该类中，在创建实例后即调用，
	 * 判断快捷菜单中的某个菜单id是否在主菜单中
	 */
	public void setInMenu() {
		// When the list is null, isInMenu keeps its current value, which is false for a new
		// instance.
		if(mainMenuList != null){
			Element element;
			for(Node node:mainMenuList){
				element = (Element) node;
				// Matching is by the id attribute only; the first match ends the search.
				if(id.equals(element.attributeValue("id"))){
					this.isInMenu = true;
					return;
				}
			}
			this.isInMenu = false;
		}
	}
	
	
}
