/*
 * Runnable that, when run, makes the activity currently held by ResponseBundle check the tab at
 * index 0.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.newmobilebank.bean.ResponseBundle;

class CheckFirstTabRunnable implements Runnable {

    final ActivityServlet outer;

    CheckFirstTabRunnable(ActivityServlet activityServlet) {
        outer = activityServlet;
    }

    public void run() {
        ResponseBundle.getInstance().getActivity().checkedTag(0);
    }
}
