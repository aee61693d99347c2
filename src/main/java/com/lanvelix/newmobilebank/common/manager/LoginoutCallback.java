/*
 * Logout callback. After a reported logout it may open a login screen, then empties the tracked
 * activity container, and it may finish the current activity.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.app.Activity;
import android.content.Intent;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;
import com.lanvelix.newmobilebank.ui.MainActivity;

class LoginoutCallback implements LoginoutListener {

    final ActivityServlet outer;

    LoginoutCallback(ActivityServlet activityServlet) {
        outer = activityServlet;
    }


    /**
     * Nothing happens unless loggedOut is true. finishCurrentActivity additionally finishes the
     * current ResponseBundle activity.
     */
    @Override
    public void onLoginoutListener(Activity currentActivity, boolean loggedOut, boolean finishCurrentActivity, Class loginTarget) {
        if (loggedOut) {
            // A null loginTarget skips navigation only; the container is still cleared and
            // finishCurrentActivity is still honoured.
            if (loginTarget != null) {
                Intent intent = new Intent();
                intent.setClass(currentActivity, loginTarget);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the
                // activities above it are finished and the target receives this intent instead of
                // a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.getAppContext().startActivity(intent);
            }

            // Runs after the login screen is requested, so the tracked activities close once
            // navigation to the target has started.
            Util.clearActivityContainer(Parameters.ActivityContainer);

            if (finishCurrentActivity) {
                // The null and isFinishing checks stop finish() from being called on a missing
                // activity or on one that is already closing.
                if (ResponseBundle.getInstance().getActivity() != null
                        && !ResponseBundle.getInstance().getActivity().isFinishing()) {
                    ResponseBundle.getInstance().getActivity().finish();
                }

            }
        }
    }
}
