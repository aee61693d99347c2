/*
 * Verifies an SMS code and sets whether this device gets bound during the forced login flow. A
 * toggle starts from whether the user id equals the "*******" placeholder, and its listener sets
 * openFlag, asking for confirmation before replacing an existing binding. The confirm button
 * validates the code and sends it through ServiceRequestManager, together with the device key or a
 * blank MAC and the stored question-failure count. bussnessHandlerMassage moves on with
 * Util.toNextActivity on success or shows the error text. The back key is swallowed and the title
 * action logs out.
 */
package com.lanvelix.mobilebank.activity.login.force.change.pwd;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.customview.CheckVercodeView;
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

/**
 * 短信验证码绑定设备
 */
public class ForceChangePwdBindDeviceActivity extends BaseActivity implements OnClickListener, LoginActivityManager {

    ToggleButton switchButton;
    private CommonTitle common_title;
    private MyCommonButton confirmBtn;
    private TextView note;
    /** 短信验证码控件 */
    private CheckVercodeView checkvercodeview;
    /** 提示手机号 */
    TextView mobile_note;
    /** 绑定设备描述信息 */
    TextView tv_bindInfo;

    /**
     * Decides whether the request carries the device key. It starts true and only the toggle
     * listener changes it, so binding is requested by default unless the user switches it off.
     */
    protected boolean openFlag = true;
    /** 获取短信验证码后返回的标识 */
    String VAID;
    /** 上下文 */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_problem_with_code_activity);
        addActivity();
        context = this;
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mobile_note = (TextView) findViewById(R.id.mobile_note);
        tv_bindInfo = (TextView) findViewById(R.id.tv_bindinfo);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTile("短信验证码验证", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.logoutByHand(ForceChangePwdBindDeviceActivity.this, LoginActivity.class, false, ForceChangePwdBindDeviceActivity.this);
            }
        });
        common_title.getBackBtn().setVisibility(View.GONE);
        switchButton = (ToggleButton) findViewById(R.id.switchbutton);
        switchButton.setSwitchStyle(R.drawable.switch_bg_on, R.drawable.switch_bg_off, R.drawable.switch_thumb);
        // 若没有用户名，密码默认没绑定
        if ("*******".equals(Parameters.userInfo.getUSERID())) {
            switchButton.setSwitchStatus(false);
            tv_bindInfo.setText("未绑定");
        } else {
            switchButton.setSwitchStatus(true);
            tv_bindInfo.setText("绑定");
        }
        // Three cases. Switching on with no stored MAC sets openFlag and the label at once.
        // Switching on while a MAC is stored asks before replacing the existing binding. Switching
        // off clears openFlag and shows "未绑定". In both switching-on cases a placeholder user id is
        // refused and the toggle is forced back off.
        switchButton.setSwitchListener(new ToggleButton.SwitchListener() {
            @Override
            public void onResult(final boolean isOpen) {
                // 每次操作前先判断mac进行修改绑定和更换绑定对应操作
                if (isOpen && Util.isEmpty(Parameters.userInfo.getMAC())) {
                    // 若没有用户名，密码默认没绑定
                    if ("*******".equals(Parameters.userInfo.getUSERID())) {
                        DialogCenter.showMessageDialogWithAlert(context, "请设置用户名后再绑定设备");
                        switchButton.setToggleStatus(false);
                    } else {
                        openFlag = isOpen;
                        tv_bindInfo.setText("绑定");
                    }

                }
                // 处于打开的状态
                else if (isOpen) {
                    // 若没有用户名，密码默认没绑定
                    if ("*******".equals(Parameters.userInfo.getUSERID())) {
                        DialogCenter.showMessageDialogWithAlert(context, "请设置用户名后再绑定设备");
                        switchButton.setToggleStatus(false);
                    } else {
                        // "绑定" keeps the new state by setting openFlag from isOpen, while "不绑定"
                        // forces the toggle back off; openFlag is only written if the user
                        // confirms.
                        DialogCenter.showTwoButtonDialog(context, "绑定", "不绑定", "您是否解除原有设备绑定，并绑定本台设备？",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openFlag = isOpen;
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switchButton.setToggleStatus(false);
                                    }
                                }, false, false);
                    }
                } else {
                    openFlag = isOpen;
                    tv_bindInfo.setText("未绑定");
                }
            }
        });
        confirmBtn = (MyCommonButton) findViewById(R.id.confirmbtn);
        confirmBtn.setOnClickListener(this);
        note = (TextView) findViewById(R.id.tv_note);
        checkvercodeview = (CheckVercodeView) findViewById(R.id.checkvercodeview);
        // The receiver is set to an empty string here, while the note shown after sending still
        // masks the mobile number from Parameters.userInfo. The callback stores VAID, which
        // inputIsValidate requires.
        checkvercodeview.setRcvObj("");
        checkvercodeview.setPagename("p_login_forpwd_page");
        checkvercodeview.setTrendsCommandTrancode("PEMBDYBC");
        checkvercodeview.setOnVercodeListener(new CheckVercodeView.VercodeListener() {
            @Override
            public void onGeted(String vaid) {
                VAID = vaid;
                mobile_note.setVisibility(View.VISIBLE);
                mobile_note.setText(Util.getBlueString("短信验证码已发送至手机"
                        + Util.hideMobile(Parameters.userInfo.getMOBPHNO()), "180秒", "内输入。"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A code must have been requested (VAID set), then entered, then pass Util.isLegalNumber; the
     * first check that fails shows its alert and returns false.
     */
    @Override
    protected boolean inputIsValidate() {
        if (Util.isEmpty(VAID)) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.obtain_check_code);
            return false;
        }

        if (Util.isEmpty(checkvercodeview.getVercode())) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.check_command_empty);
            return false;
        }

        if (!Util.isLegalNumber(checkvercodeview.getVercode())) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.check_command_nostyle);
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing, which keeps the user on this step; all other keys go
        // on to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void viewClickListener(View v) {
        HashMap<String, String> map = null;
        switch (v.getId()) {
        case R.id.confirmbtn: {
            if (inputIsValidate()) {
                map = new HashMap<String, String>();
                map.put("PWDSTR", checkvercodeview.getVercode()); // 密码验证码
                map.put("TERMTYPE", "1"); // 设备类型
                // MAC carries the device key only when binding is on and the user id is not the
                // placeholder. Both other paths send the field blank, so a placeholder user never
                // sends a key even with the toggle's default openFlag of true.
                if (openFlag) {
                    // 若没有用户名，密码默认没绑定
                    if ("*******".equals(Parameters.userInfo.getUSERID())) {
                        map.put("MAC", "");
                    } else {
                        map.put("MAC", FrameworkManager2.getDeviceKey());
                    }
                } else {
                    map.put("MAC", "");
                }
                // Concatenating with an empty string turns the stored question-failure value into
                // text for the string map.
                map.put("PRIANSWFAILNO", Parameters.userInfo.getPRICRLINF() + ""); // 问题答错数
                ServiceRequestManager.sentPriIssueCodeCheckRequest(this, defaultHandler, true, map);
            }
            break;
        }

        }
    }

    @Override
    public void addActivity() {
        Parameters.ActivityContainer.add(this);
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // The progress dialog is hidden first, for every reply code.
        ProgressDialogCreater.hideProgressDialog();
        if (msg.what == ServiceRequestManager.PRIVATE_ISSUE_CODE_CHECK_OK) {
            // On success control passes to Util.toNextActivity; on error the ResponseInfo text is
            // shown and the user stays on this screen to try again.
            Util.toNextActivity(this);
        } else if (msg.what == ServiceRequestManager.PRIVATE_ISSUE_CODE_CHECK_ERROR) {
            ResponseInfo loginInfo = (ResponseInfo) msg.obj;
            DialogCenter.showMessageDialogWithAlert(this, loginInfo.toString());
        }
        return true;
    }
}
