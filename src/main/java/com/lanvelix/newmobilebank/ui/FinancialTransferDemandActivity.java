/*
 * Collects filters for a transfer-listing query: product code, sales area, transfer mode, and
 * amount, purchase-date, yield and listing-time ranges. It passes them as a JSON object to a
 * waiting callback in Parameters.taskMap. On creation it binds the views, reads the lcpt_query and
 * taskId extras, and starts TransferDemandCityTask on the short thread pool behind a progress
 * dialog. Sales area and transfer mode come back through onActivityResult as "code:label" strings
 * under result codes 100 and 200. submit converts the hour and minute fields to minute totals,
 * rejects minute values above 60, then fills the callback and closes.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让需求挂牌界面
 *
 */
public class FinancialTransferDemandActivity extends BaseActivity {
    /** 界面Tag */
    private static String TAG = "AinancialTradeDetailActivity";

    /** 侧滑界面 */
    private LinearLayout slidingMenu;

    /**
     * A RelativeLayout here; its width sets the strip of screen that stays interactive, and
     * presses to its left close the activity.
     */
    private RelativeLayout rightLayout;

    /** 产品代码 */
    private EditText prdCode;

    /** 产品销售区域选择面板 */
    private RelativeLayout salesAreaLayout;

    /** 产品销售区域显示 */
    TextView salesAreaText;

    /** 转让金额期望区间 */
    private EditText transUramtDown;

    /**
     * Upper bound of the expected transfer amount, sent trimmed as TRANSURAMTUP and watched by the
     * shared textWatcher.
     */
    private EditText transUramtUp;

    /** 转让方式布局 */
    private RelativeLayout transactionLayout;

    /** 转让方式显示 */
    private TextView tranModeText;

    /** 初始购买日区间 */
    private EditText prdSubDateDown;

    /**
     * Upper bound of the initial purchase date range, sent trimmed under PRDSUBDATEUP without a
     * format check in this class.
     */
    private EditText prdSubDateUp;

    /** 定期份额产品提前支取期限预期收益率区间 */
    private EditText yieldDown;

    /**
     * Upper yield bound, sent as YIELDUP; it shares textWatcher with the amount fields.
     */
    private EditText yieldUp;

    /** 挂牌时间区间开始时分 */
    private EditText subTimeDownHour;

    /**
     * Minutes of the window start; submit rejects values above 60 and adds the rest to the hours
     * times 60.
     */
    private EditText subTimeDownMinute;

    /** 挂牌时间区间结束时分 */
    private EditText subTimeUpHour;

    /**
     * Minutes of the window end, validated and combined the same way into TRANSUBTIMEUP.
     */
    private EditText subTimeUpMinute;

    /** 查询按钮 */
    private MyCommonButton confirmButton;

    /** 交易明细列表查询数据 */
    String lcptQuery = "";

    /** 任务id */
    private String taskId = "";

    /** 城市编码 */
    String salesArea = "";

    /** 交易方式 */
    private String tranMode = "";

    /** EditText改变监听 */
    TextWatcher textWatcher = new AmountTextWatcher(this);

