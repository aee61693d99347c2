/*
 * Collects filters for a transaction-detail query on a sliding panel: product code, date range,
 * amount and volume ranges, and operation type. onCreate binds the views, attaches listeners and
 * then reads the intent. The intent's jymx_query JSON supplies both the initial dates and the
 * option list later shown by FinancialTradeDetailResultActivity. The two date wheels toggle so
 * that at most one is open, and the operation type comes back from the result screen through
 * onActivityResult as a "code:label" string. submit checks the date order, turns the fields into a
 * JSONObject via ServiceRequestManager, hands it to a callback held in Parameters.taskMap and
 * closes the screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细查询界面
 *
 */
public class FinancialTradeDetailActivity extends BaseActivity {

    /** 侧滑界面 */
    private LinearLayout slidingMenu;

    /**
     * Only its width is used: onTouchEvent closes the activity on any press to the left of it.
     */
    private LinearLayout rightLayout;

    /** 产品代码 */
    private EditText prdCode;

    /** 交易日期布局 */
    private RelativeLayout startTimeLayout;

    /**
     * Holds the end-date row; bindListeners gives it its own click listener, while the date itself
     * lives in endTimeText.
     */
    private RelativeLayout endTimeLayout;

    /** 交易起始日期 */
    private TextView startTimeText;

    /** 交易结束日期 */
    private TextView endTimeText;

    /** 交易金额区间 */
    private EditText tranAmtDown;

    /**
     * Upper bound of the amount range, sent trimmed as TRANAMTUP; it shares the single textWatcher
     * instance with the other three range fields.
     */
    private EditText tranAmtUp;

    /** 成交份数区间 */
    private EditText tranVolDown;

    /**
     * Upper bound of the volume range, sent trimmed as TRANVOLUP; empty input is sent as an empty
     * string, not left out.
     */
    private EditText tranVolUp;

    /** 交易类型布局 */
    private RelativeLayout transactionLayout;

    /** 交易类型显示 */
    private TextView oprTypeText;

    /** 查询按钮 */
    private MyCommonButton confirmButton;

    /** 起始日期选择轮子 */
    private DatePicker2 startTimeWheel;

    /** 结束日期选择轮子 */
    private DatePicker2 endTimeWheel;

    /** 开始日期选择轮子的打开标识 */
    private boolean startWheelShown = false;

    /** 结束日期选择轮子的打开标识 */
    private boolean endWheelShown = false;

    /** 交易类型 */
    private String oprType = "00";

    /** 交易类型查询数据 */
    private String jymxQuery;

    /** 任务id */
    private String taskId;

