/*
 * Runs under the MenuConfig.class lock and does nothing unless a refresh is pending. If the root
 * itself is marked changed, its mark is cleared and 5002 is sent with null. Otherwise every menu
 * element marked changed has its mark cleared and is sent as a list with 5002. refreshScheduled is
 * cleared on every run so the next refresh request can post a new task.
 */
package com.lanvelix.cbframework.config;

import com.lanvelix.cbframework.event.MessageDispatcher;

import java.util.List;

import org.dom4j.Element;

class MenuRefreshTask implements Runnable {

	final MenuConfig owner;

	MenuRefreshTask(MenuConfig menuConfig) {
		owner = menuConfig;
	}

	@Override
	public void run() {
		synchronized (MenuConfig.class) {
		if (owner.pending) {

			if ("true".equalsIgnoreCase(owner.menuTree.getRootElement().attributeValue("_inner_mark_change"))) {
				owner.menuTree.getRootElement().remove(MenuConfig.CHANGE_MARK);
				MessageDispatcher.sendEvent(5002, null);
			} else {
				List list = owner.menuTree.selectNodes(String.format("//%s[@%s='true']", "menu", "_inner_mark_change"));
				if (list.size() > 0) {
					owner.pending = false;
					for (Element el : (List<Element>) list) {
						el.remove(MenuConfig.CHANGE_MARK);
					}
					MessageDispatcher.sendEvent(5002, list);
				}
			}
		}
		owner.refreshScheduled = false;
		}
	}

}
