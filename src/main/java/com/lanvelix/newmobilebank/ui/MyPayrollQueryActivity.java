/*
 * Collects the criteria for a payroll detail query and passes them, as JSON, to the task
 * registered in Parameters.taskMap under ResponseBundle's temp task id, then closes. The criteria
 * are a query type and, for the custom range option, a start and end date. The type is chosen on
 * MyPayrollQueryTypeResultActivity, which returns "id:name" with result code 101, or 404 when
 * dismissed; 404 closes this screen as well. The two date wheels are mutually exclusive: opening
 * one first closes the other, and closing a wheel writes its selected date back into its text
 * view. onDestroy clears the "MyPayrollQuery" preferences that the type picker writes.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工资明细查询界面
 */
public class MyPayrollQueryActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout slidingMenu;
    private DatePicker2 startWheel, endWheel;
    private View startWheelView, endWheelView, divider;
    private MyCommonButton queryButton;
    private RelativeLayout queryTypeLayout, startTimeLayout, endTimeLayout;
    private TextView queryTypeTextView, startDateTextView, endDateTextView;
    Animation showLeftMenu, hideLeftMenu;
    /**
     * Holds the id part of the chosen query type and is sent as "searchtype". It stays empty until
     * a type is picked or the three-month label forces "1".
     */
    private String searchType = "";

    /**
     * 当前系统日期
     */
    private String currentDate;

    /**
     * These flags record which wheel is showing. The toggle methods keep at most one of them true.
     */
    private boolean startTimeOpen = false, endTimeOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 动画
        showLeftMenu = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        hideLeftMenu = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        hideLeftMenu.setFillAfter(true);
        // With fill-after set, the panel stays where the animation ends instead of jumping back.
        showLeftMenu.setFillAfter(true);
        // Initialize the interface
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.my_payroll_activity);

        View touchSpace = (View) findViewById(R.id.empty_space);
        touchSpace.setOnTouchListener(new PayrollQueryTouchListener(this));

        queryButton = (MyCommonButton) this.findViewById(R.id.confirm_btn);
        queryButton.setOnClickListener(this);

        queryTypeLayout = (RelativeLayout) this.findViewById(R.id.query_type_layout);
        queryTypeTextView = (TextView) this.findViewById(R.id.tv_querytypeId);

        startDateTextView = (TextView) this.findViewById(R.id.start_time_text);
        endDateTextView = (TextView) this.findViewById(R.id.end_time_text);

        startTimeLayout = (RelativeLayout) this.findViewById(R.id.start_time_layout);
        endTimeLayout = (RelativeLayout) this.findViewById(R.id.end_time_layout);
        slidingMenu = (LinearLayout) this.findViewById(R.id.sliding_menu);
        // The panel slides in when the screen opens. onActivityResult repeats this when the type
        // picker returns.
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep));

        startWheelView = findViewById(R.id.start_time_wheel);
        endWheelView = findViewById(R.id.end_time_wheel);

        queryTypeLayout.setOnClickListener(this);
        queryTypeTextView.setOnClickListener(this);

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        // Reads the system date stored under "sysTime", or "" if none is stored. It is shown as
        // the default end date and becomes the wheels' upper bound.
        currentDate = PhoneUtil.getValueFromSharedPreferences("sysTime", "");

        // 默认显示两个日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The start date defaults to DatePicker2.shiftDate(currentDate, 1, true), formatted as
        // yyyy-MM-dd. The end date defaults to currentDate as stored.
        startDateTextView.setText(sdf.format(DatePicker2.shiftDate(
                currentDate, 1, true)));
        endDateTextView.setText(currentDate);
        // The maximum date is set through the static DatePicker2.setMaxDate before either wheel is
        // created.
        DatePicker2.setMaxDate(currentDate);

        divider = findViewById(R.id.view1);

    }

    /**
     * 开始日期选择
     */
    public void toggleStartWheel() {

        // The end wheel is closed first, which commits its date. Because both wheels are never
        // open together, the nested toggleEndWheel sees startTimeOpen as false and does not call
        // back.
        if (endTimeOpen) {
            toggleEndWheel();
        }

        // Closing copies the wheel's selected date into the start text, then hides the wheel.
        if (startTimeOpen) {
            if (startWheel != null) {
                String time = startWheel.getSelectedDate();
                startDateTextView.setText(time);
            }
            startWheelView.setVisibility(View.GONE);
            startTimeOpen = false;
        } else {
            // The wheel is built lazily on first open, seeded with the current text. Later opens
            // reset it with setDate, so it always starts from the date currently shown.
            if (startWheel == null) {
                startWheel = new DatePicker2(MyPayrollQueryActivity.this, startWheelView,
                        startDateTextView.getText().toString(),
                        startDateTextView);
            } else {
                startWheel.setDate(startWheelView,
                        startDateTextView.getText().toString());
            }
            startWheelView.setVisibility(View.VISIBLE);
            startTimeOpen = true;
        }
    }

    /**
     * 显示 结束日期日期选择
     */
    public void toggleEndWheel() {

        if (startTimeOpen) {
            toggleStartWheel();
        }

        if (endTimeOpen) {
            if (endWheel != null) {
                String time = endWheel.getSelectedDate();
                // This looks up the same view that endDateTextView already holds.
                TextView endTimeText = (TextView) findViewById(R.id.end_time_text);
                endTimeText.setText(time);
            }

            endWheelView.setVisibility(View.GONE);
            endTimeOpen = false;
        } else {
            if (endWheel == null) {
                endWheel = new DatePicker2(MyPayrollQueryActivity.this, endWheelView,
                        endDateTextView.getText().toString(),
                        endDateTextView);
            } else {
                endWheel.setDate(endWheelView,
                        endDateTextView.getText().toString());
            }
            endWheelView.setVisibility(View.VISIBLE);
            endTimeOpen = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The intent and slide-out animation are built on every click, although only the
        // query-type branch uses them.
        Intent intent = new Intent(MyPayrollQueryActivity.this, MyPayrollQueryTypeResultActivity.class);
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out_keep);

        switch (v.getId()) {
            case R.id.confirm_btn:// 查询按钮
                String startDate = startDateTextView.getText().toString();
                String endDate = endDateTextView.getText().toString();

                // The span check runs before the order check. A range DatePicker2.daysBetween
                // reports as 366 days gets the one-year alert; 365 days passes on to the next
                // test.
                if (DatePicker2.daysBetween(startDate, endDate) > 365) {
                    DialogCenter.showMessageDialogWithAlert(
                        MyPayrollQueryActivity.this, "时间跨度大于一年");
                    break;
                } else if (DatePicker2.isNotAfter(startDate, endDate)) {
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("STARTDATE", startDate);
                        params.put("ENDDATE", endDate);
                        // When the label shows the three-month option, searchType is set to "1"
                        // whatever was stored. This matches that option's id in the picker's list.
                        if ("三个月明细查询".equals((queryTypeTextView.getText().toString()))) {
                            searchType = "1";
                        }
                        params.put("searchtype", searchType);

                        // The parameters are wrapped by ServiceRequestManager.getRequestData and
                        // then nested under the key "data".
                        JSONObject reqData = ServiceRequestManager
                                .getRequestData(params);

                        JSONObject json = new JSONObject();
                        json.put("data", reqData);

                        // A task must already be registered under the current temp task id. It is
                        // called with success once and then removed from the map, so it cannot be
                        // delivered to again.
                        Parameters.taskMap.get(
                                ResponseBundle.getInstance().getTempTaskId())
                                .success(json);
                        Parameters.taskMap.remove(ResponseBundle
                                .getInstance().getTempTaskId());

                    } catch (JSONException exception) {

                    }

                    this.finish();
                } else {
                    DialogCenter.showMessageDialogWithAlert(
                            MyPayrollQueryActivity.this, "结束日期必须大于等于开始日期");
                }
                break;
            case R.id.query_type_layout:
            case R.id.tv_querytypeId:
                intent.putExtra("title", "工资明细查询");
                intent.putExtra("type", 1);
                // Request code 101 is sent here, but onActivityResult branches on the result code,
                // which the picker also sets to 101.
                startActivityForResult(intent, 101);
                // The panel slides out while the type picker is on screen.
                slidingMenu.startAnimation(slideOut);
                break;
            case R.id.start_time_layout:
                // Taps are ignored while the wheel reports isUpdating. Returning here has the same
                // effect as break.
                if (startWheel != null && startWheel.isUpdating()) {
                    return;
                } else {
                    toggleStartWheel();
                }
                break;
            case R.id.end_time_layout:
                if (endWheel != null && endWheel.isUpdating()) {
                    return;
                } else {
                    toggleEndWheel();
                }
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String typeResult = null;
        // The panel slides back in for every result, including a cancelled one.
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep));

        switch (resultCode) {
            case 101:
                typeResult = data.getStringExtra("queryType");
                // For example, "1:三个月明细查询" sets searchType to "1" and the label to the name. The
                // custom range entry arrives as ":指定日期查询", which splits into "" and the name, so
                // searchType becomes "". A value with no name part splits into one element and
                // changes nothing.
                String[] parts = typeResult.split(":");
                if (parts.length > 1) {
                    searchType = parts[0];
                    queryTypeTextView.setText(parts[1]);

                    // The date rows and divider appear only for the custom date option. Any other
                    // type hides them together with any open wheel.
                    if ("指定日期查询".equals(queryTypeTextView.getText().toString())) {
                        startTimeLayout.setVisibility(View.VISIBLE);
                        endTimeLayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        startTimeLayout.setVisibility(View.GONE);
                        endTimeLayout.setVisibility(View.GONE);
                        startWheelView.setVisibility(View.GONE);
                        endWheelView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }
                break;
            case 404: {
                // Result 404 means the picker was dismissed by a touch outside its panel, so this
                // screen closes too. Execution then falls into the default break.
                finish();
            }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The stored "queryType" index is cleared with a synchronous commit. The picker's radio
        // buttons therefore start from their default again next time.
        MyPayrollQueryActivity.this
                .getSharedPreferences("MyPayrollQuery", MODE_PRIVATE).edit()
                .clear().commit();
        super.onDestroy();

    }

}
