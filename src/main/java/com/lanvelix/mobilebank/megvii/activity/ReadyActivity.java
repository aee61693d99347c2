/*
 * Shows a countdown screen before liveness detection and forwards every string extra it was
 * started with to LivenessActivity. onCreate copies each extra into a field, wires the start
 * button and queues the first message to CountdownHandler, which reads those same fields on every
 * tick. LivenessActivity opens either when the user taps the button or when the countdown runs
 * out. Both paths send the same extra keys and finish this activity.
 */
package com.lanvelix.mobilebank.megvii.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.garretor.bank.mobile.R;

public class ReadyActivity extends Activity {
    String mTaskId;
    private MyCommonButton button;
    TextView tv_dumiao;
    /**
     * Countdown value shown on tv_dumiao. CountdownHandler decrements it once a second and
     * launches LivenessActivity once it drops below zero, so 3 gives four visible numbers.
     */
    int jishi = 3;
    String flag = "";
    String CTFNAME;
    String CTFTYPE;
    String CTFNO;
    String IMGRESULT;
    String FILLFLAG;
    String RETCODE;
    String FACERESOUT;
    String FULLNAME;
    String CTFORGARNM;
    String CTFORGARCD;
    String CTFORG;
    String CTFENDDATE;
    String CAREERTYPE;
    String CORPORATION;
    String ADRSINF;
    String ZIPCODE;
    String TELPHONE;
    /**
     * The handler is created during field initialisation on the UI thread, so its messages are
     * handled on the main looper, where the views can be updated.
     */
    Handler handler = new CountdownHandler(this);// 倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready);
        // getStringExtra yields null for any key the caller did not set, and that null is
        // forwarded unchanged. The assignment to flag below also replaces its empty-string
        // default.
        mTaskId = getIntent().getStringExtra("mTaskId");
        flag = getIntent().getStringExtra("RLSB");
        CTFNAME = getIntent().getStringExtra("CTFNAME");
        CTFTYPE = getIntent().getStringExtra("CTFTYPE");
        CTFNO = getIntent().getStringExtra("CTFNO");
        IMGRESULT = getIntent().getStringExtra("IMGRESULT");
        FILLFLAG = getIntent().getStringExtra("FILLFLAG");
        RETCODE = getIntent().getStringExtra("RETCODE");
        FACERESOUT = getIntent().getStringExtra("FACERESOUT");
        FULLNAME = getIntent().getStringExtra("FULLNAME");
        CTFORGARNM = getIntent().getStringExtra("CTFORGARNM");
        CTFORGARCD = getIntent().getStringExtra("CTFORGARCD");
        CTFORG = getIntent().getStringExtra("CTFORG");
        CTFENDDATE = getIntent().getStringExtra("CTFENDDATE");
        CAREERTYPE = getIntent().getStringExtra("CAREERTYPE");
        CORPORATION = getIntent().getStringExtra("CORPORATION");
        ADRSINF = getIntent().getStringExtra("ADRSINF");
        ZIPCODE = getIntent().getStringExtra("ZIPCODE");
        TELPHONE = getIntent().getStringExtra("TELPHONE");
        button = (MyCommonButton) findViewById(R.id.btn_start);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReadyActivity.this, LivenessActivity.class);
                intent.putExtra("mTaskId", mTaskId);
                intent.putExtra("RLSB", flag);
                intent.putExtra("CTFNAME", CTFNAME);
                intent.putExtra("CTFTYPE", CTFTYPE);
                intent.putExtra("CTFNO", CTFNO);
                intent.putExtra("IMGRESULT", IMGRESULT);
                intent.putExtra("FILLFLAG", FILLFLAG);
                intent.putExtra("RETCODE", RETCODE);
                intent.putExtra("FACERESOUT", FACERESOUT);
                intent.putExtra("FULLNAME", FULLNAME);
                intent.putExtra("CTFORGARNM", CTFORGARNM);// 签发机关名称
                intent.putExtra("CTFORGARCD", CTFORGARCD);// 签发机关行政区划
                intent.putExtra("CTFORG", CTFORG);// 签发机关
                intent.putExtra("CTFENDDATE", CTFENDDATE); // 证件到期日
                intent.putExtra("CAREERTYPE", CAREERTYPE); // 职业
                intent.putExtra("CORPORATION", CORPORATION); // 发卡机构
                intent.putExtra("ADRSINF", ADRSINF); // 通讯地址
                intent.putExtra("ZIPCODE", ZIPCODE); // 邮编
                intent.putExtra("TELPHONE", TELPHONE); // 电话号码

                ReadyActivity.this.startActivity(intent);
                jishi = -1;
                // Removing the pending what-0 tick keeps the handler from launching
                // LivenessActivity a second time after this tap.
                handler.removeMessages(0);
                ReadyActivity.this.finish();
            }
        });
        // tv_dumiao is looked up before the first tick is queued, because handleMessage writes the
        // number into it.
        tv_dumiao = (TextView) findViewById(R.id.tv_dumiao);
        // Queues the first tick immediately, so 3 appears at once and each later number appears
        // one second after the previous one.
        handler.sendEmptyMessage(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks here stops a countdown that is still running from opening
        // LivenessActivity after this activity is destroyed.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

}
