/*
 * Confirms or rejects a login authorized by a scanned QR code. initUI reads the "url", "param" and
 * "bean" extras, shows the url and wires both buttons. onCreate then parses param as JSON to fill
 * qrCode, bid and signature. Either button sends QRCODE with QRUPDATEFLAG "0" to confirm or "1" to
 * cancel, through AuthorityQrCodeRequestTask on the long pool. The reply arrives on
 * defaultHandler: 114 opens the result screen, 115 closes the screen and 116 shows the error.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Penfqrqn_RW_Code;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityLoginConfirmActivity extends BaseActivity {
    private CommonTitle titleBar;
    private EditText uriEdit;
    private Button confirmButton;
    private TextView cancelText;
    /**
     * Replaced in initUI by the "url" extra.
     */
    private String url = "";
    /**
     * Replaced in initUI by the "param" extra, and parsed in onCreate.
     */
    private String param = "";
    Penfqrqn_RW_Code qrBean;
    /**
     * True after the confirm button, false after cancel.
     */
    boolean confirmed = false;
    /**
     * Filled from the "data" key of param; it stays "" if parsing fails.
     */
    String qrCode = "";
    String bid = "";
    String signature = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authority_login_confirm_activity);
        initUI();
        // Must follow initUI, which is where param is read from the intent.
        parseParams(param);
    }

    @Override
    protected void initUI() {
        super.initUI();
        url = getIntent().getStringExtra("url");
        param = getIntent().getStringExtra("param");
        qrBean = (Penfqrqn_RW_Code) getIntent().getSerializableExtra("bean");
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.setTile("扫一扫", new AuthorityConfirmCloseListener(this));
        uriEdit = (EditText) findViewById(R.id.edit_texturi);
        uriEdit.setText(url);
        confirmButton = (Button) findViewById(R.id.btn_authority_confirm);
        confirmButton.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_canncel_login);
        cancelText.setOnClickListener(this);
    }

    // 解析二维码内容
    private void parseParams(String params) {
        // optString gives "" for missing keys. A malformed string throws JSONException, which is
        // ignored and leaves all three fields at "".
        try {
            JSONObject jsonObject = new JSONObject(params);
            qrCode = jsonObject.optString("data");
            bid = jsonObject.optString("bid");
            signature = jsonObject.optString("s");
        } catch (JSONException e) {}
    }

    // 确认 取消 发送请求
    public void submitLogin(Context context, Handler msgHandler, boolean needProgressDialog, Map<String, String> params) {
        // The progress dialog is optional, and the task reports back through the given handler.
        if (needProgressDialog)
            ProgressDialogCreater.showProgressDialog(context, "", null, false);
        ThreadManager.getLongPool().execute(new AuthorityQrCodeRequestTask(this, params, msgHandler));
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // Hidden for every message before dispatch.
        ProgressDialogCreater.hideProgressDialog();
        switch (msg.what) {
            case 114:// 确认
                goToResult();
                break;
            case 115:// 取消
                finish();
                break;
            case 116:// 错误
                ProgressDialogCreater.hideProgressDialog();
                ResponseInfo error = (ResponseInfo) msg.obj;
                DialogCenter.showOneButtonDialogWithAlert(this, error.toString(), new AuthorityConfirmBackListener(this), false, false);
                break;
            default:
                break;
        }
        // Every message is also passed to the base handler after the cases above.
        return super.bussnessHandlerMassage(msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Map<String, String> body = null;
        switch (v.getId()) {
            // Flag "0" asks the server to confirm the login.
            case R.id.btn_authority_confirm:
                confirmed = true;
                body = new HashMap<String, String>();
                body.put("QRCODE", qrCode);
                body.put("QRUPDATEFLAG", "0");
                submitLogin(AuthorityLoginConfirmActivity.this, defaultHandler, true, body);
                break;
            // Flag "1" asks the server to cancel; a 115 reply then closes this screen.
            case R.id.tv_canncel_login:
                confirmed = false;
                body = new HashMap<String, String>();
                body.put("QRCODE", qrCode);
                body.put("QRUPDATEFLAG", "1");
                submitLogin(AuthorityLoginConfirmActivity.this, defaultHandler, true, body);
                break;
            default:
                break;
        }
    }

    private void goToResult() {
        // Finishing after starting the result screen means Back does not return to this
        // confirmation.
        startActivity(new Intent(this, AuthorityLoginResultActivity.class));
        finish();
    }
}
