/*
 * Collects a feedback form (name, phone, gender, type, title and content) and submits it in the
 * background. Logged-in users get their name and a masked phone number filled in, and the type is
 * picked on CommonSelectActivity and returned to onActivityResult under request code 1. On commit,
 * validateInput checks the fields, the form is turned into a map of request keys, and
 * submitFeedback shows a progress dialog and runs OpinionFeedBackSubmitRunnable, which reports to
 * resultHandler. The back key returns to MainActivity.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.login.CommonSelectActivity;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈首页
 *
 */
public class OpinionFeedBackActivity extends BaseActivity {

    private Context context;

    private CommonTitle titleBar;

    /*提交按钮*/
    private Button commitButton;

    /*姓名*/
    private EditText nameEdit;

    /*手机号码*/
    private EditText phoneEdit;

    /*标题*/
    private EditText titleEdit;

    /*内容*/
    private EditText contentEdit;

    /*性别 男 女*/
    private RadioButton maleButton;
    private RadioButton femaleButton;

    /*反馈类型*/
    private TextView typeText;
    private ArrayList<String> typeOptions;

    /*1 男 0 女*/
    private int gender = 1;//默认选中男

    private String submitMessage = "反馈信息提交成功，感谢您的支持！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback);
        context = getApplicationContext();
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.setTile("意见反馈", new OpinionFeedBackHomeClickListener(this));
        // This order fixes the indices the type picker returns: 0 is 问题, 1 is 建议 and 2 is 投诉.
        typeOptions = new ArrayList<>();
        typeOptions.add("问题");
        typeOptions.add("建议");
        typeOptions.add("投诉");
        initViews();
    }

    /**
     * 调用Activity的onKeyDown进行处理
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the existing MainActivity with CLEAR_TOP, closes this form and consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setClass(this,MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void viewClickListener(View v) {
        // BaseActivity's click handling runs first, then the cases below act on this screen's
        // views.
        super.viewClickListener(v);
        switch (v.getId()) {
        //选择性别 男
            case R.id.of_gender_m_rg:
                // Both buttons are set by hand so exactly one is checked, and gender follows the
                // choice, 1 for male and 0 for female.
                maleButton.setChecked(true);
                femaleButton.setChecked(false);
                gender = 1;
                break;
        //选择性别 女
            case R.id.of_gender_w_rg:
                maleButton.setChecked(false);
                femaleButton.setChecked(true);
                gender = 0;
                break;
        //进入反馈类型选择页面
            case R.id.of_question_type_ll:
                // Sends the options, a title and the current choice to the picker; the answer
                // comes back to onActivityResult under request code 1.
                Intent intent = new Intent(this, CommonSelectActivity.class);
                intent.putStringArrayListExtra("list", typeOptions);
                intent.putExtra("title", "选择反馈类型");
                intent.putExtra("select", typeText.getText().toString());
                startActivityForResult(intent, 1);
                break;
        //提交
            case R.id.of_commit:
                // Nothing is sent unless validateInput passes, and it shows its own alert when a
                // check fails.
                if(validateInput()){
                    Map<String, String> parms = new HashMap<>();
                    parms.put("NAME",nameEdit.getText().toString());
                    // In this class gender is only ever set to 1 or 0, so CSTSEX is M or F.
                    switch (gender){
                        case 0:
                            parms.put("CSTSEX","F");
                            break;
                        case 1:
                            parms.put("CSTSEX","M");
                            break;
                    }

                    // 手机号为脱敏显示时提交用户的真实手机号
                    if (phoneEdit.getText().toString().contains("*") && phoneEdit.getText().length() == 11){
                        parms.put("CSTMOBILE", Parameters.userInfo.getMOBPHNO());
                    }else {
                        parms.put("CSTMOBILE",phoneEdit.getText().toString());
                    }

                        // QUESTIONTITLE is the entered title (建议 when none is entered), and
                        // QUESTIONTYPE the chosen type.
                        parms.put("SERVICEFIELD","0");
                        parms.put("QUESTIONTITLE", "".equals(titleEdit.getText().toString()) ? "建议" : titleEdit.getText().toString());
                        parms.put("QUESTIONTYPE", typeText.getText().toString());
                        //替换 & 为 _
                        if (contentEdit.getText().toString().contains("&")) {
                            String content = contentEdit.getText().toString().replace("&","_");
                            parms.put("QUESTIONINF",content);
                        }else {
                            parms.put("QUESTIONINF",contentEdit.getText().toString());
                        }
                        parms.put("CONTACTTYPE","1");
                    // Shows the progress dialog and runs the submit on a background thread, with
                    // the result going to resultHandler.
                    submitFeedback(this, resultHandler, true, parms);
                }
                break;
        }
    }

    public void initViews(){
        nameEdit = (EditText)findViewById(R.id.of_name_et);
        phoneEdit = (EditText)findViewById(R.id.of_phone_et);
        titleEdit = (EditText)findViewById(R.id.of_question_title_et);
        contentEdit = (EditText)findViewById(R.id.of_content_et);
        typeText = (TextView)findViewById(R.id.of_question_type_tv);
        maleButton = (RadioButton)findViewById(R.id.of_gender_m_rg);
        femaleButton = (RadioButton)findViewById(R.id.of_gender_w_rg);
        commitButton = (Button)findViewById(R.id.of_commit);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        findViewById(R.id.of_question_type_ll).setOnClickListener(this);
        // Prefills only for a logged-in user, and the phone is shown masked by
        // Util.hideMobileNumber, which is why the commit path checks for '*'.
        if(FrameworkManager.userIsLogin()){
            nameEdit.setText(Parameters.userInfo.getCSTNAME());
            phoneEdit.setText(Util.hideMobileNumber(Parameters.userInfo.getMOBPHNO()));
        }
    }

    /**
     * The gender selection goes back to the default (male), so the buttons match the value sent.
     */
    final void resetForm(){
        nameEdit.setText("");
        phoneEdit.setText("");
        titleEdit.setText("");
        contentEdit.setText("");
        typeText.setText("");
        maleButton.setChecked(true);
        femaleButton.setChecked(false);
        gender = 1;
    }

    /*校验输入框中的信息是否规范*/
    public boolean validateInput(){
        // An empty phone is allowed, but a non-empty one must be exactly 11 characters. Content is
        // required, while title and type are not checked.
        if(!"".equals(phoneEdit.getText().toString()) && phoneEdit.getText().length() != 11){
            DialogCenter.showMessageDialogWithAlert(this,"您输入的手机号码长度应为11位。");
            return false;
        }else if("".equals(contentEdit.getText().toString())){
            DialogCenter.showMessageDialogWithAlert(this,"您输入的问题反馈内容不能为空。");
            return false;
        }else
            return true;
    }

    public void submitFeedback(final Context context,final Handler handler,boolean showProgressDialog,final Map<String, String> parms){
        if(showProgressDialog)
            ProgressDialogCreater.showProgressDialog(context,"", null, false);
        // The runnable gets this activity, the parameter map and the handler it reports to; it is
        // started whatever showProgressDialog is.
        ThreadUtil.run(new OpinionFeedBackSubmitRunnable(this, parms, handler));
    }

    /**
     * Set by its field initializer when the activity is constructed, so it exists before onCreate
     * and before any submit.
     */
    public Handler resultHandler = new OpinionFeedBackHandler(this);

    /*选择类型后返回该页面获取选择类型信息*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the type picker is used, and a position outside typeOptions
        // leaves the shown type unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            int position = data.getExtras().getInt("position");
            if(position < typeOptions.size()){
                typeText.setText(typeOptions.get(position));
            }
        }
    }


}
