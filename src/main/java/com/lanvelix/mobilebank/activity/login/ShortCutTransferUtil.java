/*
 * Keeps a list of home-page quick transfer menu nodes for the remittance page and splices them
 * onto the end of the main menu held by CyberMainMenuUtil, marked with icontype_ "S".
 * requestShortCutTransferMenu queries the list on a pool thread and keeps the entries flagged for
 * the home page. It converts each entry into a dom4j "menu" element through transJsonToElement and
 * posts the document to setTransferData on the main thread. The static Nodelist and
 * hasTransferList are shared state. Changes strip the spliced nodes before Nodelist changes and
 * append them again afterwards, but only while FrameworkManager.userIsLogin() is true, and each
 * ends with a MAIN_REFRESH message to the main activity.
 */
package com.lanvelix.mobilebank.activity.login;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortCutTransferUtil {
    
    /**
     * Created lazily by getInstance; the menu state is in static fields, so every instance works
     * on the same list.
     */
    public static ShortCutTransferUtil shortCutTransferUtil = null;
    /**
     * Holds the quick transfer elements. removeTransferList deletes as many menu items as this
     * list holds, so it must change only while its nodes are out of the menu.
     */
    public static List<Node> Nodelist = null;
    /**
     * Raised by setTransferData whenever a new list is stored.
     */
    public static boolean isRefreshMenu = false;//是否重新绘制菜单
    /**
     * True while the nodes are in the main menu. It guards addTransferList against a second append
     * and removeTransferList against removing what is not there.
     */
    public static boolean hasTransferList = false;//是否已经添加进菜单文本
    /*快捷转账标识*/
    public static final String TRANS_TYPE_KEY = "trans_key";
    /**
     * Stored under TRANS_TYPE_KEY on every converted entry, so each menu element carries
     * trans_key="true".
     */
    public static final String TRANS_TYPE_VALUE = "true";
    /*快捷转账节点添加后，发给主页面的刷新消息ID*/
    public static final int MAIN_REFRESH = 60000;

    /*设置节点图标内容为固定内容*/
    public static final String NODE_ICON_VALUE = "deal_20141017201";
    /**
     * transJsonToElement overwrites url and icon with these values, so every entry opens the same
     * page with the same icon.
     */
    public static final String NODE_URL_VALUE = "html|MBTransferRemittance/remittance.html";
    /*单例模式*/
    public static ShortCutTransferUtil getInstance() {
        // Created on the first call; later calls return the same object.
        if (shortCutTransferUtil == null) {
            shortCutTransferUtil = new ShortCutTransferUtil();
        }
        return shortCutTransferUtil;
    }
    
    /**
     * 
     * @Title：requestShortCutTransferMenu
     * @Description:后台请求快捷转账列表，只保留首页显示的项
     */
    public void requestShortCutTransferMenu() {
        // The query runs on the long-task pool; only setTransferData is posted back to the main
        // looper.
        ThreadManager.getLongPool().execute(new Runnable() {
            public void run() {

                final ResponseInfo mResponseInfo = new ResponseInfo();
                /*存放RequestData数据*/
                Map<String, String> requestMapData = new HashMap<String, String>();
               
                requestMapData.put("QRYFLG", "0");//查询标志
                requestMapData.put("QUERYNM", "8");//查询笔数
                requestMapData.put("STARTNM", "1");//查询开始位置
                
                // Sends the three query fields to service code PEMBQTTQ and waits for the JSON
                // reply.
                JSONObject rootJson = FrameworkManager.requestBL(ServiceRequestManager.getRequestData(requestMapData), "PEMBQTTQ");
                ResponseInfo responseInfo = FrameworkManager.getResponseInfo(rootJson);
                
                    // A failed response changes nothing, and the current list and menu stay.
                    if (responseInfo.isSuccsess()) {
                        JSONArray transferArray = rootJson.optJSONArray("resultList");
                        JSONArray homeShowArray = new JSONArray();
                    
                        for (int i = 0; i < transferArray.length(); i++) {
                            try {
                                // Keeps entries whose HOMESHOW equals the string "1"; opt returns
                                // the raw value, so a numeric 1 is dropped. A non-object entry is
                                // skipped by the catch.
                                if ("1".equals(transferArray.getJSONObject(i).opt("HOMESHOW"))) {
                                    homeShowArray.put(transferArray.getJSONObject(i));
                                }
                            }
                            catch (JSONException e) {
                            }
    
    
                        }
    
                        // An empty result gives a null document, which setTransferData ignores.
                        final Document transferDom = ShortCutTransferUtil.this.JsonToDocument(homeShowArray);
                        // Menu edits and the refresh message run on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                setTransferData(transferDom);
                            }
                        });
                    }
            }
        });
    }
    
    public void text(){
        // Runs the five sample entries from getJsonArray through the same conversion and store
        // path as a reply.
        setTransferData(this.JsonToDocument(getJsonArray()));
    }
    
    public JSONArray getJsonArray(){
        JSONArray jsonArray = new JSONArray();
        // Ids run from "900101" to "900105" (i = 0 gives "90010" + 1). Since each entry has an id
        // and a title, transJsonToElement keeps them.
        for(int i = 0;i<5;i++){
            JSONObject jsonObject = new JSONObject();
            try {
                    jsonObject.put("id", ("90010"+(i+1)));
                    jsonObject.put("fatherid", "90000");
                    jsonObject.put("title", ("快捷转账0"+(i+1)));
                    jsonObject.put("public", "false");
                    jsonObject.put("allowDelete", "0");//隐藏删除
            }
            catch (JSONException e) {
                LoggerUtil.exception(e);
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
    
    /**
     * 
     * @Title：JsonToDocument
     * @Description:接口获取的快捷转账的JsonArray 转成Dom
     * @return Document
     */

    public Document JsonToDocument(JSONArray tempArray) {
        Document document = null;
        Element root = null;

        //遍历当前目录列表，初始化列表中的内容
        if (tempArray.length() != 0) {
            document = DocumentHelper.createDocument();
            root = document.addElement("menus");
            JSONObject currentJson = null;
            Element templement = null;
            for (int i = 0; i < tempArray.length(); i++) {
                try {
                    currentJson = tempArray.getJSONObject(i);
                    // transJsonToElement also writes its fixed keys into the JSON object taken
                    // from the array.
                    templement = transJsonToElement(currentJson);//转化为Element
                    root.add(templement);
                }
                catch (JSONException e) {
                }

            }
            return document;
        }
        else {
            return null;
        }
    }

    /**
     * 
     * @Title：transElementToJson
     * @Description:将element 转化为json
     * @param rootJson
     * @param currentElement void
     */
    @SuppressWarnings("unchecked")
    public void transElementToJson(JSONObject rootJson, Element currentElement) {
        String name = null;
        String value = null;
        // Copies every attribute into the given object as name to text value, replacing keys
        // already present.
        for (Iterator<Attribute> iterator = currentElement.attributeIterator(); iterator.hasNext();) {
            Attribute curattri = iterator.next();
            name = curattri.getName();
            value = (String) curattri.getData();
            try {
                rootJson.put(name, value);
            }
            catch (JSONException e) {
            }
        }
    }

    /**
     * 
     * @Title：elementToJson
     * @Description:element转化为Json
     * @param currentElement
     * @return JSONObject
     */
    @SuppressWarnings("unchecked")
    public JSONObject elementToJson(Element currentElement) {
        // Same copy as transElementToJson, into a new object.
        JSONObject rootJson = new JSONObject();
        String name = null;
        String value = null;
        for (Iterator<Attribute> iterator = currentElement.attributeIterator(); iterator.hasNext();) {
            Attribute curattri = iterator.next();
            name = curattri.getName();
            value = (String) curattri.getData();
            try {
                rootJson.put(name, value);
            }
            catch (JSONException e) {
            }
        }
        return rootJson;
    }

    /**
     * 
     * @Title：transJsonToElement
     * @Description:快捷转账的Json转Element
     * @param menuJson
     * @return Element
     */
    public Element transJsonToElement(JSONObject menuJson) {
        try {
            // 首页快捷转账
            menuJson.put(TRANS_TYPE_KEY,TRANS_TYPE_VALUE);
            // An id or title already set is kept; otherwise QKTRANID and TEMPALIAS are used. If
            // those are missing as well, opt gives null and org.json's put with null stores no
            // key. The element then has no id and is never matched by id in addTransferNode or
            // removeTransferNode.
            if (!menuJson.has("id")) {
                menuJson.put("id", menuJson.opt("QKTRANID"));
            }
            if (!menuJson.has("title")) {
                menuJson.put("title", menuJson.opt("TEMPALIAS"));
            }
            // These keys are set whatever the input holds.
            menuJson.put("public", "false");
            menuJson.put("clienttype", "3");
            menuJson.put("url", NODE_URL_VALUE);
            menuJson.put("icon", NODE_ICON_VALUE);
            menuJson.put("icontype_", "S");//icontype_为S，用于后面能判断出是快捷转账的图标
        }
        catch (JSONException e) {
        }
        return jsonToElement(menuJson);
    }
    
    
    
    /**
     * 
     * @Title：jsonToElement
     * @Description:json转化为Element
     * @param menuJson
     * @return Element
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Element jsonToElement(JSONObject menuJson) {
        // Each call makes its own one-element document, and each JSON key becomes an attribute
        // holding optString of its value.
        Document document = DocumentHelper.createDocument();
        Element currentElement = document.addElement("menu");
        Iterator it = menuJson.keys();
        String tempkey = null;
        while (it.hasNext()) {
            tempkey = it.next().toString();
            //遍历jsonObject数据，添加为Element的属性
            currentElement.addAttribute(tempkey, menuJson.optString(tempkey));
        }
        // That root is the "menu" element created above.
        return currentElement.getDocument().getRootElement();
    }

    /**
     * 
     * @Title：addTransferNode
     * @Description: 动态添加快捷转账节点列表
     * @param ATransferNodeData
     * void
     */
    public void addTransferNode(JSONObject ATransferNodeData) {

        // Created on first use, so a node can be added before any server list arrives.
        if (Nodelist == null) {
            Nodelist = new ArrayList<Node>();
        }

        // The nodes leave the menu before Nodelist grows, since removeTransferList removes as many
        // items as Nodelist holds.
        beginOperateMenu();//先删除，后添加
        
        for (int i = 0; i < Nodelist.size(); i++) {
            // Each call to transJsonToElement writes its fixed keys into ATransferNodeData.
            String addId = transJsonToElement(ATransferNodeData).attributeValue("id");
            String itemId = ((Element) Nodelist.get(i)).attributeValue("id");
            if (addId != null && itemId != null) {
                // A duplicate id ends the call after the nodes are put back, and no refresh is
                // sent.
                if (addId.equals(itemId)) {
                    endOperateMenu();
                    return;
                }
            }
        }
        // New nodes go last, so they end the quick transfer block in the menu.
        Nodelist.add(transJsonToElement(ATransferNodeData));
        endOperateMenu();

        /*刷新主菜单*/
        refreshMainMenu();
    }

    /**
     * Builds the minimal {id, title} object, which transJsonToElement keeps, for identifying a
     * node. Returns null if put fails.
     */
    public JSONObject getJsonObject(String key, String value) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id", key);
            mJsonObject.put("title", value);
        }
        catch (JSONException e) {
            mJsonObject = null;
        }
        return mJsonObject;
    }

    /**
     * 
     * @Title：removeTransferNode
     * @Description:动态删除快捷转账节点
     * @param ATransferNodeData void
     */
    public void removeTransferNode(JSONObject ATransferNodeData) {
        beginOperateMenu();
        /*快捷转账节点不为空，那么证明有数据，那么要从本地删除*/
if (Nodelist != null && Nodelist.size() > 0) {
    String addId = transJsonToElement(ATransferNodeData).attributeValue("id");
            for (int i = 0; i < Nodelist.size(); i++) {
                String itemId = ((Element) Nodelist.get(i)).attributeValue("id");
                if (addId != null && itemId != null) {
                    if (addId.equals(itemId)) {
                        Nodelist.remove(i);
                    }
                }
            }
        }
        endOperateMenu();
        refreshMainMenu();
    }

    /**
     * 
     * @Title：setTransferData
     * @Description: 接口请求返回成功后，需要保存快捷转账节点信息
     * @param rootDom
     */
    @SuppressWarnings("unchecked")
    public void setTransferData(Document rootDom) {
        // A null document leaves the list and the menu unchanged.
        if (rootDom != null) {
            LoggerUtil.warn("ALLMENUPARSEUTIL===============>", "解析快捷转账dom信息");
            // Calls removeTransferList directly, so the old nodes come out of the menu whatever
            // the login state, provided hasTransferList is set.
            removeTransferList();
            // The new list is the "menu" children of the document root, in document order.
            Nodelist = rootDom.getRootElement().selectNodes("menu");
            isRefreshMenu=true;
            endOperateMenu();
            /*刷新主菜单*/
            refreshMainMenu();
        }

    }

    /**
     * 
     * @Title：removeTransferData
     * @Description:删除快捷转账内容 void
     */
    public void removeTransferData() {
        // Nodes leave the menu while Nodelist still holds them, since its size sets how many go;
        // the list is cleared afterwards.
        removeTransferList();
        /*刷新主菜单*/
        refreshMainMenu();
        Nodelist = null;
    }

    /**
     * 
     * @Title：refreshMainMenu
     * @Description:向主页面发出刷新界面的 消息，刷新整个主菜单区域
     * void
     */
    public void refreshMainMenu() {
        // No message is sent when the main activity is not set.
        if (ResponseBundle.getInstance().getMainActivity() != null) {
            ResponseBundle.getInstance().getMainActivity().mainHandler.sendEmptyMessage(MAIN_REFRESH);
        }
    }

    /**
     * 
     * @Title：removeTransferList
     * @Description:从主菜单中删除所有快捷转账菜单的内容
     * void
     */
    public void removeTransferList() {
        // Acts only when the nodes were spliced in and the list is non-empty.
        if (hasTransferList && Nodelist != null && Nodelist.size() > 0) {
            
            // The add-menu item comes off first so the quick transfer block sits at the tail, and
            // it goes back afterwards.
            CyberMainMenuUtil.removeAddMenuElementFromMenuDom();
            List<Node> mList = CyberMainMenuUtil.getDomElementlist();
            
            if (mList != null) {
                
                /*找到最后一个快捷转账节点，从它向前删除整个快捷转账列表*/
                int i=mList.size()-1;
                // Finds the last element with icontype_ "S". Example: with 12 items, the last
                // match at 9 and a Nodelist of size 4, the loop below removes items 9, 8, 7 and 6
                // without checking their icontype_. With no match, i ends at -1 and nothing is
                // removed.
                while(i>=0){
                    if("S".equals(((Element)mList.get(i)).attributeValue("icontype_")))
                        break;
                    else
                        i--;
                }
                for (int j=i; j>i-Nodelist.size() && j>=0; j--) {
                    mList.remove(j);
                }
                
                // hasTransferList is cleared only when a menu list was obtained.
                CyberMainMenuUtil.mAllMenuDomElements.setContent(mList);
                hasTransferList = false;
            }

            CyberMainMenuUtil.addAddMenuElement2MenuDom();
        }
    }
    /**
     * 
     * @Title：addTransferList
     * @Description:向主菜单添加快捷转账菜单的内容
     * void
     */
    public void addTransferList() {
        // Does nothing when the nodes are already in the menu or there is nothing to add.
        if (hasTransferList || Nodelist == null || Nodelist.size() <= 0) {
        }
        else {
    
            /*步骤：首先删除添加菜单图标，然后在菜单末尾追加快捷转账内容，最后再添加回添加菜单图标*/
            CyberMainMenuUtil.removeAddMenuElementFromMenuDom();
            List<Node> mList = CyberMainMenuUtil.getDomElementlist();
            if (mList != null) {
                
            	int mListSize = mList.size();
            	int NodeListSize = Nodelist.size();
            	// addNodeList is Nodelist itself, so the trimming below shortens Nodelist too, and
            	// dropped nodes stay gone until the next setTransferData.
            	List<Node> addNodeList = Nodelist;
            	
            	/*菜单最多45项，超出部分从快捷转账列表末尾去掉*/
            	if((mListSize + NodeListSize)>UniqueKey.MAX_MENU_NUMBER)
            	{
            		// Example: with MAX_MENU_NUMBER 45, 42 items and 6 nodes give differSize 3 and
            		// iCutCnt 3, so three nodes are cut from the end.
            		int differSize =  (UniqueKey.MAX_MENU_NUMBER-mListSize);
            	    int iCutCnt = NodeListSize-differSize;
            	    
            	    for(int i=0;i<iCutCnt;i++)
            	    	addNodeList.remove( addNodeList.size() -1 );
            	
            	}
            	
                // An empty menu takes the node list as its whole content; otherwise the nodes go
                // after the existing items.
                if(mList.size() == 0)
                {
                	CyberMainMenuUtil.mAllMenuDomElements.setContent(addNodeList);
                }
                else 
                {
                	mList.addAll(mList.size(), addNodeList);
                	CyberMainMenuUtil.mAllMenuDomElements.setContent(mList);
                }
               

                hasTransferList = true;
                
            }
            // Restored whether or not a list was found, so the add-menu item stays last.
            CyberMainMenuUtil.addAddMenuElement2MenuDom();
    
        }
    
    }

    /**
     * 根据是否有快捷转账对菜单进行操作
     * @Title:OperateMenu
     *@param operate  对菜单的操作
     *void
     */
    public void OperateMenu(TransInterface operate) {
        // With the nodes in the menu, the callback runs while they are out and they are appended
        // again afterwards, so they stay at the end.
        if (hasTransferList) {
            beginOperateMenu();
            operate.operateMenu();
            endOperateMenu();

        }
        else {
            operate.operateMenu();

        }

    }

    /**
     * Callback for OperateMenu, holding the caller's edit to the main menu.
     */
    public interface TransInterface {
        public void operateMenu();
    }
    public void beginOperateMenu(){
        // Strips the nodes when the user is logged in or they are in the menu; removeTransferList
        // does nothing unless hasTransferList is set.
        if (FrameworkManager.userIsLogin() || hasTransferList ) {
            getInstance().removeTransferList();
        }
    }
    public void endOperateMenu(){
        // Appends only while the user is logged in, so after logout the stripped nodes stay out.
        if (FrameworkManager.userIsLogin() ) {
            getInstance().addTransferList();
        }
    }
}
