/*
 * Brings the menu state in line with the downloaded full menu list. sysServerMenu hands the work
 * to a pool thread, which deletes gray-list menus from the main-menu DOM and then calls
 * comparemenus. comparemenus walks the shared full list in AllMenuParseUtil.mAllMenusDocumentList
 * and records each business's target version in BusinessConfig. It puts needUpdate="1" on menus
 * whose business is ready and on up to two ancestors, saves, asks the main activity to refresh,
 * and then swaps each main-menu node for the full-list node with the same id. compareMenus is a
 * separate pass that drops main-menu entries the server no longer lists, using
 * CyberMainMenuUtil.mTempMenuMap and compareMenuData, then persists and refreshes the view. All
 * state lives in static fields of MainActivity, AllMenuParseUtil and CyberMainMenuUtil, so those
 * must be filled before these calls run.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.config.MenuConfig;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ViewPagerBundle;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.ui.MainActivity;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONObject;

/**
 * <pre>
 * 菜单比对和菜单表示限更新
 * </pre>
 * @ClassName: CompareMenuUtil
 */
public class CompareMenuUtil {

    /**
     * 默认加载模块Attribute字段
     */
    private static final String[] CITIC_MENU_DEFAULT_ATTRIBUTE = {
        "id",         //0菜单编号
        "fatherid",   //1父菜单编号
        "title",      //2菜单名称
        "isleaf",     //3isleaf
        "level",      //4用户级别
        "url",        //5URL
        "icon",       //6图标
        "minver",     //7最小版本
        "public",
        "allowDelete",//9是否允许此菜单删除
        "keywords"    //10keywords 菜单关键字
    };

    /**
     * The private constructor keeps the class from being instantiated outside itself; all members
     * are static.
     */
    private CompareMenuUtil() {
    }
    /**
     * <pre>
     * 比对原始菜单和服务器菜单的差别别
     * </pre>
     * @param mContext
     */
    public static void sysServerMenu(final Context mContext) {
        LoggerUtil.warn("sysServerMenu", "sysServerMenu");
        CyberMainMenuUtil.start();

        // 1.从主菜单中删除置灰的菜单
        ThreadManager.getShortPool().execute(new Runnable() {
            // Runs on a ThreadManager short-pool thread, so sysServerMenu returns before the
            // gray-list removal and the comparison have finished.
            @Override
            public void run() {
                // The gray list is loaded into MainActivity.menuElements only when that cache is
                // null or empty, so a list already cached there is reused as is.
                if (MainActivity.menuElements == null || MainActivity.menuElements.size() == 0)
                    MainActivity.menuElements = AllMenuParseUtil.getGrayList(mContext);

                // Each gray element is deleted only if a menu with the same id exists in the main
                // DOM; deleteElement matches by id, so these elements need not be the same
                // instances held by the DOM.
                if (MainActivity.menuElements != null && MainActivity.menuElements.size() > 0) {
                    for (Element element : MainActivity.menuElements) {

                        // 删除该节点
                        if (CyberMainMenuUtil.isExistElement(element)) {
                            CyberMainMenuUtil.deleteElement(element);
                        }

                    }
                }
                // 2.开始比对菜单数据
                CompareMenuUtil.comparemenus(mContext);
            }
        });
    }

