/*
 * Parses the raw allevent XML resource once into a dom4j tree kept in static fields, behind a
 * synchronized lazy singleton. getDocument reads and caches the root, getDocumentList selects and
 * caches its "event" children, and getELementById runs an XPath lookup by id on the cached root.
 * tempElement is a plain holder for a current element.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;

import com.garretor.bank.mobile.R;

import java.io.InputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 解析raw资源allevent
 */
public class AllEventParseUtil {

    private static AllEventParseUtil mInstance;

    /**
     * Null until the first parse succeeds; after a failed parse it stays null and the next
     * getDocument call reads the resource again.
     */
    public static Element mAllEventDomElements;//整棵树
    public static List<Node> mAllEventDocumentList;
    public static final String ID = "id";//id
    public static final String PAGENAME = "pagename";//页面名称
    public static final String EVENTID = "eventid";//事件id

    private Element tempElement;//当前元素

    private AllEventParseUtil() {
    }

    public synchronized static AllEventParseUtil getInstance() {
        if (null == mInstance) {
            mInstance = new AllEventParseUtil();
        }

        return mInstance;
    }

    public synchronized Element getDocument(Context context) {

        if (null == mAllEventDomElements) {
            try {

                LoggerUtil.warn("ALLMENUPARSEUTIL", "当前线程的id===========>" + Thread.currentThread().getId());
                InputStream is = context.getResources().openRawResource(R.raw.allevent);
                SAXReader reader = new SAXReader();
                Document document = reader.read(is);
                is.close();
                return mAllEventDomElements = document.getRootElement();

            } catch (Exception e) {
                LoggerUtil.exception(e);
            }
        }

        return mAllEventDomElements;
    }

    public synchronized List<Node> getDocumentList(Context context) {
        if (null == mAllEventDocumentList) {
            // Only the root's direct "event" children are selected, and the list is cached after
            // the first call.
            mAllEventDocumentList = getDocument(context).selectNodes("event");
        }

        return mAllEventDocumentList;
    }

    public Node getELementById(Context context, String idStr) {
        if (null == mAllEventDomElements) {
            mAllEventDomElements = getDocument(context);
        }
        // Example: idStr "Login" builds the XPath event[@id='Login'], returning the first match or
        // null.
        return mAllEventDomElements.selectSingleNode(String.format("%s[@%s='%s']", "event", ID, idStr));
    }

    /**
     * 获取当前元素
     */
    public Element getTempElement() {
        return tempElement;
    }

    /**
     * 设置当前元素
     */
    public void setTempElement(Element tempElement) {
        this.tempElement = tempElement;
    }

}
