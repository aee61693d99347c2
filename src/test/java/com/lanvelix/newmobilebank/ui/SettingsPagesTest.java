package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.dialogText;
import static com.lanvelix.newmobilebank.ui.WebPageStage.find;
import static com.lanvelix.newmobilebank.ui.WebPageStage.idle;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.tapRow;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.mobilebank.activity.setting.SeleteItemActivity;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.SDCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.dom4j.DocumentHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * The receiving QR code, feedback of a logged-in user, the photo picker pages open and the small page services
 * of activity.do, as the pages and a person use them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	private final WebPageStage stage = new WebPageStage();

	@Before
	public void bank() throws Exception {
		WebPageStage.startBank();
		// the home menu the app's start builds; where the start leaves none, an empty one
		if (CyberMainMenuUtil.mAllMenuDomElements == null) {
			CyberMainMenuUtil.mAllMenuDomElements = DocumentHelper.createElement("menus");
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(SDCardUtil.SDPATH).mkdirs();
		stage.openPage();
	}

	@After
	public void stop() {
		WebPageStage.stopBank();
	}

	/** Logs the stand-in user in through the app's login request (LoginTask), which keeps the user's data. */
	private static void logIn() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("USERID", StandInServer.bank().user().userId);
		map.put("LGNPWD", WebPageStage.loginPassword());
		map.put("checkCode", "");
		map.put("TERMTYPE", "1");
		map.put("CHANL", "M");
		final int[] what = { -1 };
		ServiceRequestManager.loginRequest(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		}, false, map);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return what[0] != -1;
			}
		});
		assertEquals(41, what[0]);
	}

	private static Bitmap shownCode(MyQrCodeActivity qr) {
		android.graphics.drawable.Drawable d = ((ImageView) qr.findViewById(R.id.img_myqrcode)).getDrawable();
		// the layout's placeholder icon shows until the code is made
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > 200 ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private JSONObject answer(String action, JSONObject data) throws Exception {
		stage.answers.clear();
		stage.call(action, data);
		assertEquals(action, 1, stage.answers.size());
		return stage.answers.get(0).getJSONObject("data");
	}

	@Test
	public void myQrCodeIsMadeForTheChosenSignedAccountAndShared() throws Exception {
		logIn();
		stage.call("MyQRCode", null);
		final MyQrCodeActivity qr = next(MyQrCodeActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownCode(qr) != null;
			}
		});
		waitQuiet();
		EditText card = find(qr.findViewById(R.id.card_layout), EditText.class);
		assertEquals("9900 **** **** 0001", card.getHint().toString());
		final Bitmap first = shownCode(qr);

		click(qr.findViewById(R.id.card_layout));
		SeleteItemActivity accounts = WebPageStage.nextFor(qr, SeleteItemActivity.class);
		tapRow(accounts, "9900 **** **** 0002");
		WebPageStage.answer(qr, accounts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownCode(qr) != first;
			}
		});
		waitQuiet();
		assertEquals("9900 **** **** 0002", card.getHint().toString());
		assertTrue(new File(SDCardUtil.SDPATH + "temp_bmp.png").length() > 0);

		// shared with the customer's name and the link of the chosen account's code
		click(qr.findViewById(R.id.confirmbtn));
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("这是(测试客户)的收款二维码"));
		Uri link = Uri.parse(text.substring(text.indexOf("https://")));
		assertEquals("100201", link.getQueryParameter("bid"));
		assertEquals("9900990000000002|测试客户",
				new String(Base64.decode(link.getQueryParameter("data").replace(' ', '+'), Base64.DEFAULT), "UTF-8"));
	}

	@Test
	public void myQrCodeWithoutALoginShowsTheBanksRefusal() throws Exception {
		final MyQrCodeActivity qr = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
		waitQuiet();
		assertTrue(dialogText(), dialogText().contains("会话已超时"));
		assertEquals(null, shownCode(qr));
	}

	@Test
	public void feedbackOfALoggedInUserSendsTheRealNumberBehindTheMaskedOne() throws Exception {
		logIn();
		OpinionFeedBackActivity form = Robolectric.buildActivity(OpinionFeedBackActivity.class).setup().get();
		assertEquals("测试客户", ((EditText) form.findViewById(R.id.of_name_et)).getText().toString());
		assertTrue(((EditText) form.findViewById(R.id.of_phone_et)).getText().toString().contains("*"));
		((EditText) form.findViewById(R.id.of_content_et)).setText("希望增加夜间模式");
		click(form.findViewById(R.id.of_commit));
		waitQuiet();
		next(OpinionFeedBackResultActivity.class);
		JSONObject sent = StandInServer.bank().feedback().get(0);
		assertEquals("13900000000", sent.getString("CSTMOBILE"));
		assertEquals("M", sent.getString("CSTSEX"));
	}

	/** The phone's gallery: one picture, its file path in MediaStore's DATA column. */
	public static class Gallery extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}

	@Test
	public void photoPickerHandsTheChosenPictureToThePageAsBase64() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap original = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		original.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(picture);
		original.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = picture.getPath();
		Robolectric.buildContentProvider(Gallery.class).create("test.gallery");

		// a cancelled choice: the picker closes and the page gets nothing
		stage.call("SelectPic", null);
		SelectPhotoActivity picker = next(SelectPhotoActivity.class);
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(picker.isFinishing());
		assertTrue(stage.answers.isEmpty());

		stage.call("SelectPic", null);
		picker = next(SelectPhotoActivity.class);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
		idle();
		assertEquals(1, stage.answers.size());
		byte[] jpeg = Base64.decode(stage.answers.get(0).getJSONObject("data").getString("picToBase64"), Base64.DEFAULT);
		Bitmap got = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		assertEquals(4f / 3f, got.getWidth() / (float) got.getHeight(), 0.05f);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void pageServicesAnswerTheVersionTeeClipboardAndWaitSpinner() throws Exception {
		JSONObject version = answer("VersionName", null);
		assertEquals("1.0", version.getString("versionName"));
		assertEquals(com.lanvelix.cbframework.FrameworkManager2.getDeviceKey(), version.getString("mac"));
		assertEquals("1", answer("judgeTee", null).getString("TEEFUN"));

		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText("", "6217000011112222"));
		assertEquals("6217000011112222", answer("StickString", null).getString("stickStr"));

		stage.call("DisplayWait", null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		stage.call("DeleteWait", null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pageServicesOfALoggedInUserGiveTheLoginNameLevelAndAds() throws Exception {
		logIn();
		assertEquals("standin01", answer("getLoginName", null).getString("loginName"));
		assertEquals("2", answer("financialAuthority", null).getString("userType"));
		JSONObject ads = answer("getAdvertJson", null);
		assertEquals(3, ads.getJSONArray("resultList").length());

		stage.call("ModifyLoginName", new JSONObject().put("newLoginName", ""));
		assertEquals("standin01", answer("getLoginName", null).getString("loginName"));
		stage.call("ModifyLoginName", new JSONObject().put("newLoginName", "zhang2024"));
		assertEquals("zhang2024", answer("getLoginName", null).getString("loginName"));
	}
}
