/*
 * Date-range dialog that hands a start date and an end date back to a pending task. The start and
 * end rows toggle two DatePicker2 wheels, at most one open at a time, and closing a wheel copies
 * its date into the row's text. When the intent carries isFromCredit, a worker thread fetches the
 * credit cards, and the main-thread handler shows the first one and lets a chooser replace it.
 * Confirm reads the row texts, answers the callback stored in Parameters.taskMap under
 * ResponseBundle's temp task id, removes that entry and finishes.
 */
package com.lanvelix.mobilebank.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.CreditCardInfo;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.BankTransferResultActivity;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DateQueryActivity extends BaseActivity implements View.OnClickListener {
    private static final int CREDITCARDSUCCESS = 1;
    private static final int CREDITCARDERROR = 2;
    /**
     * Passed with Calendar.DATE to DatePicker2.getShiftedDate for the default start date when the
     * search type is 3.
     */
    private static final int DELAYTIME = -7;
    /**
     * Records which wheel is open; the two toggle methods keep at most one of these true.
     */
    private boolean isEndTimeShowed = false, isStartTimeShowed = false;
    private RelativeLayout start_time_layout, end_time_layout;
    RelativeLayout credit_cardnumber_layout;
    private TextView defaultStartTime, defaultEndTime;
    private MyCommonButton confirm_btn;
    /**
     * Created on the first open of its wheel and reused afterwards through setDate, so null means
     * that wheel has never been shown.
     */
    private DatePicker2 mStartTimeScollViewUtil;
    private DatePicker2 mEndTimescollViewUtil;
    private boolean isFromCredit;
    TextView tv_creditcard_number;
    Animation out;
    Animation in;
    /**
     * Filled by the worker thread in requestCreditCardNum and read on the main thread only after
     * CREDITCARDSUCCESS; it stays null before the reply and after any failure.
     */
    List<CreditCardInfo> creditCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // Fill-after keeps the panel at each animation's end state, so it stays slid out while the
        // card chooser is open and stays in place after sliding back in onActivityResult.
        out.setFillAfter(true);
        in.setFillAfter(true);
        showOriginal();
    }

    public void showOriginal() {
        setContentView(R.layout.date_query_activity);
        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the empty area closes the dialog without answering the pending
                // task; returning false leaves the event unconsumed.
                finish();
                return false;
            }
        });

        confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        defaultStartTime = (TextView) findViewById(R.id.start_time_text);
        defaultEndTime = (TextView) findViewById(R.id.end_time_text);

        start_time_layout = (RelativeLayout) findViewById(R.id.start_time_layout);
        end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
        start_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        credit_cardnumber_layout = (RelativeLayout) findViewById(R.id.id_credit_cardnumber_layout);
        isFromCredit = getIntent().getBooleanExtra("isFromCredit", false);
        if (isFromCredit) {
            // Credit mode starts from getShiftedDate(Calendar.DATE, -30) and ends at the unshifted
            // date, shows the card row and sends the card request straight away.
            defaultStartTime.setText(DatePicker2.getShiftedDate(Calendar.DATE, -30));
            defaultEndTime.setText(DatePicker2.getShiftedDate(0, 0));
            DatePicker2.setDateRange(DatePicker2.getShiftedDate(0, 0),
                    DatePicker2.getShiftedDate(Calendar.YEAR, -1));

            // 从信用卡进入时显示并查询信用卡卡号
            credit_cardnumber_layout.setVisibility(View.VISIBLE);
            tv_creditcard_number = (TextView) findViewById(R.id.tv_creditcard_number);
            requestCreditCardNum();
        }
        // This block runs after the credit block, so when both apply its default dates and date
        // range replace the credit ones.
        if (3 == ResponseBundle.getInstance().getSearchGlassesType()) {
            String data = getIntent().getStringExtra("data");
            defaultStartTime.setText(DatePicker2.getShiftedDate(Calendar.DATE, DELAYTIME));
            defaultEndTime.setText(DatePicker2.getShiftedDate(0, 0));
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String startDate = jsonObject.optString("STARTDATE");
                    String endDate = jsonObject.optString("ENDDATE");
                    // Dates from the data extra replace the defaults only when STARTDATE and
                    // ENDDATE are both non-empty; a malformed JSON string is ignored and the
                    // defaults stay.
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        defaultStartTime.setText(startDate);
                        defaultEndTime.setText(endDate);
                    }
                } catch (JSONException e) {
                }

            }
            DatePicker2.setDateRange(DatePicker2.getShiftedDate(0, 0),
                    DatePicker2.getShiftedDate(Calendar.MONTH, -1));
        }
    }

    /**
     * Built while the activity object is constructed on the main thread, so messages sent from the
     * worker are handled on the UI thread, where the views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREDITCARDSUCCESS:
                    // Only the first card is shown, and the row becomes clickable only when the
                    // list holds at least one card; the progress dialog is hidden either way.
                    if (creditCardList.size() > 0) {
                        tv_creditcard_number.setText(creditCardList.get(0).getACCNO_Show());
                        credit_cardnumber_layout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Slides the panel out, then opens the chooser with the whole card
                                // list; the choice comes back in onActivityResult.
                                findViewById(R.id.sliding_menu).startAnimation(out);
                                Intent intent = new Intent(DateQueryActivity.this, BankTransferResultActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("creditCardList", (Serializable) creditCardList);
                                intent.putExtra("type", 4);
                                intent.putExtra("title", "选择信用卡");
                                intent.putExtra("creditBundle", bundle);
                                startActivityForResult(intent, 100);
                            }
                        });
                    }
                    ProgressDialogCreater.hideProgressDialog();
                    break;
                case CREDITCARDERROR:
                    // msg.obj holds either the server's RETMSG or the network-failure text; it is
                    // only logged and never shown to the user.
                    LoggerUtil.debug("DATEQUERYACTIVITY", msg.obj.toString());
                    ProgressDialogCreater.hideProgressDialog();
                    break;
                default:
                    break;
            }
        }

    };

    public void requestCreditCardNum() {
        // The handler hides this dialog on either message. A JSONException while reading the reply
        // is only logged and sends no message, so in that case the dialog is not hidden here.
        ProgressDialogCreater.showProgressDialog(this);

        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject requestData = new JSONObject();
                // Sends an empty request object to service PEMBCCSL; a null reply is reported as a
                // network failure.
                JSONObject responseData = FrameworkManager.request(requestData, "PEMBCCSL");
                if (null != responseData) {

                    try {
                        // Only an exact RETCODE match counts as success; any other code sends
                        // RETMSG on as the error.
                        if (responseData.getString("RETCODE").equals("AAAAAAA")) {
                            String mResultList = responseData.getString("resultList");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // builds a List of CreditCardInfo rather than a list of maps.
                            Type listType = new TypeToken<List<CreditCardInfo>>() {
                            }.getType();
                            creditCardList = gson.fromJson(mResultList, listType);

                            handler.sendEmptyMessage(CREDITCARDSUCCESS);
                        } else {
                            String retMsg = responseData.getString("RETMSG");
                            Message obtain = Message.obtain();
                            obtain.what = CREDITCARDERROR;
                            obtain.obj = retMsg;
                            handler.sendMessage(obtain);
                        }
                    } catch (JSONException e) {
                        LoggerUtil.debug("异常处理     " + e);
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(CREDITCARDERROR, "网络连接失败"));
                }
            }
        });
    }

    /**
     * Toggles the start wheel. An open end wheel is closed first through its own toggle, and
     * because isStartTimeShowed is false at that moment, that toggle does not call back here, so
     * the recursion stops after one step. Closing copies the picked date into the row, and opening
     * seeds the wheel from the row's current text.
     */
    public void showOrHideStartTimeWheel() {
        if (isEndTimeShowed) {
            showOrHideEndTimeWheel();
        }

        View view = (View) findViewById(R.id.start_time_wheel);
        if (isStartTimeShowed) {
            // 点到相同的控件直接隐藏
            if (null != mStartTimeScollViewUtil) {
                defaultStartTime.setText(mStartTimeScollViewUtil.getSelectedDate());
            }
            view.setVisibility(View.GONE);
            isStartTimeShowed = false;
        } else {
            if (null == mStartTimeScollViewUtil) {
                mStartTimeScollViewUtil = new DatePicker2(this, view, defaultStartTime.getText().toString(), defaultStartTime);
            } else {
                mStartTimeScollViewUtil.setDate(view, defaultStartTime.getText().toString());
            }
            view.setVisibility(View.VISIBLE);
            isStartTimeShowed = true;
        }
    }

    /**
     * Mirror of the start toggle for the end wheel: an open start wheel is closed first, then this
     * wheel either closes and copies its date out, or opens seeded from the row text.
     */
    public void showOrHideEndTimeWheel() {
        if (isStartTimeShowed) {
            showOrHideStartTimeWheel();
        }

        View view = (View) findViewById(R.id.end_time_wheel);
        if (isEndTimeShowed) {
            if (null != mEndTimescollViewUtil) {
                String time2 = mEndTimescollViewUtil.getSelectedDate();
                // end_time_text is the same view as defaultEndTime, looked up again.
                TextView tv = (TextView) findViewById(R.id.end_time_text);
                tv.setText(time2);
            }
            view.setVisibility(View.GONE);
            isEndTimeShowed = false;

        } else {
            if (null == mEndTimescollViewUtil) {
                mEndTimescollViewUtil = new DatePicker2(this, view, defaultEndTime.getText().toString(), defaultEndTime);
            } else {
                mEndTimescollViewUtil.setDate(view, defaultEndTime.getText().toString());
            }
            view.setVisibility(View.VISIBLE);
            isEndTimeShowed = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // With no pending task under the temp id, confirm only closes the dialog.
                if (null != Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId())) {
                    Map<String, String> requestMap = new HashMap<String, String>();
                    // The credit flow also sends DATEBEGIN and DATEEND, plus CREDITCARDNO of the
                    // card the panel shows (the first, or the one picked in the chooser). Without a
                    // card list (not come yet, or failed) no card number is sent.
                    if (isFromCredit) {
                        if (null != creditCardList) {
                            for (CreditCardInfo card : creditCardList) {
                                // Cards are matched by their display form; if two cards share it,
                                // the later one wins because put overwrites the key.
                                if (card.getACCNO_Show().equals(tv_creditcard_number.getText().toString())) {
                                    requestMap.put("CREDITCARDNO", card.getACCNO());
                                }
                            }
                        }
                        requestMap.put("DATEBEGIN", ((TextView) findViewById(R.id.start_time_text)).getText()
                                .toString());
                        requestMap.put("DATEEND", ((TextView) findViewById(R.id.end_time_text)).getText()
                                .toString());
                    }
                    // startDate and endDate are sent in every mode, so in credit mode the same two
                    // dates also go out as DATEBEGIN and DATEEND.
                    requestMap.put("startDate", ((TextView) findViewById(R.id.start_time_text)).getText()
                            .toString());
                    requestMap
                            .put("endDate", ((TextView) findViewById(R.id.end_time_text)).getText().toString());
                    try {
                        // The map goes through ServiceRequestManager.getRequestData and is wrapped
                        // as {"data": ...} for the task's success callback. If a JSONException is
                        // thrown, the entry stays in taskMap, but the dialog still finishes.
                        JSONObject requestJsonData = ServiceRequestManager.getRequestData(requestMap);
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("data", requestJsonData);
                        Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(resultJson);
                        // 将已经应答的服务取消
                        Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
                    } catch (JSONException e) {
                        LoggerUtil.exception(e);
                    }

                }
                finish();
                break;
            case R.id.start_time_layout:
                if (null != mStartTimeScollViewUtil) {
                    // A tap on a row is ignored while its picker reports isUpdating, so the wheel
                    // is neither toggled nor has its date copied during an update.
                    if (mStartTimeScollViewUtil.isUpdating()) {
                        return;
                    }
                }
                showOrHideStartTimeWheel();
                break;
            case R.id.end_time_layout:
                if (null != mEndTimescollViewUtil) {
                    if (mEndTimescollViewUtil.isUpdating()) {
                        return;
                    }
                }
                showOrHideEndTimeWheel();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panel slides back in for every result, cancel included, because it was slid out
        // before the chooser was launched; the request code is not checked.
        findViewById(R.id.sliding_menu).startAnimation(in);
        if (resultCode == 400) {
            // Only result code 400 carries a pick: the display string in the data extra becomes
            // the row text, and confirm later matches that text against ACCNO_Show.
            String number = data.getStringExtra("data");
            tv_creditcard_number.setText(number);
        }
    }
}
