/*
 * Scans a QR code from the live camera preview or from a gallery image, and can also launch a
 * bank-card scanner. Decoded text goes to handleQrContent, which builds a JSON parameter object
 * from one of two things: the bid/data/s query parameters of a recognised URL, or a Base64 product
 * code that decodes to 9 characters. dispatchBusiness then looks up a menu element by business
 * code and opens a web view, an upgrade prompt or the QR-login path. QR login stores the code in
 * Parameters, submits it on a background pool, and handles the reply in bussnessHandlerMassage,
 * where message 114 reads the shared static qrCodeResult. The camera opens once the preview
 * surface exists and is released in onPause, so every resume restarts the preview.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanvelix.cbframework.barcode.image.BitmapLoader;
import com.lanvelix.cbframework.common.util.Base64Util;
import com.lanvelix.cbframework.common.util.UriPathUtil;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Penfqrqn_RW_Code;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.scanner.BitmapLuminanceSource;
import com.lanvelix.newmobilebank.scanner.CameraManager;
import com.lanvelix.newmobilebank.scanner.CaptureHandler;
import com.lanvelix.newmobilebank.scanner.InactivityTimer;
import com.lanvelix.newmobilebank.scanner.ViewfinderView;
import com.garretor.bank.mobile.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描二维码类
 */
