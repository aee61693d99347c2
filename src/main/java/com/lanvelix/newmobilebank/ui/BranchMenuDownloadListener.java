/*
 * Follows the branch menu download. Start shows the progress dialog (4), and error or completion
 * hides it (5). On completion it updates the menu from menuPath, stores the root's child elements
 * in activity.menuElements and sends 1 to refresh. A download error or a DocumentException sends 2
 * for the closing notice.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.common.util.BranchMenuParser;
import com.lanvelix.newmobilebank.common.util.callback.DownloadListener;

import org.dom4j.DocumentException;
import org.dom4j.Element;

class BranchMenuDownloadListener implements DownloadListener {

    final BranchMenuActivity activity;

    private final String menuPath;

    BranchMenuDownloadListener(BranchMenuActivity activity, String menuPath){
        this.activity = activity;
        this.menuPath = menuPath;
    }

    @Override
    public void onStart() {
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onError() {
        activity.handler.sendEmptyMessage(5);
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete() {
        activity.handler.sendEmptyMessage(5);

        try {
            // A DocumentException here ends the handling after the notice, so menuElements is left
            // as it was.
            BranchMenuParser.updateMenu(menuPath);
        } catch (DocumentException e) {//解析错误
            activity.handler.sendEmptyMessage(2);
            return;
        }

        //更新成功，获取xml进行解析
        Element rootElement = BranchMenuParser.get(menuPath);
        activity.menuElements = BranchMenuParser.getChildElements(rootElement);

        // A null child list leaves the page with neither a refresh nor the notice dialog.
        if (activity.menuElements != null) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