    /**
     * <pre>
     * 比对本地存在的菜单和应到版本号
     * 将“需要更新字段”进行打标（1：需要更新，空：不需要更新）
     * </pre>
     * @param mContext void 返回类型
     */
    public static void comparemenus(Context mContext) {
        LoggerUtil.warn("comparemenus====================>", "比对开始:" + Thread.currentThread());
        try {
            // The full menu list is parsed only the first time; later passes reuse the static
            // list, including any changes earlier passes made to it.
            if (AllMenuParseUtil.mAllMenusDocumentList == null)
                AllMenuParseUtil.mAllMenusDocumentList = AllMenuParseUtil.getInstance().getDocumentList(mContext);
            // This is the same list object as the static field, not a copy, so removing gray menus
            // here also removes them from AllMenuParseUtil.mAllMenusDocumentList, and the logging
            // loop further down no longer sees them.
            List<Node> mLoopAllMenusDocumentList = AllMenuParseUtil.mAllMenusDocumentList;

            // 1.先删除灰色列表中的菜单
            List<Element> grayList = AllMenuParseUtil.getGrayList(mContext);
            Node elementById;
            for (Element element : grayList) {
                // Looks up the full-list node whose id matches the gray menu and removes it, so
                // gray menus get neither version tracking nor update flags; when no node is found,
                // nothing is removed.
                elementById = AllMenuParseUtil.getInstance().getELementById(mContext, element.attributeValue("id"));
                if (elementById != null)
                    mLoopAllMenusDocumentList.remove(elementById);
            }

            Element menuElement;
            for (Node menuNode : mLoopAllMenusDocumentList) {
                int needUpdateFlag;

                menuElement = (Element)menuNode;

                // The url is a pipe-separated value whose first segment is a kind and whose second
                // is the business id used with BusinessConfig. For "h5|abc", urlAttr[0] is "h5"
                // and urlAttr[1] is "abc". If the url attribute is absent, attributeValue gives
                // null and trim throws, which the outer catch logs, ending the whole pass.
                String url = menuElement.attributeValue("url").trim();
                String[] urlAttr = url.split("\\|");
                if (urlAttr.length >= 1) {

                    // Menus whose first segment is "native" or "web" are not tracked in
                    // BusinessConfig and get no needUpdate flag from this pass.
                    if ("native".equals(urlAttr[0]) || "web".equals(urlAttr[0])) {
                        // 如果是本地菜单
                        continue;
                    }

                    // The inner catch confines failures to one menu. A url with no second segment
                    // throws on urlAttr[1], and a parent lookup that yields null throws further
                    // down; either way, only the rest of that menu is skipped and the loop carries
                    // on.
                    try {
                        // 更新应到版本号
                        BusinessConfig.updateVersion(urlAttr[1], menuElement.attributeValue("version"));

                        // Only menus whose business is ready are flagged; for the others, only the
                        // target version recorded just above changes.
                        if (BusinessConfig.isReady(urlAttr[1])) {
                            // For type "1", the flag depends on VersionManageUtil.checkShowVersion
                            // with the app version and the menu's updateVersion. Passing keeps or
                            // adds needUpdate="1" and sets needUpdateFlag to 1. Failing adds a
                            // needUpdate attribute with an empty value and sets needUpdateFlag to
                            // 0, which also stops the parent marking below.
                            if ("1".equals(menuElement.attributeValue("type"))) {
                                if (VersionManageUtil.checkShowVersion(AppInfo.getVersionName(),
                                                                       menuElement.attributeValue("updateVersion"))) {
                                    if (TextUtils.isEmpty(menuElement.attributeValue("needUpdate"))) {
                                        Attribute mNeedUpdateAttribute =
                                            DocumentHelper.createAttribute(menuElement,
                                                                           "needUpdate", "1");
                                        menuElement.add(mNeedUpdateAttribute);
                                        needUpdateFlag = 1;
                                    } else {
                                        needUpdateFlag = 1;
                                    }

                                } else {
                                    // 设置为无需更新
                                    Attribute mNeedUpdateAttribute =
                                        DocumentHelper.createAttribute(menuElement, "needUpdate", "");
                                    menuElement.add(mNeedUpdateAttribute);
                                    needUpdateFlag = 0;
                                }
                            } else {
                                // Menus of any type other than "1" always count as needing an
                                // update; the attribute is added only when needUpdate is missing
                                // or empty.
                                if (TextUtils.isEmpty(menuElement.attributeValue("needUpdate"))) {
                                    Attribute mNeedUpdateAttribute =
                                        DocumentHelper.createAttribute(menuElement, "needUpdate", "1");
                                    menuElement.add(mNeedUpdateAttribute);
                                }
                                needUpdateFlag = 1;
                            }

                            String mFatherId = menuElement.attributeValue("fatherid");

                            // BusinessConfig's version is seeded from the menu only when none is
                            // stored yet; when isleaf is "0", the next step sets it
                            // unconditionally.
                            if (BusinessConfig.getVersion(urlAttr[1]) == null) {
                                BusinessConfig.setVersion(urlAttr[1], menuElement.attributeValue("version"));
                            }

                            // 是否更新应到版本号
                            if ("0".equals(menuElement.attributeValue("isleaf"))) {
                                BusinessConfig.setVersion(urlAttr[1], menuElement.attributeValue("version"));
                            }

                            // 一级菜单不打标
                            if ("000000".equals(mFatherId)) {
                                // 如果是一级菜单
                            } else {
                                // The parent walk runs only when needUpdateFlag is 1 and fatherid
                                // is not "000000". Example: menu 300 with father 200, whose father
                                // is 100, whose father is 000000. Menu 200 is flagged, and since
                                // 200's fatherid is 100, menu 100 is flagged too. For menu 200
                                // itself, only 100 is flagged, because 100's fatherid is "000000".
                                if (needUpdateFlag == 0) {
                                    // 不需要打标

                                } else {

                                    // If no menu has this id, the lookup yields null and the next
                                    // line throws; the inner catch then skips the rest of this
                                    // menu.
                                    final Element fatherElement =
                                        (Element)AllMenuParseUtil.getInstance().getELementById(mContext, mFatherId);

                                    // 给父菜单打上更新标记
                                    if (TextUtils.isEmpty(fatherElement.attributeValue("needUpdate"))) {
                                        Attribute mNeedUpdateAttribute =
                                            DocumentHelper.createAttribute(fatherElement, "needUpdate", "1");
                                        fatherElement.add(mNeedUpdateAttribute);

                                        // The grandparent is visited only when the parent was
                                        // newly flagged in this step; if the parent already
                                        // carried needUpdate, the walk stops there.
                                        if (!"000000".equals(fatherElement.attributeValue("fatherid"))) {
                                            Element grandFatherElement =
                                                (Element)AllMenuParseUtil.getInstance()
                                                .getELementById(mContext, fatherElement.attributeValue("fatherid"));
                                            if (TextUtils.isEmpty(grandFatherElement.attributeValue("needUpdate"))) {
                                                Attribute mNeedUpdateAttribute1 =
                                                    DocumentHelper.createAttribute(grandFatherElement,
                                                                                   "needUpdate", "1");
                                                grandFatherElement.add(mNeedUpdateAttribute1);

                                            }

                                        }

                                    }
                                }

                            }

                        }
                    } catch (Exception e) {
                    }
                }

            }

            // All version changes from updateVersion and setVersion are saved once, after the
            // loop, rather than per menu.
            BusinessConfig.save();

            // This loop is diagnostic only: it logs the title of each menu that
            // Util.isElementNeedUpdate reports and changes nothing.
            for (Node menuNode : AllMenuParseUtil.mAllMenusDocumentList) {
                menuElement = (Element)menuNode;
                if (Util.isElementNeedUpdate(menuElement)) {
                    LoggerUtil.warn("TESTMENUUPDATE", "===========>" + menuElement.attributeValue("title"));
                }
            }
            
            
            // 当主界面创建完后开始刷新数据
            if ( null != ResponseBundle.getInstance().getMainActivity()){
                  // The refresh happens only if the main activity is already registered in
                  // ResponseBundle; otherwise the new flags stay in the static state until it is
                  // read again.
                  ResponseBundle.getInstance().getMainActivity().postInitMessages();
                  LoggerUtil.warn("comparemenus====================>", "刷新主界面");

            }else{
                LoggerUtil.warn("comparemenus====================>", "主界面还没创建");
            }

            LoggerUtil.warn("comparemenus====================>", "比对结束:" + Thread.currentThread().getId());

            // 用全量菜单中相同id的节点替换主菜单节点
            CompareMenuUtil.allmenuNodeReplaceMenuNode(mContext);
        } catch (Exception e) {
            // An exception outside the per-menu catch lands here, which also skips every later
            // step of the pass, such as the save, the refresh and the node replacement.
            LoggerUtil.exception(e);
        }
    }

