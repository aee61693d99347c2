/*
 * Shows a code input field beside a button whose background becomes an image returned by
 * FrameworkManager.requestBitmap. A click disables the button, paints a placeholder colour, starts
 * a 15-second countdown and runs the request on a pool thread. The worker posts a success or error
 * message to defaultHandler. handleMessage then stops the timer, re-enables the button and, on
 * success, sets the image as its background. If no reply comes, the countdown's own finish
 * re-enables the button.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;

/*************************************************************
 * 文件名称：PicCheckCodeView.java
 * 
 * 功能说明：图片验证码
 *************************************************************/

public class PicCheckCodeView extends LinearLayout implements Handler.Callback, View.OnClickListener {

    /**
     * The request thread posts these as message codes, and handleMessage branches on them, so the
     * two values must differ.
     */
    private static final int GET_VERCODE_OK = 11101;
    
    private static final int GET_VERCODE_ERROR = 2101;

    private Context context;
    
    private ClearEditText edt_checkcode;
    
    private TextView tv_title;
    
    private CountDownTimer timer;
    
    private LinearLayout root;
    
    /**
     * Written by the pool thread and read on the handler's thread once GET_VERCODE_OK arrives; it
     * stays null until the first successful fetch.
     */
    Bitmap retBitmap;
    
    Button btn_pic_checkcode;
    
    private final int CITIC_LOGIN_OK = 100;

    private final int CITIC_LOGIN_ERROR = 201;
    
    /**
     * Built without an explicit Looper, so messages run on the thread that constructed the view,
     * which lets handleMessage update the button.
     */
    Handler defaultHandler = new Handler(this);
    
    private int WHAT_MSG_SHOW_PROGRESSDIALOG = 900;
    public PicCheckCodeView(Context context, AttributeSet attrs)   
    {   
        super(context, attrs);  
        
        init(context);
    }
    
    
    
    public PicCheckCodeView(Context context)   
    {   
        super(context);   
       
        init(context);
    }

    /** 
     * 初始化View 
     */  
    private void init(Context context) {   

        // Inflating with this as parent attaches the layout's children to this view, so the
        // findViewById calls below find them.
        root = (LinearLayout) View.inflate(context, R.layout.pic_check_code_layout, this);
        
        this.context=context;
        
        tv_title = (TextView) findViewById(R.id.tv_title);
        
        edt_checkcode = (ClearEditText) findViewById(R.id.edt_checkcode);
        
        btn_pic_checkcode = (Button) findViewById(R.id.btn_pic_checkcode); 
        
        btn_pic_checkcode.setOnClickListener(this);
        
        LoggerUtil.debug("dev", "密码  两个字的大小    :" + tv_title.getPaint().measureText("密码"));
        
        
    } 
    
    
    
    /**
     * Returns the text exactly as typed, or an empty string when nothing was entered.
     */
    public String  getCheckCode() {
        return edt_checkcode.getText().toString();
        
    }





    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pic_checkcode:
                obtainPicCheckCode();
                break;

            default:
                break;
        }
        
        
    }
    
    /**
     * The button is disabled and the timer armed before the request starts, so even a fast reply's
     * stopTimer finds a timer to cancel.
     */
    public void  obtainPicCheckCode () {
        
        disenableBtn();
        
        startTimer();
        
        picChechRequest();
        
    }
    
    private void picChechRequest () {
        
        ThreadManager.getLongPool().execute(new Runnable() {
            
            @Override
            public void run() {
                 
                try {
                    // A null result and any exception both end in GET_VERCODE_ERROR, so the
                    // handler always gets a reply that ends the wait.
                    retBitmap = FrameworkManager.requestBitmap(null, "MBVLCODE");
                   
                    LoggerUtil.debug("    获取  验证码        " + retBitmap);
                    
                    if (retBitmap != null) {
                        
                        defaultHandler.obtainMessage(GET_VERCODE_OK).sendToTarget();
                    }
                    
                    else {
                        
                        defaultHandler.obtainMessage(GET_VERCODE_ERROR).sendToTarget();
                    }
                    
                   
                } catch (Exception e) {
                    
                    LoggerUtil.debug("    获取  验证码      异常处理     " + e);
                    defaultHandler.obtainMessage(GET_VERCODE_ERROR).sendToTarget();
                    
                    
                }
                
                
                
                
            }
        }); 
        
        
    }

    @Override
    public boolean handleMessage(Message msg) {
        
        switch(msg.what){
        case GET_VERCODE_OK:
            stopTimer();
            // stopTimer runs first because its onFinish clears the button text. The image then
            // replaces the placeholder colour from startTimer, while on error that colour stays.
            Drawable drawableStart = new BitmapDrawable(retBitmap);
            btn_pic_checkcode.setBackgroundDrawable(drawableStart);
            break;
            case GET_VERCODE_ERROR:
                stopTimer();
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * disenable Button
     */
    private void disenableBtn() {
        // The button keeps its pressed look while disabled during loading; the enabled check makes
        // repeated calls harmless.
        if (null != btn_pic_checkcode && btn_pic_checkcode.isEnabled()) {
            btn_pic_checkcode.setEnabled(false);
            btn_pic_checkcode.setPressed(true);
        }
    }

    /**
     * enable Button
     */
    final void enableBtn() {
        if (null != btn_pic_checkcode && !btn_pic_checkcode.isEnabled()) {
            btn_pic_checkcode.setEnabled(true);
            btn_pic_checkcode.setPressed(false);
        }
    }
    
    private void startTimer() {
        // Drops the previous image so the button shows a plain colour while the new one loads.
        btn_pic_checkcode.setBackgroundColor(context.getResources().getColor(R.color.pic_check_code_bg));
        if (timer == null) {
            // The countdown lasts 15000 ms with 1000 ms ticks: onTick sets the loading label about
            // 15 times, and onFinish runs once unless cancelled first.
            timer = new CountDownTimer(15000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    btn_pic_checkcode.setText("加载中");
                }

                @Override
                public void onFinish() {
                    enableBtn();
                    btn_pic_checkcode.setText("");
                }
            };
        }

        // If the countdown ran out on its own, timer is still non-null here, so the same object is
        // started again.
        timer.start();
    }
    
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // cancel alone does not run onFinish, so it is called directly to clear the label.
            // Nulling timer makes the next startTimer build a fresh one. Nothing happens when no
            // timer exists.
            timer.onFinish();
            timer = null;
            enableBtn();
        }
    }
    
    /**
     * Unlike getCheckCode, this hands out the input widget itself, so callers can change or clear
     * it.
     */
    public ClearEditText getText() {
        return edt_checkcode;
    }
}
