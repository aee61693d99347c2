/*
 * Bottom-anchored dialog that collects a reminder for a date in the finance calendar and submits
 * it: a contact, an amount, a remark, a type from AlertTypeView and a switch for the WeChat bank
 * notice. The sure button runs isFilled, then sendDataToSever builds a parameter map and a
 * ServerCalendarBean, and sentAddUserAlertRequest sends them as PEMBADRE on a worker thread.
 * Turning the switch on sends the PEMBQUWX status query the same way. Both workers report back
 * only through mHandler, which hides the progress dialog and updates isWXOpen and the switch; on a
 * successful add it hands the bean to the SureListener and dismisses. setActivity should run
 * before the dialog is used, since the contact picker, the message dialogs and the touch-to-close
 * limit rely on what it sets, and setmData supplies the REMINDDATE sent with each add.
 */
package com.lanvelix.mobilebank.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvelix.mobilebank.activity.investment.AddRemindAlertDialog;
import com.lanvelix.newmobilebank.bean.AlertBean;
import com.lanvelix.newmobilebank.bean.AlertInfo;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.ServerCalendarBean;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.TaskExecutor;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.SelectPayeeActivity;
import com.lanvelix.newmobilebank.ui.view.AlertTypeView;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 理财日历 添加提醒dialog
 */
