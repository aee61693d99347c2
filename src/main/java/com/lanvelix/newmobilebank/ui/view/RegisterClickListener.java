/*
 * Forwards a click on the register control to the view's listener through onRegister, and ignores
 * it when no listener is set.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.View;

class RegisterClickListener implements android.view.View.OnClickListener
{
    final LoginRegisterView loginView;

    RegisterClickListener(LoginRegisterView owner)
    {
        super();
        loginView = owner;
    }

    @Override
    public void onClick(View view)
    {
        if (loginView.listener != null)
            loginView.listener.onRegister(view);
    }
}
