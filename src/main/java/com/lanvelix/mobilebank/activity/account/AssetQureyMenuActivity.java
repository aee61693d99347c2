/*
 * Lets the user pick a query type and, for some types, a start and end date, then returns the
 * choice to a waiting task. onCreate wires the views and calls initData, which reads the "data"
 * extra to restore dates, build the type list and show the prior selection. Tapping the type row
 * opens DetailResultListActivity for a result, and onActivityResult shows or hides the date rows
 * based on the picked entry. The two date wheels are exclusive: opening one closes the other and
 * commits its date. qurey checks the range, then completes the task stored in Parameters.taskMap
 * under the "taskId" extra, removes it and finishes.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetQureyMenuActivity extends Activity implements
        View.OnClickListener {
    /**
     * True while the start wheel is visible; set by showOrHideStartTimeWheel and cleared by it or
     * by clearDates.
     */
    private boolean isStartTimeShowed;
    /**
     * This picker is created on first open and reused after that.
     */
    private DatePicker2 mEndDatePicker;
    /**
     * Created the first time the start wheel opens and reused after that, like mEndDatePicker.
     */
    private DatePicker2 mStartDatePicker;
    private TextView start_time_text;
    private TextView end_time_text;
    /**
     * Both keep their end state (fillAfter), so the menu stays slid out while the list screen is
     * in front and slides back when a result arrives.
     */
    private Animation in, out;
    private boolean isEndTimeShowed;
    /**
     * Stays null when the extra is missing, empty or not valid JSON; initData picks its fixed
     * defaults in that case.
     */
    private JSONObject jsonData;
    private SelectItemView id_asset_qurey_type;
    /**
     * Current type selection; its value is sent back as queryTypeSelected and passed to the list
     * screen as "selected".
     */
    private DetailResultListActivity.Entry<Object> qureyTypeBean = new DetailResultListActivity.Entry<Object>();
    /**
     * Last committed dates; qurey sends these when either date text is empty.
     */
    private String startDate;
    private String endDate;
    private String mTaskId;
    /**
     * Dates as received in the extra; qurey restores startDate and endDate to them when a range is
     * rejected.
     */
    private String mServerGetStartDate;
    private String mServerGetEndDate;
    /**
     * Options shown by the list screen, filled once by initData, either from the fixed string or
     * from typeList.
     */
    private ArrayList<DetailResultListActivity.Entry<?>> listDealType = new ArrayList<DetailResultListActivity.Entry<?>>();
    private String todayDate;
    /**
     * Reference day for the wheel defaults; initData seeds it from the "today" field when present.
     */
    private final DealDetailSearchActivity.Time time = new DealDetailSearchActivity.Time();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_asset_qurey);
        in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        in.setFillAfter(true);
        out.setFillAfter(true);
        // Any touch on the empty area closes the menu; returning false leaves the event
        // unconsumed.
        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        SelectItemView id_Asset_date_condition = (SelectItemView) findViewById(R.id.id_Asset_date_condition);
        id_Asset_date_condition.setSelectItemView("查询条件", "");
        id_Asset_date_condition.setItemTextSize(20);
        id_Asset_date_condition.setArrowsVisible(View.GONE);
        start_time_text = (TextView) findViewById(R.id.menu_search_start_time_text);
        end_time_text = (TextView) findViewById(R.id.menu_search_end_time_text);
        findViewById(R.id.menu_search_start_time_layout).setOnClickListener(
                this);
        findViewById(R.id.menu_search_end_time_layout).setOnClickListener(this);

        findViewById(R.id.menu_search_confirm_btn).setOnClickListener(this);
        id_asset_qurey_type = (SelectItemView) findViewById(R.id.id_asset_qurey_type);// 查询类型
        id_asset_qurey_type.setSelectItemView("查询类型", "指定日期查询");
        id_asset_qurey_type.setOnClickListener(this);
        // Without this id, qurey cannot find the task and does nothing.
        mTaskId = getIntent().getStringExtra("taskId");
        // Must run after the text views are assigned, because initData writes into them.
        initData();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            try {
                jsonData = new JSONObject(data);
                mServerGetStartDate = jsonData.optString("STARTDATE");
                startDate = mServerGetStartDate;
                mServerGetEndDate = jsonData.optString("ENDDATE");
                endDate = mServerGetEndDate;
                todayDate = jsonData.optString("today");

                // Both fields are formatted when at least one is present, so one of them may be
                // parsed from an empty string.
                if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                    start_time_text.setText(BigMoneyMenuActivity.DateUtils.parseTime(startDate));
                    end_time_text.setText(BigMoneyMenuActivity.DateUtils.parseTime(endDate));
                }
            } catch (JSONException e) {
            }
        }

        // No usable extra: the default type is "4" and the fixed four-option list is used.
        if (jsonData == null) {
            qureyTypeBean.setNameAndValue("指定日期查询", "4");
            DetailResultListActivity.EntryParser.parseEntries(
                    "4-指定日期查询,1-一周内明细查询,2-当月明细查询,3-对月明细查询",
                    listDealType);

        } else {
            String prevTypeSelected = jsonData.optString("queryTypeSelected");
            DetailResultListActivity.Entry<Object> e = null;
            // With no prior selection, index "0" of typeList is chosen and the date rows are
            // hidden.
            if (TextUtils.isEmpty(prevTypeSelected)) {
                qureyTypeBean.value = "0";
                e = getResult(jsonData.optJSONArray("typeList"), "0");
                clearDates();
            } else {
                qureyTypeBean.value = prevTypeSelected;
                e = getResult(jsonData.optJSONArray("typeList"), prevTypeSelected);
                // The stored selection is matched as an index into typeList, and the date rows
                // stay visible only for "3". For example, "3" labels the row with the fourth
                // element and keeps the dates.
                if (!"3".equals(prevTypeSelected)) {
                    clearDates();
                }
            }
            qureyTypeBean.copyFrom(e);
            id_asset_qurey_type.setSelectItemView("查询类型", e.label);

        }

        // The server's "today", when given, is parsed into time, which the wheel defaults are
        // computed from.
        if (!TextUtils.isEmpty(todayDate)) {
            BigMoneyMenuActivity.DateUtils.parseDate(BigMoneyMenuActivity.DateUtils.parseTime(todayDate), time, true);
        } else {
            DatePicker2.setDateRange(DatePicker2.getShiftedDate(0, 0), null);
        }
    }

    /**
     * Adds one option per non-null typeList element, in order, to listDealType. It returns the
     * entry whose array index equals currentSelect. For example, currentSelect "1" takes the
     * second element's queryType as name and queryType_Show as label. A null array falls back to
     * the fixed four options and the "4" default.
     */
    private DetailResultListActivity.Entry<Object> getResult(JSONArray array, String currentSelect) {
        DetailResultListActivity.Entry<Object> entry = new DetailResultListActivity.Entry<Object>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.optJSONObject(i);
                if (js != null) {
                    String value = js.optString("queryType");
                    String label = js.optString("queryType_Show");
                    DetailResultListActivity.EntryParser.addEntry(value, label, listDealType);
                    if (String.valueOf(i).equals(currentSelect)) {
                        entry.name = value;
                        entry.label = label;
                    }
                }
            }
            // An empty currentSelect matches no index, so the entry falls back to the same default
            // used without a typeList.
            if (TextUtils.isEmpty(currentSelect)) {
                entry.setNameAndValue("指定日期查询", "4");
            }
        } else {
            DetailResultListActivity.EntryParser.parseEntries(
                    "4-指定日期查询,1-一周内明细查询,2-当月明细查询,3-对月明细查询",
                    listDealType);
            entry.setNameAndValue("指定日期查询", "4");
        }
        return entry;
    }

    public void showOrHideStartTimeWheel() {
        // Closes and commits the end wheel first. The two flags are never true together, so the
        // nested call does not call back here.
        if (isEndTimeShowed) {
            showOrHideEndTimeWheel();
        }
        View view = findViewById(R.id.menu_search_start_time_wheel);
        if (isStartTimeShowed == true) {
            // Closing commits the wheel's date into startDate and the text field.
            if (mStartDatePicker != null) {
                startDate = mStartDatePicker.getSelectedDate();
                start_time_text.setText(startDate);
            }
            view.setVisibility(View.GONE);
            isStartTimeShowed = false;
        } else {
            if (mStartDatePicker == null) {
                String date = start_time_text.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    // With no date shown, the wheel starts 30 days before time.
                    date = BigMoneyMenuActivity.DateUtils.getCalendarTime(time, Calendar.DATE,
                            -30);
                }
                mStartDatePicker = new DatePicker2(this, view, date,
                        start_time_text);
            } else {
                String date = start_time_text.getText().toString();
                // A reused picker is moved to the shown date; an empty field leaves it where it
                // was.
                if (!TextUtils.isEmpty(date)) {
                    mStartDatePicker.setDate(view, date);
                }
            }
            view.setVisibility(View.VISIBLE);
            isStartTimeShowed = true;
        }
    }

    public void showOrHideEndTimeWheel() {
        // Mirrors the start wheel: closes and commits it first so only one wheel is open.
        if (isStartTimeShowed) {
            showOrHideStartTimeWheel();
        }
        View view = findViewById(R.id.menu_search_end_time_wheel);
        if (isEndTimeShowed == true) {
            if (mEndDatePicker != null) {
                endDate = mEndDatePicker.getSelectedDate();
                end_time_text.setText(endDate);
            }
            view.setVisibility(View.GONE);
            isEndTimeShowed = false;
        } else {
            if (mEndDatePicker == null) {
                String date = end_time_text.getText().toString();

                if (TextUtils.isEmpty(date)) {
                    // With no date shown, the end wheel starts at time's own date.
                    date = time.getSysTimeStr();
                }

                mEndDatePicker = new DatePicker2(this, view, date,
                        end_time_text);
            } else {
                String date = end_time_text.getText().toString();
                if (!TextUtils.isEmpty(date)) {
                    mEndDatePicker.setDate(view, date);
                }
            }
            view.setVisibility(View.VISIBLE);
            isEndTimeShowed = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The launching intent is reused, so its other extras travel to the list screen, while
        // "data" is overwritten with the option list.
        Intent intent = getIntent();
        switch (v.getId()) {
            case R.id.menu_search_start_time_layout:
                showOrHideStartTimeWheel();
                break;
            case R.id.menu_search_end_time_layout:
                showOrHideEndTimeWheel();
                break;
            case R.id.menu_search_confirm_btn:
                qurey();
                break;
            case R.id.id_asset_qurey_type:
                intent.setClass(this, DetailResultListActivity.class);
                intent.putExtra("data", listDealType);
                intent.putExtra("title", "< 查询类型");
                intent.putExtra("selected", qureyTypeBean.value);
                // The view id serves as the request code, and onActivityResult switches on it.
                startActivityDelay(intent, v.getId());
                break;
        }
    }

    private void qurey() {
        String startFromExpView = start_time_text.getText().toString();
        String endFromExpView = end_time_text.getText().toString();
        boolean validate = true;
        // The range is checked only when both fields have text; otherwise the committed dates are
        // sent unchecked.
        if (!TextUtils.isEmpty(startFromExpView)
                && !TextUtils.isEmpty(endFromExpView)) {
            // More than 365 days is rejected: a span of 366 is refused, while 365 passes on to the
            // order check.
            if (DatePicker2.daysBetween(
                    startFromExpView, endFromExpView) > 365) {
                DialogCenter.showMessageDialogWithAlert(AssetQureyMenuActivity.this, "时间跨度大于一年");
                // The committed dates fall back to the received ones, so a later send with an
                // empty field does not use a rejected pick.
                startDate = mServerGetStartDate;
                endDate = mServerGetEndDate;
                validate = false;

            } else if (!DatePicker2.isNotAfter(
                    startFromExpView, endFromExpView)) {
                DialogCenter.showMessageDialogWithAlert(AssetQureyMenuActivity.this, "结束日期必须大于等于开始日期");
                startDate = mServerGetStartDate;
                endDate = mServerGetEndDate;
                validate = false;
            }
        }
        if (validate == false) {
            return;
        }

        // With no id or no registered task, nothing is sent and the menu stays open.
        if (!TextUtils.isEmpty(mTaskId)) {
            AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
            if (task != null) {
                JSONObject json = new JSONObject();
                JSONObject jsonObj = new JSONObject();
                try {

                    // Empty fields happen after clearDates. In that case startDate and endDate are
                    // sent, and they still hold their last committed or received values.
                    if (TextUtils.isEmpty(startFromExpView)
                            || TextUtils.isEmpty(endFromExpView)) {
                        jsonObj.put("STARTDATE", startDate);
                        jsonObj.put("ENDDATE", endDate);
                    } else {
                        jsonObj.put("STARTDATE", startFromExpView);
                        jsonObj.put("ENDDATE", endFromExpView);
                    }

                    jsonObj.put("queryTypeSelected", qureyTypeBean.value);
                } catch (JSONException e) {
                }

                try {
                    json.put("data", jsonObj);
                    task.success(json);
                    // The task is removed after success so it completes only once; finish runs
                    // only if building the result succeeded.
                    Parameters.taskMap.remove(mTaskId);
                    finish();
                } catch (JSONException e) {
                    LoggerUtil.exception(e);
                }
            }
        }
    }

    /**
     * Plays the slide-out animation and launches the list for a result at the same time.
     */
    private void startActivityDelay(final Intent intent, final int requestCode) {
        findViewById(R.id.sliding_menu).startAnimation(out);
        startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slide-in runs on every return, cancelled or not, undoing the slide-out.
        findViewById(R.id.sliding_menu).startAnimation(in);
        if (Activity.RESULT_OK == resultCode) {
            DetailResultListActivity.Entry<Object> result = null;
            // The extra is read for every request code except id_query_area; on this screen only
            // the type row starts a request.
            if (requestCode != R.id.id_query_area) {
                result = (DetailResultListActivity.Entry<Object>) data
                        .getSerializableExtra("data");
            }

            switch (requestCode) {
                case R.id.id_asset_qurey_type:
                    qureyTypeBean = result;
                    id_asset_qurey_type.setSelectItemView("查询类型", qureyTypeBean.label);
                    // A picked name of "4" brings the date rows back with the committed dates; any
                    // other name hides and empties them.
                    if ("4".equals(qureyTypeBean.name)) {// 指定日期查询
                        resetDates();
                    } else {
                        clearDates();
                    }

                    break;
            }
        }
    }

    /**
     * Only non-empty committed dates are written, so an empty one leaves the field's current text.
     */
    private void resetDates() {
        findViewById(R.id.menu_search_start_time_layout).setVisibility(
                View.VISIBLE);
        findViewById(R.id.menu_search_end_time_layout).setVisibility(
                View.VISIBLE);
        if (!TextUtils.isEmpty(startDate)) {
            start_time_text.setText(startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            end_time_text.setText(endDate);
        }
    }

    /**
     * Any open wheel is hidden without reading its date, unlike the toggles, so a pending pick is
     * dropped. Emptying the fields makes qurey send startDate and endDate instead.
     */
    private void clearDates() {
        findViewById(R.id.menu_search_start_time_layout).setVisibility(
                View.GONE);
        findViewById(R.id.menu_search_end_time_layout).setVisibility(
                View.GONE);
        if (isStartTimeShowed) {
            isStartTimeShowed = false;
            findViewById(R.id.menu_search_start_time_wheel).setVisibility(
                    View.GONE);
        }
        if (isEndTimeShowed) {
            isEndTimeShowed = false;
            findViewById(R.id.menu_search_end_time_wheel).setVisibility(
                    View.GONE);
        }
        start_time_text.setText("");
        end_time_text.setText("");
    }
}
