/*
 * Holds the menu tree loaded from a signed menu.xml, using the same backup-restore retry as the
 * business config. Edits mark elements with "_inner_mark_change". scheduleRefresh either runs
 * MenuRefreshTask at once or posts it to the main looper after 100 ms; refreshScheduled merges
 * repeated requests into one posted task. The task clears the marks and sends event 5002. saveMenu
 * writes a copy of the tree back into the signed document and also saves the business config.
 */
package com.lanvelix.cbframework.config;

import android.os.Handler;
import android.os.Looper;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBInitializationException;
import com.lanvelix.cbframework.common.util.FileUtil2;
import com.lanvelix.cbframework.common.util.HashedXmlDocument;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.menu.CBMenuAttrHandler;
import com.lanvelix.cbframework.security.CertificateKeyStore;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.dom.DOMAttribute;
import org.dom4j.dom.DOMDocument;

/**
 * 菜单配置 <br>
 * 各种菜单操作使用属性更改标记, 刷新时清除标记并通知菜单的更改。
 */
public enum MenuConfig {

	INSTANCE;
	/**
	 * Passed by MenuRefreshTask to remove() when clearing change marks.
	 */
	static final Attribute CHANGE_MARK = new DOMAttribute(new QName("_inner_mark_change"));
	private static final Attribute UPDATE_MARK = new DOMAttribute(new QName("_inner_mark_update"));
	/**
	 * Bound to the main looper, so posted refreshes run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private HashedXmlDocument menuDoc;
	Document menuTree = new DOMDocument();
	private List<CBMenuAttrHandler> listeners = new CopyOnWriteArrayList<CBMenuAttrHandler>();
	private Runnable refreshTask = new MenuRefreshTask(this);
	/**
	 * pending is set by every scheduleRefresh call. refreshScheduled is true while a posted task
	 * is waiting to run.
	 */
	boolean pending;
	boolean refreshScheduled;

	public static List<Element> selectMenuNodes(String xpath) {
		return (List<Element>) (List<?>) INSTANCE.menuTree.selectNodes(xpath);
	}

	/**
	 * 菜单的初始化
	 * 
	 * @throws CBInitializationException
	 */
	public static void initialize() throws CBInitializationException {
		byte[] licenseData = CertificateKeyStore.INSTANCE.signLicense("menu.xml");

		File file = new File(CBConstant.PATH_RELEASE + "menu.xml");
		File backupFile = new File(CBConstant.PATH_RELEASE + CertificateKeyStore.digestToHex(file.getAbsolutePath(), "menu.xml".getBytes()));
		int count = 0;
		while (true) {
			switch (count) {
			case 1:
				try {
					FileUtil2.copyFile(backupFile, file);
				} catch (IOException e) {
					count++;
				}
				break;
			default:
				break;
			}
			if (count > 2) {
				throw new CBInitializationException(INSTANCE.getClass().getName() + "初始化失败!");
			}
			if (INSTANCE.loadMenu(licenseData)) {
				// 备份已经更新的配置数据
				if (count != 1) {
					try {
						FileUtil2.copyFile(file, backupFile);
					} catch (IOException e) {
						CBLogger.d("备份配置文件失败: " + e.getMessage());
					}
				}
				return;
			}
			count++;
		}
	}

	/*
	 * 菜单更改统一调用方法
	 */
	public static void markChanged(Element menu) {
		markChangedAndRefresh(menu, false, false);
	}

	public static void markChangedAndRefresh(Element menu, boolean refresh, boolean forceRefresh) {
		// 参数可能有两部分 业务处理元素 更新标记
		if (menu != null) {
			menu.addAttribute("_inner_mark_change", "true");
		}
		if (refresh) {
			scheduleRefresh(forceRefresh);
		}
	}

	/**
	 * Uses the same MenuConfig.class lock as MenuRefreshTask. A forced refresh runs the task
	 * inline on the caller's thread, which works because the lock is reentrant.
	 */
	public static synchronized void scheduleRefresh(boolean forceRefresh) {
		INSTANCE.pending = true;
		if (forceRefresh) {
			INSTANCE.refreshTask.run();
			INSTANCE.refreshScheduled = false;
		} else if (!INSTANCE.refreshScheduled) {
			INSTANCE.handler.postDelayed(INSTANCE.refreshTask, 100);
			INSTANCE.refreshScheduled = true;
		}
	}

	private boolean loadMenu(byte[] licenseData) {
		menuDoc = new HashedXmlDocument(CBConstant.PATH_RELEASE + "menu.xml", false, licenseData);
		if (menuDoc.isValid()) {
			// The root is detached from menuDoc and becomes the live menuTree root, so menuDoc
			// holds no tree until saveMenu gives it a copy. Event 5001 carries this root.
			Element copy = menuDoc.getRootElement();
			copy.detach();
			menuTree.setRootElement(copy);
			// 加载完毕以及各种更新 通知监听者
			MessageDispatcher.sendEvent(5001, copy);
			return true;
		}
		return false;
	}

	public static void refresh() {
		// 发送菜单更新信息
		scheduleRefresh(false);
	}

	// 菜单查询
	public static Element getMenuRoot() {
		return INSTANCE.menuTree != null ? INSTANCE.menuTree.getRootElement() : null;
	}

	// 持久化存储
	public static void saveMenu() {
		if (INSTANCE.menuDoc != null) {
			Element menuRoot = getMenuRoot();
			if (menuRoot != null) {
				// A copy is stored so the live root stays attached to menuTree.
				INSTANCE.menuDoc.setRootElement(menuRoot.createCopy());
				INSTANCE.menuDoc.save();
			}
		}
		BusinessConfig.save();
	}

}
