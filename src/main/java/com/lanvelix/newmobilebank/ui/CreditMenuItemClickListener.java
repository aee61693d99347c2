/*
 * Handles taps on credit menu items in one of three ways. A passing menu version check shows the
 * update dialog. A leaf element (isleaf "1") that needs an update starts a background template
 * download. Anything else runs its normal click event. A download disables the tapped view, hides
 * the new label, shows the bar and records it as the activity's progressBar.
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
class CreditMenuItemClickListener implements View.OnClickListener {
	final MyCreditMenuListActivity.CreditMenuAdapter adapter;
	private final Element element;
	private final TextView tvShowIsNews;
	private final ProgressBar pBar;

	CreditMenuItemClickListener(MyCreditMenuListActivity.CreditMenuAdapter adapter, Element element, TextView tvShowIsNews, ProgressBar progressBar) {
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
			// The view stays disabled until the handler gets a result, which blocks duplicate
			// tasks.
			if (v.isEnabled()) {
				v.setEnabled(false);
				tvShowIsNews.setVisibility(View.INVISIBLE);
				pBar.setVisibility(View.VISIBLE);
				adapter.activity.progressBar = pBar;
				// Splits the trimmed url on '|'. The task needs at least two parts.
				String[] urlParts = element.attributeValue("url").trim().split("\\|");
				ThreadManager.getDownloadPool()
						.execute(new CreditMenuDownloadTask(this, v, urlParts, element));
			}
		} else {
			Util.clickItemEvent(adapter.context, element);
		}
	}
}