public class ScannerActivity extends BaseActivity implements SurfaceHolder.Callback,View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    protected static final String TAG = ScannerActivity.class.getSimpleName();
    /**
     * Static, so the status that handleQrStatus reads is not tied to any single instance of this
     * screen.
     */
    public static Penfqrqn_RW_Code qrCodeResult =new Penfqrqn_RW_Code();
    /**
     * Created by startCamera after the driver opens and dropped in releaseCamera, so getHandler
     * returns null whenever the camera is closed.
     */
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; setupPreview uses it to choose
     * between opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    @SuppressWarnings("unused")
    private Vector<BarcodeFormat> decodeFormats;
    @SuppressWarnings("unused")
    private String characterSet;
    private InactivityTimer inactivityTimer;
    // 闪光灯状态
    private boolean flashOn = false;
    // 闪光灯开/关 切换
    private boolean flashToggled = false;
    private boolean scanEnabled = true;
    // 当前intent
    private Intent nextIntent = null;
    private JSONObject pendingJson = null;
    private RadioGroup radioGroup;
    /**
     * Value of the "tag" extra; "card" makes the screen launch the card scanner immediately and
     * close once that scanner returns.
     */
    private String tag;
    private Button backButton;
    private Button albumButton;
    private Button flashButton;

    /**
     *
     * 方法说明：初始化界面、相机与监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner_activity);

        // CameraManager must be initialised here, before onResume calls setupPreview and
        // CameraManager.get() opens the driver.
        CameraManager.init(getApplication());
        initUI();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        initListeners();
    }

    /**
     *
     * 方法说明：设置按钮与单选组的监听
     */
    private void initListeners() {
        albumButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initUI() {
        super.initUI();

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        backButton = (Button) findViewById(R.id.btn_back);
        albumButton = (Button) findViewById(R.id.btn_ablum);
        flashButton = (Button) findViewById(R.id.btn_flash);
        radioGroup = (RadioGroup) findViewById(R.id.rdg);
        tag = getIntent().getStringExtra("tag");

        if("card".equals(tag)){
            startCardScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-selects the first option on every resume, so whatever option was checked before
        // leaving is reset.
        radioGroup.getChildAt(0).performClick();
        setupPreview();

        // A stored true "isTurnToLogin" flag makes this resume retry the pending QR login. The
        // code saved in Parameters.mQrcode by loginWithQrData is submitted if the user is now
        // logged in. The flag is reset either way, so the retry happens at most once.
        boolean isTurnToLogin = PhoneUtil.getValueFromSharedPreferences("isTurnToLogin",false);
        if(isTurnToLogin){
            if(FrameworkManager.userIsLogin()){
                Map<String, String> stringStringMap = new HashMap<String, String>();
                stringStringMap.put("QRCODE", Parameters.mQrcode);
                submitQrCode(this, defaultHandler, true, stringStringMap);
            }
            PhoneUtil.saveValueToSharedPreferences("isTurnToLogin",false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera whenever the screen leaves the foreground; onResume reopens it through
        // setupPreview.
        releaseCamera();
    }

    private void setupPreview() {
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = preview.getHolder();
        // If the surface still exists, the camera opens now; otherwise this activity is registered
        // as the callback and surfaceCreated opens it later.
        if (hasSurface) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        // 扫描音效
        this.playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sound plays only in normal ringer mode; silent and vibrate modes turn the beep off but
        // leave vibration on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    private void releaseCamera() {
        if (captureHandler != null) {
            // Stopping and nulling the handler here lets startCamera build a fresh one on the next
            // resume.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
        // Flash flags and the button image are reset so that after a pause the flash button starts
        // again from its off state.
        flashOn = false;
        flashToggled = false;
        flashButton.setBackgroundResource(R.drawable.scan_flash_unselected);
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and releases the beep player, which is created once per
        // activity in initBeepSound.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * A barcode has been decoded; handle its text.
     */
    public void handleDecodeResult(Result obj, Bitmap barcode) {
        // Any decode result counts as activity for the inactivity timer, even an empty one.
        inactivityTimer.onActivity();

        playBeepSoundAndVibrate();
        String result = obj.getText();
        // Empty decoded text only shows a toast; any other text goes to handleQrContent, which
        // shows its own error dialogs.
        if ("".equals(result)) {
            Toast.makeText(ScannerActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
        } else {
            handleQrContent(result);
        }
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        try {
            // On failure the exception is logged and no CaptureHandler is created, so live
            // scanning stays off while gallery and card scanning still work.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            LoggerUtil.exception(e);
            return;
        }
        // The guard keeps a single handler if both the resume path and surfaceCreated reach this
        // method.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    public void toggleFlash() {
        // flashOn changes only when the device reports a flash feature, whereas onClick flips
        // flashToggled and the button image before calling this.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ToastCreater.showToast(this, "当前设备不支持闪光灯");
        } else if (flashOn == false) {
            CameraManager.get().openFlashLight();
            flashOn = true;
        } else {
            flashOn = false;
            CameraManager.get().closeFlashLight();
        }
    }

    /**
     * 系统相册
     */
    public void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 100 is what onActivityResult uses to route the picked image to bitmap
        // decoding.
        startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), 100);
    }

    private JSONObject parsePrdCode(String prdCodeStr){
        try {
            // The text is Base64-decoded and accepted only if the result is exactly 9 characters
            // after trimming; the untrimmed string is stored. Any decoding exception also yields
            // null.
            String str = new String(Base64Util.decode(prdCodeStr.getBytes()));
            if (Util.isEmpty(str) || str.trim().length() != 9)
                return null;
            JSONObject p = new JSONObject();
            p.put("prdcode", str);
            return p;
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return null;
    }

    /**
     * 解析二维码地址中的参数
     *
     * @param url
     * @return
     */
    private JSONObject parseUriParams(String url) {
        Uri uri = Uri.parse(url);
        String bid = uri.getQueryParameter("bid");
        String data = uri.getQueryParameter("data");
        String s = uri.getQueryParameter("s");
        // All three parameters bid, data and s are required; if any is empty the content is
        // rejected with null.
        if (Util.isEmpty(bid, data, s))
            return null;

        // Uri query decoding turns '+' into a space, so spaces are turned back into '+' to restore
        // the original values.
        data = data.replaceAll(" ", "+");
        s = s.replaceAll(" ", "+");

        JSONObject p = new JSONObject();
        try {
            p.put("bid", bid);
            p.put("data", data);
            p.put("s", s);
        } catch (JSONException e) {
            LoggerUtil.exception(e);
            p = null;
        }
        return p;
    }

    /**
     * 处理二维码数据
     *
     * @param qrContent
     */
    private void handleQrContent(String qrContent) {
        LoggerUtil.debug("二维码内容：" + qrContent);
        // Null or empty content, which the gallery path can pass, gets the damaged-image dialog.
        if (Util.isEmpty(qrContent)) {
            showErrorDialog("二维码图片错误或损坏");
            return;
        }

        JSONObject p;
        // Only text starting with one of the two fixed server URL prefixes is read as query
        // parameters; any other text is tried as an encoded product code.
        if (qrContent.startsWith("https://wap.mobilebank.example/CyberpayFOServer/qr/")
                || qrContent.startsWith("https://wap.mobilebank.example/NMBFOServer/qr/")) {
            p = parseUriParams(qrContent);
        } else {
            p = parsePrdCode(qrContent);
        }
        if (p == null) {
            showErrorDialog("无法识别此二维码，请扫我行提供的二维码。");
            return;
        }

        // clienttype "1" marks QR-originated requests; the card path in onActivityResult sends "5"
        // instead.
        try {
            p.put("clienttype", "1");
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
        // URL codes carry their own bid. Product codes have none, so they fall back to business
        // 1004011. For example, {"prdcode":…} has an empty optString("bid") and dispatches as
        // 1004011.
        String businessCode = p.optString("bid");
        if (Util.isEmpty(businessCode))
            businessCode = "1004011";
        LoggerUtil.debug("webview请求数据：" + p);
        dispatchBusiness(businessCode, p.toString());
    }

    /**
     * Differs from showStatusDialog only in the click listener passed for the single button.
     */
    private void showErrorDialog(String errorMsg) {
        DialogCenter.showOneButtonDialogWithAlert(ScannerActivity.this, errorMsg,
                new ScannerCancelClickListener(this),false, false);
    }

    private void showStatusDialog(String errorMsg) {
        DialogCenter.showOneButtonDialogWithAlert(ScannerActivity.this,errorMsg,
                new ScannerFinishClickListener(this),false,false);
    }

    /**
     * 根据二维码数据跳转到业务
     *
     * @param nativeParam
     */
    private void dispatchBusiness(String businessCode, String nativeParam) {
        // Business 200001 is QR login and skips the menu lookup entirely.
        if ("200001".equals(businessCode)) {// 扫码登录
            loginWithQrData(nativeParam);
            return;
        }

        // A missing menu entry and an entry without a url produce the same "unrecognised QR code"
        // dialog.
        Element e = (Element) AllMenuParseUtil.getInstance().getELementById(this, businessCode);
        if (e == null) {
            LoggerUtil.debug("菜单中没有此业务");
            showErrorDialog("无法识别此二维码，请扫我行提供的二维码。");
            return;
        }

        String url = e.attributeValue("url");
        if (Util.isEmpty(url)) {
            LoggerUtil.debug("菜单url为空。");
            showErrorDialog("无法识别此二维码，请扫我行提供的二维码。");
            return;
        }

        // The menu url has the form "type|content"; for example, "html|pay/index.html" gives type
        // "html" and content "pay/index.html".
        String urlType = url.substring(0, url.indexOf("|"));
        String urlContent = url.substring(url.indexOf("|") + 1);
        // For a native type, nothing happens: no dialog and no navigation.
        if ("native".equals(urlType)) {
            // native 菜单不在此处理
        } else if ("html".equals(urlType)) {


            //判断业务是否需要一升级
            if (Util.isElementNeedUpdate(e) && "1".equals(e.attributeValue("isleaf"))){
                //如果菜单需要升级，则询问当前界面是取消还是更新
                if (VersionManageUtil.checkMenuVersionUpdate(e)){
                    //有新版本
                    VersionManageUtil.showMenuVersionUpdateDialog(this);
                }else{
                    DialogCenter.showTwoButtonDialog(this, "取消", "升级", "该业务需要升级", new ScannerExitClickListener(this),
                            new ScannerDownloadClickListener(this,urlContent,nativeParam,e), false, false);
                }
                return;
            }

            openWebview(urlContent, nativeParam);
        } else {
            LoggerUtil.debug("菜单url数据格式不合法。");
            showErrorDialog("无法识别此二维码，请扫我行提供的二维码。");
        }
    }

    private void openWebview(String url, String param) {
        // A logged-in user goes straight to the web view and this screen closes. Otherwise a hint
        // dialog is shown, and its confirm listener carries the same url and param.
        if (FrameworkManager.userIsLogin()) {
            nextIntent = new Intent(this, CBWebviewActivity.class);
            nextIntent.putExtra("url", url);
            nextIntent.putExtra("param", param);
            startActivity(nextIntent);
            finish();
        }else{
            DialogCenter.showTwoButtonDialog(ScannerActivity.this, "取消","确定", R.string.qr_code_hint,
                    new ScannerDismissClickListener(this),
                    new ScannerOpenWebViewListener(this, url, param));
        }
    }

    /**
     * 用二维码进行登录
     *
     * @param nativeParam
     */
    private void loginWithQrData(String nativeParam) {
        // The full JSON is kept in Parameters.nativeParam so that handleQrStatus can forward it to
        // the confirmation screen after the server replies.
        Parameters.nativeParam = nativeParam;

        // 分离参数
        try {
            JSONObject pJson = new JSONObject(nativeParam);
            // The "data" field is the QR code sent as QRCODE. If the JSON is malformed, the
            // exception is swallowed and mQrcode keeps its previous value.
            Parameters.mQrcode = (String) pJson.opt("data");
        } catch (JSONException e) {

        }
        // 扫码登录
        boolean isLogin = FrameworkManager.userIsLogin();
        if (isLogin) {
            Map<String, String> stringStringMap = new HashMap<String, String>();
            stringStringMap.put("QRCODE", Parameters.mQrcode);
            submitQrCode(this, defaultHandler, true, stringStringMap);
        } else {
            DialogCenter.showTwoButtonDialog(ScannerActivity.this, "取消","确定", R.string.qr_code_hint,
                    new ScannerCloseClickListener(this),	new ScannerLoginClickListener(this));
        }
    }

    /**
     * 在后台线程中提交二维码
     *
     * @param context
     * @param handler
     * @param iIsSHowDialog
     * @param params
     */
    public void submitQrCode(final Context context, final Handler handler,final boolean iIsSHowDialog,final Map<String, String> params) {
        // The progress dialog shown here is hidden at the start of bussnessHandlerMassage, which
        // runs for every message.
        if (iIsSHowDialog)
            ProgressDialogCreater.showProgressDialog(context, "", null, false);
        // The task gets this activity, the parameters and the handler to report back on, so the
        // network call stays off the UI thread.
        ThreadManager.getLongPool().execute(new ScanQrCodeQueryTask(this,params,handler));
    }

    /**
     * Handler回调事件
     */
    @Override
    public boolean bussnessHandlerMassage(Message msg) {

        // Hiding first ensures any progress dialog from submitQrCode is dismissed whichever
        // message arrives.
        ProgressDialogCreater.hideProgressDialog();

        boolean result = true;
        // 114 is the QR status reply, 100 carries a JSONObject with url and param, 101 means the
        // menu upgrade failed, and 115 carries a ResponseInfo shown as an error. Every message
        // returns true.
        switch (msg.what) {
            case 114:// 二维码状态回调
                handleQrStatus();
                break;
            case 100:
                JSONObject p = (JSONObject) msg.obj;
                openWebview(p.optString("url"), p.optString("param"));
                break;
            case 101:	//菜单升级失败
            	DialogCenter.showOneButtonDialogWithAlert(ScannerActivity.this,
            			"业务升级失败",
            			new ScannerBackClickListener(this),
            			false, false);
            	break;
            case 115:
            	ProgressDialogCreater.hideProgressDialog();
            	showErrorDialog(((ResponseInfo) msg.obj).toString());
            	break;
            default:
                break;
        }
        return result;
    }

    /**
     * 根据回传的二维码状态提示或跳转：
     * 0:请重新扫描
     * 1:确认登录
     * 2:已在其他设备上确认
     * 3:已在其他设备上登录
     * 4:已失效
     * 5:未开通网银
     * 6:重复操作
     */
    private void handleQrStatus(){
    	// Statuses 0 and 2 to 6 show a message dialog. Status 1 opens the login confirmation
    	// screen with the returned url and the saved nativeParam, then closes this screen. Any
    	// other value does nothing.
    	String qrstatus = ScannerActivity.qrCodeResult.getQrstatus();
        if(qrstatus==""||qrstatus==null)
            return;
    	if ("0".equals(qrstatus)){
    		showStatusDialog("请重新扫描该二维码");
    	} else if ("1".equals(qrstatus)){
    		nextIntent = new Intent(ScannerActivity.this,AuthorityLoginConfirmActivity.class);
    		nextIntent.putExtra("url", qrCodeResult.getReturl());
    		nextIntent.putExtra("param", Parameters.nativeParam);
    		startActivity(nextIntent);
    		finish();
    	} else if ("2".equals(qrstatus)){
    		showStatusDialog("二维码已在其他设备上确认");
    	} else if ("3".equals(qrstatus)){
    		showStatusDialog("该二维码已在其他设备上登录");
    	} else if ("4".equals(qrstatus)){
    		showStatusDialog("该二维码已失效");
    	} else if ("5".equals(qrstatus)){
    		showStatusDialog("客户未开通网银");
    	} else if ("6".equals(qrstatus)){
    		showStatusDialog("该二维码重复操作");
    	}
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 100 with a null intent, as when the picker is cancelled, is ignored. Otherwise
        // the picked image goes path → bitmap → QR decode; success returns early, and any null
        // step or exception falls through to the damaged-image dialog.
        if (requestCode == 100 && intent != null) { // 相册
            try {
                String path = UriPathUtil.getPath(this, intent.getData());
                Bitmap bmp = BitmapLoader.loadBitmap(path, true);
                Result result = null;
                if (bmp != null)
                    result = decodeQrBitmap(bmp);
                if (result != null) {
                    // 二维码解析结果
                    handleQrContent(result.getText());
                    return;
                }
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }
            showErrorDialog("二维码图片错误或损坏");

        } else if (requestCode == this.cardScanRequestCode) {
            // 银行卡扫描结果
            if (intent != null && intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = intent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                String cardNum = scanResult.cardNumber;
                LoggerUtil.debug("银行卡号为："+cardNum);

                try {
                    JSONObject p = new JSONObject();
                    p.put("RECACCNO", cardNum);
                    p.put("clienttype", "5");
                    
                    String taskId = this.getIntent().getStringExtra("taskId");
                    if (Util.isEmpty(taskId)) {
                        dispatchBusiness("100201", p.toString());
                    } else {
                        JSONObject resp = new JSONObject();
                        resp.put("data", p);
                        Parameters.taskMap.get(taskId).success(resp);
                        Parameters.taskMap.remove(taskId);
                    }
				} catch (JSONException e) {
					LoggerUtil.exception(e);
				}
            }
            // In card mode the screen closes after the scanner returns, whether or not it produced
            // a card number.
            if("card".equals(tag)){
                finish();
            }
        }
    }

    protected Result decodeQrBitmap(Bitmap bmp) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The bitmap's luminance is binarised with HybridBinarizer and decoded as a QR code; any
        // decoding failure is logged and gives null.
        BitmapLuminanceSource source = new BitmapLuminanceSource(bmp);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap);
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
        return result;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface guard stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next setupPreview waits for surfaceCreated instead of opening on a
        // surface that is gone.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the camera is closed, because releaseCamera nulls the handler.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    // 声音
    private boolean playBeep;
    // 震动
    private boolean vibrate;

    private MediaPlayer mediaPlayer;

    // 扫描结果提示音：播放系统提示音
    private void initBeepSound() {
        // The player is created at most once, and only when beeping is allowed. On an IOException
        // or IllegalArgumentException it is released and left null, and playBeepSoundAndVibrate
        // then skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Volume keys are bound to the music stream, the same stream the player uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            try {
                mediaPlayer.setDataSource(this, Settings.System.DEFAULT_NOTIFICATION_URI);
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalArgumentException e) {
                // 设备没有可用的提示音
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms; setupPreview sets vibrate to true on every resume, so this runs
            // for every decode.
            vibrator.vibrate(200L);
        }
    }

    // 扫描结果音效 Listener
    private final MediaPlayer.OnCompletionListener completionListener = new BeepCompletionListener(this);

    /**
     * Request code 200 separates card-scanner results from the gallery's code 100 in
     * onActivityResult.
     */
    private int cardScanRequestCode = 200;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch(checkedId){
            // Only the bank-card option starts an action; other options do nothing here.
            case R.id.rd_bank:
                startCardScan();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.btn_ablum://打开相册
                openAlbum();
                break;
            case R.id.btn_flash://闪光灯
                // The button image follows flashToggled and is flipped before toggleFlash acts on
                // the camera.
                if(!flashToggled){
                    flashButton.setBackgroundResource(R.drawable.scan_flash);
                }else{
                    flashButton.setBackgroundResource(R.drawable.scan_flash_unselected);
                }
                flashToggled = !flashToggled;
                toggleFlash();
                break;
        }
    }

    /**
     *启动银行卡扫描框
     */
    public void startCardScan() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        // The card scanner asks for no expiry, CVV or postal code, hides its logo, disallows
        // manual entry and keeps its confirmation step.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, false);
        startActivityForResult(scanIntent, cardScanRequestCode);
    }

}
