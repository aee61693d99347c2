/*
 * Keeps process-wide lists for the shortcut menu: ids currently on the main menu, a scratch list
 * of all main-menu ids for comparison, and shortcut activities. getInstance must run first because
 * it creates the static lists. The id list is filled lazily from
 * CyberMainMenuUtil.getDomElementlist by reading each node's id attribute, and setMenuInMainList
 * then adds or removes single ids in place.
 */
package com.lanvelix.newmobilebank.bean;

import android.app.Activity;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 用于保存维护快捷菜单中的Activity类对象管理,<br>
 * 在登录退出||返回主界面等操作后则进行此list的清空.<br>
 * 便于对快捷菜单中的Activity进行清理回收
 * 
 *
 */
public class FastMenuHelper {
	private static FastMenuHelper mInstance;
	
	private static List<Activity> mFastMenuActivityList;
	private boolean needNotRefresh = false;
	private static List<String> mIdList;
	private static List<String> mIdAllMenuInMainList;
	
	public boolean isNeedNotRefresh() {
		return needNotRefresh;
	}

	public void setNeedNotRefresh(boolean needNotRefresh) {
		this.needNotRefresh = needNotRefresh;
	}

	private FastMenuHelper() {
	}
	/***
	 * 取得FastMenuHelper
	 * @return
	 */
	public static synchronized FastMenuHelper getInstance(){
		// The static lists are created only together with the first instance, so they exist only
		// after getInstance has run.
		if (mInstance == null) {
			mFastMenuActivityList = new ArrayList<Activity>();
			mIdList = new ArrayList<String>();
			mIdAllMenuInMainList = new ArrayList<String>();
			mInstance = new FastMenuHelper();
		}
		return mInstance;
	}
	/**
	 * 得到快捷菜单的id的list.如果list.size()为0,则进行同步
	 */
	public List<String> getIdInMainMenuList(){	
		// An empty list triggers a resync on every call, so when the main menu has no entries each
		// call rebuilds it again.
		if(mIdList.size()==0){
			sychronizeList();
		}
		return mIdList;
	}
	/**
	 * 得到所有主菜单中的Id列表(用于与快捷页面中的id列表的比对)
	 */
	public List<String> getIdInMainToCompare(){
		// Clears and refills one shared list, so a list returned earlier changes on the next call;
		// a null menu source yields an empty list.
		mIdAllMenuInMainList.clear();
		List<Node> mainList = CyberMainMenuUtil.getDomElementlist();
		if(mainList==null){
			return mIdAllMenuInMainList;
		}
		Element element;
		for(Node node:mainList){
			element = (Element)node;
			mIdAllMenuInMainList.add(element.attributeValue("id"));
		}
		return mIdAllMenuInMainList;
	}
	/**
	 * 用主菜单中的菜单id重新填充快捷菜单的id列表
	 */
	public void sychronizeList(){
		LoggerUtil.warn("FastMenuHelper同步list","=====================>同步list了");
		mIdList.clear();
		List<Node> mainList = CyberMainMenuUtil.getDomElementlist();
		if(mainList!=null){
			Element element;
			for(Node node:mainList){
				element = (Element)node;
				mIdList.add(element.attributeValue("id"));
			}
			return;
		}
	}
	/**
	 * 该方法默认该菜单在快捷界面中均有对应按钮，因此点击后即会在快速菜单界面添加按钮
	 * 保证了快捷菜单界面中的按钮list的同步<br>
	 * 默认在每次退出菜单界面完全销毁时,会调用无参的sychronizeList()方法进行同步<br>
	 * 因为有可能该类实例化到进程被完全销毁的过程中有些菜单被切换到快捷页面中,有些被取消
	 * <br>因此需要进行一次同步
	 * @param menuId 需要进行添加或移除的菜单的ID
	 * @param isAdd  true为添加,false为移除
	 */
	public void setMenuInMainList(String menuId,boolean isAdd){
		// Gets the same shared list, refilled first if empty; the contains checks keep ids unique,
		// so adding "a" twice leaves one "a".
		mIdList = getIdInMainMenuList();
		if(isAdd){
			if(!(mIdList.contains(menuId))){
				mIdList.add(menuId);
			}
		}else {
			if(mIdList.contains(menuId)){
				mIdList.remove(menuId);
			}
		}
	}
	public List<Activity> getActivityList() {
		return mFastMenuActivityList;
	}

}
