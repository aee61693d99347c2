/*
 * Shows two security menu entries and opens the menu item each one maps to. viewClickListener
 * looks up a fixed menu id for the tapped view through AllMenuParseUtil and passes the element to
 * handleMenuElement. A pending menu version update shows an update dialog instead of opening
 * anything. Otherwise, resources that need downloading are fetched by SafeServiceDownloadTask on
 * the download pool while a progress dialog shows, and the item opens directly when nothing is
 * needed.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.garretor.bank.mobile.R;

import org.dom4j.Element;

public class SafeServiceActivity extends BaseActivity
{

    private CommonTitle titleBar;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_service);
        context = this;
        titleBar = (CommonTitle)findViewById(R.id.common_title);
        // SafeServiceCloseListener handles the title bar's close action.
        titleBar.setTile("\u5b89\u5168", new SafeServiceCloseListener(this));
        ((View)findViewById(R.id.ss_01)).setOnClickListener(this);
        ((View)findViewById(R.id.ss_02)).setOnClickListener(this);
    }

    @Override
    public void viewClickListener(View v)
    {
        // The superclass handler runs before the menu lookup.
        super.viewClickListener(v);
        Element itemMenu = null;
        switch (v.getId())
        {
            case R.id.ss_01:
                itemMenu = (Element)AllMenuParseUtil.getInstance().getELementById(this,
                        "30010021");

                handleMenuElement(itemMenu);
                break;

            case R.id.ss_02:
                itemMenu = (Element)AllMenuParseUtil.getInstance().getELementById(this,
                        "30010022");
                handleMenuElement(itemMenu);
                break;
            default:
                break;
        }
    }

    public void handleMenuElement(Element itemMenu)
    {
        // The version check comes first; when it reports an update, no download or open happens.
        boolean isUpdate = VersionManageUtil.checkMenuVersionUpdate(itemMenu);
        if (isUpdate)
        {
            VersionManageUtil.showMenuVersionUpdateDialog(this);
        }
        else
        {
            boolean isNeedDownload = Util.isElementNeedUpdate(itemMenu);
            if (isNeedDownload)
            {
                // Download the menu resources in the background before opening it
                ProgressDialogCreater.showProgressDialog(this, "", null, false);
                // The task gets the activity and the element, so opening the item after the
                // download is left to it.
                ThreadManager.getDownloadPool().execute(new SafeServiceDownloadTask(this, itemMenu));
            }
            else
            {
                // Uses the context field, which onCreate set to this activity.
                Util.clickItemEvent(context, itemMenu);
            }
        }
    }
}
