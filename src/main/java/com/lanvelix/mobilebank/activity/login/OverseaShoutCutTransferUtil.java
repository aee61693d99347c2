/*
 * Keeps a list of home-page quick transfer menu nodes for the overseas remittance page and splices
 * them onto the end of the shared main menu held by CyberMainMenuUtil. requestShortCutTransferMenu
 * fetches entries on a pool thread and keeps those flagged for the home page. It turns each JSON
 * object into a dom4j "menu" element and hands the document to setTransferData on the main thread.
 * The static Nodelist and hasTransferList are the shared state. Adding, removing and setting nodes
 * each start with beginOperateMenu, which strips the spliced nodes while Nodelist still has its
 * old size, and end with endOperateMenu, which appends them again. A MAIN_REFRESH message then
 * asks the main activity to redraw.
 */
package com.lanvelix.mobilebank.activity.login;

import com.lanvelix.cbframework.FrameworkManager2;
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

public class OverseaShoutCutTransferUtil {
    
    /**
     * Created lazily by getInstance. beginOperateMenu and endOperateMenu go through it, but all
     * menu state lives in static fields, so any instance sees the same list.
     */
    public static OverseaShoutCutTransferUtil shortCutTransferUtil = null;
    /**
     * Holds the quick transfer elements. Its size is also the number of items removeTransferList
     * deletes from the menu, so it must change only while these nodes are out of the menu.
     */
    public static List<Node> Nodelist = null;
    /**
     * Raised by setTransferData each time a new list is stored.
     */
    public static boolean isRefreshMenu = false;//是否重新绘制菜单
    /**
     * True while the nodes of Nodelist sit in the main menu. It stops addTransferList from
     * appending them twice and tells removeTransferList there is something to remove.
     */
    public static boolean hasTransferList = false;//是否已经添加进菜单文本
    /*快捷转账标识*/
    public static final String TRANS_TYPE_KEY = "trans_key";
    /**
     * Stored under TRANS_TYPE_KEY on every entry converted by transJsonToElement or
     * transUrlJsonToElement, so each menu element carries trans_key="true".
     */
    public static final String TRANS_TYPE_VALUE = "true";
    /*快捷转账节点添加后，发给主页面的刷新消息ID*/
    public static final int MAIN_REFRESH = 70000;

    /*设置节点图标内容为固定内容*/
    public static final String NODE_ICON_VALUE = "kjhc";
    /**
     * Both converters overwrite url with this page and icon with NODE_ICON_VALUE, so every quick
     * transfer entry opens the same page with the same icon whatever the server sent.
     */
    public static final String NODE_URL_VALUE = "html|MBTransferRemittance/MBCrossRemits/ForeignImport.html";
    /*单例模式*/
    public static OverseaShoutCutTransferUtil getInstance() {
        // Created on the first call; later calls return the same object.
        if (shortCutTransferUtil == null) {
            shortCutTransferUtil = new OverseaShoutCutTransferUtil();
        }
        return shortCutTransferUtil;
    }
    
