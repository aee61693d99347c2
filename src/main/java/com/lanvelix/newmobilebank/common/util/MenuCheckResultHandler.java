/*
 * Handler that turns result codes posted from background checks into UI steps on its looper. Each
 * handled case first hides the progress dialog. Depending on the code, it then shows a no-response
 * toast, opens the HTML page for the menu element held by AllMenuParseUtil, shows a prompt through
 * Util.gotoDialogActivity, or finishes login handling with the Context carried in msg.obj.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lanvelix.mobilebank.activity.login.OverseaShoutCutTransferUtil;
import com.lanvelix.mobilebank.activity.login.ShortCutTransferUtil;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;

import org.dom4j.Element;
import org.json.JSONObject;

/** 消息转发处理对象 */
class MenuCheckResultHandler extends Handler {

    /**
     * Runs on the given looper. DebitAccountSignCheckTask posts 4, 5, 6 or 404, and
     * CreditCardSignCheckTask posts the server RESULT as the code. Unlisted codes fall through to
     * default and do nothing.
     */
    MenuCheckResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {// 判断标志位
        //服务器无响应
        case 404:
            ProgressDialogCreater.hideProgressDialog();
            // The toast uses Util.mContext rather than msg.obj, since 404 arrives through
            // sendEmptyMessage and carries no object.
            ToastCreater.showToast(Util.mContext, "服务器无响应", Toast.LENGTH_SHORT);
            break;
        // Code 0 opens the pending menu element, except that id 100303 diverts to
        // Util.checkHasActiveAcount and skips the page.
        case 0:
            ProgressDialogCreater.hideProgressDialog();
            // The element comes from the AllMenuParseUtil singleton. This case and case 4 read it
            // from there rather than from anything carried in msg.
            Element element = AllMenuParseUtil.getInstance().getTempElement();
            String id = element.attributeValue("id");
            if ("100303".equals(id)) {
                //检查用户签约信息
                Util.checkHasActiveAcount();
                break;
            }
            JSONObject json = new JSONObject();
            Util.gotoHtmlPage(Util.mContext, json, element);
            break;
        //没有签约信用卡
        case 1:
            ProgressDialogCreater.hideProgressDialog();
            // Cases 1 and 5 build type 8 prompts, while cases 2 and 6 use type 1. All four set log
            // to 2 and the title to 提示, and differ only in content.
            bundle = new Bundle();
            bundle.putString("type", "8");
            bundle.putString("log", "2");
            bundle.putString("title", "提示");
            bundle.putString("content", "您暂未签约信用卡，请先签约。");
            Util.gotoDialogActivity(bundle);
            break;
        //没有查询到用户在我行办理过信用卡
        case 2:
            ProgressDialogCreater.hideProgressDialog();
            bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("log", "2");
            bundle.putString("title", "提示");
            bundle.putString("content", "没有查询到您在我行办理过信用卡。");
            Util.gotoDialogActivity(bundle);
            break;
        
        //借记账户未签约至手机银行，提示先签约
        case 5:
        	ProgressDialogCreater.hideProgressDialog();
            bundle = new Bundle();
            bundle.putString("type", "8");
            bundle.putString("log", "2");
            bundle.putString("title", "提示");
            bundle.putString("content", "您没有将借记账户签约至手机银行，需签约后再进行还款。");
            Util.gotoDialogActivity(bundle);
        	break;
        // Code 4 opens the pending menu element with an empty JSON object, like case 0 but without
        // the id check.
        case 4:
        	ProgressDialogCreater.hideProgressDialog();
        	JSONObject finacJson = new JSONObject();
            Element tempElement = AllMenuParseUtil.getInstance().getTempElement();
            Util.gotoHtmlPage(Util.mContext, finacJson, tempElement);
        	break;
        //没有查询到用户在我行办理过借记卡/存折
        case 6:
            ProgressDialogCreater.hideProgressDialog();
            bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putString("log", "2");
            bundle.putString("title", "提示");
            bundle.putString("content", "没有查询到您在我行办理过借记卡 /存折。");
            Util.gotoDialogActivity(bundle);
            break;
        //清除密码输错次数成功
        case ServiceRequestManager.CLEAR_PWD_FAIL_COUNT_OK:
        	LoggerUtil.debug("-------CLEAR_PWD_FAIL_COUNT_OK------","-----CLEAR_PWD_FAIL_COUNT_OK------");
        	LoggerUtil.debug("-------CLEAR_PWD_FAIL_COUNT_OK-------","-----CLEAR_PWD_FAIL_COUNT_OK-----");
        	ProgressDialogCreater.hideProgressDialog();
        	// msg.obj must be a Context, which CreditCardSignCheckTask supplies. The login result is
        	// handled before both shortcut-transfer menus are requested.
        	Util.LoginResultHandle((Context)msg.obj, true);
            //登录后请求快捷转账信息
            ShortCutTransferUtil.getInstance().requestShortCutTransferMenu();
            OverseaShoutCutTransferUtil.getInstance().requestShortCutTransferMenu();
        	break;
        //清除密码输错次数失败
        case ServiceRequestManager.CLEAR_PWD_FAIL_COUNT_ERROR:
        	// The failure path reports a false login result and, unlike the success case, requests
        	// no shortcut transfer menus.
        	LoggerUtil.debug("-------CLEAR_PWD_FAIL_COUNT_ERROR-------","-----CLEAR_PWD_FAIL_COUNT_ERROR------");
        	LoggerUtil.debug("-------CLEAR_PWD_FAIL_COUNT_ERROR-------","-----CLEAR_PWD_FAIL_COUNT_ERROR------");
        	ProgressDialogCreater.hideProgressDialog();
        	Util.LoginResultHandle((Context)msg.obj, false);
        	break;

        default:
            break;
        }

    }

    /**
     * This field is only scratch space shared across cases. Each prompt case assigns a fresh
     * Bundle before filling it, so no keys carry over between messages.
     */
    Bundle bundle;
}