    /** EditText改变监听 */
    TextWatcher textWatcher = new AmountTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_trade_detail);
        // initUI must run before bindListeners and readIntent, because both use the view fields it
        // assigns; readIntent then fills the date texts that the wheels later start from.
        initUI();
        bindListeners();
        readIntent();
    }

    @Override
    protected void initUI() {
        super.initUI();
        slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
        rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
        prdCode = (EditText) findViewById(R.id.et_prdcode);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_relative);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_relative);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        tranAmtDown = (EditText) findViewById(R.id.et_tranamtdown);
        tranAmtUp = (EditText) findViewById(R.id.et_tranamtup);
        tranVolDown = (EditText) findViewById(R.id.et_tranvoldown);
        tranVolUp = (EditText) findViewById(R.id.et_tranvolup);
        transactionLayout = (RelativeLayout) findViewById(R.id.transaction_layout);
        oprTypeText = (TextView) findViewById(R.id.tv_oprtype);
        confirmButton = (MyCommonButton) findViewById(R.id.confirm_btn);
        // Plays the slide-in animation as soon as the panel is bound; onActivityResult replays the
        // same animation when the panel returns from the option list.
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in_keep));

    }

    private void readIntent() {
        Intent intent = getIntent();
        // Either extra can be absent, leaving the field null; submit tolerates a null taskId
        // because it checks it with TextUtils.isEmpty.
        taskId = intent.getStringExtra("taskId");
        jymxQuery = intent.getStringExtra("jymx_query");
        // Runs last because it writes into startTimeText and endTimeText, which initUI has already
        // bound.
        initDateRange();
    }

    /** 初始化日期范围 */
    private void initDateRange() {
        String startDate = "";
        String endDate = "";
        try {
            // optString returns "" for a missing key, so a query without STARTDATE or ENDDATE
            // falls into the default branch below; if the JSON does not parse, both texts are left
            // untouched and both locals stay "".
            JSONObject jsonDate = new JSONObject(jymxQuery);
            startDate = jsonDate.optString("STARTDATE");
            endDate = jsonDate.optString("ENDDATE");
            // The dates are shown as given only when both are present; if either one is missing,
            // both are replaced by defaults.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(currentTime);
                endTimeText.setText(dateString);
                // The start default moves back one day and then one month from the current time,
                // in the same yyyy-MM-dd format as the end, so isNotAfter later receives two
                // strings of one shape.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -1);
                c.add(Calendar.MONTH, -1);
                Date formatDate = new Date(c.getTimeInMillis());
                dateString = formatter.format(formatDate);
                startTimeText.setText(dateString);

            } else {
                startTimeText.setText(startDate);
                endTimeText.setText(endDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoggerUtil.debug("DBG==startDate", startDate);
        LoggerUtil.debug("DBG==endDate", endDate);
        // Today's shifted date (offsets 0, 0) is passed only when both strings are empty;
        // otherwise endDate is passed, which is "" when only the start was given.
        if ("".equals(startDate)
                && "".equals(endDate)) {
            DatePicker2.setDateRange(
                    DatePicker2.getShiftedDate(0,
                            0), null);
        } else {
            DatePicker2.setDateRange(endDate, null);
        }
    }

    private void bindListeners() {
        // Each of the four click listeners is constructed with this activity, and one shared text
        // watcher is attached to all four range fields.
        startTimeLayout.setOnClickListener(new TradeDetailFirstClickListener(
                this));
        endTimeLayout.setOnClickListener(new TradeDetailSecondClickListener(
                this));
        transactionLayout.setOnClickListener(new TradeDetailThirdClickListener(
                this));
        confirmButton.setOnClickListener(new TradeDetailFourthClickListener(
                this));
        tranAmtDown.addTextChangedListener(textWatcher);
        tranAmtUp.addTextChangedListener(textWatcher);
        tranVolDown.addTextChangedListener(textWatcher);
        tranVolUp.addTextChangedListener(textWatcher);
    }

    /** 起始日期的选择面板 */
    public void toggleStartWheel() {
        // Closing the end wheel first keeps at most one wheel open. The two toggles cannot loop:
        // toggleEndWheel calls back here only while startWheelShown is true, and that flag is
        // never true at the same time as endWheelShown.
        if (endWheelShown) {
            toggleEndWheel();
        }

        View wheelLayout = findViewById(R.id.start_time_wheel);
        // Closing a shown wheel copies its selected date into startTimeText before hiding the
        // wheel.
        if (startWheelShown) {
            if (startTimeWheel != null) {
                String date = startTimeWheel.getSelectedDate();
                startTimeText.setText(date);
            }
            wheelLayout.setVisibility(View.GONE);
            startWheelShown = false;
        } else {
            // The picker is created on first open and reused afterwards; each reopen resets it to
            // whatever startTimeText currently shows.
            if (startTimeWheel == null) {
                startTimeWheel = new DatePicker2(this, wheelLayout,
                        startTimeText.getText().toString(), startTimeText);
            } else {
                startTimeWheel.setDate(wheelLayout, startTimeText.getText()
                        .toString());
            }
            wheelLayout.setVisibility(View.VISIBLE);
            startWheelShown = true;
        }
    }

    /** 结束日期的选择面板 */
    public void toggleEndWheel() {
        // Mirrors toggleStartWheel: an open start wheel is closed, and its date stored, before
        // this wheel changes state.
        if (startWheelShown) {
            toggleStartWheel();
        }
        View wheelLayout = findViewById(R.id.end_time_wheel);
        if (endWheelShown) {
            // Committing the end wheel overwrites endTimeText, which is the value submit compares
            // and sends as TRANENDDATE.
            if (endTimeWheel != null) {
                String date = endTimeWheel.getSelectedDate();
                endTimeText.setText(date);
            }
            wheelLayout.setVisibility(View.GONE);
            endWheelShown = false;
        } else {
            if (endTimeWheel == null) {
                endTimeWheel = new DatePicker2(this, wheelLayout, endTimeText
                        .getText().toString(), endTimeText);
            } else {
                endTimeWheel.setDate(wheelLayout, endTimeText.getText()
                        .toString());
            }
            wheelLayout.setVisibility(View.VISIBLE);
            endWheelShown = true;
        }
    }

    /** 交易明细普通查询的条件选项面板 */
    final void openOprTypeList() {
        // The whole jymx_query string is forwarded: the result screen reads its "list" array,
        // while this screen used only its date keys.
        Intent intent = new Intent(this,
                FinancialTradeDetailResultActivity.class);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out_keep);
        intent.putExtra("title", "操作类型");
        intent.putExtra("optListJson", jymxQuery);
        // Request code 100 is not checked on return; onActivityResult branches on the result code,
        // which the result screen also sets to 100 when an option is picked.
        startActivityForResult(intent, 100);
        slidingMenu.startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slide-in replays for every returning result, including cancelled ones, before the
        // result code is examined.
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in_keep));
        // Result 100 carries the picked option, and 404 means the option screen was dismissed by
        // an outside tap, so this panel closes too. Any other code, such as a cancelled result,
        // leaves the form unchanged and never reads data.
        switch (resultCode) {
            case 100: {// 操作类型
                String oprtype = data.getStringExtra("oprtype");
                // The extra has the form "code:label", so "A:B" sets oprType to A and shows B. ":"
                // from an empty row splits into zero parts and keeps the previous choice.
                String[] type = oprtype.split(":");
                if (type.length > 1) {
                    oprTypeText.setText(type[1]);
                    oprType = type[0];
                }
                break;
            }
            case 404: {
                finish();
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Positions are measured from the left edge. With a 1080-pixel screen and a 720-pixel
        // rightLayout, a press at x ≤ 360 finishes the activity, and presses further right do
        // nothing.
        int screenWidth = getWindowManager()
                .getDefaultDisplay().getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                if (x <= screenWidth - rightLayout.getWidth()) {
                    finish();
                }
                break;
        }
        // Returns true for every action, marking each event as consumed.
        return true;
    }

    /** 查询数据 */
    final void submit() {
        // Both dates are trimmed before comparison; if the start is after the end, an error dialog
        // appears and the form stays open with nothing sent.
        if (DatePicker2.isNotAfter(startTimeText.getText().toString().trim(),
                endTimeText.getText().toString().trim())) {
            // Every field is sent even when empty, as an empty string, and oprType stays "00"
            // unless an option was picked.
            Map<String, String> data = new HashMap<String, String>();
            data.put("PRDCODE", prdCode.getText()
                    .toString().trim());
            data.put("TRANSTARTDATE", startTimeText
                    .getText().toString().trim());
            data.put("TRANENDDATE", endTimeText
                    .getText().toString().trim());
            data.put("TRANAMTDOWN", tranAmtDown
                    .getText().toString().trim());
            data.put("TRANAMTUP", tranAmtUp.getText()
                    .toString().trim());
            data.put("TRANVOLDOWN", tranVolDown
                    .getText().toString().trim());
            data.put("TRANVOLUP", tranVolUp.getText()
                    .toString().trim());
            data.put("OPRTYPE", oprType);
            try {
                JSONObject object = ServiceRequestManager.getRequestData(data);
                JSONObject resultObject = new JSONObject();
                // The callback receives the request object nested under a "data" key.
                resultObject.put("data", object);
                // The task entry is removed right after success, so a callback is fulfilled at
                // most once; with no taskId or no matching entry, the data is dropped.
                if (!TextUtils.isEmpty(taskId)
                        && Parameters.taskMap.get(taskId) != null) {
                    Parameters.taskMap.get(taskId).success(resultObject);
                    Parameters.taskMap.remove(taskId);
                }
            } catch (JSONException e) {
                LoggerUtil.e("FinancialTradeDetailActivity", e.getMessage());
            }
            // finish also runs after a JSONException, which is only logged, so in that case the
            // screen closes without notifying the caller.
            finish();
        } else {
            DialogCenter.showMessageDialogWithError(FinancialTradeDetailActivity.this,
                    "结束日期不能大于起始日期");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the lcpt_query preferences, including the currType position that
        // FinancialTradeDetailResultActivity writes when an option is picked, so the stored choice
        // does not outlive this form.
        SharedPreferences pref = getSharedPreferences("lcpt_query",
                Context.MODE_PRIVATE);
        pref.edit().clear().commit();

    }
}
