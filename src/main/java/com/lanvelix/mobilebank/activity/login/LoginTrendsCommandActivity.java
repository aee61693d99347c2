/*
 * Runs the SMS-code step of login. The user asks CheckVercodeView for a code, which fills VAID and
 * shows the masked phone number, then types the code and confirms. inputIsValidate requires a
 * received code id and a numeric code, after which viewClickListener sends the code and a flag.
 * bussnessHandlerMassage then routes on Parameters.userInfo to device binding, gesture password
 * setup, the password-change page or the next activity. The "addState" extra read in onCreate
 * changes both the notice text and the Flag sent, and the title and the back key log the user out.
 */
package com.lanvelix.mobilebank.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CheckVercodeView;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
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
 * 登录手机短信验证
 */
public class LoginTrendsCommandActivity extends BaseActivity implements View.OnClickListener, LoginActivityManager{
    /**
     * 标题
     */
    private CommonTitle common_title;
    /**
     * 短信验证码控件
     */
    private CheckVercodeView checkvercodeview;
    /**
     * 确定按钮
     */
    private MyCommonButton confirmBtn;
    /**
     * 检验标识
     */
    protected boolean openFlag;
    
    /**
     * 提示语句
     */
    private TextView note;
    /**
     * Matters only when it equals "unScpecified" exactly. In that case the notice uses
     * note_login_time and the request carries this value as Flag; any other value, null included,
     * sends an empty Flag.
     */
    private String unScpecifiedTime = "";                  // 传入的登录状态标识
    private LoginTrendsCommandActivity context;
    /**
     * Set only by the view's onGeted callback, so it stays null until a code has been requested.
     * inputIsValidate refuses to submit while it is empty, although the value itself is not put
     * into the request.
     */
    String VAID;
    TextView mobile_note;
    
