package com.lanvelix.newmobilebank.common.util.callback;

import android.view.View;

public interface TouchListener
{
    /**
     * Hands a View.OnTouchListener to the implementer, which chooses where to attach it.
     */
    public abstract void onTouchListener(View.OnTouchListener onTouchListener);
}
