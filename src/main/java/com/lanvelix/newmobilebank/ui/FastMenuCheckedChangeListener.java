package com.lanvelix.newmobilebank.ui;

import android.widget.CompoundButton;

import com.lanvelix.newmobilebank.bean.FastMenuHelper;

import org.dom4j.Element;

/**
 * Adds or removes the element's id attribute in the main fast-menu list. The adapter is stored but
 * not read here.
 */
class FastMenuCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AddFirstLevelFastMenuActivity.FirstLevelMenuAdapter adapter;

    private final Element element;

    FastMenuCheckedChangeListener(final AddFirstLevelFastMenuActivity.FirstLevelMenuAdapter adapter,
            final Element element) {
        this.element = element;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // This fires on every checked change, including calls to setChecked from code.
        FastMenuHelper.getInstance().setMenuInMainList(
                element.attributeValue("id"), isChecked);
    }

}
