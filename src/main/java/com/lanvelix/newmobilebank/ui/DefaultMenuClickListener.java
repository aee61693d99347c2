/*
 * Handles a tap on a second-level menu row in three ways: a version-update dialog if the menu
 * needs a newer app version, a background template download for a leaf element marked for update,
 * or the normal item action through Util.clickItemEvent. For a download, the row is disabled, its
 * new tag hidden, and its progress bar shown and recorded on the activity before
 * DefaultDownloadRunnable is queued.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

import org.dom4j.Element;

class DefaultMenuClickListener implements View.OnClickListener {
    final DefaultSecondMenuListActivity.TwoLevelMenuAdapter adapter;
    private final Element element;
    private final TextView newTagView;
    private final ProgressBar progressBar;

    DefaultMenuClickListener(DefaultSecondMenuListActivity.TwoLevelMenuAdapter twoLevelMenuAdapter, Element element, TextView newTagView, ProgressBar progressBar) {
        this.adapter = twoLevelMenuAdapter;
        this.element = element;
        this.newTagView = newTagView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        if (VersionManageUtil.checkMenuVersionUpdate(this.element)) {
            VersionManageUtil.showMenuVersionUpdateDialog(this.adapter.activity);
        } else if (Util.isElementNeedUpdate(this.element) && "1".equals(this.element.attributeValue("isleaf"))) {
            if (v.isEnabled()) {
                v.setEnabled(false);
                this.newTagView.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.adapter.activity.progressBar = this.progressBar;
                ThreadManager.getDownloadPool().execute(new DefaultDownloadRunnable(this, v, this.element.attributeValue("url").trim().split("\\|"), this.element));
            }
        } else {
            Util.clickItemEvent(this.adapter.context, this.element);
        }
    }
}
