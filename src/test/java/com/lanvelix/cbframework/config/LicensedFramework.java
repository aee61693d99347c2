package com.lanvelix.cbframework.config;

import android.content.Context;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.util.HashedXmlDocument;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;

import java.lang.reflect.Field;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Test state: what the framework holds once its start has read its sealed menu and business files, which
 * only the licence opens. The start without the licence ends before that point; tests that need what lies
 * behind it set this state first.
 */
public final class LicensedFramework {

	private LicensedFramework() {
	}

	/**
	 * The framework's menu: MenuConfig's root holds the menu tree's shown first-level items, and the home menu is
	 * that root, as the app's start (CiticMobilebankInit) takes it; a start after this call takes it again.
	 */
	public static void menuLoaded(Context context) throws Exception {
		Element root = DocumentHelper.createElement("menus");
		Element tree = new SAXReader().read(context.getResources().openRawResource(R.raw.allmenu)).getRootElement();
		for (Node node : tree.selectNodes("menu[@fatherid='000000' and @isShow='1']")) {
			root.add(((Element) node).createCopy());
		}
		// a new process: the home menu's "+" item leaves the former menu
		CyberMainMenuUtil.removeAddMenuElementFromMenuDom();
		MenuConfig.INSTANCE.menuTree.setRootElement(root);
		CyberMainMenuUtil.mAllMenuDomElements = MenuConfig.getMenuRoot();
	}

	/** The framework's business file (page versions and update marks), loaded and still without items. */
	public static void businessLoaded() throws Exception {
		HashedXmlDocument doc = new HashedXmlDocument(CBConstant.PATH_RELEASE + "business.xml", true);
		doc.setRootElement(DocumentHelper.createElement("business"));
		set("businessDoc", doc);
		set("rootElement", doc.getRootElement());
	}

	private static void set(String name, Object value) throws Exception {
		Field f = BusinessConfig.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(BusinessConfig.INSTANCE, value);
	}
}
