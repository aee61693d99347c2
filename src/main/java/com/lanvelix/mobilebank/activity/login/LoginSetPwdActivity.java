/*
 * Forces a password change during login. The page takes the current password and a new one entered
 * twice, checks them locally, then sends a set-password request and reacts to the reply. onCreate
 * reads the "addState" extra, registers the page in Parameters.ActivityContainer and builds the
 * views. onResume picks the notice text from the user's weak-password flag. A click on the next
 * button runs inputIsValidate, and only if that passes does viewClickListener build the request,
 * whose outcome comes back as a Message to bussnessHandlerMassage. Both the title's back action
 * and the hardware back key log the user out to LoginActivity.
 */
package com.lanvelix.mobilebank.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.ResetPwdView;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.ConfirmListener;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 修改登录密码页面
 */
public class LoginSetPwdActivity extends BaseActivity implements View.OnClickListener, LoginActivityManager{
    private CommonTitle common_title;// 标题
    private TextView notes;// 提示语句
    private ResetPwdView resetpwdview;// 设施登录密码控件
    private MyCommonButton btn_next;// 下一步按钮
    
    boolean newPwdWeak ;// 新密码是否过弱（强度为0）
    private String loginRequest = "";
    
    /*
     * 监听生命周期，加载创建当前页面方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every findViewById there reads from it.
        setContentView(R.layout.login_setpwd_activity);
        // 获取从登录页面传递过来的参数
        loginRequest = getIntent().getStringExtra("addState");
        // 添加当前登录页面对象管理跳转
        addActivity();
        // 初始化页面参数
        initUI();
    }
    
    /*
     * 初始化界面参数
     */
    @Override
    protected void initUI() {
        // 获取标题界面参数
        common_title = (CommonTitle)findViewById(R.id.common_title);
        // 设置标题
        common_title.setTile("修改登录密码", new View.OnClickListener() {
            // The title's back action logs out instead of finishing the page. It passes false, as
            // the back key does, while the lockout dialog passes true.
            @Override
            public void onClick(View v) {
                // 跳转到首页面
                Util.logoutByHand(LoginSetPwdActivity.this, LoginActivity.class, false,LoginSetPwdActivity.this);
            }
        });
        
        // 获取设置新登录密码控件参数
        resetpwdview = (ResetPwdView)findViewById(R.id.resetpwdview);
        // 设置密码的校验
        resetpwdview.setCheckListener(new ResetPwdView.CheckListener() {
            @Override
            public void onResult(boolean isWeak, boolean isChange) {
                // Only the weakness result is kept and isChange is ignored. newPwdWeak stays false
                // until the view first reports, so until then inputIsValidate accepts the new
                // password as strong enough.
                newPwdWeak = isWeak;
            }
        });
        
        // 获取下一步按钮参数
        btn_next = (MyCommonButton)findViewById(R.id.btn_next);
        // 设置单击响应处理
        btn_next.setOnClickListener(this);
        // 获取提示语句参数
        notes = (TextView)findViewById(R.id.notes);
    }
    