    /**
     * 
     * @Title：requestShortCutTransferMenu
     * @Description:后台请求快捷转账列表，只保留首页显示的项
     */
    public void requestShortCutTransferMenu() {
        // The service call runs on the long-task pool, off the main thread; only the final
        // setTransferData is posted back to the main looper.
        ThreadManager.getLongPool().execute(new Runnable() {
            public void run() {

                new ResponseInfo();
                /*存放RequestData数据*/
                Map<String, String> requestMapData = new HashMap<String, String>();
                requestMapData.put("TRANSCODE", "2");
                // Sends TRANSCODE=2 as request data to service code PESMQKIF and waits for the
                // JSON reply.
                JSONObject rootJson = FrameworkManager.requestBL(ServiceRequestManager.getRequestData(requestMapData), "PESMQKIF");
                ResponseInfo responseInfo = FrameworkManager.getResponseInfo(rootJson);

                // On a failed response nothing changes, and Nodelist and the menu keep their
                // current entries.
                if (responseInfo.isSuccsess()) {
                    JSONArray transferArray = rootJson.optJSONArray("quickOutTranList");
                    JSONArray homeShowArray = new JSONArray();

                    for (int i = 0; i < transferArray.length(); i++) {
                        try {
                            // Copies the remitter's details from the reply root onto each entry,
                            // so the page opened from the menu receives them with the entry.
                            // getString throws when a root field is missing, and the catch then
                            // also skips the HOMESHOW check, so that entry is not kept.
                            transferArray.getJSONObject(i).put("REMITPHONE", rootJson.getString("PHONE"));//通知电话
                            transferArray.getJSONObject(i).put("REMITNAME", rootJson.getString("NAME"));//汇款人名称
                            transferArray.getJSONObject(i).put("REMITCSTNAME", rootJson.getString("CSTNAME"));//汇款人帐户名
                            transferArray.getJSONObject(i).put("REMITCTFTYPE", rootJson.getString("CTFTYPE"));//证件类型
                            transferArray.getJSONObject(i).put("REMITCTFNO", rootJson.getString("CTFNO"));//证件号
                            transferArray.getJSONObject(i).put("REMITCTFNO_Show", rootJson.getString("CTFNO_Show"));//证件号_Show
                            
                            // Only entries whose HOMESHOW is the string "1" go to the home page.
                            // opt returns the raw value, so a numeric 1 does not match.
                            if ("1".equals(transferArray.getJSONObject(i).opt("HOMESHOW"))) {
                                homeShowArray.put(transferArray.getJSONObject(i));
                            }
                        }
                        catch (JSONException e) {
                        }

                    }

                    // An empty homeShowArray gives a null document, which setTransferData ignores,
                    // so the previous list stays.
                    final Document transferDom = OverseaShoutCutTransferUtil.this.JsonToDocument(homeShowArray);
                    // Posting to the main looper keeps the menu edits and the refresh message on
                    // the UI thread.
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
        // Feeds the five sample entries from getJsonArray through the same conversion and store
        // path as a server reply.
        setTransferData(this.JsonToDocument(getJsonArray()));
    }
    
    public JSONArray getJsonArray(){
        JSONArray jsonArray = new JSONArray();
        // Builds ids "900101" to "900105" (i = 0 gives "90010" + 1) under fatherid "90000". Each
        // entry already has an id and a title, so transUrlJsonToElement keeps them.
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
            for (int i = 0; i < tempArray.length(); i++) {
                try {
                    // Converts each object with transUrlJsonToElement, which also writes the fixed
                    // menu keys into the passed JSON. An entry that is not a JSON object is
                    // skipped by the catch.
                    root.add(transUrlJsonToElement(tempArray.getJSONObject(i)));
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
        // Copies every attribute of the element into the given object as name to text value,
        // overwriting keys already there.
        for (Iterator<Attribute> iterator = currentElement.attributeIterator(); iterator.hasNext();) {
            Attribute curattri = iterator.next();
            String name = curattri.getName();
            String value = (String) curattri.getData();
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
        // Same copy as transElementToJson, but into a new object.
        JSONObject rootJson = new JSONObject();
        for (Iterator<Attribute> iterator = currentElement.attributeIterator(); iterator.hasNext();) {
            Attribute curattri = iterator.next();
            String name = curattri.getName();
            String value = (String) curattri.getData();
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
            // Keeps an id or title the caller already set; otherwise takes QKTRANID and TEMPALIAS.
            // When those are absent too, opt gives null and org.json's put with null stores no
            // key. The element then has no id and never matches in the id comparisons of
            // addTransferNode or removeTransferNode.
            if (!menuJson.has("id")) {
                menuJson.put("id", menuJson.opt("QKTRANID"));
            }
            if (!menuJson.has("title")) {
                menuJson.put("title", menuJson.opt("TEMPALIAS"));
            }
            // These keys are written whatever the input holds. icontype_ "O" is what
            // removeTransferList searches for to find the spliced nodes.
            menuJson.put("public", "false");
            menuJson.put("clienttype", "1");
            menuJson.put("url", NODE_URL_VALUE);
            menuJson.put("icon", NODE_ICON_VALUE);
            menuJson.put("icontype_", "O");
        }
        catch (JSONException e) {
        }
        return jsonToElement(menuJson);
    }
    
    
    /**
     * 
     * @Title：transUrlJsonToElement
     * @Description:快捷转账的Json转Element
     * @param menuJson
     * @return Element
     */
    public Element transUrlJsonToElement(JSONObject menuJson) {
        try {
            // 首页快捷转账
            menuJson.put(TRANS_TYPE_KEY,TRANS_TYPE_VALUE);
            if (!menuJson.has("id")) {
                // The two values are concatenated, e.g. "A1" + "B2" gives "A1B2". A missing
                // value counts as empty text.
                menuJson.put("id",menuJson.optString("PAY_ACCNO")+menuJson.optString("REV_ACCNO"));
            }
            // The title falls back to ACCOUNT_NAME_TIP. Apart from how id and title are derived,
            // this matches transJsonToElement, and it is the converter JsonToDocument uses for
            // server replies.
            if (!menuJson.has("title")) {
                menuJson.put("title", menuJson.opt("ACCOUNT_NAME_TIP"));
            }
            menuJson.put("public", "false");
            menuJson.put("clienttype", "1");
            menuJson.put("url", NODE_URL_VALUE);
            menuJson.put("icon", NODE_ICON_VALUE);
            menuJson.put("icontype_", "O");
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
        // Each call builds its own one-element document. Every JSON key becomes an attribute
        // holding optString of its value, so nested objects become their text form.
        Document document = DocumentHelper.createDocument();
        Element currentElement = document.addElement("menu");
        Iterator it = menuJson.keys();
        while (it.hasNext()) {
            String tempkey = it.next().toString();
            //遍历jsonObject数据，添加为Element的属性
            currentElement.addAttribute(tempkey, menuJson.optString(tempkey));
        }
        // The root element is the "menu" element created above.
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

        // Nodes leave the menu before Nodelist grows, because removeTransferList deletes as many
        // entries as Nodelist holds.
        beginOperateMenu();//先删除，后添加
        
        for (int i = 0; i < Nodelist.size(); i++) {
            // transJsonToElement writes its fixed keys into ATransferNodeData each time it runs,
            // so the caller's object is changed here.
            String addId = transJsonToElement(ATransferNodeData).attributeValue("id");
            String itemId = ((Element) Nodelist.get(i)).attributeValue("id");
            // A node whose id is already listed is not added twice. endOperateMenu still runs so
            // the removed nodes return, and no refresh is sent.
            if (addId != null && itemId != null && addId.equals(itemId)) {
                endOperateMenu();
                return;
            }
        }
        // Appended at the end, so it becomes the last quick transfer entry once endOperateMenu
        // splices the list back.
        Nodelist.add(transJsonToElement(ATransferNodeData));
        endOperateMenu();

        /*刷新主菜单*/
        refreshMainMenu();
    }

    /**
     * Builds the minimal {id, title} object. Both keys survive transJsonToElement, so it can
     * identify a node for addTransferNode or removeTransferNode. Returns null if put fails.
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
        // A null document, from an empty conversion, leaves both Nodelist and the menu unchanged.
        if (rootDom != null) {
            LoggerUtil.warn("ALLMENUPARSEUTIL===============>", "解析快捷转账dom信息");
            // Replaces Nodelist wholesale. Entries already in the menu are removed first, so
            // endOperateMenu can add the new ones.
            beginOperateMenu();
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
        // Nodes are removed from the menu while Nodelist still holds them, since its size sets how
        // many entries go; only then is the list cleared.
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
        // The main activity may not be set yet, and then no message is sent.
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
        // Acts only when the nodes were spliced in and the list is non-empty; otherwise the menu
        // and hasTransferList stay as they are.
        if (hasTransferList && Nodelist != null && Nodelist.size() > 0) {
            
            // The add-menu item comes off first so the quick transfer entries sit at the tail, and
            // it is restored after the removal.
            CyberMainMenuUtil.removeAddMenuElementFromMenuDom();
            List<Node> mList = CyberMainMenuUtil.getDomElementlist();
            
            if (mList != null) {
                
                /*找到最后一个快捷转账节点，从它向前删除整个快捷转账列表*/
                int i=mList.size()-1;
                // Scans back from the end for the last element with icontype_ "O". Example: with
                // 10 items, the last match at 7 and a Nodelist of size 3, the loop below removes
                // items 7, 6 and 5 without checking their icontype_. With no match, i ends at -1
                // and nothing is removed.
                while(i>=0){
                    if("O".equals(((Element)mList.get(i)).attributeValue("icontype_")))
                        break;
                    else
                        i--;
                }
                for (int j=i; j>i-Nodelist.size() && j>=0; j--) {
                    mList.remove(j);
                }
                
                
                // Writes the shortened list back as the menu content. hasTransferList is cleared
                // only when a list was obtained.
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
            	// addNodeList is Nodelist itself, so the trimming below also shortens Nodelist,
            	// and the dropped nodes stay gone until the next setTransferData.
            	List<Node> addNodeList = Nodelist;
            	
            	/*菜单最多45项，超出部分从快捷转账列表末尾去掉*/
            	if((mListSize + NodeListSize)>UniqueKey.MAX_MENU_NUMBER)
            	{
            		// Example: with MAX_MENU_NUMBER 45, 40 menu items and 8 nodes give differSize
            		// 5 and iCutCnt 3, so the last three nodes are removed before appending.
            		int differSize =  (UniqueKey.MAX_MENU_NUMBER-mListSize);
            	    int iCutCnt = NodeListSize-differSize;
            	    
            	    for(int i=0;i<iCutCnt;i++)
            	    	addNodeList.remove( addNodeList.size() -1 );
            	
            	}
            	
                // With an empty menu the node list becomes the whole content; otherwise the nodes
                // go after the existing items.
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
            // The add-menu item is restored whether or not a list was found, so it stays last in
            // the menu.
            CyberMainMenuUtil.addAddMenuElement2MenuDom();

        }

    }

    /**
     * 根据是否有快捷转账对菜单进行操作
     * @Title:OperateMenu
     *@param operate  对菜单的操作
     *void
     */
    public void OperateMenu(OverseaTransInterface operate) {
        // When the nodes are in the menu, the callback runs with them taken out and they are
        // appended again afterwards. Its edits never see them, and they stay at the end.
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
     * Callback for OperateMenu; operateMenu holds the caller's edit to the main menu.
     */
    public interface OverseaTransInterface {
        public void operateMenu();
    }
    public void beginOperateMenu(){
        // Strips the nodes when the security state is 6 or they are in the menu;
        // removeTransferList itself does nothing unless hasTransferList is set.
        if (FrameworkManager2.getSecurityState()==6 || hasTransferList ) {
            getInstance().removeTransferList();
        }
    }
    public void endOperateMenu(){
        // Appends only when the security state is 6, so in any other state the nodes taken out by
        // beginOperateMenu stay out.
        if (FrameworkManager2.getSecurityState()==6) {
            getInstance().addTransferList();
        }
    }
}
