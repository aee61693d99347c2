/*
 * Turns the Messages posted by QueryPayeeRunnable and PayeeRequestRunnable into changes on
 * AddPayeeActivity. what 0 delivers a payee list to show and match, 1 shows a text and closes the
 * screen, 2 shows a failure text, and 3 follows a successful save. Unknown what values are
 * ignored.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.util.Util;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;

class PayeeHandler extends Handler {

    final AddPayeeActivity activity;

    PayeeHandler(AddPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0:
                // 查询到收款人信息
                activity.payees = (ArrayList<Pagee>) message.obj;
                // Picks the first payee whose RECACCNO_Show equals activity.reccnoShow; null
                // entries and entries with an empty shown number are skipped.
                if (activity.payees != null) {
                    Pagee p = null;
                    for (final Pagee pagee : activity.payees) {
                        if (pagee != null && !TextUtils.isEmpty(pagee.getRECACCNO_Show())
                                && pagee.getRECACCNO_Show().equals(activity.reccnoShow)) {
                            p = pagee;
                            break;
                        }
                    }
                    // A new adapter is built and attached for every list that arrives, whether or
                    // not a payee matched.
                    activity.adapter = activity.new PayeeAdapter();
                    activity.setListViewHeight(activity.payeeList);
                    activity.adapter.notifyDataSetChanged();
                    activity.payeeList.setAdapter(activity.adapter);
                    // Phone prefill order: a non-empty pendingNumber wins. Otherwise a stored
                    // phone without spaces is formatted first, and an empty phone or one that
                    // already contains a space is set as it is.
                    if (p != null) {
                        if (!TextUtils.isEmpty(activity.pendingNumber)) {
                            activity.phoneEdit.setText(activity.pendingNumber);
                        } else if (!TextUtils.isEmpty(p.getACCPHONE())
                                && !p.getACCPHONE().contains(" ")) {
                            // 格式化手机号码
                            String newPhone = Util.formatPhoneNo(p.getACCPHONE());
                            activity.phoneEdit.setText(newPhone);
                        } else {
                            activity.phoneEdit.setText(p.getACCPHONE());
                        }
                    }
                }
                // This runs for every what-0 message, including one whose list is null.
                SpeechUtil.deleteGrammarId((byte) 5);
                break;
            // PayeeRequestRunnable sends this only when the save reply code is SSR0260; the text
            // is shown and then the screen is finished.
            case 1:
                final String msg = (String) message.obj;
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 2:
                // 失败提示
                final String faltMsg = (String) message.obj;
                Toast.makeText(activity.getApplicationContext(), faltMsg, Toast.LENGTH_SHORT).show();
                break;
            // obj here is the saved payee and is not read. The list is queried again only while
            // saveRequested is false, and saveNext runs either way.
            case 3:
                if (!activity.saveRequested) {
                    activity.fetchPayees();
                }
                activity.saveNext();
                break;
        }
    }
}
