/*
 * Decides what a tap on a no-card withdrawal menu item does. If VersionManageUtil reports a menu
 * version update, its dialog is shown. A leaf item flagged for update starts a background resource
 * download, and any other item runs its normal click action. During a download the view is
 * disabled and its progress bar is published to the activity. MenuDownloadRunnable and
 * TemplateDownloadCallback then report back through the activity's handler.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

import org.dom4j.Element;

class DrawMoneyNoCardMenuClickListener implements View.OnClickListener {

    final DrawMoneyNoCardActivity.DrawMoneyMenuAdapter adapter;

    private final Element element;

    private final TextView newTagView;

    private final ProgressBar progressBar;

    DrawMoneyNoCardMenuClickListener(DrawMoneyNoCardActivity.DrawMoneyMenuAdapter drawMoneyMenuAdapter,
            Element element, TextView newTagView, ProgressBar progressBar) {

        this.adapter = drawMoneyMenuAdapter;
        this.element = element;
        this.newTagView = newTagView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        if (VersionManageUtil.checkMenuVersionUpdate(element)) {
            VersionManageUtil.showMenuVersionUpdateDialog(adapter.activity);
            return;
        } else {
            // 判断是否需要动态更新
            if (Util.isElementNeedUpdate(element)
                    && "1".equals(element.attributeValue("isleaf"))) {
                // The disabled state acts as the in-progress guard: a second tap before the
                // handler re-enables the view starts no new download, and the return below still
                // consumes the tap.
                if (v.isEnabled()) {
                    v.setEnabled(false);
                    newTagView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    adapter.activity.progressBar = progressBar;
                    // The url attribute holds '|'-separated parts; MenuDownloadRunnable reads part
                    // 1 and the success callback compares part 0 with "native". For example, "x|y"
                    // splits into ["x", "y"].
                    String url = element.attributeValue("url").trim();
                    String[] urlParts = url.split("\\|");
                    // 开启线程更新资源
                    ThreadManager.getDownloadPool().execute(
                            new MenuDownloadRunnable(this, v, urlParts, element));
                }
                return;
            }
        }
        // 菜单事件触发
        Util.clickItemEvent(adapter.context, element);
    }

}
