/*
 * Parses menu_server.xml from the app's files directory with dom4j and caches the root element and
 * its "menu" children in public static fields. These sit behind a lazily created singleton whose
 * synchronized methods lock on that instance. Both getters parse only while their cache is null,
 * and resetDocumentList forces a fresh parse.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * @ClassName: MenuServerParseUtil
 * @Description: 解析menu_server.xml菜单配置
 * 
 */
public class MenuServerParseUtil {

	private static MenuServerParseUtil instance;

	public static Element menuServerDomElements = null;

	public static List<Node> menuServerDocumentList = null;

	private MenuServerParseUtil() {
	}

	public static synchronized MenuServerParseUtil getInstance() {
		if (instance == null) {
			instance = new MenuServerParseUtil();
		}
		return instance;
	}

	/**
	 * @Title: getMenuServerDocument
	 * @Description: 获取根节点
	 * @return: Element
	 */
	public synchronized Element getMenuServerDocument(Context context) {
		if (menuServerDomElements == null) {
			try {
				LoggerUtil.warn("MenuServerParseUtil", "当前线程的id===========>" + Thread.currentThread().getId());
				// 在InputStream中获取配置文件数据
				InputStream is = null;
				File menuFile = new File(context.getFilesDir() + "//menu_server.xml");
				// If the file does not exist, the stream stays null and parsing is still attempted
				// on it; any exception is logged and the root stays null, so the next call tries
				// again.
				if (menuFile.exists()) {
					is = new FileInputStream(menuFile);
					LoggerUtil.warn("MenuServerParseUtil===============>", "当前解析的dom树为工程目录下的menu_server");
				}
				// 通过读取的配置文件以生成Document对象
				Document doc;
				try {
					doc = new SAXReader().read(is);
				} finally {
					// 关闭流
					if (is != null) {
						is.close();
					}
				}
				// 获取根节点
				menuServerDomElements = doc.getRootElement();
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}
		return menuServerDomElements;
	}

	/**
	 * @Title: getMenuServerDocumentList
	 * @Description: 获取子节点列表
	 * @return: List<Node>
	 */
	public synchronized List<Node> getMenuServerDocumentList(Context context) {
		if (menuServerDocumentList == null) {
			Element rootElement = getMenuServerDocument(context);
			menuServerDocumentList = rootElement.selectNodes("menu");
		}
		return menuServerDocumentList;
	}

	public synchronized void resetDocumentList(Context context) {
		try {
			if (menuServerDomElements != null) {
				// Nulling the cache makes the next line reread the file instead of returning the
				// old root.
				menuServerDomElements = null;
			}
			menuServerDomElements = getMenuServerDocument(context);

			if (menuServerDocumentList != null && !menuServerDocumentList.isEmpty()) {
				// Clearing empties the old list in place, so callers still holding it see it
				// empty. If the reparse failed, the field keeps this emptied list.
				menuServerDocumentList.clear();
			}
			if (menuServerDomElements != null) {
				menuServerDocumentList = menuServerDomElements.selectNodes("menu");
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}
}
