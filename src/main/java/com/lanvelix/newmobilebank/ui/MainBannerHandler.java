/*
 * Handles messages for MainActivity. what 19 refreshes the menu adapter, the two MAIN_REFRESH
 * constants rebuild the menu, and every other value shows the current banner page.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.mobilebank.activity.login.OverseaShoutCutTransferUtil;
import com.lanvelix.mobilebank.activity.login.ShortCutTransferUtil;

class MainBannerHandler extends Handler
{
    final MainActivity activity;

    MainBannerHandler(MainActivity mainActivity)
    {
        super();
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 19:
                activity.refreshMenuAdapter();
                break;
            // Java requires distinct case constants, so these two values differ from each other
            // and from 19.
            case ShortCutTransferUtil.MAIN_REFRESH:
            	activity.rebuildMenu();
            	break;
            case OverseaShoutCutTransferUtil.MAIN_REFRESH:
                activity.rebuildMenu();
                break;
            default:
                // The index wraps to 0 once it reaches the image count; with 3 images, index 3
                // shows page 0.
                if (activity.currentAdvIndex >= activity.advImages
                    .size())
                {
                    activity.currentAdvIndex = 0;
                }
                activity.salePager
                    .setCurrentItem(activity.currentAdvIndex);
                break;
        }
    }
}
