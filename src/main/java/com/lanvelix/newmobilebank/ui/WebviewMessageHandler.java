/*
 * Turns message codes from CBWebviewActivity into UI work on that activity, run on the looper
 * given at construction. Each case reads or changes fields of the activity, such as its progress
 * creator, the attention icon view and the isAttention flag. Two numeric codes forward their
 * payload, one to ServiceRequestManager.registerToHomePage and one to the activity's
 * getClipContent.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvelix.mobilebank.activity.investment.AddRemindAlertDialog;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.garretor.bank.mobile.R;

import org.json.JSONObject;

/**
 * 线程内接受消息Handler
 *
 */
class WebviewMessageHandler extends Handler
{

    final CBWebviewActivity activity;

    /**
     * handleMessage runs on this looper's thread, and Android views may only be changed from the
     * UI thread, so the view work below needs the UI looper.
     */
    WebviewMessageHandler(CBWebviewActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // msg.what picks the action, and unknown codes are ignored. CHANGE_ATTENTION_STATUS_ERROR,
        // 77778888 and 7000 expect msg.obj to be a ResponseInfo, a JSONObject and a String. Any
        // other type throws ClassCastException.
        switch (msg.what)
        {
            case CBWebviewActivity.SHOW_RIGHT_BUTTON:
                activity.setRightButton();
                break;
            case CBWebviewActivity.HIDE_RIGHT_BUTTON:
                activity.cancleRightButton();
                break;
            case CBWebviewActivity.SHOW_PROGRESS_DIALOG:
                activity.hceProgressCreater.showProgressDialog(activity);
                break;
            case CBWebviewActivity.HIDE_PROGRESS_DIALOG:
                activity.hceProgressCreater.hideProgressDialog();
                break;
            case CBWebviewActivity.SHOW_CALENDAR_ALERT:
                // A new dialog is built per message, so two such messages show two dialogs.
                AddRemindAlertDialog dialog = new AddRemindAlertDialog(activity);
                dialog.show();
                break;
            case CBWebviewActivity.CHANGE_ATTENTION_STATUS_OK:
                // The progress dialog is hidden before the result is shown; the null check skips
                // this when no creator exists.
                if(activity.hceProgressCreater != null)
                {
                    activity.hceProgressCreater.hideProgressDialog();
                }
                // This flag takes priority: it is cleared so it applies once, the icon is set to
                // attended with a success toast, and the break skips the isAttention branch.
                if(Parameters.chagngeAttentionAfterLogin)
                {
                    Parameters.chagngeAttentionAfterLogin = false;
                    activity.id_webview_title_righttext_add.setBackgroundDrawable(activity.getResources()
                            .getDrawable(R.drawable.ico_attention));
                    ToastCreater.showToast(activity, "关注成功");
                    break;
                }
                // Otherwise the current isAttention value picks the icon and toast; this case
                // reads the field but does not change it.
                if (activity.isAttention)
                {
                    activity.id_webview_title_righttext_add.setBackgroundDrawable(activity.getResources()
                            .getDrawable(R.drawable.ico_attention));
                    ToastCreater.showToast(activity, "关注成功");
                }
                else
                {
                    activity.id_webview_title_righttext_add.setBackgroundDrawable(activity.getResources()
                            .getDrawable(R.drawable.ico_unattention));
                    ToastCreater.showToast(activity, "取消关注成功");
                }
                break;

            case CBWebviewActivity.CHANGE_ATTENTION_STATUS_ERROR:
                if(activity.hceProgressCreater != null)
                {
                    activity.hceProgressCreater.hideProgressDialog();
                }
                ResponseInfo retMesg = (ResponseInfo) msg.obj;
                // Only retCode PEFD002 resets isAttention to false; every error still ends in a
                // message dialog.
                if (retMesg.getRetCode().equals("PEFD002"))
                {
                    activity.isAttention = false;
                }
                // The dialog text is ResponseInfo's toString output.
                DialogCenter.showMessageDialogWithAlert(activity, retMesg.toString());
                break;
            case 77778888:
                JSONObject obj = (JSONObject) msg.obj;
                // The JSONObject goes on with the activity's defaultHandler and true; the work is
                // left to registerToHomePage.
                ServiceRequestManager.registerToHomePage(activity, activity.defaultHandler, true, obj);
                break;
            case 7000:
                String string = (String) msg.obj;
                // The string payload is passed unchanged to getClipContent.
                activity.getClipContent(string);
                break;
            default:
                break;
        }
    }

}
