package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garretor.bank.mobile.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelix.cbframework.common.util.Base64Util;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.scanner.CameraManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * QR scanning (ScannerActivity: the host's camera, or a picture picked from the gallery) and the QR login it leads
 * to (AuthorityLoginConfirmActivity → AuthorityLoginResultActivity), against the stand-in bank.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobsTest {

	private static final String BANK_QR = "https://wap.mobilebank.example/NMBFOServer/qr/";
	private static final String UNRECOGNISED = "无法识别此二维码，请扫我行提供的二维码。";

	@Rule
	public TemporaryFolder pictures = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void bank() throws Exception {
		WebPageStage.startBank();
		// the framework's menu (behind the licence) as the home screen holds it
		if (CyberMainMenuUtil.mAllMenuDomElements == null) {
			CyberMainMenuUtil.mAllMenuDomElements = DocumentHelper.createElement("menus");
		}
		// the host has a back camera
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
	}

	@After
	public void stop() {
		WebPageStage.stopBank();
	}

	@Test
	public void cameraReadsALoginCodeAndOpensTheLoginConfirmation() throws Exception {
		WebPageStage.login();
		// 扫一扫 on the home grid
		Util.clickItemEvent(app, (Element) AllMenuParseUtil.getInstance().getELementById(app, "8001000"));
		ScannerActivity scanner = WebPageStage.next(ScannerActivity.class);
		Camera camera = previewOn(scanner);

		String code = "WL" + System.nanoTime() + "+Q/w==";
		shadowOf(camera).invokePreviewCallback(frame(loginQr(code), camera.getParameters().getPreviewSize()));
		waitStarted(AuthorityLoginConfirmActivity.class);

		AuthorityLoginConfirmActivity confirm = WebPageStage.next(AuthorityLoginConfirmActivity.class);
		// the '+' a query reads as a space reaches the bank as '+'
		assertEquals(code, confirm.qrCode);
		assertEquals("200001", confirm.bid);
		assertTrue(scanner.isFinishing());
		// the read is felt
		assertEquals(200L, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void confirmingTheWebLoginShowsTheResultAndLeavingItCanLogOut() throws Exception {
		WebPageStage.login();
		AuthorityLoginConfirmActivity confirm = scannedLoginCode("WL" + System.nanoTime());
		WebPageStage.click(confirm.findViewById(R.id.btn_authority_confirm));
		waitStarted(AuthorityLoginResultActivity.class);
		AuthorityLoginResultActivity result = WebPageStage.next(AuthorityLoginResultActivity.class);
		assertTrue(confirm.isFinishing());

		WebPageStage.click(result.findViewById(R.id.authority_login_unhold));
		Intent home = waitStarted(MainActivity.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(FrameworkManager2.getSecurityState() == 6);
	}

	@Test
	public void cancellingTheWebLoginEndsTheCodeAtTheBank() throws Exception {
		WebPageStage.login();
		String code = "WL" + System.nanoTime();
		AuthorityLoginConfirmActivity confirm = scannedLoginCode(code);
		WebPageStage.click(confirm.findViewById(R.id.tv_canncel_login));
		WebPageStage.waitQuiet();
		assertTrue(confirm.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the code is spent: scanning it again shows what the bank answers
		pickPicture(openScanner(), loginQr(code));
		WebPageStage.waitQuiet();
		assertTrue(dialogText(), dialogText().contains("二维码已失效"));
	}

	@Test
	public void bankQrAddressOpensItsBusinessPage() throws Exception {
		WebPageStage.login();
		ScannerActivity scanner = openScanner();
		pickPicture(scanner, BANK_QR + "?bid=100107&data=ACC01&s=5f2b");
		Intent page = waitStarted(CBWebviewActivity.class);
		assertEquals("account/manage.html", page.getStringExtra("url"));
		JSONObject param = new JSONObject(page.getStringExtra("param"));
		assertEquals("100107", param.getString("bid"));
		assertEquals("ACC01", param.getString("data"));
		assertEquals("5f2b", param.getString("s"));
		assertEquals("1", param.getString("clienttype"));
	}

	@Test
	public void productCodeOpensTheProductPage() throws Exception {
		WebPageStage.login();
		ScannerActivity scanner = openScanner();
		pickPicture(scanner, new String(Base64Util.encode("LC2016001".getBytes())));
		Intent page = waitStarted(CBWebviewActivity.class);
		assertEquals("finance/product.html", page.getStringExtra("url"));
		assertEquals("LC2016001", new JSONObject(page.getStringExtra("param")).getString("prdcode"));
	}

	@Test
	public void aLoginCodeScannedLoggedOutAsksToLogInAndGoesOnAfterTheLogin() throws Exception {
		String code = "WL" + System.nanoTime();
		ScannerActivity scanner = openScanner();
		pickPicture(scanner, loginQr(code));
		assertTrue(dialogText(), dialogText().contains("该功能需登录后使用"));
		tapDialogButton(R.id.rightBtn); // 确定
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scanner.isFinishing());

		// logged in, the app comes back to the scanner, which sends the code it kept
		WebPageStage.login();
		openScanner();
		waitStarted(AuthorityLoginConfirmActivity.class);
	}

	@Test
	public void whatIsNoBankCodeIsReportedAsSuch() throws Exception {
		ScannerActivity scanner = openScanner();
		pickPicture(scanner, "hello, world");
		assertTrue(dialogText(), dialogText().contains(UNRECOGNISED));

		// a bank address lacking its signature
		scanner = openScanner();
		pickPicture(scanner, BANK_QR + "?bid=100107&data=ACC01");
		assertTrue(dialogText(), dialogText().contains(UNRECOGNISED));

		// a picture without a code
		scanner = openScanner();
		File blank = pictures.newFile("blank.png");
		BufferedImage white = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		white.getGraphics().fillRect(0, 0, 200, 200);
		ImageIO.write(white, "png", blank);
		pickPicture(scanner, blank);
		assertTrue(dialogText(), dialogText().contains("二维码图片错误或损坏"));
		tapDialogButton(R.id.centerBtn); // 确定
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void flashButtonSwitchesTheTorchWhereTheDeviceHasOne() throws Exception {
		ScannerActivity scanner = openScanner();
		Camera camera = previewOn(scanner);
		WebPageStage.click(scanner.findViewById(R.id.btn_flash));
		assertEquals("当前设备不支持闪光灯", ShadowToast.getTextOfLatestToast().trim());

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		WebPageStage.click(scanner.findViewById(R.id.btn_flash));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		WebPageStage.click(scanner.findViewById(R.id.btn_flash));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	// --- the person's side

	private static ScannerActivity openScanner() {
		ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
		WebPageStage.idle();
		return scanner;
	}

	/** Scans a web-banking login code from a picture; returns the confirmation screen the scan opens. */
	private AuthorityLoginConfirmActivity scannedLoginCode(String code) throws Exception {
		pickPicture(openScanner(), loginQr(code));
		waitStarted(AuthorityLoginConfirmActivity.class);
		AuthorityLoginConfirmActivity confirm = WebPageStage.next(AuthorityLoginConfirmActivity.class);
		// the picture chooser stays in the started list when the scan was quicker than the first look at it
		shadowOf(app).clearNextStartedActivities();
		return confirm;
	}

	private static String loginQr(String code) {
		return BANK_QR + "?bid=200001&data=" + code + "&s=9a0c";
	}

	/** The host gives the preview its surface; returns the camera the screen opened on it. */
	private static Camera previewOn(ScannerActivity scanner) throws Exception {
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		WebPageStage.idle();
		Field camera = CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (Camera) camera.get(CameraManager.get());
	}

	/** A preview frame (NV21) showing the QR code of the text in its middle. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		int side = Math.min(size.width, size.height) - 20;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		int left = (size.width - m.getWidth()) / 2;
		int top = (size.height - m.getHeight()) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				int mx = x - left;
				int my = y - top;
				boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
				nv21[y * size.width + x] = (byte) (dark ? 16 : 235);
			}
		}
		return nv21;
	}

	/** Taps 相册 and picks a picture holding the QR code of the text. */
	private void pickPicture(ScannerActivity scanner, String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = pictures.newFile();
		ImageIO.write(image, "png", png);
		pickPicture(scanner, png);
	}

	private static void pickPicture(ScannerActivity scanner, File png) {
		WebPageStage.click(scanner.findViewById(R.id.btn_ablum));
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		WebPageStage.idle();
	}

	private Intent waitStarted(final Class<? extends Activity> type) throws Exception {
		final Intent[] next = new Intent[1];
		WebPageStage.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent i = shadowOf(app).peekNextStartedActivity();
				if (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName()))) {
					shadowOf(app).getNextStartedActivity();
					return false;
				}
				next[0] = i;
				return i != null;
			}
		});
		return next[0];
	}

	private static void tapDialogButton(int id) {
		WebPageStage.click(ShadowDialog.getLatestDialog().findViewById(id));
	}
}
