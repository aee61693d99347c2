/*
 * Opens the next fast-menu level for the clicked XML element and passes the element's id as the
 * fatherMenuId extra. A level of "1" leads to the second-level screen and a level of "2" to the
 * third-level screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import org.dom4j.Element;

class FastMenuItemClickListener implements View.OnClickListener {

    final AddFirstLevelFastMenuActivity.FirstLevelMenuAdapter adapter;

    private final Element element;

    FastMenuItemClickListener(final AddFirstLevelFastMenuActivity.FirstLevelMenuAdapter adapter,
            final Element element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent();
        intent.putExtra("fatherMenuId", element.attributeValue("id"));
        // level is compared as a string, and only "1" and "2" pick a target class.
        if ("1".equals(element.attributeValue("level"))) {
            intent.setClass(adapter.activity.context,
                    AddSecondLevelFastMenuActivity.class);
        } else if ("2".equals(element.attributeValue("level"))) {
            intent.setClass(adapter.activity.context,
                    AddThirdLevelFastMenuActivity.class);
        }
        // The context comes from adapter.activity, so the adapter passed in must not be null.
        adapter.activity.context.startActivity(intent);
    }
}
