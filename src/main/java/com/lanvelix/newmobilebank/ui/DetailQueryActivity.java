/*
 * Shows a slide-in filter panel for a transaction detail query and returns the chosen conditions
 * as JSON to a callback registered under a task id. The launching intent supplies a JSON string;
 * its DetailFlag decides between a date-only mode and a full mode with currency, channel and
 * amount rows, and it can also supply default and bounding dates. Currency and channel are chosen
 * in DetailsQueryResultActivity and come back through onActivityResult as "code:label" strings. On
 * confirm, when the screen was opened from HTML, the dates and amounts are validated, packed into
 * a Details bean and passed to the callback in Parameters.taskMap. The screen then finishes.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.account.BigMoneyMenuActivity;
import com.lanvelix.mobilebank.activity.account.DealDetailSearchActivity;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.Details;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DetailQueryActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout currencyLayout, transactionLayout, startTimeLayout, endTimeLayout, moneyMaxLayout, moneyMinLayout;
    private LinearLayout slidingMenu, rightLayout;
    private TextView currencyText, transactionText, startTimeText, endTimeText;
    private EditText minMoneyEdit, maxMoneyEdit;
    private MyCommonButton confirmButton;
    private com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2 startTimeWheel, endTimeWheel;
    private boolean startWheelShown = false;
    private boolean endWheelShown = false;
    private String taskId;
    /**
     * Sent as CURRTYPE unless the currency picker returns another code.
     */
    private String currencyCode = "001";
    /**
     * Sent as TRANCHANL. An empty value is also what is sent when the picker returns the
     * all-channels choice.
     */
    private String tranChannel = "";
    /**
     * Filled by BigMoneyMenuActivity.DateUtils.parseDate from NOWDATE, then used to compute the
     * far end of the picker range.
     */
    private final DealDetailSearchActivity.Time timeHolder = new DealDetailSearchActivity.Time();
    /**
     * Raw JSON string from the intent. It is parsed here for the flag and dates, and forwarded
     * unchanged to the currency picker.
     */
    private String currTypeList;
    private RelativeLayout spacingLayout;
    private View divider1, divider2, divider3, divider4;
    /**
     * Confirm runs validation and the callback only when this is true. Otherwise confirm just
     * closes the panel.
     */
    private boolean fromHtml;

    /**
     * "1" selects the date-only mode, both for which rows are visible and for what confirm sends.
     */
    private String detailFlag;
    /**
     * Stays null when the JSON fails to parse or has no NOWDATE, which makes the date range fall
     * back to getShiftedDate(0, 0).
     */
    private String nowDate;

    /**
     * initUI must run first, because bindListeners and initFromIntent both use the views it looks
     * up.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_query);
        initUI();
        bindListeners();
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        // 任务ID，用于回调查询条件
        taskId = intent.getStringExtra("taskId");

        // 用于保存币种下拉菜单里面获取的数据
        currTypeList = intent.getStringExtra("currtypeList");
        try {

            // A null or unparsable string throws here. Everything up to the catch is then skipped:
            // row visibility, default dates and NOWDATE.
            JSONObject json = new JSONObject(currTypeList);

            // getString throws when DetailFlag is missing, which also skips all the steps below
            // that are inside this try block.
            detailFlag = json.getString("DetailFlag");
            if (json != null && "1".equals(detailFlag)) {
                currencyLayout.setVisibility(View.GONE);
                transactionLayout.setVisibility(View.GONE);
                moneyMaxLayout.setVisibility(View.GONE);
                moneyMinLayout.setVisibility(View.GONE);
                spacingLayout.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
            } else {
                currencyLayout.setVisibility(View.VISIBLE);
                transactionLayout.setVisibility(View.VISIBLE);
                moneyMaxLayout.setVisibility(View.VISIBLE);
                moneyMinLayout.setVisibility(View.VISIBLE);
                spacingLayout.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
            }

            String startDate = json.optString("STARTDATE");
            String endDate = json.optString("ENDDATE");
            // Both dates must be present to be used. If either one is missing, the end date
            // becomes today and the start date is derived from it.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {

                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strEndDateValue = dateFormat.format(date);
                endTimeText.setText(strEndDateValue);
                Calendar calendarOfDate = Calendar.getInstance();
                // Subtracts one day first and then one month. For example, starting on the 15th
                // gives the 14th of the previous month, and Calendar clamps the day when the
                // earlier month is shorter.
                calendarOfDate.add(Calendar.DATE, -1);
                calendarOfDate.add(Calendar.MONTH, -1);
                String strStartDateValue = dateFormat.format(new Date(calendarOfDate.getTimeInMillis()));
                startTimeText.setText(strStartDateValue);

            } else {

                startTimeText.setText(startDate);
                endTimeText.setText(endDate);
            }
            if (json != null) {

                nowDate = json.optString("NOWDATE");
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }

        // Read outside the try block, so the HTML mode is still set even when the JSON could not
        // be parsed.
        fromHtml = intent.getBooleanExtra("isFromHtml", false);

        // setDateRange is called on the class, before any picker exists on this screen, so every
        // DatePicker2 built later by the toggles is created after the range is set.
        if (!TextUtils.isEmpty(nowDate)) {

            BigMoneyMenuActivity.DateUtils.parseDate(nowDate, timeHolder, false);
            com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2.setDateRange(nowDate, BigMoneyMenuActivity.DateUtils.getCalendarTime(timeHolder, 1, -1));
        } else {

            com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2.setDateRange(com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2.getShiftedDate(0, 0), null);
        }
    }

    /**
     * Plays the slide-in animation as soon as the views are found, so the panel animates in on
     * open.
     */
    @Override protected void initUI() {
        currencyLayout = (RelativeLayout) findViewById(R.id.currency_layout);
        transactionLayout = (RelativeLayout) findViewById(R.id.transaction_layout);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_relative);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_relative);
        slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
        // 满足本地点击空白处遮罩层消失
        rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
        moneyMaxLayout = (RelativeLayout) findViewById(R.id.money_max_layout);
        moneyMinLayout = (RelativeLayout) findViewById(R.id.money_min_layout);
        spacingLayout = (RelativeLayout) findViewById(R.id.vectical_spaceing);
        divider1 = findViewById(R.id.line1);
        divider2 = findViewById(R.id.line2);
        divider3 = findViewById(R.id.line3);
        divider4 = findViewById(R.id.line4);
        currencyText = (TextView) findViewById(R.id.tv_currency);
        transactionText = (TextView) findViewById(R.id.tv_transaction);
        minMoneyEdit = (EditText) findViewById(R.id.et_min_money);
        maxMoneyEdit = (EditText) findViewById(R.id.et_max_moneny);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        confirmButton = (MyCommonButton) findViewById(R.id.confirm_btn);
        Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep);
        slidingMenu.startAnimation(slideInAnimation);
        super.initUI();
    }

    /**
     * One watcher instance is shared by both amount fields.
     */
    TextWatcher textWatcher = new AmountTextWatcher(this);

    private void bindListeners() {
        currencyLayout.setOnClickListener(this);
        transactionLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        maxMoneyEdit.addTextChangedListener(textWatcher);
        minMoneyEdit.addTextChangedListener(textWatcher);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The panel slid out when a picker was launched, so it slides back in on every return,
        // whatever the result.
        Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep);
        slidingMenu.startAnimation(slideInAnimation);
        // Both pickers use request code 100, so the result code tells them apart: 100 for
        // currency, 200 for channel, and 404 to close this screen as well.
        switch (resultCode) {
            case 100:
                // 返回币种
                String currtype = data.getStringExtra("currtype");
                // For example, "A:B" shows B and stores A as the code. A string without a colon
                // leaves both the label and the code unchanged.
                String[] currencyParts = currtype.split(":");
                if (currencyParts.length > 1) {
                    currencyText.setText(currencyParts[1]);
                    currencyCode = currencyParts[0];
                }
                break;
            case 200:
                // 获取交易渠道string
                String tranChanStr = data.getStringExtra("tranChanStr");

                if (!TextUtils.isEmpty(tranChanStr)) {
                    String[] channelParts = tranChanStr.split(":");
                    if (channelParts.length > 1) {
                        // 如果返回全部， 则传空串
                        tranChannel = "全部".contains(channelParts[0]) ? "" : channelParts[0];
                        transactionText.setText(channelParts[1]);
                    }
                }
                break;
            case 404:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new intent and slide-out animation are built on every click, but only the two picker rows
     * use them.
     */
    @Override public void onClick(View v) {
        Intent intent = new Intent(this, DetailsQueryResultActivity.class);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out_keep);
        switch (v.getId()) {
            case R.id.currency_layout:
                intent.putExtra("title", "请选择币种");
                intent.putExtra("type", 1);
                intent.putExtra("currtypeList", currTypeList);
                startActivityForResult(intent, 100);
                slidingMenu.startAnimation(animation);
                break;
            // Unlike the currency row, no currtypeList is passed. The channel result comes back
            // with result code 200 even though the request code is also 100.
            case R.id.transaction_layout:
                intent.putExtra("title", "请选择渠道");
                intent.putExtra("type", 2);

                startActivityForResult(intent, 100);
                slidingMenu.startAnimation(animation);
                break;
            case R.id.start_time_relative:
                toggleStartTimeWheel();
                break;
            case R.id.end_time_relative:
                toggleEndTimeWheel();
                break;
            case R.id.confirm_btn:

                // 需要调用html5 方法的从这里走
                if (fromHtml) {
                    String startime = startTimeText.getText().toString();
                    String endtime = endTimeText.getText().toString();

                    // Date-only mode sends just the two dates and skips the amount check.
                    if ("1".equals(detailFlag)) {
                        try {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date startDate = dateFormat.parse(startime);
                            Date endDate = dateFormat.parse(endtime);
                            long startTimeValue = startDate.getTime();
                            long endTimeValue = endDate.getTime();
                            // 时间跨度超1年提示
                            if ((endTimeValue - startTimeValue) / (24 * 60 * 60 * 1000) > 365) {

                                DialogCenter.showMessageDialogWithAlert(this, "时间跨度大于一年 ");
                                return;
                            }

                            // 开始日期晚于结束日期
                            if (startDate.getTime() > endDate.getTime()) {

                                DialogCenter.showMessageDialogWithAlert(this, "开始日期不能晚于结束日期 ");
                                return;
                            }

                            Details details = new Details();
                            // 结束日期
                            details.setENDDATE(endtime);
                            // 开始日期
                            details.setSTARTDATE(startime);

                            // The callback receives an object whose "data" member is the
                            // Gson-serialised bean. The entry is removed after success, so this
                            // screen fires each task's callback at most once.
                            JSONObject obj = new JSONObject();
                            String result = new Gson().toJson(details);
                            if (!TextUtils.isEmpty(result)) {
                                obj.put("data", new JSONObject(result));
                                if (!TextUtils.isEmpty(taskId)) {

                                    if (Parameters.taskMap.get(taskId) != null) {

                                        // 成功回调接口
                                        Parameters.taskMap.get(taskId).success(obj);
                                        Parameters.taskMap.remove(taskId);
                                    }
                                }
                            }
                        } catch (Exception e) {

                            LoggerUtil.exception(e);
                        }
                    } else {

                        // The range check runs only when both amounts are filled in. A single
                        // amount, or none, is sent as entered.
                        String maxAmountValue = maxMoneyEdit.getText().toString();
                        String minAmountValue = minMoneyEdit.getText().toString();

                        if (!Util.isEmpty(maxAmountValue) && !Util.isEmpty(minAmountValue)) {

                            // Amounts are compared as doubles. For example, a minimum of 500 and a
                            // maximum of 100 shows the dialog and returns without finishing.
                            double maxAmount = Double.valueOf(maxAmountValue);
                            double minAmount = Double.valueOf(minAmountValue);
                            if (minAmount > maxAmount) {
                                DialogCenter.showOneButtonDialogWithAlert(this, "您输入的最小金额不能大于最大金额", null, false, false);
                                return;
                            }
                        }

                        // 把数据通过json方式回调给html
                        try {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date startDate = dateFormat.parse(startime);
                            Date endDate = dateFormat.parse(endtime);
                            long startTimeValue = startDate.getTime();
                            long endTimeValue = endDate.getTime();
                            // 时间跨度超1年提示
                            if ((endTimeValue - startTimeValue) / (24 * 60 * 60 * 1000) > 365) {

                                DialogCenter.showMessageDialogWithAlert(this, "时间跨度大于一年 ");
                                return;
                            }

                            // 开始日期晚于结束日期
                            if (startDate.getTime() > endDate.getTime()) {

                                DialogCenter.showMessageDialogWithAlert(this, "开始日期不能晚于结束日期 ");
                                return;
                            }

                            // Full mode sends the currency code, the two dates, both amounts as
                            // typed, and the channel code.
                            Details details = new Details();
                            // 币种
                            details.setCURRTYPE(currencyCode);

                            // 结束日期
                            details.setENDDATE(endtime);

                            // 开始日期
                            details.setSTARTDATE(startime);

                            // 最大金额
                            details.setMAXAMT(maxAmountValue);

                            // 最小金额
                            details.setMINAMT(minAmountValue);

                            // 渠道
                            details.setTRANCHANL(tranChannel);

                            JSONObject obj = new JSONObject();
                            String result = new Gson().toJson(details);
                            if (!TextUtils.isEmpty(result)) {
                                obj.put("data", new JSONObject(result));
                                if (!TextUtils.isEmpty(taskId)) {

                                    if (Parameters.taskMap.get(taskId) != null) {

                                        // 成功回调接口
                                        Parameters.taskMap.get(taskId).success(obj);
                                        Parameters.taskMap.remove(taskId);
                                    }
                                }
                            }
                        } catch (Exception e) {

                            LoggerUtil.exception(e);
                        }
                    }
                }
                // Reached after a successful callback, after a caught exception, or directly when
                // fromHtml is false. Validation failures return before this line.
                finish();
                break;
        }
        // Every click is also passed on to the base class.
        super.onClick(v);
    }

    /**
     * Unlike CreditSearchActivity, each row keeps its own picker. It is created lazily from the
     * row's current text and reset with setDate on later opens, so reopening the wheel starts from
     * the date already shown.
     */
    public void toggleEndTimeWheel() {
        if (startWheelShown) {
            toggleStartTimeWheel();
        }
        View endTimeWheelContainer = findViewById(R.id.end_time_wheel);
        if (endWheelShown) {
            // Closing copies the picker's selected date back into the end row.
            if (endTimeWheel != null) {
                String selectedDate = endTimeWheel.getSelectedDate();
                endTimeText.setText(selectedDate);
            }
            endTimeWheelContainer.setVisibility(View.GONE);
            endWheelShown = false;
        } else {
            if (endTimeWheel == null) {
                String dateString = endTimeText.getText().toString();
                endTimeWheel = new com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2(DetailQueryActivity.this, endTimeWheelContainer, dateString, endTimeText);
            } else {
                endTimeWheel.setDate(endTimeWheelContainer, endTimeText.getText().toString());
            }
            endTimeWheelContainer.setVisibility(View.VISIBLE);
            endWheelShown = true;
        }
    }

    public void toggleStartTimeWheel() {
        if (endWheelShown) {
            toggleEndTimeWheel();
        }
        // 开始时间滚轮
        View startTimeWheelContainer = findViewById(R.id.start_time_wheel);
        if (startWheelShown) {
            if (startTimeWheel != null) {
                String selectedDate = startTimeWheel.getSelectedDate();
                startTimeText.setText(selectedDate);
            }
            startTimeWheelContainer.setVisibility(View.GONE);
            startWheelShown = false;
        } else {
            if (startTimeWheel == null) {
                String dateString = startTimeText.getText().toString();
                startTimeWheel = new com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2(DetailQueryActivity.this, startTimeWheelContainer, dateString, startTimeText);
            } else {
                startTimeWheel.setDate(startTimeWheelContainer, startTimeText.getText().toString());
            }
            startTimeWheelContainer.setVisibility(View.VISIBLE);
            startWheelShown = true;
        }
    }

    /**
     * Any press left of the right-hand panel closes the screen. For example, with a 1080-pixel
     * display and an 800-pixel panel, presses at x from 0 to 280 finish. Returning true consumes
     * every touch event.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                if (x <= width - rightLayout.getWidth()) {
                    finish();
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Clears the whole "config" preferences file with a synchronous commit before the screen is
     * torn down.
     */
    @Override protected void onDestroy() {
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        preferences.edit().clear().commit();
        super.onDestroy();
    }
}
