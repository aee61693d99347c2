/*
 * Reacts to menu XML data changes reported through the framework's XmlCallback. Only the list form
 * is handled; the single-node and indexed-node callbacks do nothing.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter;

import java.util.List;

import org.dom4j.Element;

class MenuDataChangeListener implements FrameworkCallback.XmlCallback {
    final MainActivity activity;

    MenuDataChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNode(Element element) {
    }

    @Override
    public void onNodes(List<Element> elements) {
        LoggerUtil.warn("onMenuDataChange", "===>onMenuDataChange");
        // A null list triggers a full rebuildMenu. A non-null list, even an empty one, only makes
        // each registered MenuGridAdapter redraw, and with no adapters nothing happens.
        if(elements == null) {
            this.activity.rebuildMenu();
        } else if(!CyberMainMenuUtil.mAllMenuAdapterList.isEmpty()) {
            for(MenuGridAdapter adapter: CyberMainMenuUtil.mAllMenuAdapterList) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onIndexedNode(int index, Element element) {
    }
}
