/*
 * Handles a tap on an item in MyAcountMenuListActivity's account menu list by taking the first of
 * three paths that applies. A pending menu version update shows VersionManageUtil's dialog. An
 * element that needs an update and has isleaf 1 starts a background download. Any other element is
 * opened through Util.clickItemEvent.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

import org.dom4j.Element;

class MenuItemUpdateListener implements View.OnClickListener {
    final MyAcountMenuListActivity.AccountMenuAdapter owner;
    private final ProgressBar progressBar;
    private final Element element;
    private final TextView isNewView;

    MenuItemUpdateListener(MyAcountMenuListActivity.AccountMenuAdapter owner, Element element, TextView isNewView, ProgressBar progressBar) {
        this.owner = owner;
        this.element = element;
        this.isNewView = isNewView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View clickedView) {
        if(VersionManageUtil.checkMenuVersionUpdate(this.element)) {
            VersionManageUtil.showMenuVersionUpdateDialog(this.owner.activity);
        } else if(Util.isElementNeedUpdate(this.element) && "1".equals(this.element.attributeValue("isleaf"))) {
            // Disabling the view blocks repeat taps while the download runs, and the progress bar
            // is recorded on the activity as the one currently updating.
            if(clickedView.isEnabled()) {
                clickedView.setEnabled(false);
                this.isNewView.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.owner.activity.progressBar = this.progressBar;
                // The url attribute is trimmed and split on a literal | (escaped for the regex),
                // so " a|b " gives [a, b].
                String[] urls = this.element.attributeValue("url").trim().split("\\|");
                ThreadManager.getDownloadPool().execute(new MenuDownloadTask4(this, clickedView, this.element, urls));
            }
        } else {
            Util.clickItemEvent(this.owner.context, this.element);
        }

    }
}
