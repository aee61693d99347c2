/*
 * Routes a tap on a finance menu item. It shows the update dialog when the menu version check
 * passes. For a leaf element (isleaf "1") that needs an update, it runs a background template
 * update. Otherwise it calls the item's normal click event. The update path disables the view,
 * hides the label, shows the bar and stores it in the activity before queueing a
 * FinanceMenuUpdateTask on the download pool.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

import org.dom4j.Element;

/**
 * 菜单项点击事件监听器。
 */
class FinanceMenuItemClickListener implements View.OnClickListener {
	final MyFinanceCalculateListActivity.MenuAdapter adapter;
	private final Element element;
	private final TextView tvShowIsNews;
	private final ProgressBar pBar;
	FinanceMenuItemClickListener(MyFinanceCalculateListActivity.MenuAdapter adapter, Element element,
							  TextView tvShowIsNews, ProgressBar progressBar) {
		this.adapter = adapter;
		this.element = element;
		this.tvShowIsNews = tvShowIsNews;
		this.pBar = progressBar;
	}

	@Override
	public void onClick(View v) {
		if (VersionManageUtil.checkMenuVersionUpdate(element)) {
			VersionManageUtil.showMenuVersionUpdateDialog(adapter.activity);
		} else if (Util.isElementNeedUpdate(element) && "1".equals(element.attributeValue("isleaf"))) {
			// Only enabled views start an update. The handler re-enables the view when a result
			// arrives.
			if (v.isEnabled()) {
				v.setEnabled(false);
				tvShowIsNews.setVisibility(View.INVISIBLE);
				pBar.setVisibility(View.VISIBLE);
				adapter.activity.progressBar = pBar;
				// The trimmed url split on '|'. The task reads index 1.
				String[] updateUrls = element.attributeValue("url").trim().split("\\|");
				Runnable updateTask = new FinanceMenuUpdateTask(this, v, element, updateUrls);
				ThreadManager.getDownloadPool().execute(updateTask);
			}
		} else {
			Util.clickItemEvent(adapter.context, element);
		}
	}

}
