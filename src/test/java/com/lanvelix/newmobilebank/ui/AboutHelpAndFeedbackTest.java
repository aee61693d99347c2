package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.dialogText;
import static com.lanvelix.newmobilebank.ui.WebPageStage.idle;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.tapRow;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static com.lanvelix.newmobilebank.ui.WebPageStage.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.mobilebank.activity.login.CommonSelectActivity;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.bean.BtnConfirmEvent;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.SDCardUtil;
import com.lanvelix.newmobilebank.service.UpdateDownloadServer;
import com.lanvelix.newmobilebank.common.util.callback.ConfirmListener;

import java.io.File;
import java.util.List;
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
 * About us, sharing the app, feedback, the help and security centres, branch features and the search screen,
 * reached as a person reaches them (logged out).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpAndFeedbackTest {

	@Before
	public void bank() throws Exception {
		WebPageStage.startBank();
		// the home menu the app's start builds; where the start leaves none, an empty one
		if (CyberMainMenuUtil.mAllMenuDomElements == null) {
			CyberMainMenuUtil.mAllMenuDomElements = DocumentHelper.createElement("menus");
		}
	}

	@After
	public void stop() {
		MainActivity.forceUpdateState = 0;
		WebPageStage.stopBank();
	}

	/** A tap on the dialog's button showing this text. */
	private static void tapDialog(String text) {
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		idle();
	}

	private static android.view.View button(android.view.View v, String text) {
		if (v.getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View b = button(((android.view.ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aboutUsShowsTheVersionDialsOpensTheSiteAndChecksForUpdates() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.au_versioninfo)).getText().toString());

		click(about.findViewById(R.id.au_service_phone));
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:5550100"), dial.getData());
		click(about.findViewById(R.id.au_website));
		assertEquals(Intent.ACTION_VIEW, started().getAction());

		// no newer version known: the user is told so and nothing downloads
		click(about.findViewById(R.id.au_update_rl));
		assertTrue(dialogText(), dialogText().contains(AboutUsActivity.latestVersionMessage));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// the user put a newer version off on the home screen: the row offers it and 更新 starts the download
		MainActivity.forceUpdateState = 1;
		click(about.findViewById(R.id.au_update_rl));
		assertTrue(dialogText().contains("检测到新版本，是否进行更新？"));
		tapDialog("更新");
		assertEquals(UpdateDownloadServer.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// the wallet client: asked first, then its download page opens
		click(about.findViewById(R.id.au_apk_url1));
		assertNull(started());
		tapDialog("确定");
		assertEquals(Intent.ACTION_VIEW, started().getAction());

		click(about.findViewById(R.id.au_share_rl));
		assertEquals(AboutUsShareActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void shareMakesTheDownloadLinksQrCodeSavesItAndSharesItOnlyWithAnSdCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(SDCardUtil.SDPATH).mkdirs();
		final AboutUsShareActivity share = Robolectric.buildActivity(AboutUsShareActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the layout's placeholder icon shows until the code is made
				android.graphics.drawable.Drawable d = ((ImageView) share.findViewById(R.id.as_code_img)).getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > 200;
			}
		});
		File saved = new File(SDCardUtil.SDPATH + share.tempBitmapFileName);
		assertTrue(saved.length() > 0);

		click(share.findViewById(R.id.as_share));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("clientDownload.html"));
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(share.findViewById(R.id.as_share));
		assertNull(started());
		assertTrue(dialogText().contains("你不存在SD卡，无法分享该图片"));
	}

	@Test
	public void feedbackIsCheckedBeforeSendingAndTheResultPageFollowsTheBanksAnswer() throws Exception {
		OpinionFeedBackActivity form = Robolectric.buildActivity(OpinionFeedBackActivity.class).setup().get();
		EditText phone = (EditText) form.findViewById(R.id.of_phone_et);
		EditText content = (EditText) form.findViewById(R.id.of_content_et);

		// refused on the phone: nothing reaches the bank
		phone.setText("1390000");
		content.setText("转账页面打不开");
		click(form.findViewById(R.id.of_commit));
		assertTrue(dialogText().contains("您输入的手机号码长度应为11位。"));
		phone.setText("13900000000");
		content.setText("");
		click(form.findViewById(R.id.of_commit));
		assertTrue(dialogText().contains("您输入的问题反馈内容不能为空。"));
		waitQuiet();
		assertTrue(StandInServer.bank().feedback().isEmpty());

		// the bank refuses a text of blanks: its message shows, no result page
		content.setText("   ");
		click(form.findViewById(R.id.of_commit));
		waitQuiet();
		assertTrue(dialogText(), dialogText().contains("请填写反馈内容"));
		assertNull(started());

		((EditText) form.findViewById(R.id.of_name_et)).setText("张三");
		click(form.findViewById(R.id.of_gender_w_rg));
		click(form.findViewById(R.id.of_question_type_ll));
		CommonSelectActivity types = WebPageStage.nextFor(form, CommonSelectActivity.class);
		tapRow(types, "投诉");
		WebPageStage.answer(form, types);
		assertEquals("投诉", ((TextView) form.findViewById(R.id.of_question_type_tv)).getText().toString());
		((EditText) form.findViewById(R.id.of_question_title_et)).setText("明细");
		content.setText("余额&明细不一致");
		click(form.findViewById(R.id.of_commit));
		waitQuiet();
		OpinionFeedBackResultActivity result = next(OpinionFeedBackResultActivity.class);
		assertNotNull(withText(result.getWindow().getDecorView(), "反馈信息提交成功，感谢您的支持！"));
		List<JSONObject> got = StandInServer.bank().feedback();
		assertEquals(1, got.size());
		assertEquals("张三", got.get(0).getString("NAME"));
		assertEquals("F", got.get(0).getString("CSTSEX"));
		assertEquals("13900000000", got.get(0).getString("CSTMOBILE"));
		assertEquals("余额_明细不一致", got.get(0).getString("QUESTIONINF"));
		assertEquals("明细", got.get(0).getString("QUESTIONTITLE"));
		assertEquals("投诉", got.get(0).getString("QUESTIONTYPE"));
		// the form is emptied for the next one, its gender back to the male that it sends
		assertEquals("", content.getText().toString());
		assertTrue(((android.widget.RadioButton) form.findViewById(R.id.of_gender_m_rg)).isChecked());
	}

	@Test
	public void helpAndSecurityCentresOpenTheirFixedEntries() throws Exception {
		ServiceHelperActivity help = Robolectric.buildActivity(ServiceHelperActivity.class).setup().get();
		click(help.findViewById(R.id.sh_01));
		assertEquals("help/open.html", started().getStringExtra(CBWebviewActivity.INTENT_URL));
		click(help.findViewById(R.id.sh_04));
		assertEquals("help/other.html", started().getStringExtra(CBWebviewActivity.INTENT_URL));
		// a login-only entry asks for the login first
		click(help.findViewById(R.id.sh_03));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		click(help.findViewById(R.id.sh_02));
		SafeServiceActivity safe = next(SafeServiceActivity.class);

		click(safe.findViewById(R.id.ss_01));
		assertEquals("help/antivirus.html", started().getStringExtra(CBWebviewActivity.INTENT_URL));
		click(safe.findViewById(R.id.ss_02));
		assertEquals("help/safetips.html", started().getStringExtra(CBWebviewActivity.INTENT_URL));
	}

	@Test
	public void branchFeaturesListTheBranchesAndOpenAMenuDownloadedFromTheBank() throws Exception {
		final BranchListActivity list = Robolectric.buildActivity(BranchListActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.adapter.getCount() == 2;
			}
		});
		tapRow(list, "测试银行样例分行");
		final BranchMenuActivity menu = next(BranchMenuActivity.class);
		assertEquals("测试银行样例分行", ((TextView) menu.findViewById(R.id.id_webview_title_centertext)).getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return menu.adapter.getCount() == 2;
			}
		});
		waitQuiet();
		tapRow(menu, "特色存款");
		Intent page = started();
		assertEquals("branch/deposit.html", page.getStringExtra(CBWebviewActivity.INTENT_URL));
		assertEquals(CBConstant.URL_BASE + "NMBFOServerBR/990100/", page.getStringExtra(CBWebviewActivity.INTENT_BASEURL));

		// a folder opens its items from the parsed menu, without another download
		tapRow(menu, "本地生活");
		BranchMenuActivity folder = next(BranchMenuActivity.class);
		assertEquals(2, ((ListView) folder.findViewById(R.id.listview_branchmenu)).getAdapter().getCount());
		tapRow(folder, "水电缴费");
		assertEquals("branch/bill.html", started().getStringExtra(CBWebviewActivity.INTENT_URL));
		waitQuiet();

		// a branch without a feature menu on the server: the user is told and the screen closes
		BranchMenuActivity none = Robolectric.buildActivity(BranchMenuActivity.class,
				new Intent().putExtra("title", "测试银行示范分行").putExtra("branchNO", "990200")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("更多精彩服务准备中，敬请期待！");
			}
		});
		tapDialog("确定");
		assertTrue(none.isFinishing());
	}

	@Test
	public void searchScreenPicksACurrencyAndDatesAndConfirmsOnce() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("人民币", ((TextView) search.findViewById(R.id.currency_tv)).getText().toString());
		search.findViewById(R.id.relative_currency).performClick();
		search.findViewById(R.id.hk_selection).performClick();
		assertEquals("港币", ((TextView) search.findViewById(R.id.currency_tv)).getText().toString());

		search.findViewById(R.id.start_time_relative).performClick();
		assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.start_time_wheel).getVisibility());
		// opening the end date closes the start date's wheel and writes its date
		search.findViewById(R.id.end_time_relative).performClick();
		assertEquals(android.view.View.GONE, search.findViewById(R.id.start_time_wheel).getVisibility());
		String start = ((TextView) search.findViewById(R.id.start_time_text)).getText().toString();
		assertTrue(start, start.matches("\\d{4}\\D?\\d{2}\\D?\\d{2}.*"));
		search.findViewById(R.id.end_time_relative).performClick();
		assertEquals(start, ((TextView) search.findViewById(R.id.end_time_text)).getText().toString());

		final int[] confirmed = new int[1];
		BtnConfirmEvent.getInstance().setConfirmListener(new ConfirmListener() {
			public void onConfirmListener() {
				confirmed[0]++;
			}
		});
		search.findViewById(R.id.confirm_btn).performClick();
		assertEquals(1, confirmed[0]);
		assertNull(BtnConfirmEvent.getInstance().getConfirmListener());
		assertTrue(search.isFinishing());
	}
}
