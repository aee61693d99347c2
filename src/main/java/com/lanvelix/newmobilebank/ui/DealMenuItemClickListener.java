/*
 * Chooses the response to a tap on a deal menu item. It shows the update dialog when the menu
 * version check passes, downloads templates for leaf elements that need an update, and otherwise
 * runs the item's click event. Before a download it disables the view, hides the label, shows the
 * bar and stores it in the activity. A DealMenuDownloadTask then runs on the download pool.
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
class DealMenuItemClickListener implements View.OnClickListener {
	final MyDealMenuListActivity.DealMenuAdapter adapter;
	private final Element element;
	private final TextView tvShowIsNews;
	private final ProgressBar pBar;

	DealMenuItemClickListener(MyDealMenuListActivity.DealMenuAdapter adapter, Element element, TextView tvShowIsNews, ProgressBar progressBar) {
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
			// A tap on a disabled view does nothing, which keeps one download per item at a time.
			if (v.isEnabled()) {
				v.setEnabled(false);
				tvShowIsNews.setVisibility(View.INVISIBLE);
				pBar.setVisibility(View.VISIBLE);
				adapter.activity.progressBar = pBar;
				// For example, a url attribute of " x|y " becomes ["x", "y"] after trim and split.
				String[] urlParts = element.attributeValue("url").trim().split("\\|");
				ThreadManager.getDownloadPool()
						.execute(new DealMenuDownloadTask(this, v, urlParts, element));
			}
		} else {
			Util.clickItemEvent(adapter.context, element);
		}
	}
}
