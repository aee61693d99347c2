/*
 * Handles a tap on a characteristic-service menu row. It shows the version-update dialog, starts a
 * background template download for a leaf element marked for update, or runs the normal item
 * action. On the download path it hides the new tag, shows this row's progress bar and records
 * that bar on the activity, so CharacteristicMenuUpdateHandler can match it later.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

import org.dom4j.Element;

class CharacteristicMenuClickListener implements View.OnClickListener {
	final CharacteristicServiceActivity.MenuAdapter adapter;
	private final Element element;
	private final TextView newTagView;
	private final ProgressBar progressBar;

	CharacteristicMenuClickListener(CharacteristicServiceActivity.MenuAdapter menuAdapter, Element element, TextView newTagView, ProgressBar progressBar) {
		this.adapter = menuAdapter;
		this.element = element;
		this.newTagView = newTagView;
		this.progressBar = progressBar;
	}

	@Override
	public void onClick(View view) {
		if (VersionManageUtil.checkMenuVersionUpdate(this.element)) {
			VersionManageUtil.showMenuVersionUpdateDialog(this.adapter.activity);
		} else if (Util.isElementNeedUpdate(this.element) && "1".equals(this.element.attributeValue("isleaf"))) {
			if (view.isEnabled()) {
				// The enabled check together with this disable keeps a second tap from queuing
				// another download.
				view.setEnabled(false);
				this.newTagView.setVisibility(View.INVISIBLE);
				this.progressBar.setVisibility(View.VISIBLE);
				this.adapter.activity.progressBar = this.progressBar;
				ThreadManager.getDownloadPool().execute(new CharacteristicDownloadRunnable(this, view, this.element.attributeValue("url").trim().split("\\|"), this.element));
			}
		} else {
			Util.clickItemEvent(this.adapter.context, this.element);
		}
	}
}
