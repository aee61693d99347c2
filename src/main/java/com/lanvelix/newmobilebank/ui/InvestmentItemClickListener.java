/*
 * Handles a tap on one investment menu item. A menu that needs a newer app version shows the
 * version dialog. A leaf element flagged for update disables the item, swaps its new badge for a
 * progress bar and queues an InvestmentDownloadTask. Anything else goes to Util.clickItemEvent.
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
 * 投资menu item点击监听器
 */
class InvestmentItemClickListener implements View.OnClickListener
{
    final InvestmentActivity.InvestmentMenuAdapter owner;
    private final Element menuElement;
    private final TextView isNewView;
    private final ProgressBar progressBar;

    InvestmentItemClickListener(
            InvestmentActivity.InvestmentMenuAdapter investmentMenuAdapter,
            Element menuElement, TextView isNewView,
            ProgressBar progressBar)
    {
        this.owner = investmentMenuAdapter;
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
                // The item stays disabled until the handler receives the result, so repeated taps
                // during a download start no second task.
                if (v.isEnabled())
                {
                    v.setEnabled(false);
                    isNewView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Only the bar from the latest click is kept; the handler compares it with the
                    // bar inside the reported view.
                    owner.activity.progressBar = progressBar;
                    String url = menuElement.attributeValue("url").trim();
                    // The pattern is escaped because split takes a regex; "a|b" gives ["a", "b"],
                    // where the task reads index 1 and the callback reads index 0.
                    String[] uArr = url.split("\\|");
                    Runnable task = new InvestmentDownloadTask(this, v, uArr, menuElement);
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
