/*
 * Opens DetailQueryActivity marked with isFromHtml, handing it the activity's detail JSON under
 * currtypeList together with the temporary task id from ResponseBundle.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * 明细查询点击
 *
 */
class DetailQueryClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    DetailQueryClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromHtml", true);
        // A null or empty string is replaced by "", so currtypeList is always a non-null string.
        if (!TextUtils.isEmpty(activity.detailResultJsonStr)) {
            intent.putExtra("currtypeList", activity.detailResultJsonStr);
        } else {
            intent.putExtra("currtypeList", "");
        }
        // The task id is read from ResponseBundle at click time.
        intent.putExtra("taskId", ResponseBundle.getInstance().getTempTaskId());
        intent.setClass(ApplicationExtension.getInstance(), DetailQueryActivity.class);
        activity.startActivity(intent);
    }

}