public class CalendarDayAddAlertDialog extends CommonDialog implements
        android.view.View.OnClickListener {

    static final String TAG = "CalendarDayAddAlertDialog";
    /**
     * Custom switch whose state decides whether the status query runs; mHandler forces it back off
     * when the query fails or reports the service as not opened.
     */
    ToggleButton switchButton;

    ImageView addLinkMan;

    /**
     * Sent as ISOPEN. It stays "0" until the status query returns "1", and turning the switch off
     * resets it to "0".
     */
    String isWXOpen = "0";    //是否开启微信银行 1是  0否

    private boolean isWXBOpen = true;

    AlertTypeView typeView;

    /**
     * 联系人
     */
    EditText et_linkMan;

    /**
     * 金额
     */
    EditText et_money;

    /**
     * 备注信息
     */
    EditText et_remark;

    /**
     * Reminder date, sent as REMINDDATE and stored as the detail bean's current date; it stays
     * null until setmData is called.
     */
    private String mData;
    public String getmData() {
        return mData;
    }
    public void setmData(String mData) {
        this.mData = mData;
    }

    /**
     * Called on the main thread after a successful add, with the saved bean including the
     * server-issued remind ID; it may stay null, in which case the dialog only closes.
     */
    SureListener sureListener;

    public SureListener getSureListener() {
        return sureListener;
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    MyCommonButton btn_cancel;
    MyCommonButton btn_sure;

    private TaskExecutor executor = new TaskExecutor();
    /**
     * These getters read the live text of the fields, so they must not be called before onCreate
     * has bound the views.
     */
    public String getEt_linkMan() {
        return et_linkMan.getText().toString();
    }

    public String getEt_money() {
        return et_money.getText().toString();
    }

    public String getEt_remark() {
        return et_remark.getText().toString();
    }

    /**
     * Uses the bottom dialog style; the views are bound in onCreate, not here.
     */
    public CalendarDayAddAlertDialog(Context context) {
        super(context, R.style.AlertDialogStyleBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks views up, and initView must run before
        // initData and setListener, which use the views it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_day_addalert_view);
        initView();
        initData();
        setListener();
    }

    /**
     * Empties all three inputs, and the money watcher leaves an empty string alone. It runs on
     * cancel and after either outcome of an add.
     */
    protected void clearText() {
        et_money.setText("");
        et_remark.setText("");
        et_linkMan.setText("");
    }

    private void initView() {
        addLinkMan = (ImageView) findViewById(R.id.imageview_calendar_add_linkman);
        et_linkMan = (EditText) findViewById(R.id.edittext_calendar_edit_linkman);
        et_money = (EditText) findViewById(R.id.edittext_calendar_edit_money);

        // Keeps the amount to at most two decimals and, when there is no decimal point, to at most
        // 13 characters, counted with commas removed. Each setText re-enters this watcher; the
        // rewritten text passes the checks, so the recursion stops after one round.
        et_money.addTextChangedListener(new TextWatcher() {
            boolean falg=true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commas are stripped first, so text formatted on focus loss is measured by its
                // digits only.
                String moneyStr = et_money.getText().toString().replaceAll(",","");
                if(moneyStr.contains(".")) {
                    String[] splited = moneyStr.split("\\.");
                    // Example: 12.345 becomes 12.34. A trailing point such as 12. splits into one
                    // part and 1.2.3 into three, so both are left as typed.
                    if(splited.length == 2 && splited[1].length() > 2) {
                        et_money.setText(splited[0] + "." + splited[1].substring(0, 2));
                        et_money.setSelection(et_money.getText().toString().length());
                    }
                }else if(moneyStr.length()>13 && falg) {
                    falg=false;
                    et_money.setText(moneyStr.substring(0,13));
                }else{
                    falg=true;
                }

                // Moves the cursor back to the end after any rewrite, since setText moves it.
                et_money.setSelection(et_money.getText().toString().length());
            }
        });

        // On focus loss the comma-free amount is passed through Util.formatAmount for display; any
        // commas in the result are stripped again by the watcher and before sending.
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {// 失去焦点
                    String inputStr = et_money.getText().toString().replaceAll(",","");
                    et_money.setText(Util.formatAmount(inputStr));
                }
            }
        });
        et_remark = (EditText) findViewById(R.id.edittext_calendar_edit_remark);
        typeView = (AlertTypeView)findViewById(R.id.calendar_add_alert_alertType);
        btn_cancel = (MyCommonButton)findViewById(R.id.calendar_add_alert_leftBtn);
        btn_sure = (MyCommonButton)findViewById(R.id.calendar_add_alert_rightBtn);
        // The switch starts off. Only turning it on sends the status query; turning it off sends
        // nothing and resets isWXOpen to "0".
        switchButton = (ToggleButton) findViewById(R.id.calendar_day_add_alert_switch);
        switchButton.setSwitchStyle(R.drawable.switch_bg_on, R.drawable.switch_bg_off, R.drawable.switch_thumb);
        switchButton.setSwitchStatus(false);

        switchButton.setSwitchListener(new ToggleButton.SwitchListener() {
            @Override
            public void onResult(boolean on) {

                if (on) {
                    // Shows a progress dialog and starts the status query; the switch stays on
                    // until mHandler's reply either turns it off or confirms it.
                    sendOpenWXBankRequest(getOwnerActivity(),mHandler,true);
                } else {
                    isWXOpen = "0";
                }
            }
        });
    }

    /**
     * Reached when the status query reports 0, after the switch has already been turned back off.
     */
    final void jumpToOpenWinxinAlertActivity() {

        new AddRemindAlertDialog(getContext()).show();

    }

    private void initData() {
        // Runs after initView, which binds typeView.
        typeView.selectIncome();
    }
    private void setListener() {
        addLinkMan.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

    }

    /**
     * Stays 0 until setActivity runs.
     */
    int screenHeight;
    /**
     * Also sets the owner activity that goLinkman, isFilled, the request progress dialogs and the
     * error dialogs use.
     */
    public void setActivity(Activity activity) {
        this.setOwnerActivity(activity);
        screenHeight = Util.getScreenHeight(activity);
    }

    /**
     * A touch above the bottom 340dp panel closes the dialog. On a 1920px screen at density 3,
     * 340dp is 1020px, so touches with y below 900 dismiss. With screenHeight still 0 the limit is
     * negative and nothing dismisses.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle=false;
        if(event.getY()<screenHeight-Util.dip2px(getContext(),340.0F)) {
            dismiss();
            handle=true;
        }else {
            handle=super.onTouchEvent(event);
        }
        return handle;
    }
    private void goLinkman(){
        // Opens SelectPayeeActivity on the owner activity with request code 17, so the picked
        // payee arrives in that activity's onActivityResult, not in this dialog.
        Intent intent = new Intent();
        intent.putExtra("isFromHtml",false);
        intent.setClass(ApplicationExtension.getInstance(), SelectPayeeActivity.class);
        Activity activity = this.getOwnerActivity();
        activity.startActivityForResult(intent, 17);
    }

    /**
     * Fills the contact field from outside; the null check makes this a no-op before onCreate has
     * bound the field.
     */
    public void addLinkMan(String name){
        if (et_linkMan != null) {
            et_linkMan.setText(name);
        }
    }

    /**
     * Builds the request parameters and the bean handed to SureListener from the same inputs, so
     * the server data and the local record match; remind flag 0 marks the reminder as not yet
     * reminded.
     */
    public void sendDataToSever(ServerCalendarBean calendarBean) {
        Map<String, String> requestParamsMap = new HashMap<String, String>();
        ServerCalendarBean alert = new ServerCalendarBean();
        AlertInfo alertInfo = new AlertInfo();

        // 提醒状态：未提醒
        alertInfo.setRemindFalg("0");

        // 提醒类型
        if (typeView.selectedType == 3) {
            alertInfo.setRemindType("03");

        } else if (typeView.selectedType == 1) {
            alertInfo.setRemindType("01");

        } else if (typeView.selectedType == 2) {

            alertInfo.setRemindType("02");
        }
        // 金额
        // 格式化一下。
        et_money.setText(Util.formatAmount(et_money.getText().toString().replaceAll(",", "")));
        // The field is rewritten with the formatted amount and then read back with commas removed,
        // so MONEY and the detail bean carry the comma-free form. An empty amount is still sent,
        // since isFilled does not check it.
        String money = getEt_money().replaceAll(",", "");

        CalendarDetailBean detailBean = new CalendarDetailBean();
        detailBean.setRemindType(alertInfo.getRemindType());
        detailBean.setRemindFalg(alertInfo.getRemindFalg());
        detailBean.setLinkName(getEt_linkMan());
        detailBean.setMoney(money);
        detailBean.setIsWXOpen(isWXOpen);
        detailBean.setRemark(getEt_remark());
        detailBean.setCurrentDate(mData);
        alert.setAlertInfo(alertInfo);
        alert.setCalendarDetailBean(detailBean);

        // Type-view selections 1, 2 and 3 map to REMINDTYPE 01, 02 and 03 and to REMINDNAME 收款, 付款
        // and 其他; REMINDNAME is put only when the type is one of these three.
        requestParamsMap.put("REMINDTYPE", alertInfo.getRemindType() + "");
        if ("03".equals(alertInfo.getRemindType())) {
            requestParamsMap.put("REMINDNAME", "其他");
        } else if ("01".equals(alertInfo.getRemindType())) {
            requestParamsMap.put("REMINDNAME", "收款");
        } else if ("02".equals(alertInfo.getRemindType())) {
            requestParamsMap.put("REMINDNAME", "付款");

        }
        requestParamsMap.put("LINKNAME", getEt_linkMan());
        requestParamsMap.put("MONEY", money);
        requestParamsMap.put("REMINDDATE", mData);
        // ISOPEN takes the current isWXOpen, so an on switch counts only once the status query has
        // confirmed it.
        requestParamsMap.put("ISOPEN", isWXOpen + "");
        requestParamsMap.put("REMARK", getEt_remark());
        // The bean goes along so the worker can attach the server ID to it before posting it back
        // through mHandler.
        sentAddUserAlertRequest(
                getOwnerActivity(),
                mHandler, true, requestParamsMap,
                alert
        );
    }

    /**
     * 添加一个提醒信息
     * @return an alert
     */
    protected ServerCalendarBean addAlert() {

        ServerCalendarBean alert = new ServerCalendarBean();

        AlertBean.AddAlert alertInfo = new AlertBean.AddAlert();
        // 提醒类型
        String linkMan = getEt_linkMan();
        // For type 3 the label is the contact name alone. Any other type gets 向 before the name,
        // then 收钱 for type 1 or 付款 otherwise. The raw name, the amount as shown and the remark are
        // copied too.
        if (typeView.selectedType == 3) {
            alertInfo.linkMan = linkMan;
        } else {
            alertInfo.linkMan = "向"+linkMan
                    +(typeView.selectedType == 1?"收钱":"付款");
        }
        alertInfo._linkPeople = linkMan;
        alertInfo.money = getEt_money();
        alertInfo.remark = getEt_remark();
        return alert;
    }

    /**
     * 判断信息是否都已填完
     * 注意：其中封装的是中文提示
     * @return true, 是
     */
    private boolean isFilled() {
        // Checks run in order and only the first failure shows a message: empty contact, a contact
        // rejected by Util.checkLegalLinkman, then a remark over 11 chars. Example: a 12-character
        // remark is refused and an empty remark passes; the amount is not checked here.
        boolean filled = false;
        // 联系人为空
        if(TextUtils.isEmpty(getEt_linkMan())) {

            DialogCenter.showMessageDialogWithAlert(getOwnerActivity(),
                     "联系人不能为空，请重新输入。");


            // 联系人不规范
        } else  if(!Util.checkLegalLinkman(getEt_linkMan())) {

            DialogCenter.showMessageDialogWithAlert(getOwnerActivity(),
                    "联系人格式不正确，请重新输入。");

        } else if(!"".equals(getEt_remark())
                && getEt_remark().toCharArray().length > 11 ) {
            DialogCenter.showMessageDialogWithAlert(getOwnerActivity(),
                    "备注不能超过11个汉字或字符！");

        }else {
            filled = true;
        }
        return filled;
    }

    @Override
    public void onClick(View v) {
        // Cancel clears the inputs before dismissing, so reopening the same dialog starts empty;
        // sure sends only when validation passes.
        if (v == addLinkMan) {
            goLinkman();
        }else if (v == btn_cancel) {
            clearText();
            dismiss();
        } else if (v == btn_sure) {
            if (isFilled()) {
                sendDataToSever(null);
            }
        }
    }



    /**
     * 提交新增提醒请求
     */
    public void sentAddUserAlertRequest(final Context context,
                                        final Handler handler, boolean showProgressBar,
                                        final Map<String, String> requestParamsMap,final ServerCalendarBean calendarBean) {
        // The progress dialog is shown on the calling thread; mHandler hides it on both outcomes.
        if (showProgressBar) {
            ProgressDialogCreater.showProgressDialog(context);
        }

        // Network work runs off the main thread, and results come back only as handler messages,
        // never by touching views here.
        ThreadUtil.run(
                new Runnable() {

                    public void run() {
                        JSONObject response = null;
                        // Starts as an empty ResponseInfo, so an exception before parsing still
                        // yields a failure message. If parsing succeeded but the call failed, the
                        // server's error text is set on it instead.
                        ResponseInfo homeResponseInfo = new ResponseInfo();

                        try {

                            JSONObject requestData = ServiceRequestManager
                                    .getRequestData(requestParamsMap);

                            LoggerUtil.debug(TAG, " ---> " + requestData);

                            response = FrameworkManager.requestBL(requestData,
                                    "PEMBADRE");

                            LoggerUtil.debug(TAG, "理财日历  response ---> "
                                    + response);
                            // 获取返回码

                            homeResponseInfo = FrameworkManager
                                    .getResponseInfo(response);
                            if (homeResponseInfo.isSuccsess()) {
                                // The server's ID is stored on the detail bean before posting, and
                                // return skips the failure message below.
                                String RemindId  = Util.getjsonObj(response,"ID");
                                calendarBean.getCalendarDetailBean().setRemindId(RemindId);
                                handler.obtainMessage(ADD_SUCCUESS,calendarBean).sendToTarget();
                                return;
                            } else {
                                homeResponseInfo.setRetMsg(ResponseMsgParseUtil
                                        .getErrMsg(response));
                            }
                        } catch (Exception e) {
                            LoggerUtil.debug("异常处理     " + e);
                        }
                        // 错误 通知
                        handler.obtainMessage(ADD_FAILED,
                                homeResponseInfo).sendToTarget();
                    }
                });
    }

    /**
     * Implemented by the caller to receive the bean of a newly added reminder.
     */
    public interface SureListener{
        void onSure(ServerCalendarBean bean);
    }

    /**
     * 开启微信银行状态查询
     */
    public void sendOpenWXBankRequest(final Context context,
                                      final Handler handler, boolean showProgressBar) {
        if (showProgressBar) {
            ProgressDialogCreater.showProgressDialog(context);
        }

        // Same pattern as the add request but with no parameters; success posts the ISOPENWXBANK
        // value as a string.
        ThreadUtil.run(
                new Runnable() {

                    public void run() {
                        JSONObject response = null;
                        ResponseInfo homeResponseInfo = new ResponseInfo();

                        try {

                            JSONObject requestData = ServiceRequestManager
                                    .getRequestData(null);

                            LoggerUtil.debug(TAG, " --sendOpenWXBankRequest-> " + requestData);

                            response = FrameworkManager.requestBL(requestData,
                                    "PEMBQUWX");

                            LoggerUtil.debug(TAG, "sendOpenWXBankRequest response ---> "
                                    + response);
                            // 获取返回码

                            homeResponseInfo = FrameworkManager
                                    .getResponseInfo(response);
                            if (homeResponseInfo.isSuccsess()) {
                                String isWXBankOpen  = Util.getjsonObj(response,"ISOPENWXBANK");
                                handler.obtainMessage(OPEN_WX_SUCCUESS,isWXBankOpen).sendToTarget();
                                return;
                            } else {
                                homeResponseInfo.setRetMsg(ResponseMsgParseUtil
                                        .getErrMsg(response));
                            }
                        } catch (Exception e) {
                            LoggerUtil.debug("异常处理     " + e);
                        }
                        // 错误 通知
                        handler.obtainMessage(OPEN_WX_FAILED,
                                homeResponseInfo).sendToTarget();
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the dialog; the dialog must be built on the main thread for these view updates.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_SUCCUESS:
                    clearText();
                    ProgressDialogCreater.hideProgressDialog();
                    ServerCalendarBean bean = (ServerCalendarBean) msg.obj;
                    if (sureListener != null) {
                        sureListener.onSure(bean);
                    }
                    dismiss();
                    break;
                case ADD_FAILED:
                    // Fields are cleared on failure too, so the user re-enters everything, while
                    // the dialog stays open showing the ResponseInfo text.
                    clearText();
                    ProgressDialogCreater.hideProgressDialog();
                    ResponseInfo info1 = (ResponseInfo) msg.obj;
                    DialogCenter.showMessageDialogWithAlert(getOwnerActivity(),info1.toString());
                    break;
                case OPEN_WX_FAILED:
                    ProgressDialogCreater.hideProgressDialog();
                    // A failed query turns the switch back off without changing isWXOpen.
                    switchButton.setToggleStatus(false);
                    ResponseInfo info2 = (ResponseInfo) msg.obj;
                    DialogCenter.showMessageDialogWithAlert(getOwnerActivity(),info2+"");
                    break;
                case OPEN_WX_SUCCUESS:
                    ProgressDialogCreater.hideProgressDialog();
                    String bindStatus = (String) msg.obj;
                    // 0 turns the switch off and opens AddRemindAlertDialog, and 1 lets ISOPEN be
                    // sent as 1. Any other value leaves both isWXOpen and the switch as they are.
                    if ("0".equals(bindStatus)) {   //未开通
                        isWXOpen = "0";
                        switchButton.setToggleStatus(false);
                        jumpToOpenWinxinAlertActivity();
                    } else if ("1".equals(bindStatus)) {
                        isWXOpen = "1";
                    }

                    break;
            }
        }
    };
    /**
     * Message codes shared by both workers and mHandler; each must differ from the others.
     */
    static final int ADD_SUCCUESS = 1;
    static final int ADD_FAILED = 2;
    static final int OPEN_WX_FAILED = 68;
    static final int OPEN_WX_SUCCUESS = 3;
}
