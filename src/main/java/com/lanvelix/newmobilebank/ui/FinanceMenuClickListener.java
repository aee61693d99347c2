/*
 * Decides what a tap on a finance menu item does. A menu version update shows the version dialog,
 * a leaf item flagged for update downloads its resources in the background, and any other item
 * runs its normal click action. Item 100406 queues one download per child element returned by
 * Util.checkBalPackSignUpdate on a pool kept in activity.threadPool, while other items download
 * only themselves. Results return through the success and failure listener classes.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

class FinanceMenuClickListener implements View.OnClickListener {

    final FinanceAndInvestmentActivity.FinanceMenuAdapter adapter;

    private final Element element;

    private final TextView newTagView;

    private final ProgressBar progressBar;

    FinanceMenuClickListener(FinanceAndInvestmentActivity.FinanceMenuAdapter financeMenuAdapter,
            Element element, TextView newTagView, ProgressBar progressBar) {

        this.adapter = financeMenuAdapter;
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
                // The disabled view is the in-progress guard: it stays disabled until the activity
                // re-enables it, and taps in the meantime reach the return below without doing
                // anything.
                if (v.isEnabled()) {
                    v.setEnabled(false);
                    newTagView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    //				通知触发事件的菜单项gone掉，使用Message让主线程handler处理
                    adapter.activity.progressBar = progressBar;
                    String id = element.attributeValue("id");
                    if ("100406".equals(id)) {
                        //更新余额包
                        //根据界面上动态更新的那个view的id来找打相应的模板按钮的id
                        adapter.activity.elements = Util.checkBalPackSignUpdate(adapter.activity, "100406", element);
                        if (adapter.activity.elements != null && adapter.activity.elements.size() > 0) {
                            // A non-null threadPool means a batch is still running, so no further
                            // tasks are queued; the activity's handler sets it back to null when a
                            // download ends.
                            if (adapter.activity.threadPool == null) {
                                adapter.activity.threadPool = ThreadManager.getDownloadPool();
                                for (Element elementChild : adapter.activity.elements) {
                                    // For example, three returned children queue three tasks, each
                                    // with a success listener naming its own child.
                                    MenuDownloadTask task = new MenuDownloadTask(elementChild, v,
                                            null, new FinanceDownloadSuccessListener(this, v,
                                                    element, elementChild),
                                            new FinanceDownloadFailedListener(this, element, v));
                                    adapter.activity.threadPool.execute(task);
                                }
                            }
                        } else {
                            // With nothing to download, the view, tag and progress bar changes
                            // above are undone and the tap runs like a normal click.
                            v.setEnabled(true);
                            newTagView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            Util.clickItemEvent(adapter.context, element);
                        }
                    } else {
                        // Other items split the url attribute on '|' and pass the parts to the
                        // success listener, which stops early when part 0 is "native".
                        String url = element.attributeValue("url").trim();
                        String[] urlParts = url.split("\\|");
                        // 开启线程更新资源
                        ThreadManager.getDownloadPool().execute(
                                new MenuDownloadTask(element, v, null,
                                        new FinanceBalPackSuccessListener(this, element, urlParts, v),
                                        new FinanceBalPackFailedListener(this, v)));
                    }

                }
                return;
            }
        }
        // 菜单事件触发
        Util.clickItemEvent(adapter.context, element);
    }

}
