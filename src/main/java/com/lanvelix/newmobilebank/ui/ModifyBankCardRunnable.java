/*
 * Writes the edited values into AddBankCardActivity.payee in place, serializes the whole payee
 * with Gson and sends it under PEMBPESM. Success posts what 2 to defaultHandler and logs the JSON
 * that was sent. A refusal posts what 3 with RETMSG, and a null reply or any exception posts what
 * 3 with a fixed failure text. Because payee is changed before the request, it keeps the new
 * values even when the change fails.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

class ModifyBankCardRunnable implements Runnable {

    final AddBankCardActivity activity;

    private final String accNo;
    private final String branchName;
    private final String address;
    private final String rcvNode;
    private final String alias;

    ModifyBankCardRunnable(final AddBankCardActivity activity, final String accNo,
            final String branchName, final String address, final String rcvNode, final String alias) {
        this.activity = activity;
        this.accNo = accNo;
        this.branchName = branchName;
        this.address = address;
        this.rcvNode = rcvNode;
        this.alias = alias;
    }

    /**
     * 完成修改他行账户信息操作
     */
    @Override
    public void run() {
        try {
            // RECACCNO is set from the activity's cardNumber, while the account value passed to
            // the constructor goes to RECACCNOEDIT, so the request carries both numbers;
            // RECACCNO_Show is blanked.
            activity.payee.setRECACCNO(activity.cardNumber);
            activity.payee.setRECACCNO_Show("");
            activity.payee.setRECACCNOEDIT(accNo);
            activity.payee.setBRANCHNAME(branchName);
            // An empty or null address or rcvNode leaves the payee's earlier value in place. alias
            // is skipped only when null, so an empty alias overwrites the stored one.
            if (!TextUtils.isEmpty(address)) {
                activity.payee.setRECADRESS(address);
            }
            if (!TextUtils.isEmpty(rcvNode)) {
                final String rcvNode2 = !TextUtils.isEmpty(rcvNode) ? rcvNode : "";
                activity.payee.setRCVNODE(rcvNode2);
            }
            if (alias != null) {
                activity.payee.setALIAS(alias);
            }
            // Every field Gson writes from the payee bean becomes a request field, so any field
            // added to that bean changes what PEMBPESM receives.
            final String data = new Gson().toJson(activity.payee);
            final JSONObject jsonData = new JSONObject(data);
            final JSONObject jsonObject = FrameworkManager.request(jsonData,
                    "PEMBPESM");
            // A null response or any exception sends what 3 to the handler.
            if (jsonObject != null) {
                final boolean success = jsonObject.getString("RETCODE")
                        .equals("AAAAAAA");
                if (success) {
                    activity.defaultHandler.sendEmptyMessage(2);
                    // The log runs after the message is posted, and it records the full request
                    // body.
                    LoggerUtil.debug("modify_pagee", data);
                } else {
                    final String msg = jsonObject.getString("RETMSG");
                    final Message message = Message.obtain();
                    message.what = 3;
                    message.obj = msg;
                    activity.defaultHandler.sendMessage(message);
                }
            } else {
                sendError("修改失败");
            }
        } catch (final Exception e) {
            LoggerUtil.exception(e);
            sendError("修改失败");
        }
    }

    /**
     * Same what-3 shape as the RETMSG branch; only the text differs.
     */
    private void sendError(final String msg) {
        final Message message = Message.obtain();
        message.what = 3;
        message.obj = msg;
        activity.defaultHandler.sendMessage(message);
    }
}
