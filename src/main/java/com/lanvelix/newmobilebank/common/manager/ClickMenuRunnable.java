/*
 * Runnable that acts like a tap on one fixed menu entry. It looks up the menu element with id
 * "100505" and passes it, with the activity currently held by ResponseBundle, to
 * Util.clickItemEvent.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class ClickMenuRunnable implements Runnable {

    final ActivityServlet outer;

    ClickMenuRunnable(ActivityServlet activityServlet) {
        outer = activityServlet;
    }

    public void run() {
        // The lookup result is cast to a dom4j Element, so a non-Element result throws
        // ClassCastException here.
        Util.clickItemEvent(
                ResponseBundle.getInstance().getActivity(),
                (Element) AllMenuParseUtil.getInstance().getELementById(ApplicationExtension.getInstance(), "100505")
        );
    }
}