    /** 数据处理handler */
    Handler handler = new TransferDemandHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ainancial_trade_detail);
        // initUI also registers the click listeners and text watchers, so the form is live before
        // readIntent fills lcptQuery and taskId and before the background load starts.
        initUI();
        readIntent();
        showProgressAndLoad();
    }

    @Override
    protected void initUI() {
        super.initUI();
        slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
        rightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
        prdCode = (EditText) findViewById(R.id.et_prdcode);
        salesAreaLayout = (RelativeLayout) findViewById(R.id.current_district_layout);
        salesAreaText = (TextView) findViewById(R.id.tv_prdsalearea);
        transUramtDown = (EditText) findViewById(R.id.et_transuramtdown);
        transUramtUp = (EditText) findViewById(R.id.et_transuramtup);
        transactionLayout = (RelativeLayout) findViewById(R.id.transaction_layout);
        tranModeText = (TextView) findViewById(R.id.tv_tranmode);
        prdSubDateDown = (EditText) findViewById(R.id.et_prdsubdate_down);
        prdSubDateUp = (EditText) findViewById(R.id.et_prdsubdate_up);
        yieldDown = (EditText) findViewById(R.id.et_yielddown);
        yieldUp = (EditText) findViewById(R.id.et_yieldup);
        subTimeDownHour = (EditText) findViewById(R.id.et_transubtimedown_hour);
        subTimeDownMinute = (EditText) findViewById(R.id.et_transubtimedown_minit);
        subTimeUpHour = (EditText) findViewById(R.id.et_transubtimeup_hour);
        subTimeUpMinute = (EditText) findViewById(R.id.et_transubtimeup_minit);
        confirmButton = (MyCommonButton) findViewById(R.id.confirm_btn);
        bindListeners();
        transUramtDown.addTextChangedListener(textWatcher);
        transUramtUp.addTextChangedListener(textWatcher);
        yieldDown.addTextChangedListener(textWatcher);
        yieldUp.addTextChangedListener(textWatcher);
        slidingMenu.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in_keep));
    }

    private void readIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, replacing the "" defaults; submit
        // checks taskId with TextUtils.isEmpty, which accepts null.
        lcptQuery = intent.getStringExtra("lcpt_query");
        taskId = intent.getStringExtra("taskId");
    }

    private void bindListeners() {
        salesAreaLayout.setOnClickListener(new TransferDemandRegionClickListener(
                this));
        transactionLayout
                .setOnClickListener(new TransferDemandModeClickListener(this));
        confirmButton.setOnClickListener(new TransferDemandClickListener2(this));
    }

    /**
     * @param title
     *            标题
     * @param type
     *            窗口类型
     * @param queryData
     *            传给结果界面的查询数据
     * @param requestCode
     *            请求码
     */
    final void openResult(String title, int type, String queryData, int requestCode) {
        Intent intent = new Intent(this,
                FinancialTransferDemandResultActivity.class);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out_keep);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        // A null or empty queryData becomes "", so the result screen always receives a non-null
        // lcpt_query extra.
        if (!TextUtils.isEmpty(queryData)) {
            intent.putExtra("lcpt_query", queryData);
        } else {
            intent.putExtra("lcpt_query", "");
        }
        // The caller-chosen request code is not inspected on return; onActivityResult switches on
        // the result code set by the result screen.
        startActivityForResult(intent, requestCode);
        slidingMenu.startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in_keep));
        // Result 100 carries a city and 200 a transfer mode, each as "code:name". Result 404 means
        // the result screen was dismissed by an outside tap, so this form closes too. Other codes,
        // such as a cancelled result, are ignored without reading data.
        switch (resultCode) {
            case 100: {// 城市选择
                String city = data.getStringExtra("cityName");
                // For example, "A:B" shows B and stores code A in salesArea; a string that splits
                // into fewer than two parts keeps the previous area.
                String cityParts[] = city.split(":");
                if (cityParts.length > 1) {
                    salesAreaText.setText(cityParts[1]);
                    salesArea = cityParts[0];
                }
                break;
            }
            case 200: {// 转让方式
                String modeResult = data.getStringExtra("tranMode");
                // Same split as for cities; only the code part reaches the request, as TRANMODE.
                String mode[] = modeResult.split(":");
                if (mode.length > 1) {
                    tranModeText.setText(mode[1]);
                    tranMode = mode[0];
                }
                break;
            }
            case 404: {
                finish();
                break;
            }
        }

    }

    /** 确认按钮 */
    final void submit() {
        // Both values are minute totals, hours × 60 plus minutes. An empty field contributes 0, so
        // an untouched window is sent as 0 for both ends.
        int subTimeDown = 0;// 挂牌时间区间开始时分
        int subTimeUp = 0;// 挂牌时间区间结束时分
        // 校验挂牌时间
        String downHours = subTimeDownHour.getText().toString().trim();
        String downMints = subTimeDownMinute.getText().toString().trim();
        String upHours = subTimeUpHour.getText().toString().trim();
        String upMints = subTimeUpMinute.getText().toString().trim();
        if (!TextUtils.isEmpty(downHours)) {
            subTimeDown = Integer.parseInt(downHours) * 60;
        }
        if (!TextUtils.isEmpty(downMints)) {
            // A minute value of 60 passes and 61 is rejected; on rejection a dialog is shown, the
            // field is cleared and nothing is sent. For example, 9 and 30 give 9 × 60 + 30 = 570.
            if (60 < Integer.parseInt(downMints)) {
                DialogCenter.showMessageDialogWithError(
                        FinancialTransferDemandActivity.this, "分钟数不能大于60");
                subTimeDownMinute.setText("");
                return;
            } else {
                subTimeDown += Integer.parseInt(downMints);
            }
        }
        if (!TextUtils.isEmpty(upHours)) {
            subTimeUp = Integer.parseInt(upHours) * 60;
        }
        if (!TextUtils.isEmpty(upMints)) {
            if (60 < Integer.parseInt(upMints)) {
                DialogCenter.showMessageDialogWithError(
                        FinancialTransferDemandActivity.this, "分钟数不能大于60");
                subTimeUpMinute.setText("");
                return;
            } else {
                subTimeUp += Integer.parseInt(upMints);
            }
        }
        // Empty text fields are sent as empty strings; salesArea and tranMode stay "" unless a
        // choice came back from the result screen.
        Map<String, String> data = new HashMap<String, String>();
        data.put("PRDCODE", prdCode.getText()
                .toString().trim());
        data.put("PRDSALEAREA", salesArea);
        data.put("TRANMODE", tranMode);
        data.put("PRDSUBDATEDOWN", prdSubDateDown
                .getText().toString().trim());
        data.put("PRDSUBDATEUP", prdSubDateUp.getText()
                .toString().trim());
        data.put("YIELDUP", yieldUp.getText().toString()
                .trim());
        data.put("YIELDDOWN", yieldDown.getText()
                .toString().trim());
        // The minute totals are sent as decimal strings, so 570 becomes "570".
        data.put("TRANSUBTIMEUP", subTimeUp + "");
        data.put("TRANSUBTIMEDOWN", subTimeDown
                + "");
        data.put("TRANSURAMTUP", transUramtUp.getText()
                .toString().trim());
        data.put("TRANSURAMTDOWN", transUramtDown.getText()
                .toString().trim());
        try {
            JSONObject object = ServiceRequestManager.getRequestData(data);
            JSONObject resultObject = new JSONObject();
            resultObject.put("data", object);
            // The callback is removed after success, so a task id is answered once; without a
            // matching entry, the assembled data is discarded.
            if (!TextUtils.isEmpty(taskId)
                    && Parameters.taskMap.get(taskId) != null) {
                Parameters.taskMap.get(taskId).success(resultObject);
                Parameters.taskMap.remove(taskId);
            }
        } catch (JSONException e) {
            LoggerUtil.e(TAG, e.getMessage());
        }
        // The activity closes even when building the JSON failed, which is only logged.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wipes every key in the lcpt_query preferences when the form is destroyed.
        SharedPreferences pref = getSharedPreferences("lcpt_query",
                Context.MODE_PRIVATE);
        pref.edit().clear().commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int screenWidth = getWindowManager()
                .getDefaultDisplay().getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                // On a 1080-pixel screen with a 400-pixel rightLayout, a press at x ≤ 680 closes
                // the form, and presses further right are consumed without effect.
                if (x <= screenWidth - rightLayout.getWidth()) {
                    finish();
                }
                break;
        }
        return true;
    }

    /** 显示进度条并加载城市列表数据 */
    private void showProgressAndLoad() {
        // The dialog is shown before the task is handed to the short pool, so it is already
        // visible when the task starts; the task is constructed with this activity.
        ProgressDialogCreater.showProgressDialog(this);
        ThreadManager.getShortPool().execute(new TransferDemandCityTask(this));
    }

}
