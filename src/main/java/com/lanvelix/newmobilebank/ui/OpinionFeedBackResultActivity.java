/*
 * Shows the feedback result page, whose button returns to MainActivity; the title bar's listener
 * is OpinionFeedBackResultCloseListener.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.garretor.bank.mobile.R;

/**
 * 意见反馈结果页
 *
 */
public class OpinionFeedBackResultActivity extends BaseActivity {

    private Context context;

    private CommonTitle titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback_result);
        context = getApplicationContext();
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.setTile("意见反馈", new OpinionFeedBackResultCloseListener(this));
        findViewById(R.id.of_result_submit).setOnClickListener(this);
    }

    @Override
    public void viewClickListener(View v) {
        super.viewClickListener(v);
        switch (v.getId()) {
            case R.id.of_result_submit:
                // When MainActivity is already in the task, CLEAR_TOP finishes the activities
                // above it, this page included, and brings it to the front.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//跳转至唯一MainActivity
                startActivity(intent);
                break;
        }
    }


}