    /*
     * 生命周期：在Activity第一次创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_trends_command_activity);
        addActivity();
        context = this;
        unScpecifiedTime = getIntent().getStringExtra("addState");
        initUI();
    }
    
    /* (non-Javadoc)
     * @see com.lanvelix.newmobilebank.ui.BaseActivity#initUI()
     */
    @Override
    protected void initUI() {
        super.initUI();
        mobile_note = (TextView)findViewById(R.id.mobile_note);
        // 获取标题布局对象
        common_title = (CommonTitle)findViewById(R.id.common_title);
        // 设置标题名称
        common_title.setTile("短信验证码验证", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Util.logoutByHand(LoginTrendsCommandActivity.this, LoginActivity.class,false,LoginTrendsCommandActivity.this);
            }
        });
        
        // 获取确认按钮参数
        confirmBtn = (MyCommonButton)findViewById(R.id.confirmbtn);
        // 设置单击响应处理
        confirmBtn.setOnClickListener(this);
        // 获取提示语句参数
        note = (TextView)findViewById(R.id.tv_note);
        // Without the exact flag the notice keeps the text from the layout.
        if (("unScpecified").equals(unScpecifiedTime)) {
            note.setText(R.string.note_login_time);
        }
        
        // 获取短信验证码控件参数
        checkvercodeview = (CheckVercodeView)findViewById(R.id.checkvercodeview);
        // 设置接收对象
        checkvercodeview.setRcvObj("");
        checkvercodeview.setTrendsCommandTrancode("PESMDMCK");
        checkvercodeview.setOnVercodeListener(new CheckVercodeView.VercodeListener() {
            
            @Override
            public void onGeted(String vaid) {
                // The phone number comes from Parameters.userInfo and is masked by
                // Util.hideMobile. The note is built from three pieces passed to
                // Util.getBlueString: the sent-to text, "180秒" and the closing text.
                VAID = vaid;
                mobile_note.setVisibility(View.VISIBLE);
                mobile_note.setText(Util.getBlueString("短信验证码已发送至手机"
                        +Util.hideMobile(Parameters.userInfo.getMOBPHNO()), "180秒", "内输入。"));
            }
        });
    }

    /*
     * 页面参数校验
     */
    @Override
    protected boolean inputIsValidate() {
        boolean flag = false;
        
        // Checks run in order and only the first failure is shown: no code requested yet, an empty
        // code, then a code that Util.isLegalNumber rejects.
        if(Util.isEmpty(VAID)){
            // 没有获取到短信验证码
            DialogCenter.showMessageDialogWithAlert(LoginTrendsCommandActivity.this, 
                    R.string.obtain_check_code);
        } else if (Util.isEmpty(checkvercodeview.getVercode())){
            // 短信验证码为空
            DialogCenter.showMessageDialogWithAlert(LoginTrendsCommandActivity.this, 
                    R.string.check_command_empty);
        } else if (!Util.isLegalNumber(checkvercodeview.getVercode())){
            // 短信验证码格式不正确
            DialogCenter.showMessageDialogWithAlert(LoginTrendsCommandActivity.this, 
                    R.string.check_command_nostyle);
        } else {
            flag = true;
        }
        return flag;
    }

    /*
     * 按钮单击响应
     */
    @Override
    public void viewClickListener(View v) {
        switch (v.getId()) {
            // “确认”按钮单击响应
            case R.id.confirmbtn:
                
                // 输入参数校验
                if (inputIsValidate()) {
                    
                    // 初始化请求参数容器
                    HashMap<String,String> paramsMap = new HashMap<String, String>();
                    // 放入短信验证码结果
                    paramsMap.put("PWDSTR", checkvercodeview.getVercode());
                    // Same rule as the notice text: only the exact value "unScpecified" is
                    // forwarded, and anything else becomes an empty Flag.
                    if (("unScpecified").equals(unScpecifiedTime)) {
                        paramsMap.put("Flag", unScpecifiedTime);
                    } else {
                        paramsMap.put("Flag", "");
                    }
                    // 向服务器发送短信验证码校验请求
                    ServiceRequestManager.loginTrendsCommandRequest(this, 
                            this.defaultHandler, true ,paramsMap);
                }
                break;

            default:
                break;
        }
    }
    
    /*
     * 添加当前Activity为跳转对象
     */
    @Override
    public void addActivity() {
        Parameters.ActivityContainer.add(this);
    }

    /*
     * 页面跳转相应处理
     */
    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // 隐藏窗口
        ProgressDialogCreater.hideProgressDialog();
        
        // 获取Message中标识参数
        int flag = msg.what;
        // On success the first-login flag is tested before the weak-password flag, so FSTLGFLAG
        // "2" goes to device binding even when the password is weak. Flag "3" leads to gesture
        // setup. Any other flag combined with a false weak-password flag leads to
        // LoginSetPwdActivity with "weakPwd"; otherwise the next activity follows.
        if (flag == ServiceRequestManager.LOGIN_TRENDS_COMMAND_REQUEST_OK){
            // 如果是2开头 ---绑定设备
            if("2".equals(Parameters.userInfo.getFSTLGFLAG())){
                dispatcherActivity(LoginBindDeviceActivity.class);
            // 如果是3开头 --- 设置手势密码
            }else if("3".equals(Parameters.userInfo.getFSTLGFLAG())){
                 dispatcherActivity(LoginSetGesturePwdActivity.class);
             // 强度过低
            }else if(!Parameters.userInfo.getWeakPwdFlag()){
                // 利用公用类，导向修改密码页面
                dispatcherActivity(LoginSetPwdActivity.class, "weakPwd");
            }else{
                // 利用公用类，导向CommReturnActivity页面
                Util.toNextActivity(this);
            }
          
        // 如果失败
        } else if(flag == ServiceRequestManager.LOGIN_TRENDS_COMMAND_REQUEST_ERROR){
            // 获取服务器返回的失败信息
            ResponseInfo errorInfo = (ResponseInfo)msg.obj;
            // 提示用户（页面提示）
            DialogCenter.showMessageDialogWithAlert(LoginTrendsCommandActivity.this, errorInfo.toString());
        }
        // Every message counts as handled, and codes other than the two above only close the
        // progress dialog.
        return true;
    }
    
    /*
     * 重写系统的退回按钮，退出登录
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back logs out to LoginActivity and returns true, which consumes the key so the default
        // back handling does not close the page. Other keys use the superclass result.
        boolean flag;
        // 如果keyCode等同于系统退回键KeyEvent.KEYCODE_BACK
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // 退出登录
            Util.logoutByHand(LoginTrendsCommandActivity.this, LoginActivity.class,false,LoginTrendsCommandActivity.this);
            // 修改标识
            flag = true;
        }else{
            // 执行超类操作
            flag = super.onKeyDown(keyCode, event);
        }
        
        // 返回标识
        return flag;
    }
}
