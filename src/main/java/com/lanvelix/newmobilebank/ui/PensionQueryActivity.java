/*
 * Runs a slide-in panel that picks a start and end date and hands the range to a waiting callback.
 * initUI fills both dates from the stored system time, and tapping a date row opens or closes its
 * DatePicker2 wheel. Only one wheel is open at a time, and closing a wheel copies its date into
 * the text. Confirm checks that the start is not after the end, builds request data from the two
 * dates and passes it to the Parameters.taskMap entry under ResponseBundle's temp task id. A touch
 * left of the panel closes it.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;
import com.sm.util.Logger;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PensionQueryActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout queryTypeLayout;

    private RelativeLayout startDateLayout;

    private RelativeLayout endDateLayout;

    private TextView startDateText;

    private TextView endDateText;

    private View startWheelView;
    
    private View endWheelView;

    private boolean startWheelShown = false;
    
    private boolean endWheelShown = false;

    private MyCommonButton confirmButton;

    private DatePicker2 startWheel;
    
    private DatePicker2 endWheel;

    private LinearLayout slidingMenu;

    private String sysTime;

    /**
     * Not read anywhere below; the dates are taken from startDateText and endDateText.
     */
    private String startDateValue = "";



    private String endDateValue = "";
    
    private RelativeLayout rightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_payee_query_activity);
        initUI();
        bindListeners();
    }

    @Override
    protected void initUI()
    {
        queryTypeLayout = (RelativeLayout)findViewById(R.id.query_type_layout);
        // The query-type row in this shared layout is hidden for this screen.
        queryTypeLayout.setVisibility(View.GONE);
        
        startDateLayout = (RelativeLayout)findViewById(R.id.start_date_layout);
        endDateLayout = (RelativeLayout)findViewById(R.id.end_date_layout);
        startDateText = (TextView)findViewById(R.id.tv_start_date);
        endDateText = (TextView)findViewById(R.id.tv_end_date);
        startWheelView = findViewById(R.id.start_time_wheel);
        endWheelView = findViewById(R.id.end_time_wheel);
        confirmButton = (MyCommonButton)findViewById(R.id.confirm_btn);
        rightLayout = (RelativeLayout)findViewById(R.id.rightlayout);
        slidingMenu = (LinearLayout)findViewById(R.id.sliding_menu);
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep));
        // Read from shared preferences under key "sysTime", with an empty string as default; every
        // default date and the max date derive from it.
        sysTime = PhoneUtil.getValueFromSharedPreferences("sysTime", "");
        Logger.error("OverseaPayeeQueryActivity", sysTime);
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Start defaults to DatePicker2.shiftDate(sysTime, 12, true) and end to shiftDate with 0;
        // both are shown as yyyy-MM-dd, the format the wheels are seeded from.
        startDateText.setText(myFormat.format(DatePicker2.shiftDate(sysTime, 12, true)));
        endDateText.setText(myFormat.format(DatePicker2.shiftDate(sysTime, 0, true)));
        // Called on the class rather than on a wheel instance, before either wheel exists.
        DatePicker2.setMaxDate(sysTime);

        // Called last, after every field above is assigned.
        super.initUI();
    }

    public void toggleStartWheel()
    {
        // Only one wheel is open at a time
        if (endWheelShown)
        {
            toggleEndWheel();
        }

        if (startWheelShown)
        {
            if (startWheel != null)
            {
                // The chosen date reaches the text only when the wheel closes.
                String selectedDate = startWheel.getSelectedDate();
                startDateText.setText(selectedDate);
            }
            startWheelView.setVisibility(View.GONE);
            startWheelShown = false;
        }
        else
        {
            if (startWheel == null)
            {
                // Created on the first open, seeded from the current text; later opens reseed the
                // same wheel through setDate.
                startWheel = new DatePicker2(this, startWheelView, startDateText.getText().toString(), startDateText);
            }
            else
            {
                startWheel.setDate(startWheelView, startDateText.getText().toString());
            }
            startWheelView.setVisibility(View.VISIBLE);
            startWheelShown = true;
        }
    }
    
    public void toggleEndWheel()
    {
        // Mirror of toggleStartWheel: close the start wheel first, then toggle this one.
        if (startWheelShown)
        {
            toggleStartWheel();
        }
        
        if (endWheelShown)
        {
            if (endWheel != null)
            {
                String selectedDate = endWheel.getSelectedDate();
                endDateText.setText(selectedDate);
            }
            endWheelView.setVisibility(View.GONE);
            endWheelShown = false;
        }
        else
        {
            if (endWheel == null)
            {
                endWheel = new DatePicker2(this, endWheelView, endDateText.getText().toString(), endDateText);
            }
            else
            {
                endWheel.setDate(endWheelView, endDateText.getText().toString());
            }
            endWheelView.setVisibility(View.VISIBLE);
            endWheelShown = true;
        }
    }

    private void bindListeners()
    {
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The slide-in animation is replayed on every return from another activity.
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep));
        switch (resultCode)
        {
            // Result code 404 from the child activity closes this panel as well.
            case 404:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.confirm_btn:
                String startDate = startDateText.getText().toString();
                String endDate = endDateText.getText().toString();
                // A failed check shows an alert and leaves the panel open for correction.
                if (DatePicker2.isNotAfter(startDate, endDate))
                {
                    try
                    {
                        Map<String, String> parameterMap = new HashMap<String, String>();
                        parameterMap.put("STARTDATE", startDate);
                        parameterMap.put("ENDDATE", endDate);
                        JSONObject jsonObject = ServiceRequestManager.getRequestData(parameterMap);
                        JSONObject jo = new JSONObject();
                        jo.put("data", jsonObject);
                        // The callback is removed after use, so the temp task id is answered once.
                        Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(jo);
                        Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
                    }
                    catch (JSONException e)
                    {
                        
                    }
                    // Runs even when a JSONException stopped the callback, so the panel closes
                    // without sending a result.
                    finish();
                }
                else
                {
                	 DialogCenter.showMessageDialogWithAlert(PensionQueryActivity.this,"\u7ed3\u675f\u65e5\u671f\u5fc5\u987b\u5927\u4e8e\u7b49\u4e8e\u5f00\u59cb\u65e5\u671f");
                }

                break;
            case R.id.start_date_layout:
                // Taps are ignored while the wheel reports isUpdating, which keeps the panel from
                // toggling mid-update.
                if (startWheel != null && startWheel.isUpdating())
                {
                    return;
                }
                toggleStartWheel();
                break;
            case R.id.end_date_layout:
                if (endWheel != null && endWheel.isUpdating())
                {
                    return;
                }
                toggleEndWheel();
                break;
            default:
                break;
        }
    }

    /**
	 * Closes the panel when the area left of it is touched.
	 */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Screen width in pixels; the panel occupies rightLayout's width at the right edge.
        int dX = getWindowManager().getDefaultDisplay().getWidth();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                int x = (int)event.getX();
                // Example: on a 1080-pixel screen with an 800-pixel panel, a touch at x 280 or
                // less closes the screen.
                if (x <= dX - rightLayout.getWidth())
                {
                    this.finish();
                }
                break;
        }
        // Returns true for every event, so all touches are consumed here.
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
