/*
 * Confirm button listener for the remove dialog. It reads AUTHSPONSOR from CBWebviewActivity's
 * detail result JSON and asks the activity to send the removal request.
 */
package com.lanvelix.newmobilebank.ui;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveYxGjConfirmListener implements View.OnClickListener
{
    final RemoveYxGjDialogClickListener outer;
    RemoveYxGjConfirmListener(RemoveYxGjDialogClickListener removeYxGjDialogClickListener)
    {
        this.outer = removeYxGjDialogClickListener;
    }

    @Override
    public void onClick(View v)
    {
        // With a null or empty detail string, the confirm click has no effect.
        if (!TextUtils.isEmpty(outer.activity.detailResultJsonStr))
        {
            String authSponor = "";
            try
            {
                JSONObject json = new JSONObject(outer.activity.detailResultJsonStr);
                // optString gives "" when the key is missing, so the request still goes out with
                // an empty value. Malformed JSON skips the request.
                authSponor = json.optString("AUTHSPONSOR");
                // 请求移除
                outer.activity.requestRemveYxGj(authSponor);
            }
            catch (JSONException e)
            {
            }
        }
    }
}