    /**
     * <pre>
     * 将原始菜单和下载菜单进行属性合并
     * </pre>
     * @param mContext void
     */
    private static void allmenuNodeReplaceMenuNode(Context mContext) {
        // Each main-menu node is replaced, at the same index, by the full-list node with the same
        // id, so the main menu carries the merged attributes, including needUpdate. The index i is
        // used both on this list, taken once before the loop, and for insertElement2Position on
        // the live DOM. Positions stay aligned because each removal is directly followed by an
        // insertion at the same index.
        List<Node> mainMenuElements = CyberMainMenuUtil.getDomElementlist();
        // 每个节点的属性进行赋值
        Element localElementById;
        String id = "";
        for (int i = 0; i < mainMenuElements.size(); i++) {
            final Element mElement = (Element)mainMenuElements.get(i);
            id = mElement.attributeValue("id");
            localElementById = (Element)AllMenuParseUtil.getInstance().getELementById(mContext, id);
            // Main-menu nodes whose id has no full-list counterpart stay as they are.
            if (localElementById != null) {
                // 移除该节点
                CyberMainMenuUtil.removeElementPosition(mElement);
                // 插入属性补全的节点
                CyberMainMenuUtil.insertElement2Position(i, localElementById);
            }
        }
    }

    /**
     * <pre>如果需要删除菜单则删除菜单</pre>
     * void
     */
    @SuppressWarnings("unchecked")
    public static void compareMenus() {
        try {

            LoggerUtil.warn("compareMenus", "compareMenus start===================>");

            // Returns without work when a compare has already run (the flag is set just below),
            // when no server results are stored in mTempMenuMap, or while the menu is in edit
            // mode.
            if (CyberMainMenuUtil.isSendedCompareMenuRequest || CyberMainMenuUtil.mTempMenuMap.isEmpty()
                || CyberMainMenuUtil.isEditMenuState)
                return;

            CyberMainMenuUtil.isSendedCompareMenuRequest = true;
            String mMenuId;

            List<Node> mElements = CyberMainMenuUtil.getDomElementlist();
            if (mElements != null) {
                // The double cast lets the selectNodes result be iterated as Elements; the "menu"
                // step selects only element children.
                for (Element mElement : (List<Element>) (List) mElements) {
                    // Each id is handled by these rules. "add" is ignored. An id absent from
                    // mTempMenuMap but found in compareMenuData is removed from the DOM, its home
                    // icon file is deleted, and its parent is marked changed. An id absent from
                    // both is kept as newly added. Ids present in the map are left alone.
                    // compareMenuData is searched with indexOf, a substring test, so id "12" is
                    // found inside "123".
                    mMenuId = mElement.attributeValue("id");
                    // ~~~判断当前菜单在不在~~~~~~~~~~~~
                    if ("add".equals(mMenuId)) {
                        // 加号菜单不处理

                    } else {
                        // 判断删除的菜单
                        if (!CyberMainMenuUtil.mTempMenuMap.containsKey(mMenuId)
                            && CyberMainMenuUtil.compareMenuData.indexOf(mMenuId) != -1) {
                            // 有一个服务器删除的,而本地没删除的菜单
                            LoggerUtil.warn("有一个删除", "有一个删除===>" + mElement.attributeValue("title"));

                            // 从主菜单中移除
                            CyberMainMenuUtil.removeElementPosition(mElement);

                            // 删除菜单图标
                            CyberMainMenuUtil.deleteMenuIcon(mElement,
                                                             "_ANDROID_HOME_S.png",
                                                             UniqueKey.MENUICON_SAVEURL_HOME);

                            MenuConfig.markChanged(((Element)mElement.getParent()));

                        } else if (!CyberMainMenuUtil.mTempMenuMap.containsKey(mMenuId)
                                   && CyberMainMenuUtil.compareMenuData.indexOf(mMenuId) == -1) {
                            LoggerUtil.warn("新添加的", "不删除===>" + mElement.attributeValue("title"));
                        } else {
                            JSONObject mOb = CyberMainMenuUtil.mTempMenuMap.get(mMenuId);
                            if (null != mOb && "404".equals(mOb.optString(CyberMainMenuUtil.ATTR_STT))) {
                                // 不做处理
                            }
                        }

                    }
                }
                // Refresh and save run only when the element list exists; writeMenuXml takes the
                // add entry out around the save.
                MenuConfig.refresh();
                CyberMainMenuUtil.writeMenuXml();
            }

            // The map is cleared even when the list was null, so the guard above blocks further
            // passes until new server results are stored.
            CyberMainMenuUtil.mTempMenuMap.clear();

            // 刷新主界面
            if (ViewPagerBundle.getInstance().getMenuEventListener() != null) {
                // The listener is fetched again inside run, after this null check, and
                // refreshMainView is posted through BackgroundRunner rather than called directly.
                BackgroundRunner.post(new Runnable() {

                    @Override
                    public void run() {
                        ViewPagerBundle.getInstance().getMenuEventListener().refreshMainView();

                    }
                });
            }

            LoggerUtil.warn("compareMenus",
                            "compareMenus over===================>" + CyberMainMenuUtil.mAllMenuDomElements.elements().size());
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
    }
}
