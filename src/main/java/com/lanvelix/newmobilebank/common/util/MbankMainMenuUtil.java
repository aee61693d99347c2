/*
 * Holds the menu root element in a public static field, along with the attribute names used on
 * menu nodes.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.cbframework.config.MenuConfig;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class MbankMainMenuUtil {

	public static Element mAllMenuElements = null;

	public static final String ATTR_APPDOWNURL = "_downurl";

	public static final String ATTR_APPINFO = "APPINFO";

	public static final String ATTR_APPTYPE = "_type";

	public static final String ATTR_AREAFLAG = "areaflag";

	public static final String ATTR_DOWNLOADFLAG = "_downLoadFlag";

	public static final String ATTR_ISDEL = "allowDelete";

	public static final String ATTR_ISLOGON = "loginRequire";

	public static final String ATTR_STT = "_stt";

	/**
	 * Returns the root from MenuConfig without storing it in mAllMenuElements.
	 */
	public static Element getDomFromMenuXml() {
		return MenuConfig.getMenuRoot();
	}

	public static List<Node> getMenuDomLists() {
		// Nothing in this class sets mAllMenuElements, so this returns null until a caller assigns
		// it.
		if (mAllMenuElements != null) {
			return mAllMenuElements.selectNodes("menu");
		} else {
			return null;
		}
	}
}
