/*
 * Click listener for one insurance menu item. It shows the version dialog when the menu needs a
 * newer app. For a leaf element flagged for update it starts a MenuDownloadTask3 on the download
 * pool, and otherwise it hands the element to Util.clickItemEvent.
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
 * 保险menu item点击监听器
 */
class MenuItemClickListener2 implements View.OnClickListener
{
    final InsuranceMenuActivity.MenuAdapter owner;
    private final Element menuElement;
    private final TextView isNewView;
    private final ProgressBar progressBar;

    MenuItemClickListener2(InsuranceMenuActivity.MenuAdapter menuAdapter, Element menuElement, TextView isNewView, ProgressBar progressBar)
    {
        this.owner = menuAdapter;
        this.menuElement = menuElement;
        this.isNewView = isNewView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v)
    {
        if (VersionManageUtil.checkMenuVersionUpdate(menuElement))
        { // 检查版本兼容性
            VersionManageUtil.showMenuVersionUpdateDialog(owner.activity);
        } else
        { // 处理点击发生的界面跳转或更新
            if (Util.isElementNeedUpdate(menuElement)
                    && "1".equals(menuElement.attributeValue("isleaf")))
            { // 最底层需要更新的菜单项
                // Only MenuUpdateHandler re-enables the view, so taps during a running download
                // are dropped.
                if (v.isEnabled())
                {
                    v.setEnabled(false);
                    // The new badge is hidden while the bar shows; the handler restores the badge
                    // only on failure.
                    isNewView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    owner.activity.progressBar = progressBar;
                    String url = menuElement.attributeValue("url").trim();
                    // "a|b" becomes ["a", "b"]; the task reads index 1 and the callback checks
                    // index 0 against "native".
                    String[] uArr = url.split("\\|");
                    Runnable task = new MenuDownloadTask3(this, v, uArr, menuElement);
                    ExecutorService pool = ThreadManager.getDownloadPool();
                    pool.execute(task);
                }
            } else
            { // 其他
                Util.clickItemEvent(owner.context, menuElement);
            }
        }
    }
}
