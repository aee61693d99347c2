/*
 * Screen in the forgotten-password flow that verifies an SMS code and lets the user choose whether
 * to bind this device. initUI wires a switch whose listener updates openFlag, and a
 * CheckVercodeView whose onGeted callback stores VAID. Tapping confirm validates VAID and the
 * code, then sends them with a MAC chosen from openFlag and the user's data through
 * ServiceRequestManager with defaultHandler. Replies return as Messages in bussnessHandlerMassage,
 * which routes to the set-password screen, a deferral request or the next screen. Back and the
 * title button both log out to LoginActivity.
 */
package com.lanvelix.mobilebank.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.a.a.tracker.EventTracker;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.customview.CheckVercodeView;
import com.lanvelix.mobilebank.customview.CheckVercodeView.VercodeListener;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.ToggleButton;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码-短信验证码验证时回答问题界面
 */
public class AnswerProblemWithCodeActivity extends BaseActivity implements
        OnClickListener, LoginActivityManager {
    private CommonTitle common_title;

    private MyCommonButton confirmBtn;
    private TextView note;
    private CheckVercodeView checkvercodeview;
    /**
     * Set only by the onGeted callback; inputIsValidate refuses to submit while it is empty, so a
     * code must be requested first.
     */
    String VAID;
    AnswerProblemWithCodeActivity context;
    ToggleButton switchButton;
    TextView tv_bindInfo;
    TextView mobile_note;

    /**
     * Device-binding choice read when building the request; starts true and changes only through
     * the switch listener or the rebind dialog's confirm button.
     */
    protected boolean openFlag = true;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.answer_problem_with_code_activity);
        addActivity();
        context = this;
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mobile_note = (TextView) this.findViewById(R.id.mobile_note);
        tv_bindInfo = (TextView) this.findViewById(R.id.tv_bindinfo);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTile("短信验证码验证", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title's back action logs out to LoginActivity rather than returning to the
                // previous screen, matching onKeyDown below.
                Util.logoutByHand(AnswerProblemWithCodeActivity.this,
                        LoginActivity.class, false,
                        AnswerProblemWithCodeActivity.this);
            }
        });
        switchButton = (ToggleButton) findViewById(R.id.switchbutton);
        switchButton.setSwitchStyle(R.drawable.switch_bg_on,
                R.drawable.switch_bg_off, R.drawable.switch_thumb);
        // The initial switch state depends only on whether USERID equals the fixed asterisk
        // string: equal shows unbound, anything else shows bound.
        if ("*******".equals(Parameters.userInfo.getUSERID())) {
            switchButton.setSwitchStatus(false);
            tv_bindInfo.setText("未绑定");
        } else {
            switchButton.setSwitchStatus(true);
            tv_bindInfo.setText("绑定");
        }
        switchButton.setSwitchListener(new ToggleButton.SwitchListener() {

            @Override
            public void onResult(final boolean openFlag) {
                // Three cases: turning on with no stored MAC, turning on with a stored MAC, and
                // turning off. The callback parameter shadows the field, hence the qualified
                // assignments.
                if (openFlag && Util.isEmpty(Parameters.userInfo.getMAC())) {
                    // With the asterisk USERID binding is refused and the switch is set back off,
                    // leaving the field unchanged.
                    if ("*******".equals(Parameters.userInfo.getUSERID())) {

                        DialogCenter.showMessageDialogWithAlert(context,
                                "请设置用户名后再绑定设备");
                        switchButton.setToggleStatus(false);
                    } else {
                        AnswerProblemWithCodeActivity.this.openFlag = openFlag;
                        tv_bindInfo.setText("绑定");
                    }
                } else if (openFlag) {
                    if ("*******".equals(Parameters.userInfo.getUSERID())) {

                        DialogCenter.showMessageDialogWithAlert(context,
                                "请设置用户名后再绑定设备");
                        switchButton.setToggleStatus(false);
                    } else {

                        // A MAC already exists, so replacing the old binding needs confirmation;
                        // the field changes only on the confirm button, and the other button turns
                        // the switch back off.
                        DialogCenter.showTwoButtonDialog(
                                AnswerProblemWithCodeActivity.this, "绑定",
                                "不绑定", "您是否解除原有设备绑定，并绑定本台设备？", new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        AnswerProblemWithCodeActivity.this.openFlag = openFlag;
                                    }

                                }, new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        switchButton.setToggleStatus(false);
                                    }
                                }, false, false);
                    }
                } else {
                    // Turning off is accepted without any dialog.
                    AnswerProblemWithCodeActivity.this.openFlag = openFlag;
                    tv_bindInfo.setText("未绑定");
                }
            }
        });


        confirmBtn = (MyCommonButton) this.findViewById(R.id.confirmbtn);
        confirmBtn.setOnClickListener(this);
        // 回答问题时的提示
        note = (TextView) this.findViewById(R.id.tv_note);
        checkvercodeview = (CheckVercodeView) this
                .findViewById(R.id.checkvercodeview);
        // Empty receiver, a page name that viewClickListener later reuses for event tracking, and
        // the transaction code used for the SMS request.
        checkvercodeview.setRcvObj("");
        checkvercodeview.setPagename("p_login_forpwd_page");

        checkvercodeview.setTrendsCommandTrancode("PEMBDYBC");

        checkvercodeview
                .setOnVercodeListener(new VercodeListener() {

                    @Override
                    public void onGeted(String vaid) {
                        // Saving vaid is what allows submission; the note shows the masked phone
                        // number and the 180-second window.
                        VAID = vaid;
                        mobile_note.setVisibility(View.VISIBLE);
                        mobile_note
                                .setText(Util.getBlueString("短信验证码已发送至手机"
                                        + Util.hideMobile(Parameters.userInfo
                                                .getMOBPHNO()), "180秒", "内输入。"));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected boolean inputIsValidate() {
        // Checks run in order and stop at the first failure with one alert: no VAID, empty code,
        // then a code failing Util.isLegalNumber; true only when all pass.
        boolean result = false;
        if (Util.isEmpty(VAID)) {
            // 获取验证码
            DialogCenter.showMessageDialogWithAlert(this,
                    R.string.obtain_check_code);

        } else if (Util.isEmpty(checkvercodeview.getVercode())) {
            // 校验命令不能为空
            DialogCenter.showMessageDialogWithAlert(this,
                    R.string.check_command_empty);

        } else if (!Util.isLegalNumber(checkvercodeview.getVercode())) {
            DialogCenter.showMessageDialogWithAlert(this,
                    R.string.check_command_nostyle);

        } else {
            result = true;
        }
        return result;

    }

    @Override
    public void viewClickListener(View view) {
        switch (view.getId()) {
        case R.id.confirmbtn:
            if (inputIsValidate()) {
                HashMap<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("PWDSTR", checkvercodeview.getVercode());
                requestMap.put("TERMTYPE", "1");
                // MAC is the device key only when openFlag is true and USERID is not the asterisk
                // string; switch on with the asterisk USERID, or switch off, both send an empty
                // MAC.
                if (openFlag) {
                    if ("*******".equals(Parameters.userInfo.getUSERID())) {
                        requestMap.put("MAC", "");
                    } else {
                        requestMap
                                .put("MAC", FrameworkManager2.getDeviceKey());
                    }
                } else {
                    requestMap.put("MAC", "");
                }
                // Appending an empty string converts the value to text for the String map.
                requestMap.put("PRIANSWFAILNO",
                        Parameters.userInfo.getPRICRLINF() + "");
                // The reply arrives later in bussnessHandlerMassage through defaultHandler, not as
                // a return value here.
                ServiceRequestManager.sentPriIssueCodeCheckRequest(this,
                        defaultHandler, true, requestMap);
            }
            // 用户信息捕获
            Map<String, Object> forgetpwBegin = new HashMap<String, Object>();
            // This tracking block sits outside the validation check, so the confirm event is
            // recorded on every tap, including taps that fail validation.
            forgetpwBegin.put("event", "custom");
            forgetpwBegin.put("pageName", checkvercodeview.getPagename());
            forgetpwBegin.put("eventid", "login_forpwd_confirm");
            EventTracker.track(forgetpwBegin, null);

            break;
        }
    }

    @Override
    public void addActivity() {
        Parameters.ActivityContainer.add(this);

    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // Hides the progress dialog for every incoming message, whichever request it answers.
        ProgressDialogCreater.hideProgressDialog();
        if (msg.what == ServiceRequestManager.PRIVATE_ISSUE_CODE_CHECK_OK) {
            // 判断是否是弱密码
            if (!Parameters.userInfo.getWeakPwdFlag()) {
                // When getWeakPwdFlag returns false the user goes to LoginSetPwdActivity with
                // "weakPwd" passed along; MDPWDFLG is checked only otherwise.
                dispatcherActivity(LoginSetPwdActivity.class, "weakPwd");
            }
            // 判断密码是否免强改
            else if ("Y".equals(Parameters.userInfo.getMDPWDFLG())) {
                // MDPWDFLG "Y" allows deferral: the first button sends the delay request, whose
                // reply returns as SET_PWD_DELAY_OK or SET_PWD_DELAY_ERROR below, while the second
                // opens LoginSetPwdActivity.
                DialogCenter.showTwoButtonDialog(this, "三个月后再说", "立即修改",
                        R.string.set_pwd, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ServiceRequestManager.sendPwdDelayRequest(
                                        AnswerProblemWithCodeActivity.this,
                                        defaultHandler, true);
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dispatcherActivity(LoginSetPwdActivity.class);

                            }
                        }, false, false);
            } else {
                Util.toNextActivity(this);
            }
        } else if (msg.what == ServiceRequestManager.PRIVATE_ISSUE_CODE_CHECK_ERROR) {
            // Error replies carry a ResponseInfo in msg.obj, and its text is shown as is.
            ResponseInfo responseInfo = (ResponseInfo) msg.obj;
            DialogCenter.showMessageDialogWithAlert(this,
                    responseInfo.toString());
        } else if (msg.what == ServiceRequestManager.SET_PWD_DELAY_OK) {

            // SET_PWD_DELAY_OK goes straight to the next screen, with none of the password checks above.
            Util.toNextActivity(this);

        } else if (msg.what == ServiceRequestManager.SET_PWD_DELAY_ERROR) {

            ResponseInfo responseInfo = (ResponseInfo) msg.obj;
            DialogCenter.showMessageDialogWithAlert(this,
                    responseInfo.toString());
        }

        // Reports every message as handled, including codes that match none of the branches.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back logs out to LoginActivity the same way as the title button instead of just
        // finishing, and the key is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Util.logoutByHand(this, LoginActivity.class, false, this);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
