package com.lanvelix.cbframework.barcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvelix.cbframework.barcode.camera.CameraManager;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The framework's capture screen: preview frames and picture files decoded for real, results to handleResult. */
@RunWith(RobolectricTestRunner.class)
public class CaptureScreenTest {

	/** A screen built on the framework's capture screen, as an app makes one: it keeps what handleResult gets. */
	public static class Capture extends CaptureActivity {
		final List<String> results = new ArrayList<String>();

		@Override
		public void handleResult(String result) {
			results.add(result);
		}
	}

	@Rule
	public TemporaryFolder pictures = new TemporaryFolder();

	@Before
	public void hostCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
	}

	@Test
	public void previewFramesAreDecodedUntilOneHoldsACode() throws Exception {
		final Capture screen = Robolectric.buildActivity(Capture.class).setup().get();
		SurfaceView preview = find(screen.getWindow().getDecorView());
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.getInstance());
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// a frame without a code first, then the camera keeps sending frames with one: a frame without a code
		// lets the next frames be looked at; the first code read ends the decoding
		final ShadowCamera host = shadowOf(camera);
		host.invokePreviewCallback(frame(null, size));
		final byte[] withCode = frame("https://127.0.0.1/pay?no=7788", size);
		WebPageStage.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				host.invokePreviewCallback(withCode);
				return !screen.results.isEmpty();
			}
		});
		host.invokePreviewCallback(withCode);
		WebPageStage.idle();
		assertEquals(Arrays.asList("https://127.0.0.1/pay?no=7788"), screen.results);
	}

	@Test
	public void pictureFilesAreDecodedAndAFileWithoutACodeReportsNothingFound() throws Exception {
		final Capture screen = Robolectric.buildActivity(Capture.class).setup().get();
		decodeFile(picture("会员卡 M-20160101"));
		assertEquals("会员卡 M-20160101", waitResult(screen, 1));

		BufferedImage white = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		white.getGraphics().fillRect(0, 0, 160, 160);
		File blank = pictures.newFile("blank.png");
		ImageIO.write(white, "png", blank);
		final Capture next = Robolectric.buildActivity(Capture.class).setup().get();
		decodeFile(blank);
		assertNull(waitResult(next, 1));
		assertFalse(next.isFinishing());
	}

	/** The framework's picture decoding: message 9878 with the file's path to the decode handler. */
	private static void decodeFile(File png) {
		CameraManager.getInstance().getDecodeHandler().obtainMessage(9878, png.getPath()).sendToTarget();
	}

	private static String waitResult(final Capture screen, final int count) throws Exception {
		WebPageStage.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.results.size() >= count;
			}
		});
		return screen.results.get(count - 1);
	}

	private File picture(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = pictures.newFile();
		ImageIO.write(image, "png", png);
		return png;
	}

	/** An NV21 preview frame with the QR code of the text in its middle (none for null). */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, size.width * size.height, (byte) 235);
		if (text != null) {
			int side = Math.min(size.width, size.height) - 20;
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (size.width - m.getWidth()) / 2;
			int top = (size.height - m.getHeight()) / 2;
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					if (m.get(x, y)) {
						nv21[(top + y) * size.width + left + x] = 16;
					}
				}
			}
		}
		return nv21;
	}

	private static SurfaceView find(View v) {
		if (v instanceof SurfaceView) {
			return (SurfaceView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				SurfaceView f = find(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
