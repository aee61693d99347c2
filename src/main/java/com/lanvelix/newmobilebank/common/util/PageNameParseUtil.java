/*
 * Parses the raw resource pagename once with dom4j and caches the root and its "page" children in
 * public static fields. getELementById then looks up a page by its h5page attribute. The lazily
 * created singleton also carries tempElement, a slot any caller can set and read back.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.content.res.Resources;

import com.garretor.bank.mobile.R;

import java.io.InputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 
 * @ClassName: PageNameParseUtil
 * @Description: dom解析工具类
 * 
 */
public class PageNameParseUtil {

	private PageNameParseUtil() {
	}

	public static final String PAGENAME = "pagename";

	public static final String HPAGE = "h5page";

	public static Element mAllEventDomElements = null;

	public static List<Node> mAllEventDocumentList = null;

	private static PageNameParseUtil mInstance = null;

	private Element tempElement;

	public static synchronized PageNameParseUtil getInstance() {
		if (mInstance == null) {
			mInstance = new PageNameParseUtil();
		}
		return mInstance;
	}

	/**
	 * @Title: getDocument
	 * @Description: 获取根节点
	 * @param: @param context
	 * @return: Element
	 */
	public synchronized Element getDocument(Context context) {
		// If opening or parsing fails, the error is logged and the root stays null, so the next
		// call retries.
		if (mAllEventDomElements == null) {
			try {
				LoggerUtil.warn("ALLMENUPARSEUTIL", "当前线程的id===========>" + Thread.currentThread().getId());
				// 定义resource对象
				Resources resource = context.getResources();
				// 在InputStream中获取配置文件数据
				InputStream is = resource.openRawResource(R.raw.pagename);
				// 通过读取的配置文件以生成Document对象
				Document doc = new SAXReader().read(is);
				// 关闭流
				is.close();
				// 获取根节点
				mAllEventDomElements = doc.getRootElement();
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}
		return mAllEventDomElements;
	}

	/**
	 * @Title: getDocumentList
	 * @Description: 得到子节点列表
	 * @param: @param context
	 * @return: List<Node>
	 */
	public synchronized List<Node> getDocumentList(Context context) {
		if (mAllEventDocumentList == null) {
			Element rootElement = getDocument(context);
			mAllEventDocumentList = rootElement.selectNodes("page");
		}
		return mAllEventDocumentList;
	}

	/**
	 * @Title: getELementById
	 * @Description: 根据id获取节点
	 * @param: @param context
	 * @param: @param id
	 * @return: Node
	 */
	public Node getELementById(Context context, String id) {
		// This method is not synchronized itself, but the getDocument call it makes is.
		if (mAllEventDomElements == null) {
			mAllEventDomElements = getDocument(context);
		}

		// For an id of "abc" the expression is page[@h5page='abc'], matched among the root's
		// direct children; selectSingleNode returns the first match, or null when none matches.
		String xpath = String.format("%s[@%s='%s']", "page", HPAGE, id);
		return mAllEventDomElements.selectSingleNode(xpath);
	}

	public Element getTempElement() {
		return tempElement;
	}

	/**
	 * Stored on the singleton, so the value is shared by every caller that uses getInstance.
	 */
	public void setTempElement(Element tempElement) {
		this.tempElement = tempElement;
	}

}
