/*
 * Handles a tap on a branch menu row. It disables the list (7) and looks up the element at that
 * position. A leaf element gets a baseurl attribute and is dispatched through Util.clickItemEvent.
 * An element with children opens another BranchMenuActivity with that element as its parent.
 * Message 6 re-enables the list 300 ms later on either path.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.newmobilebank.common.util.BranchMenuParser;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.dom4j.Element;

class BranchMenuItemClickListener implements AdapterView.OnItemClickListener {

    final BranchMenuActivity activity;

    BranchMenuItemClickListener(BranchMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //禁用ListView，防止重复点击
        activity.handler.sendEmptyMessage(7);

        // position indexes menuElements, which BranchMenuDownloadListener fills from the parsed
        // menu, so the adapter must show those elements in the same order.
        Element element = activity.menuElements.get(position);
        List<Element> childElements = BranchMenuParser.getChildElements(element);
        if (childElements == null
                || childElements.size() == 0) { //叶子业务
            //给点击业务增加资源地址参数baseurl
            String branchNo = activity.branchNo;
            // Example: branch number 0101 gives URL_BASE + "NMBFOServerBR/0101/", since
            // File.separator is "/" on Android.
            String defaultBaseUrl = CBConstant.URL_BASE + "NMBFOServerBR/" + branchNo + File.separator;
            // The attribute is written into the element held in menuElements itself, so it stays
            // on that element for later taps.
            element.addAttribute("baseurl", defaultBaseUrl);

            Util.clickItemEvent(activity, element);
            LoggerUtil.debug(BranchMenuActivity.TAG, element.asXML() + "==> 该menu为业务");
        } else {//目录
            Intent intent = new Intent(activity, BranchMenuActivity.class);
            // The element goes to the new page as extra "father", together with its title
            // attribute and the current branch number under "branchNO".
            intent.putExtra("father", (Serializable) element);
            intent.putExtra("title", element.attributeValue("title"));
            intent.putExtra("branchNO", activity.branchNo);
            activity.startActivity(intent);
            LoggerUtil.debug(BranchMenuActivity.TAG, element.asXML() + "==> 该menu为目录");
        }
        activity.handler.sendEmptyMessageDelayed(6, 300);//300ms后开启点击
    }
}
