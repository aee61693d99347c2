package com.lanvelix.cbframework.config;

import android.content.Context;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.util.HashedXmlDocument;
import com.lanvelix.cbframework.template.ResourceLoader;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.lang.reflect.Field;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test state: what the framework holds once its start has read its sealed data package (data.zip: the resource
 * list, the menu and business files), which only a licensed install has. Its readers fail without it, and the
 * start (FrameworkManager2.initModules) ends in its failure state. Every test and the start command begin behind
 * that point: robolectric.properties puts the shadows below over those readers, so that the framework's own start
 * reads this state and goes on as a licensed one does (state 0, its servlets, event 1001, the handshake thread).
 * With -Dunlicensed=true the data package's reader runs as it is, and the start fails as an unlicensed one does.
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

	/**
	 * The framework's business file (page versions and update marks): the pages the data package brings, at the
	 * versions of the menu that ships (res/raw/allmenu), none marked for update.
	 */
	public static void businessLoaded() throws Exception {
		HashedXmlDocument doc = new HashedXmlDocument(CBConstant.PATH_RELEASE + "business.xml", true);
		doc.setRootElement(DocumentHelper.createElement("business"));
		set("businessDoc", doc);
		set("rootElement", doc.getRootElement());
		Element tree = new SAXReader().read(FrameworkManager2.getApplication().getResources().openRawResource(R.raw.allmenu))
				.getRootElement();
		for (Node node : tree.selectNodes("menu[starts-with(@url, 'html|')]")) {
			BusinessConfig.setVersion(((Element) node).attributeValue("url").substring(5), ((Element) node).attributeValue("version"));
		}
	}

	private static void set(String name, Object value) throws Exception {
		set(BusinessConfig.INSTANCE, name, value);
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** The data package's reader: unpacked, its resource list names no files (the page templates stay sealed). */
	@Implements(value = ResourceLoader.class, isInAndroidSdk = false)
	public static class Resources {

		@Implementation
		protected static void unpackBundledData() {
			if (Boolean.getBoolean("unlicensed")) {
				reflector(Unlicensed.class).unpackBundledData();
			}
		}

		@Implementation
		protected static void prepareResources() throws Exception {
			set(ResourceLoader.INSTANCE, "manifest", new JSONObject("{FILELIST:{KEY:[],VALUE:[]}}"));
		}
	}

	@ForType(ResourceLoader.class)
	interface Unlicensed {
		@Static
		@Direct
		void unpackBundledData();
	}

	@Implements(value = BusinessConfig.class, isInAndroidSdk = false)
	public static class Business {

		@Implementation
		protected static void initialize() throws Exception {
			businessLoaded();
		}
	}

	@Implements(value = MenuConfig.class, isInAndroidSdk = false)
	public static class Menu {

		@Implementation
		protected static void initialize() throws Exception {
			menuLoaded(FrameworkManager2.getApplication());
		}
	}
}
