/*
 * Handles a tap on a fund menu item. If the whole menu package needs a newer version, it shows the
 * update dialog. Otherwise, a leaf element marked as needing an update starts a template download,
 * and any other element is opened through Util.clickItemEvent. A download disables the tapped
 * view, swaps the is-new label for the progress bar, and records that bar on the activity so that
 * FundUpdateHandler can match it later.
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
 * 菜单点击：需要更新的叶子菜单先下载模板，否则直接打开
 */
class MenuItemClickListener implements View.OnClickListener {
    private final Element element;

    private final TextView isNewView;

    private final ProgressBar progressBar;

    final FundActivity.MenuAdapter host;

    MenuItemClickListener(FundActivity.MenuAdapter host, Element element, TextView isNewView, ProgressBar progressBar) {
        this.host = host;
        this.element = element;
        this.isNewView = isNewView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        if (VersionManageUtil.checkMenuVersionUpdate(element)) { // 检查菜单总包版本是否需要升级
            VersionManageUtil.showMenuVersionUpdateDialog(host.activity);
        } else {
            if (Util.isElementNeedUpdate(element)) {
                if ("1".equals(element.attributeValue("isleaf"))) // 判断菜单是否是叶子
                {
                    // The view stays disabled from here until FundUpdateHandler re-enables it, so
                    // repeated taps during a download start nothing.
                    if (v.isEnabled()) {
                        v.setEnabled(false);
                        isNewView.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        host.activity.progressBar = progressBar;
                        // The url attribute is split on a literal '|' (escaped because split takes
                        // a regex); MenuDownloadTask2 reads the template name from the second
                        // part.
                        final String[] url = element.attributeValue("url").trim().split("\\|");
                        ThreadManager.getDownloadPool().execute(new MenuDownloadTask2(this, v, url, element));
                    }
                } else {
                    // 不是叶子菜单，直接打开
                    Util.clickItemEvent(host.context, element);
                }
            } else {
                // 不需要更新，打开菜单
                Util.clickItemEvent(host.context, element);
            }
        }
    }
}
