/*
 * Callbacks from main-screen menu views back to their host: adding menus from dom4j Elements
 * singly or as a list, deleting them, reaching the app center, entering drag mode on long press,
 * and refreshing the main view, its long-click menu and the page-dot tags.
 */
package com.lanvelix.newmobilebank.common.util.callback;

import java.util.List;

import org.dom4j.Element;

public interface MainViewMenuListener
{
    /**
     * 
     * 方法功能描述：添加到我的APP</br>
     *
     */
    public abstract void onAddAddMenu(Element element);
    
    /**
     * 
     * 方法功能描述：添加菜单</br>
     *
     */
    public abstract void onAddMenu(Element ele);
    
    /**
     * 
     * 方法功能描述：添加菜单列表</br>
     *
     */
    public abstract void onAddMenuList(List<Element> appAddedList);
    
    /**
     * 
     * 方法功能描述：刷新圆点布局tag的监听</br>
     *
     */
    public abstract void refreshMainTagInChangePager();
    
    /**
     * 
     * 方法功能描述：跳转到应用中心的监听</br>
     *
     */
    public abstract void gotoRecommendActivity();
    
    /**
     * 
     * 方法功能描述：刷新主界面的监听</br>
     *
     */
    public abstract void refreshMainView();
    
    /**
     * 
     * 方法功能描述：刷新主界面的主菜单的监听</br>
     *
     */
    public abstract void refreshMainViewLongClick();
    
    /**
     * 
     * 方法功能描述：长按进入拖动界面</br>
     *
     */
    public abstract void dragViewPager();
    
    /**
     * 
     * 方法功能描述：删除菜单</br>
     *
     */
    public abstract void onDeleteMenu(Element element);

	/**
	 * Overload of onDeleteMenu taking an int instead of an Element, so implementers must supply
	 * both forms.
	 */
	public abstract void onDeleteMenu(int i);
}
