/*
 * Routes a banner tap to one of three places, depending on the banner's url. A url containing
 * href= opens a menu item, any other non-empty url opens WebviewActivity, and a null or empty url
 * opens AdvDetailActivity keyed by advId. The menu document list is a shared static on
 * AllMenuParseUtil, loaded from the activity the first time it is needed and reused afterwards.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.Node;

class BannerClickListener implements View.OnClickListener {
    private final String url;
    private final String advId;
    final MainActivity activity;

    BannerClickListener(MainActivity activity, String url, String advId) {
        this.activity = activity;
        this.url = url;
        this.advId = advId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if(!TextUtils.isEmpty(this.url)) {
            // A link of the form "href=<menu id>" opens the matching menu item
            if(this.url.indexOf("href=") != -1) {
                // Only the piece between the first and any second href= is used as the menu id;
                // for "page?href=12" the id is "12".
                String menuId = this.url.split("href=")[1];
                if(AllMenuParseUtil.mAllMenusDocumentList == null) {
                    AllMenuParseUtil.mAllMenusDocumentList = AllMenuParseUtil.getInstance().getDocumentList(this.activity);
                }

                Iterator iterator = AllMenuParseUtil.mAllMenusDocumentList.iterator();

                while(iterator.hasNext()) {
                    Node node = (Node)iterator.next();
                    Element element = (Element)node;
                    // Every element whose id matches is clicked, so duplicate ids open more than
                    // one item, and no match does nothing.
                    if(menuId.equals(element.attributeValue("id"))) {
                        Util.clickItemEvent(MainActivity.activityContext, element);
                    }
                }
            } else {
                intent.setClass(MainActivity.activityContext, WebviewActivity.class);
                intent.putExtra("url", this.url);
                this.activity.startActivity(intent);
            }
        } else {
            intent.setClass(MainActivity.activityContext, AdvDetailActivity.class);
            intent.putExtra("advId", this.advId);
            this.activity.startActivity(intent);
        }

    }
}
