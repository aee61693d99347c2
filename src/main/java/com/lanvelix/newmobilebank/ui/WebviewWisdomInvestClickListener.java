/*
 * On click, a logged-in user gets a WisdomInvestmentQueryTask on ThreadManager's long pool, built
 * with SIGNTYPE "2" and the stored Parameters.qryflag; its result comes back through
 * WebviewActivity.defaultHandler. A user who is not logged in is sent to LoginActivity, and
 * Parameters.adCallBack is set to "1" first.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.manager.WisdomInvestmentQueryTask;

import java.util.HashMap;

class WebviewWisdomInvestClickListener implements View.OnClickListener {

    final WebviewActivity activity;

    WebviewWisdomInvestClickListener(final WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (FrameworkManager.userIsLogin()) {
            final HashMap<String, String> param = new HashMap<String, String>();
            param.put("SIGNTYPE", "2");
            // qryflag is read at click time, so a value changed after the listener was created
            // still applies.
            param.put("QRYFLAG", Parameters.qryflag);
            // the smart-investment account query (PENFNSIQ): it fills Parameters.wisdomInvesment, which
            // WebviewActivity reads on message 146
            ThreadManager.getLongPool().execute(new WisdomInvestmentQueryTask(param, activity.defaultHandler));
        } else {
            final Intent login = new Intent(activity, LoginActivity.class);
            // The flag is a shared static, set before the login screen starts, and it stays set
            // after this listener returns.
            Parameters.adCallBack = "1";
            activity.startActivity(login);
        }
    }
}
