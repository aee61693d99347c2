/*
 * Holds the main menu as a shared static dom4j element, mAllMenuDomElements, whose "menu" children
 * are the grid entries, along with static drag-and-drop and comparison state. Its helpers query,
 * insert, remove and save those children. XPath-based helpers use 1-based positions, while
 * insertElement2Position takes a 0-based list index. A pseudo-menu with id "add" is appended when
 * there is room and taken out around each save in writeMenuXml, so the save runs without it in the
 * DOM. Mutating helpers are synchronized on the class, but the public static fields can be changed
 * by any caller without that lock.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.config.MenuConfig;
import com.lanvelix.mobilebank.activity.login.OverseaShoutCutTransferUtil;
import com.lanvelix.mobilebank.activity.login.ShortCutTransferUtil;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter;
import com.lanvelix.newmobilebank.ui.view.CyberPagerMenuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.dom.DOMElement;
import org.json.JSONObject;

public class CyberMainMenuUtil {

    public static final String XPATH_UPDATING = String.format("%s[substring(@%s,3,1)='%s']",
                                                              "menu",
                                                              "update", "i");

    // 比对完的数据
    public static String compareMenuData = "";

    public static boolean refreshData = false;

    // 保存所有的原始菜单
    public static Element mAllMenuDomElements = null;

    /* 保存重新布局后的各button列表 */
    public static List<MenuGridAdapter> mAllMenuAdapterList = new ArrayList<MenuGridAdapter>();

    public static List<Element> mMenuDownloadFailedList = new ArrayList<Element>();

    /**
     * Keyed by menu id. CompareMenuUtil.compareMenus treats an id present here as still listed by
     * the server, reads the ATTR_STT value of its JSON, and clears the map after each pass.
     */
    public static HashMap<String, JSONObject> mTempMenuMap = new HashMap<String, JSONObject>();

    public static final String ATTR_ISLOGON = "loginRequire";
    public static final String ATTR_ISDEL = "allowDelete";
    public static final String ATTR_AREAFLAG = "areaflag";
    public static final String ATTR_LEFTICON = "lefticon";
    public static final String ATTR_LEFTICONIMG = "lefticonimg";
    public static final String ATTR_STT = "_stt";
    public static final String ATTR_DOWNLOADFLAG = "_downLoadFlag";
    public static final String ATTR_APPINFO = "APPINFO";
    /**
     * compareMenus, insertElement2Position and isContainsAdd recognise the add pseudo-menu by this
     * id alone.
     */
    public static final String ATTR_ADDMENU_ID = "add";

    public static final String ATTR_APPDOWNURL = "_downurl";
    public static final String ATTR_APPTYPE = "_type";

    // 菜单是否为编辑状态
    public static boolean isEditMenuState = false;

    // 标记分页是否改变
    public static final boolean mPagerChanged = false;

    // 整个窗口的manager
    public static WindowManager mWindowManager = null;
    // 保存一份添加菜单的新增
    private static Element mAddMenuElement = null;
    // 移动方向
    public static int mPagerDirection = 0;

    /**
     * Set to true by compareMenus once it starts a full pass; while it is true, compareMenus
     * returns at once.
     */
    public static boolean isSendedCompareMenuRequest = false;

    // 移动的图标
    public static ImageView mMoveImageView;
    // 移动的图片是否创建了
    public static boolean isMoveImageCreated = false;

    /**
     * Created when the class is initialised, so it binds to the looper of whichever thread first
     * touches this class; that thread must have a looper, or the Handler constructor throws.
     */
    public static Handler mHandler = new Handler();

    public static boolean mAnimationEnd = true;

    public static boolean mOnStopMove = false;


    /**
     * <pre>
     * 删除移动图标
     * </pre>
     * void
     */
    public static void removeDragImage() {
        // The view is removed only while it is attached to a parent; if it is not, the reference
        // and isMoveImageCreated keep their values. mWindowManager must be set before this point.
        if (mMoveImageView != null && mMoveImageView.getParent() != null) {
            mWindowManager.removeView(mMoveImageView);
            mMoveImageView = null;
            isMoveImageCreated = false;
        }
    }

    public static void start() {

    }

    /**
     * <pre>
     * 停止移动时，恢复隐藏项并删除移动图标
     * </pre>
     * @return void 返回类型
     */
    public static void onStopMove() {
        // Order on stopping a drag: set the stop flag, drop pending handler callbacks and messages
        // that carry CyberPagerMenuGridView.lock as their token, clear the hidden item in the
        // first adapter, then remove the drag image. mAllMenuAdapterList needs at least one
        // adapter, or get(0) throws.
        mOnStopMove = true;
        CyberMainMenuUtil.mHandler.removeCallbacksAndMessages(CyberPagerMenuGridView.lock);
        mAllMenuAdapterList.get(0).setHideItem(-1);// 取消隐藏Item

        mAnimationEnd = true;

        // 删除原始的移动图标
        removeDragImage();
    }
    
    
    /**
     * Hands the same remove, save and re-add sequence to both transfer utilities' OperateMenu;
     * they decide whether and when each callback runs. Inside each callback, the add entry leaves
     * the DOM before MenuConfig.saveMenu and returns after it. If saveMenu throws, the error is
     * logged and that callback skips the re-add.
     */
    public static synchronized void writeMenuXml() {
        OverseaShoutCutTransferUtil.getInstance().OperateMenu(new OverseaShoutCutTransferUtil.OverseaTransInterface() {

            @Override
            public void operateMenu() {
                try {
                    CyberMainMenuUtil.removeAddMenuElementFromMenuDom();
                    MenuConfig.saveMenu();
                    CyberMainMenuUtil.addAddMenuElement2MenuDom();
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }

            }
        });
       
        ShortCutTransferUtil.getInstance().OperateMenu(new ShortCutTransferUtil.TransInterface() {

            @Override
            public void operateMenu() {
                try {
                    CyberMainMenuUtil.removeAddMenuElementFromMenuDom();
                    MenuConfig.saveMenu();
                    CyberMainMenuUtil.addAddMenuElement2MenuDom();
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }

            }
        });

    }

    /**
     * 获取状态栏的高度
     * @param mContext
     * @return
     */
    public static int getStatusHeight(Context mContext) {
        // Reads the top of the window's visible display frame. If that is 0, it falls back to
        // reflection on com.android.internal.R$dimen to get the status_bar_height resource id and
        // converts it to pixels. mContext must be an Activity, or the cast throws. Reflection
        // failures are swallowed, and 0 is returned.
        Rect rect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int resId =
                    Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
                statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
            }
        }
        return statusBarHeight;
    }

    /**
     * 将添加菜单的Element添加到MenuDom中
     * void
     */
    public static synchronized void addAddMenuElement2MenuDom() {
        // The add element is built once and cached in mAddMenuElement, so the same instance is
        // removed and re-added each time. It is appended at the end only when no menu with id
        // "add" is present and the count of menu children is below UniqueKey.MAX_MENU_NUMBER.
        if (null != mAllMenuDomElements) {
            if (null == mAddMenuElement) {
                mAddMenuElement = getAddMenuElement();
            }
            // 当menulist中不存在add菜单且菜单总数小于45的时候将它添加上
            if (!isExistElement(mAddMenuElement) && getDomElementlist().size() < UniqueKey.MAX_MENU_NUMBER) {
                mAllMenuDomElements.add(mAddMenuElement);

            }
        }
    }

    /**
     * 将添加菜单的Element从MenuDom中移除 void
     */
    public static synchronized void removeAddMenuElementFromMenuDom() {
        // Removal is by instance, so only the cached add element is taken out; an element with id
        // "add" built elsewhere stays in the DOM.
        if (null != mAllMenuDomElements) {
            if (null != mAddMenuElement) {
                mAllMenuDomElements.remove(mAddMenuElement);
            }
        }
    }

    /**
     * 创建一个添加菜单的Element
     * @return Element 添加菜单Element
     */
    public static Element getAddMenuElement() {
        // Builds a fresh element on every call; code that needs the shared instance goes through
        // addAddMenuElement2MenuDom, which caches one.
        Element mElement = new DOMElement("menu");
        mElement.addAttribute("id", CyberMainMenuUtil.ATTR_ADDMENU_ID);
        mElement.addAttribute("title", "");
        mElement.addAttribute("icon", "icon_add");
        mElement.addAttribute(CyberMainMenuUtil.ATTR_STT, "0");
        return mElement;
    }

    public static Element getNewElement() {
        return new DOMElement("menu");
    }

    /**
     * 获取最后一个Element
     * @return Element 最后一个菜单Element
     */
    public static Element getLastDomElement() {
        // 获取最后一个Element
        return mAllMenuDomElements != null ? (Element)mAllMenuDomElements.selectSingleNode(String.format("%s[last()]",
                                                                                                         "menu"))
            : null;
    }

    /**
     * 获取指定位置的Element
     * @param tempMenuElementPosition 指定位置
     * @return Element 指定位置Element
     */
    public static Element getDomElementPosition(int tempMenuElementPosition) {
        // The XPath position is 1-based, so position 1 is the first menu child; a position past
        // the last child selects nothing, and the result is null.
        return mAllMenuDomElements != null ? (Element)mAllMenuDomElements.selectSingleNode(String.format("%s[position()=%s]",
                                                                                                         "menu",
                                                                                                         tempMenuElementPosition))
            : null;
    }

    /**
     * 指定位置的Element删除调
     * @param tempMenuElementPosition 指定位置
     */
    public static void removeElementPosition(int tempMenuElementPosition) {
        if (mAllMenuDomElements != null) {
            // Takes the same 1-based position as getDomElementPosition.
            mAllMenuDomElements.remove(getDomElementPosition(tempMenuElementPosition));
        }
    }

    /**
     * <pre>
     * 删除指定的菜单图片
     * </pre>
     * @param mElement void 返回类型
     */
    public static void deleteMenuIcon(Element mElement, String homeTypeMenu, String menuIconUrl) {
        try {
            // The file name is the icon attribute followed by the suffix; icon "pay" with suffix
            // "_ANDROID_HOME_S.png" gives "pay_ANDROID_HOME_S.png", passed to BitmapManager with
            // menuIconUrl. Errors are logged, not thrown.
            String mMenuIconName = mElement.attributeValue("icon");
            BitmapManager.getInstance().deleteFile(mMenuIconName + homeTypeMenu, menuIconUrl);
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }

    }

    /**
     * @param element 要移除的菜单节点
     */
    public static synchronized void removeElementPosition(Element element) {
        // The existence check matches by id, while remove takes the given instance, so callers
        // pass elements taken from this DOM, as compareMenus and allmenuNodeReplaceMenuNode do.
        if (mAllMenuDomElements != null) {
            if (isExistElement(element))
                mAllMenuDomElements.remove(element);
        }
    }

    /**
     * @param mMoveStartItemToEndItemPosition 目标节点
     * @param element 拖动节点 void
     */
    public static synchronized void insertElement2Position(int mMoveStartItemToEndItemPosition, Element element) {

        // 只针对主菜单
        if (mAllMenuDomElements != null) {

            // Edits the list returned by getDomElementlist and writes it back with setContent,
            // which replaces the element's content with exactly these nodes. At or above
            // UniqueKey.MAX_MENU_NUMBER entries, a trailing "add" entry is dropped to make room;
            // if the last entry is not "add", the insert is refused. The index is 0-based, so 0
            // puts the element first.
            List<Node> elements = CyberMainMenuUtil.getDomElementlist();
            if (elements != null) {

                LoggerUtil.warn("添加之前的size为", "===============>" + elements.size());
                LoggerUtil.warn("这次要插入的position为", "===============>" + mMoveStartItemToEndItemPosition);
                if (null != elements && elements.size() >= UniqueKey.MAX_MENU_NUMBER) {
                    // 找到add菜单Element
                    Element mAddElement = (Element)elements.get(elements.size() - 1);
                    if (CyberMainMenuUtil.ATTR_ADDMENU_ID.equals(mAddElement.attributeValue("id"))) {
                        // 将添加菜单Element从List中移除
                        elements.remove(elements.size() - 1);
                        LoggerUtil.warn("====移除加号了", "移除后的size===============>" + elements.size());
                    } else {
                        LoggerUtil.warn("已经到达数量上限了", "当前的size为===============>" + elements.size());
                        return;
                    }
                }
                elements.add(mMoveStartItemToEndItemPosition, element);

                mAllMenuDomElements.setContent(elements);
            }

        }
    }

    /**
     * 删除指定菜单
     * @param element void
     */
    public static synchronized void deleteElement(Element element) {
        // Removes the first child whose id equals the argument's id, so the argument may be a copy
        // from another list, then rewrites the DOM content through setContent.
        if (mAllMenuDomElements != null) {

            List<Node> elements = CyberMainMenuUtil.getDomElementlist();

            if (elements != null) {

                for (int i = 0; i < elements.size(); i++) {
                    Element mElement = (Element)elements.get(i);

                    // 找到自己的位置进行删除
                    if (mElement.attributeValue("id")
                        .equals(element.attributeValue("id"))) {

                        elements.remove(mElement);
                        mAllMenuDomElements.setContent(elements);
                        break;
                    }

                }
            }
        }
    }

    public static boolean isContainsAdd(List<Node> elements) {

        boolean isAddAttraction = false;
        for (int i = 0; i < elements.size(); i++) {

            // A linear scan that stops at the first element with id "add"; every entry must be an
            // Element, or the cast throws.
            if (CyberMainMenuUtil.ATTR_ADDMENU_ID.equals(((Element)elements.get(i)).attributeValue("id"))) {
                isAddAttraction = true;
                break;
            }

        }
        return isAddAttraction;
    }

    /**
     * 获取完整的菜单Element列表集合
     * @return List<Node> 菜单集合
     */
    @SuppressWarnings("unchecked")
    public synchronized static List<Node> getDomElementlist() {
        // Returns the "menu" children in document order, or null when no DOM is set or the XPath
        // call fails; insertElement2Position and deleteElement edit this list and write it back.
        try {
            if (null != mAllMenuDomElements) {
                // 菜单列表集合
                return (List<Node>) mAllMenuDomElements.selectNodes("menu");
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return null;
    }

    /**
     * 根据起始位置的获取Element列表集合
     * @param start 起始位置
     * @param end 结束位置
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<Node> getDomElementList(int start, int end) {
        // 菜单列表集合
        return mAllMenuDomElements != null ? (List<Node>) mAllMenuDomElements.selectNodes(String.format("%s[position()>%s and position()<=%s]",
                                                                                           "menu",
                                                                                           start, end))
            : null;
    }

    /**
     * 为元素添加一个属性
     * @param element 相应元素属性
     * @param attribute 添加的属性 void
     */
    public static void addElementAttribute(Element element, Attribute attribute) {
        // Does nothing when either argument is null.
        if (null != element) {
            if (null != attribute) {
                element.add(attribute);
            }
        }
    }

    /** 判断是否有正在下载的菜单节点 */
    public static boolean isExistDownloadingElement() {
        // Answers from BusinessConfig.hasUpdateItems alone and does not look at the menu DOM.
        return BusinessConfig.hasUpdateItems();
    }

    /**
     * 更新菜单元素属性
     * @param element 菜单节点
     * @param attributeName 属性名称
     * @param attributeValue 属性值
     * @return
     */
    public static boolean updateElementAttributeValue(Element element, String attributeName, String attributeValue) {
        boolean isUpdateSuccess = false;
        if (null != element) {
            // dom4j addAttribute replaces any existing attribute of the same name; the method
            // returns false only when the element is null.
            element.addAttribute(attributeName, attributeValue);
            isUpdateSuccess = true;
        }
        return isUpdateSuccess;
    }

    /**
     * 判断是否为同一个菜单
     * @param mElement Element节点
     * @return boolean 同一为true void
     */
    public static boolean isExistElement(Element mElement) {
        String mMenuId;
        if (mAllMenuDomElements != null) {
            // Matches by id through an XPath such as menu[@id='101'] for id "101"; a missing or
            // empty id, or no DOM, gives false.
            mMenuId = mElement.attributeValue("id");
            if (!TextUtils.isEmpty(mMenuId)) {
                return ((Node)mAllMenuDomElements.selectSingleNode(String.format("%s[@%s='%s']",
                                                                                 "menu",
                                                                                 "id", mMenuId))) != null;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * <pre>
     * 判断重新赋过值的主菜单是否存在
     * </pre>
     * @param mElement
     * @return Element
     */
    public static Element getExistElement(Element mElement) {
        String mMenuId;
        if (mAllMenuDomElements != null) {
            // Same id lookup as isExistElement, but returns the matching element held in the DOM,
            // which may be a different instance from the argument.
            mMenuId = mElement.attributeValue("id");
            if (!TextUtils.isEmpty(mMenuId)) {
                return ((Element)mAllMenuDomElements.selectSingleNode(String.format("%s[@%s='%s']",
                                                                                    "menu",
                                                                                    "id", mMenuId)));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
}
