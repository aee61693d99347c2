/*
 * Handles taps on a Jsh menu item. The version check may show the update dialog. Otherwise a leaf
 * element marked for update starts a background download, and any other element goes to
 * Util.clickItemEvent.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

import java.util.concurrent.ExecutorService;

import org.dom4j.Element;

/**
 * Jsh menu item点击监听器
 */
class JshItemClickListener implements View.OnClickListener {
	final JshActivity.JshMenuAdapter owner;
	private final Element menuElement;
	private final TextView isNewView;
	private final ProgressBar progressBar;

	JshItemClickListener(JshActivity.JshMenuAdapter jshMenuAdapter,
			Element menuElement, TextView isNewView,
			ProgressBar progressBar) {
		this.owner = jshMenuAdapter;
		this.menuElement = menuElement;
		this.isNewView = isNewView;
		this.progressBar = progressBar;
	}

	@Override
	public void onClick(View v) {
		if (VersionManageUtil.checkMenuVersionUpdate(menuElement)) { // 检查版本兼容性
			VersionManageUtil.showMenuVersionUpdateDialog(owner.activity);
		} else { // 处理点击发生的界面跳转或更新
			if (Util.isElementNeedUpdate(menuElement)
					&& "1".equals(menuElement.attributeValue("isleaf"))) { // 最底层需要更新的菜单项
				// Disabling the view here, and re-enabling it only in JshUpdateHandler, keeps a
				// second tap from queueing a duplicate task.
				if (v.isEnabled()) {
					v.setEnabled(false);
					isNewView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					// Saved so JshUpdateHandler can hide it when this item's result arrives.
					owner.activity.progressBar = progressBar;
					String url = menuElement.attributeValue("url").trim();
					// The regex-escaped split turns "a|b" into ["a", "b"].
					String[] uArr = url.split("\\|");
					Runnable task = new JshDownloadTask(this, v, uArr, menuElement);
					ExecutorService pool = ThreadManager.getDownloadPool();
					pool.execute(task);
				}
			} else { // 其他
				Util.clickItemEvent(owner.context, menuElement);
			}
		}
	}

}
