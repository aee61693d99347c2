/*
 * Handles the follow button on CBWebviewActivity. A user who is not logged in is sent to the login
 * screen. A logged-in user has the follow state flipped, and the new state is sent to the server
 * through the activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;

class AttentionClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;
    
    AttentionClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        boolean flag = false;
        // 判断是否登录
        if (!FrameworkManager.userIsLogin())
        {
            Intent intent = new Intent(activity.mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This global flag is raised before the login screen opens, and it stays set for
            // whatever code reads it later.
            Parameters.attentionloginpage = true;
            activity.startActivity(intent);
        }
        else
        {
            // 修改关注状态
            activity.isAttention = !activity.isAttention;
            // The state is flipped before this call, so the requested state is the new one: a fund
            // not followed (false) becomes true and a follow is requested. flag is always false
            // here.
            activity.changeAttentionStatus(activity.fundCode, flag, activity.taCode, activity.isAttention);
        }
        
    }
}
