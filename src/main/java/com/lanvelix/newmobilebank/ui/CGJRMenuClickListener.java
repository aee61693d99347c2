/*
 * Handles a tap on a menu row in one of three ways. It shows a version-update dialog when the menu
 * needs a newer app version, starts a background template download when a leaf element is marked
 * for update, or runs the normal item action otherwise. The download path marks the row busy and
 * hands the work to CGJRDownloadRunnable, whose callback later reports to the activity's handler.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

import org.dom4j.Element;

class CGJRMenuClickListener implements View.OnClickListener {
    private final Element menuElement;
    private final TextView newTagView;

    private final ProgressBar progressBar;
    final CGJRActivity.MenuItemAdapter parent;

    CGJRMenuClickListener(CGJRActivity.MenuItemAdapter parent, Element menuElement, TextView newTagView, ProgressBar progressBar) {
        this.parent = parent;
        this.menuElement = menuElement;
        this.newTagView = newTagView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        if (VersionManageUtil.checkMenuVersionUpdate(this.menuElement)) {
            VersionManageUtil.showMenuVersionUpdateDialog(this.parent.activity);
        } else if (Util.isElementNeedUpdate(this.menuElement) && "1".equals(this.menuElement.attributeValue("isleaf"))) {
            if (v.isEnabled()) {
                // Disabling the row first makes repeat taps skip the download until the handler
                // enables the row again.
                v.setEnabled(false);
                this.newTagView.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.parent.activity.progressBar = this.progressBar;
                ThreadManager.getDownloadPool().execute(new CGJRDownloadRunnable(this, v, this.menuElement.attributeValue("url").trim().split("\\|"), this.menuElement));
            }
        } else {
            Util.clickItemEvent(this.parent.context, this.menuElement);
        }
    }
}