    /**
     * The notice is set on every resume rather than once in onCreate, so it follows the current
     * weak-password flag in Parameters.userInfo. A false flag gives the too-weak notice and true
     * gives the 180-day notice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 如果登录密码强度不够
        if (!Parameters.userInfo.getWeakPwdFlag()) {
            // 设置提示语句
            notes.setText("密码强度过低，需要修改登录密码才能登录手机银行");
        } else {
            notes.setText("由于您超过180天未修改登录密码，需要修改登录密码才能登录手机银行");
        }
    }
    
    
    /*
     * 输入校验
     */
    @Override
    protected boolean inputIsValidate() {
        // Checks run in a fixed order and only the first failure is shown. The order is an empty
        // current password, an empty new password, a new password the view reported as weak, then
        // a mismatch between the two new entries; true is returned only when all pass.
        boolean isValidate = false;
        if (Util.isEmpty(resetpwdview.getCurrentPwd())) {
            // 提示用户输入原始密码（页面提示）
            DialogCenter.showMessageDialogWithAlert(this, R.string.current_pwd_empty);
        } else if (Util.isEmpty(resetpwdview.getNewPwd())) {
            // 提示用户输入新密码（页面提示）
            DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_empty);
        } else if (newPwdWeak) {
            // 提示用户输入新密码无效（页面提示）
            DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_invalid);
        } else if (!resetpwdview.getNewPwd().equals(resetpwdview.getNewPwdAgain())) {
            // 提示用户（页面提示）
            DialogCenter.showMessageDialogWithAlert(this, R.string.twice_new_pwd_different);
        } else {
            isValidate = true;
        }
        return isValidate;
    }
    
    /*
     * @ 控件的监听
     */
    @Override
    public void viewClickListener(View view) {
        switch (view.getId()) {
            // 单击“下一步”按钮
            case R.id.btn_next:
                // 调用输入校验是否合法
                if (inputIsValidate()) {
                    // 初始化参数容器；
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    // 放入登录密码
                    paramsMap.put("OLDLGNPWD", resetpwdview.getCurrentPwd());
                    // 放入再次确认密码
                    paramsMap.put("NEWLGNPWD", resetpwdview.getNewPwdAgain());
                    // After validation getNewPwdAgain equals getNewPwd, so the confirmed copy
                    // carries the same value as the first entry. DESCHANL is always "M".
                    paramsMap.put("DESCHANL", "M");
                    // 放入设备密钥
                    paramsMap.put("MAC", FrameworkManager2.getDeviceKey());
                    // 如果不等于空
                    if(!"".equals(loginRequest)){
                        // Any loginRequest other than the empty string is sent unchanged,
                        // including null when the "addState" extra was absent. Only the empty
                        // string takes the else branch, which sends that same empty value.
                        paramsMap.put("Flag", loginRequest);
                    }else{
                        paramsMap.put("Flag", "");
                    }
                    // 发送 用户密码设局 请求
                    ServiceRequestManager.setUserPwdRequest(this, this.defaultHandler, true, paramsMap);
                }
                break;

            default:
                break;
        }
    }

    /*
     * 页面跳转响应处理
     */
    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // 隐藏窗口
        ProgressDialogCreater.hideProgressDialog();
        
        // 获取Message中标识参数
        int flag = msg.what;
        // 如果修改请求成功
        if (flag == ServiceRequestManager.SET_USER_PWD_OK) {
            // 读取需要设置的账户信息
            final PwdInfo pwdInfo = (PwdInfo)msg.obj;
            LoggerUtil.debug("------------------>", pwdInfo.getCheckpwdflag());
            LoggerUtil.debug("------------------>", pwdInfo.getCheckpwdflag());
            // A check flag of exactly "T" means success. The completion page is shown, and both
            // its confirm and finish callbacks continue to the next activity from that page.
            if (pwdInfo != null && "T".equals(pwdInfo.getCheckpwdflag())) {
                CompleteActivity.dispatchActivity(this, "修改登录密码成功", "修改登录密码", "进入首页", 
                    new ConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            Util.toNextActivity(CompleteActivity.getInstance());
                        }
                    }, 
                    new FinishListener() {
                        @Override
                        public void onFinishListener(boolean isStart) {
                            Util.toNextActivity(CompleteActivity.getInstance());
                        }
                });
            } else if (pwdInfo != null && pwdInfo.getFailedlgnnm()>=3) {
                // Three or more failed attempts lock mobile banking for the day. Dismissing the
                // dialog logs out with true, unlike the false used by the title and the back key.
                DialogCenter.showOneButtonDialogWithAlert(
                        this, 
                        "您已输错3次原密码，手机银行今日将锁定。",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.logoutByHand(LoginSetPwdActivity.this, LoginActivity.class,true,LoginSetPwdActivity.this);
                            }
                        }, 
                        false,false);
            } else {
                // Any other reply reports the tries left against the fixed limit of 3. For
                // example, failedlgnnm 1 gives a message of one wrong entry and 2 chances left.
                DialogCenter.showMessageDialogWithAlert(this, "原密码输错" + pwdInfo.getFailedlgnnm() + "次，您还有" + (3 - pwdInfo.getFailedlgnnm()) + "次机会。");
            }
        
        // 如果失败
        } else if (flag == ServiceRequestManager.SET_USER_PWD_ERROR) {
            // 获取服务器返回的失败信息
            ResponseInfo errorInfo = (ResponseInfo)msg.obj;
            // 提示用户（页面提示）
            DialogCenter.showMessageDialogWithAlert(LoginSetPwdActivity.this, errorInfo.toString());
        }
        // Every message is reported as handled. Codes other than SET_USER_PWD_OK and SET_USER_PWD_ERROR only close the progress
        // dialog.
        return true;
    }
    /**
     * 修改登陆密码信息
     */
    public static class PwdInfo implements Serializable{
        /**
         * Carries the set-password reply through msg.obj. failedlgnnm counts wrong current
         * passwords and drives the lockout and retry messages, checkpwdflag "T" marks success, and
         * sublgnnm is only stored and returned.
         */
        private static final long serialVersionUID = 1L;
        private int failedlgnnm;
        private String sublgnnm;
        private String checkpwdflag;
        
        
        
        /**
         * @return  输错次数
         * 获取输错次数
         */
        public int getFailedlgnnm() {
            return failedlgnnm;
        }
        /**
         * @param failedlgnnm  失败次数
         * 设置失败次数
         */
        public void setFailedlgnnm(int failedlgnnm) {
            this.failedlgnnm = failedlgnnm;
        }
        public String getSublgnnm() {
            return sublgnnm;
        }
        public void setSublgnnm(String sublgnnm) {
            this.sublgnnm = sublgnnm;
        }
        /**
         * 获取校验密码结果标识
         */
        public String getCheckpwdflag() {
            return checkpwdflag;
        }
        /**
         * @param checkpwdflag
         * 设置校验密码结果标识
         */
        public void setCheckpwdflag(String checkpwdflag) {
            this.checkpwdflag = checkpwdflag;
        }
        
    }
    
    /*
     * 添加当前页面到跳转管理类对象
     */
    @Override
    public void addActivity() {
        // Called from onCreate before the views are built, which puts this page into the shared
        // Parameters.ActivityContainer.
        Parameters.ActivityContainer.add(this);
    }
    
    /*
     * 拦截返回键，退出登录
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag ;
        // Back logs out instead of closing the page. Returning true consumes the key so the
        // default back handling does not also run; other keys get the superclass result.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // 退回首页
            Util.logoutByHand(LoginSetPwdActivity.this, LoginActivity.class, false,LoginSetPwdActivity.this);
            flag = true;
        }else{
            flag =  super.onKeyDown(keyCode, event);
        }
        
        return flag;
    }
}
