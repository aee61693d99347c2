package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.answer;
import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.find;
import static com.lanvelix.newmobilebank.ui.WebPageStage.idle;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.nextFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.tapRow;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static com.lanvelix.newmobilebank.ui.WebPageStage.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.account.EaccBankActivity;
import com.lanvelix.mobilebank.activity.account.ElectronAccountYzActivity;
import com.lanvelix.mobilebank.activity.account.Safe_IdentityInputInfoActivity;
import com.lanvelix.mobilebank.activity.account.Safe_IdentitySelectCityActivity;
import com.lanvelix.mobilebank.activity.account.Safe_IdentitySelectOccupationActivity;
import com.lanvelix.mobilebank.activity.account.Safe_IdentityTakePhotoActivity;
import com.lanvelix.mobilebank.activity.fund.PieActivity;
import com.lanvelix.mobilebank.activity.fund.PieAssetsActivity;
import com.lanvelix.mobilebank.activity.setting.DateQueryActivity;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.SafeIdentityUtils;
import com.lanvelix.newmobilebank.common.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Accounts and cards: the asset pie, the signing checks before credit-card items, the credit-card pickers,
 * and e-account opening (ID-card photos, identity data with its pickers, branch picker).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private final WebPageStage stage = new WebPageStage();

	@After
	public void tearDown() {
		WebPageStage.stopBank();
	}

	private static void start() throws Exception {
		WebPageStage.startBank();
		WebPageStage.login();
	}

	private JSONObject lastAnswer() throws Exception {
		return stage.answers.get(stage.answers.size() - 1).getJSONObject("data");
	}

	private static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	/** Asset overview: the net total from PEMBACQS, and the asset tab's list and pie with each kind's share. */
	@Test
	public void assetOverviewShowsTotalsListAndPie() throws Exception {
		start();
		PieActivity pie = Robolectric.buildActivity(PieActivity.class).setup().get();
		waitQuiet();
		// accounts 52340.18 + 8800.00, fixed 20000, fund 15000, SI 5000, salary 10000; credit card owes 1200.50
		assertEquals("折人民币 109,939.68", text(pie, R.id.pie_tab_na));
		PieAssetsActivity assets = Robolectric.buildActivity(PieAssetsActivity.class).setup().get();
		assertEquals("折人民币 111,140.18", text(assets, R.id.pie_amt_value));
		assertNotNull(withText(assets.getWindow().getDecorView(), "活期(55.01%)"));
		// the largest slice is shown first
		assertEquals("活期  55.01%\n61,140.18元", text(assets, R.id.text_item_info));
	}

	private static Element creditItem() {
		Element e = DocumentHelper.createElement("menu");
		e.addAttribute("id", "100303");
		e.addAttribute("fatherid", "100300");
		e.addAttribute("title", "信用卡还款");
		e.addAttribute("isleaf", "1");
		e.addAttribute("public", "false");
		e.addAttribute("url", "html|credit/refund.html");
		return e;
	}

	private static Intent tapCreditItem() throws Exception {
		CyberMainMenuUtil.mAllMenuDomElements = DocumentHelper.createElement("menus");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Util.clickItemEvent(home, creditItem());
		waitQuiet();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Credit-card repayment: card signed (PEMBCCSG) and debit account signed (PEMBUBTC) → the page opens. */
	@Test
	public void creditItemOpensItsPageWhenCardAndAccountAreSigned() throws Exception {
		start();
		Intent page = tapCreditItem();
		assertEquals(CBWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("credit/refund.html", page.getStringExtra(CBWebviewActivity.INTENT_URL));
	}

	/** A customer whose credit card is held but not signed to mobile banking is told to sign it first. */
	@Test
	public void creditItemAsksToSignAnUnsignedCard() throws Exception {
		InputStream in = getClass().getResourceAsStream("/standin/bankdata.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		JSONArray signed = new JSONArray();
		JSONArray unsigned = new JSONArray();
		for (int i = 0; i < data.getJSONArray("accounts").length(); i++) {
			JSONObject a = data.getJSONArray("accounts").getJSONObject(i);
			("22".equals(a.getString("ACCTYPE")) ? unsigned : signed).put(a);
		}
		data.put("accounts", signed).put("unsignedCards", unsigned);
		File file = File.createTempFile("bankdata", ".json");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data.toString().getBytes("UTF-8"));
		out.close();
		System.setProperty("standin.datafile", file.getPath());
		try {
			start();
		} finally {
			System.clearProperty("standin.datafile");
		}
		Intent dialog = tapCreditItem();
		assertEquals(HtmlShowDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("您暂未签约信用卡，请先签约。", dialog.getBundleExtra("bundle").getString("content"));
	}

	/** Credit-card account query: the card picker lists the signed cards (PEMBCCSL) and hands the chosen one back. */
	@Test
	public void creditSearchPicksACardFromTheSignedOnes() throws Exception {
		start();
		CreditSearchActivity search = Robolectric.buildActivity(CreditSearchActivity.class).setup().get();
		click(search.findViewById(R.id.credit_layout));
		CreditResultActivity cards = nextFor(search, CreditResultActivity.class);
		waitQuiet();
		String masked = "9900 **** **** 0003";
		tapRow(cards, masked);
		answer(search, cards);
		assertEquals(masked, text(search, R.id.tv_credit_number));
	}

	/** Instalment query (StageSearch): the date panel shows the first signed card; the card picked instead and the dates go to the page. */
	@Test
	public void instalmentDateQueryHandsCardAndDatesToThePage() throws Exception {
		start();
		stage.openPage();
		stage.call("StageSearch", new JSONObject());
		click(stage.page.findViewById(R.id.id_webview_title_righttext));
		DateQueryActivity panel = next(DateQueryActivity.class);
		waitQuiet();
		assertEquals("9900 **** **** 0003", text(panel, R.id.tv_creditcard_number));
		WebPageStage.pick(panel, R.id.id_credit_cardnumber_layout, BankTransferResultActivity.class, "9900 **** **** 0044");
		assertEquals("9900 **** **** 0044", text(panel, R.id.tv_creditcard_number));
		click(panel.findViewById(R.id.confirm_btn));
		JSONObject conditions = lastAnswer();
		assertEquals("9900990000000044", conditions.getString("CREDITCARDNO"));
		assertEquals(text(panel, R.id.start_time_text), conditions.getString("DATEBEGIN"));
	}

	/** The same panel when the card list doesn't come (no connection to the bank): the wait ends, and the dates still go to the page. */
	@Test
	public void instalmentDatePanelStopsWaitingWhenTheCardListDoesNotCome() throws Exception {
		start();
		stage.openPage();
		stage.call("StageSearch", new JSONObject());
		WebPageStage.stopBank();
		click(stage.page.findViewById(R.id.id_webview_title_righttext));
		DateQueryActivity panel = next(DateQueryActivity.class);
		waitQuiet();
		click(panel.findViewById(R.id.confirm_btn));
		assertEquals(text(panel, R.id.start_time_text), lastAnswer().getString("DATEBEGIN"));
	}

	private static byte[] photo() {
		Bitmap b = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF8090A0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The list laid out as on a screen, and the view in it showing the text. */
	private static View laidOutRow(AdapterView<?> list, String text) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 720, 2000);
		View v = withText(list, text);
		assertNotNull("no row " + text, v);
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** One side of the ID card: tap its image, choose "拍照" in the sheet, the host's camera hands the picture back. */
	private static void takePhoto(ElectronAccountYzActivity yz, int image) throws Exception {
		click(yz.findViewById(image));
		NativeBottomMenuActivity sheet = next(NativeBottomMenuActivity.class);
		View row = laidOutRow(find(sheet.getWindow().getDecorView(), AdapterView.class), "拍照");
		while (!"拍照".equals(row.getTag())) {
			row = (View) row.getParent();
		}
		click(row);
		Intent camera = shadowOf(yz).getNextStartedActivityForResult().intent;
		assertEquals(Safe_IdentityTakePhotoActivity.class.getName(), camera.getComponent().getClassName());
		shadowOf(yz).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("bytes", photo()));
		idle();
	}

	/** E-account identity check (idCardIdentity): both ID-card photos, then PECPAUCF verifies them for the page. */
	@Test
	public void idCardPhotosAreVerifiedForThePage() throws Exception {
		start();
		stage.openPage();
		stage.call("idCardIdentity", new JSONObject().put("FILLFLAG", "0"));
		ElectronAccountYzActivity yz = next(ElectronAccountYzActivity.class);
		// without the photos the check is refused on the spot
		click(yz.findViewById(R.id.btn_electronAccount_next));
		assertTrue(stage.answers.isEmpty());
		takePhoto(yz, R.id.img_shenfen_zhengmian);
		takePhoto(yz, R.id.img_shenfen_fanmian);
		click(yz.findViewById(R.id.btn_electronAccount_next));
		waitQuiet();
		assertEquals("1", lastAnswer().getString("CTFAUTHSTT"));
		assertEquals("AAAAAAA", lastAnswer().getString("RETCODE"));
		assertTrue(yz.isFinishing());
	}

	/** The page's ID upload and identify steps (uploadIdCard, idCardIdentify) open the photo check, which answers the page when left. */
	@Test
	public void idCardUploadAndIdentifyStepsAnswerThePageWhenTheCheckIsLeft() throws Exception {
		WebPageStage.startBank();
		stage.openPage();
		for (String act : new String[] { "uploadIdCard", "idCardIdentify" }) {
			stage.answers.clear();
			stage.call(act, new JSONObject().put("CTFNAME", "测试").put("CTFTYPE", "0").put("CTFNO", "110101199001011234"));
			Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(ElectronAccountYzActivity.class.getName(), check.getComponent().getClassName());
			Robolectric.buildActivity(ElectronAccountYzActivity.class, check).setup().pause().stop().destroy();
			idle();
			assertEquals(act, "0", lastAnswer().getString("CTFAUTHSTT"));
		}
	}

	/** Identity data: issuing city searched at the bank (PECPCFOG), occupation picked, then checked with the photos. */
	@Test
	public void identityDataWithCityAndOccupationIsChecked() throws Exception {
		start();
		stage.openPage();
		stage.call("idCardIdentity", new JSONObject().put("FILLFLAG", "1"));
		String task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("taskid");
		// the photos the previous screen took
		SafeIdentityUtils.IMAGE_FRONT_IDENTITY = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
		SafeIdentityUtils.IMAGE_BACK_IDENTITY = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
		Safe_IdentityInputInfoActivity input = Robolectric.buildActivity(Safe_IdentityInputInfoActivity.class,
				new Intent().putExtra("taskid", task)).setup().get();

		click(input.findViewById(R.id.tb_issuedby_area_select));
		Safe_IdentitySelectCityActivity cities = nextFor(input, Safe_IdentitySelectCityActivity.class);
		((EditText) cities.findViewById(R.id.edt_search_content)).setText("示范");
		click(cities.findViewById(R.id.btn_search));
		waitQuiet();
		tapRow(cities, "样例省示范市");
		answer(input, cities);
		click(input.findViewById(R.id.txt_occupation));
		Safe_IdentitySelectOccupationActivity jobs = nextFor(input, Safe_IdentitySelectOccupationActivity.class);
		tapRow(jobs, "办事人员和有关人员");
		answer(input, jobs);

		((EditText) input.findViewById(R.id.edt_fullname)).setText("CE SHI");
		((EditText) input.findViewById(R.id.edt_issuedby_office)).setText("示范市公安局");
		((TextView) input.findViewById(R.id.txt_certoverdate)).setText("长期有效");
		((EditText) input.findViewById(R.id.edt_companyname)).setText("示例公司");
		((EditText) input.findViewById(R.id.edt_postaddress)).setText("示范市样板大道3号");
		((EditText) input.findViewById(R.id.edt_postcode)).setText("100000");
		((EditText) input.findViewById(R.id.edt_telephone_areanumber)).setText("010");
		((EditText) input.findViewById(R.id.edt_telephone_phonenumber)).setText("12345678");
		click(input.findViewById(R.id.btn_cert_ok));
		waitQuiet();
		assertEquals("1", lastAnswer().getString("CTFAUTHSTT"));
		assertEquals(100, shadowOf(input).getResultCode());
	}

	/** Promotion detail: the notice and its products from PEDBMDEQ. */
	@Test
	public void promotionDetailShowsTheNoticeAndItsProducts() throws Exception {
		start();
		Activity detail = Robolectric.buildActivity(com.lanvelix.mobilebank.activity.account.YxActivityDetailActivity.class,
				new Intent().putExtra("YXPHASEID", "YX0002")).setup().get();
		waitQuiet();
		View page = detail.getWindow().getDecorView();
		assertNotNull(withText(page, "示范基金推荐"));
		assertNotNull(withText(page, "这是第二条测试通知（虚构）。"));
		assertNotNull(withText(page, "基金:样例成长股票基金"));
	}

	/** E-account branch picker (openEAccBranch): the branches of the page's city, the chosen one back to the page. */
	@Test
	public void branchPickerHandsTheChosenBranchToThePage() throws Exception {
		start();
		stage.openPage();
		stage.call("openEAccBranch", new JSONObject().put("CITYNAME", "样例市"));
		EaccBankActivity picker = next(EaccBankActivity.class);
		waitQuiet();
		AdapterView<?> branches = (AdapterView<?>) picker.findViewById(R.id.lv_bank);
		View row = laidOutRow(branches, "测试银行样例支行");
		int pos = branches.getPositionForView(row);
		branches.performItemClick(row, pos, branches.getItemIdAtPosition(pos));
		idle();
		assertEquals("990101", lastAnswer().getString("BRANCHNO"));
	}
}
