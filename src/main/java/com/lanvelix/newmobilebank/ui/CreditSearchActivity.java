/*
 * Sets up a credit search screen where the user picks a credit account and a start and end date,
 * then closes with the search button. Tapping a date row toggles an inline date wheel; closing a
 * wheel copies its date string into that row's text. The credit row opens CreditResultActivity,
 * and the account number it returns is shown in onActivityResult. The two toggle methods share one
 * picker field and the two shown-flags, and each closes the other wheel before acting.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

import java.util.Calendar;

public class CreditSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the picker of the most recently opened wheel. Opening either wheel first closes the
     * other, so whenever a wheel is shown this is that wheel's picker.
     */
    private com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker timeWheel;
    private TextView creditNumberText,startTimeText,endTimeText;
    private Button searchButton;
    /**
     * At most one of these two flags is true at a time, because each toggle closes the opposite
     * wheel before changing its own flag.
     */
    private boolean startWheelShown=false;
    private boolean endWheelShown=false;
    private LinearLayout rootLayout;
    private RelativeLayout creditLayout;
    private Animation slideInAnimation;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_search_activity);
        initUI();
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideInAnimation.setFillAfter(true);

    }
    @Override protected void initUI() {
        super.initUI();
        rootLayout= (LinearLayout) findViewById(R.id.root_layout);
        searchButton= (Button) findViewById(R.id.btn_search);
        startTimeText= (TextView) findViewById(R.id.start_time_text);
        endTimeText= (TextView) findViewById(R.id.end_time_text);
        creditNumberText= (TextView) findViewById(R.id.tv_credit_number);
        creditLayout= (RelativeLayout) findViewById(R.id.credit_layout);
        findViewById(R.id.start_time_relative).setOnClickListener(this);
        findViewById(R.id.end_time_relative).setOnClickListener(this);
        searchButton.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
    }

    /**
     * The search button only finishes the screen. The credit row starts CreditResultActivity with
     * request code 100.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                finish();
                break;
            case R.id.start_time_relative:
                toggleStartTimeWheel();
                break;
            case R.id.end_time_relative:
                toggleEndTimeWheel();
                break;
            case R.id.credit_layout:
                Intent intent=new Intent(this, CreditResultActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * Matches on result code 100, not on the request code, and copies the ACCNO_Show extra into
     * the number row. A null intent leaves the row unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            if (data != null) {
                String accNo = data.getStringExtra("ACCNO_Show");
                creditNumberText.setText(accNo);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Undoes the GONE set in onPause, so the content is visible only while this screen is in
        // the foreground.
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override protected void onPause() {
        rootLayout.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Closing copies the picker's date string into the start row and hides the container. Opening
     * first closes an open end wheel, which commits its date, then builds a fresh picker over the
     * start container, so a previous wheel selection is not carried over.
     */
    public void toggleStartTimeWheel() {
        if (endWheelShown) {
            toggleEndTimeWheel();
        }
        View startTimeWheelContainer = findViewById(R.id.start_time_wheel);
        if (startWheelShown) {
            if (timeWheel != null) {
                String str = timeWheel.getDateString();
                startTimeText.setText(str);
            }
            startTimeWheelContainer.setVisibility(View.GONE);
            startWheelShown = false;
        } else {
            timeWheel = new com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker(this, startTimeWheelContainer);
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            startTimeWheelContainer.setVisibility(View.VISIBLE);
            startWheelShown = true;
        }
    }

    /**
     * Mirror of toggleStartTimeWheel for the end row. The two methods call each other only to
     * close the other side. That nested call finds its own counterpart already closed, so the
     * recursion never goes deeper than one level.
     */
    public void toggleEndTimeWheel() {
        if (startWheelShown) {
            toggleStartTimeWheel();
        }
        View endTimeWheelContainer = findViewById(R.id.end_time_wheel);
        if (endWheelShown) {
            if (timeWheel != null) {
                String str = timeWheel.getDateString();
                endTimeText.setText(str);
            }
            endTimeWheelContainer.setVisibility(View.GONE);
            endWheelShown = false;
        } else {
            timeWheel = new com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker(this, endTimeWheelContainer);
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            endTimeWheelContainer.setVisibility(View.VISIBLE);
            endWheelShown = true;
        }
    }
}
