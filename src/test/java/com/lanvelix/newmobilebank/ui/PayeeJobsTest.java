package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Payee jobs against the stand-in bank, logged in as its user: the payee list with its tabs, delete and
 * detail; adding a payee with a bank account (bank found by card number); modifying a payee's phone and an
 * account's number; deleting an account; adding an overseas payee with its pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class PayeeJobsTest {

	@Rule
	public final WebPageStage bank = new WebPageStage();

	@Before
	public void setUp() throws Exception {
		login();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void payeeListShowsBothTabsDeletesAPayeeAndOpensOne() throws Exception {
		final PayeeManagementActivity screen = Robolectric.buildActivity(PayeeManagementActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.pageeListView.getAdapter() != null;
			}
		});
		// header rows: "我" over the user's own account, a letter over each other payee
		assertTrue(texts(screen.pageeListView).contains("本人/测试银行示范分行"));
		assertTrue(texts(screen.pageeListView).contains("测试收款人甲/测试银行样例分行"));

		int row = position(screen.pageeListView, "测试收款人甲/测试银行样例分行");
		screen.pageeListView.performItemClick(null, row, row);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddPayeeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("9900770000000001", ((Pagee) detail.getParcelableExtra("pagees")).getRECACCNO());

		// swiped row: the delete question, then "确定"
		screen.onSwitch(row);
		tapInDialog("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !texts(screen.pageeListView).contains("测试收款人甲/测试银行样例分行");
			}
		});
		assertNull(bankPayee("9900770000000001"));

		screen.findViewById(R.id.linear_myOverseasPayee).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.overseasListView.getAdapter() != null;
			}
		});
		assertTrue(texts(screen.overseasListView).contains("SAMPLE PAYEE ONE"));

		screen.findViewById(R.id.id_webview_title_righttext_add).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddPayeeManagementActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("2", add.getStringExtra("PAYEEFLAG"));
	}

	@Test
	public void newPayeeWithAnAccountWhoseBankIsFoundByItsNumberIsSaved() throws Exception {
		AddPayeeManagementActivity tabs = Robolectric.buildActivity(AddPayeeManagementActivity.class,
				new Intent().putExtra("PAYEEFLAG", "1")).setup().get();
		assertEquals(0, tabs.getTabHost().getCurrentTab());

		AddPayeeActivity form = Robolectric.buildActivity(AddPayeeActivity.class).setup().get();
		((EditText) form.findViewById(R.id.et_name)).setText("新收款人乙");
		((EditText) form.findViewById(R.id.et_number)).setText("13900000002");
		form.findViewById(R.id.btn_add).performClick();
		Intent toCard = shadowOf(form).getNextStartedActivity();
		assertEquals(AddBankCardActivity.class.getName(), toCard.getComponent().getClassName());
		assertTrue(toCard.getBooleanExtra("isAddNow", false));

		final AddBankCardActivity card = Robolectric.buildActivity(AddBankCardActivity.class, toCard).setup().get();
		final TextView bank = (TextView) card.findViewById(R.id.btn_bank_type);
		card.cardNumberEdit.setText("9999000011112222");
		card.cardNumberEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "测试银行".equals(bank.getText().toString());
			}
		});
		((RadioButton) card.findViewById(R.id.rd_confim)).setChecked(true);
		assertEquals(200, shadowOf(card).getResultCode());
		Intent account = shadowOf(card).getResultIntent();

		shadowOf(form).receiveResult(toCard, 200, account);
		form.findViewById(R.id.btn_confirm).performClick();
		waitForResult(form, 400);
		JSONObject saved = bankPayee("9999000011112222");
		assertNotNull(saved);
		assertEquals("新收款人乙", saved.getString("RECACCNAME"));
		assertEquals("13900000002", saved.getString("ACCPHONE"));
		assertEquals("测试银行", saved.getString("BRANCHNAME"));
	}

	@Test
	public void payeesPhoneIsChangedOnTheModifyScreen() throws Exception {
		Pagee payee = new Pagee();
		payee.setRECACCNAME("测试收款人甲");
		payee.setACCPHONE("13900000001");
		payee.setISSELF("0");
		final AddPayeeActivity view = Robolectric.buildActivity(AddPayeeActivity.class, new Intent()
				.putExtra("pagees", payee).putExtra("isHiden", false).putExtra("reccnoSshow", "9900 **** **** 0001")
				.putExtra("title", "收款人信息")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.payeeList.getAdapter() != null && view.payeeList.getAdapter().getCount() == 1;
			}
		});
		view.findViewById(R.id.id_webview_title_righttext).performClick();
		Intent toModify = shadowOf(view).getNextStartedActivity();
		assertEquals(ModifyPayeeActivity.class.getName(), toModify.getComponent().getClassName());

		ModifyPayeeActivity modify = Robolectric.buildActivity(ModifyPayeeActivity.class, toModify).setup().get();
		assertTrue(!modify.nameEdit.isEnabled());
		modify.numberEdit.setText("13900000009");
		modify.findViewById(R.id.btn_confirm).performClick();
		waitForResult(modify, 300);
		assertEquals("13900000009", bankPayee("9900770000000001").getString("ACCPHONE"));
	}

	@Test
	public void payeesAccountNumberIsChangedAndAnotherAccountDeleted() throws Exception {
		Pagee payee = payeeFromBank("9900770000000001");
		final AddBankCardActivity edit = Robolectric.buildActivity(AddBankCardActivity.class, new Intent()
				.putExtra("data", payee).putExtra("title", "修改银行账号").putExtra("payeeSize", 2)
				.putExtra("name", payee.getRECACCNAME())).setup().get();
		// the full number of the account, looked up at the bank
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "9900770000000001".equals(edit.cardNumber);
			}
		});
		edit.cardNumberEdit.setText("9900770000000077");
		((RadioButton) edit.findViewById(R.id.rd_confim)).setChecked(true);
		waitForResult(edit, 300);
		assertNull(bankPayee("9900770000000001"));
		assertEquals("测试收款人甲", bankPayee("9900770000000077").getString("RECACCNAME"));

		Pagee other = payeeFromBank("9900770000000077");
		final AddBankCardActivity delete = Robolectric.buildActivity(AddBankCardActivity.class, new Intent()
				.putExtra("data", other).putExtra("payeeSize", 2)).setup().get();
		((RadioButton) delete.findViewById(R.id.rd_delete)).setChecked(true);
		waitForResult(delete, 300);
		assertNull(bankPayee("9900770000000077"));
	}

	@Test
	public void overseasPayeeIsAddedWithCountryAndMessageTypePicked() throws Exception {
		AddOverseasPayeeActivity form = Robolectric.buildActivity(AddOverseasPayeeActivity.class).setup().get();
		form.payeeNameEdit.setText("new payee two");
		form.payeeAddressEdit.setText("3 EXAMPLE LANE");
		form.payeeNoEdit.setText("EX0000000002");

		// the country picker lists the bank's countries; a row answers the form
		form.findViewById(R.id.btn_payeeCountry).performClick();
		Intent toCountry = shadowOf(form).getNextStartedActivity();
		final SelectOverseaPayeeCountryActivity countries = Robolectric.buildActivity(SelectOverseaPayeeCountryActivity.class, toCountry).setup().get();
		final AdapterView<?> rows = (AdapterView<?>) countries.findViewById(R.id.lv_bank);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() > 1;
			}
		});
		tapRow(rows, "样例国");
		shadowOf(form).receiveResult(toCountry, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("样例国", ((TextView) form.findViewById(R.id.btn_payeeCountry)).getText().toString());

		form.findViewById(R.id.btn_payeeHMessageType).performClick();
		Intent toType = shadowOf(form).getNextStartedActivity();
		OverseaPayeeHMessageTypeActivtiy types = Robolectric.buildActivity(OverseaPayeeHMessageTypeActivtiy.class, toType).setup().get();
		tapRow(WebPageStage.find(types.getWindow().getDecorView(), AdapterView.class), "收款行SWIFT代码");
		shadowOf(form).receiveResult(toType, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

		// a SWIFT code of a bank in CN is refused before anything is sent
		form.swiftEdit.setText("EXAMCNXX");
		form.findViewById(R.id.btn_confirm).performClick();
		assertTrue(dialogTexts().contains("SWIFT代码为境外账户行代码，请重新填写"));
		assertNull(bankOverseasPayee("EX0000000002"));

		form.swiftEdit.setText("EXAMXAXX");
		form.findViewById(R.id.btn_confirm).performClick();
		final Activity f = form;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return f.isFinishing();
			}
		});
		JSONObject saved = bankOverseasPayee("EX0000000002");
		assertEquals("NEW PAYEE TWO", saved.getString("RECNM"));
		assertEquals("XA", saved.getString("RECCNTCD"));
		assertEquals("EXAMXAXX", saved.getString("SWIFTCODE"));
	}

	@Test
	public void overseasPayeeFoundBySearchIsTheOneDeletedAtTheBank() throws Exception {
		final CGJRSelectOverseaPayeeActivity screen = Robolectric.buildActivity(CGJRSelectOverseaPayeeActivity.class).setup().get();
		WebPageStage.waitQuiet();
		// the full list has a letter header over the payee; the search shows the payee alone
		screen.searchEdit.setText("EX0000000001");
		screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.adapter.getCount() == 1;
			}
		});
		// the found row's delete button (a swipe shows it), then "确定"
		screen.adapter.getView(0, null, screen.listView).findViewById(R.id.delete_action).performClick();
		tapInDialog("确定");
		WebPageStage.waitQuiet();
		assertNull(bankOverseasPayee("EX0000000001"));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void payeeFormRefusesAnEmptyNameABadPhoneAndNoAccount() throws Exception {
		AddPayeeActivity form = Robolectric.buildActivity(AddPayeeActivity.class).setup().get();
		form.findViewById(R.id.btn_confirm).performClick();
		assertTrue(dialogTexts().contains("您输入的姓名不能为空"));
		((EditText) form.findViewById(R.id.et_name)).setText("新收款人乙");
		((EditText) form.findViewById(R.id.et_number)).setText("2390000000");
		form.findViewById(R.id.btn_confirm).performClick();
		assertTrue(dialogTexts().contains("您输入的手机号不符合规范"));
		((EditText) form.findViewById(R.id.et_number)).setText("13900000002");
		form.findViewById(R.id.btn_confirm).performClick();
		assertTrue(dialogTexts().contains("请添加银行账号信息!"));
	}

	@Test
	public void cardOfAnUnknownBankKeepsTheBankEmptyAndIsRefused() throws Exception {
		final AddBankCardActivity card = Robolectric.buildActivity(AddBankCardActivity.class,
				new Intent().putExtra("isAddNow", true)).setup().get();
		card.cardNumberEdit.setText("123");
		((RadioButton) card.findViewById(R.id.rd_confim)).setChecked(true);
		assertTrue(dialogTexts().contains("您输入的银行卡号不能小于6位"));
		card.cardNumberEdit.setText("1234567890");
		card.cardNumberEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(800);
		assertEquals("", ((TextView) card.findViewById(R.id.btn_bank_type)).getText().toString());
		((RadioButton) card.findViewById(R.id.rd_confim)).setChecked(true);
		assertTrue(dialogTexts().contains("所属银行不能为空"));
		assertTrue(!card.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in at the bank as its user and keeps what the login screen keeps of the answer */
	static void login() throws Exception {
		JSONObject answer = FrameworkManager.request(new JSONObject().put("USERID", StandInServer.bank().user().userId)
				.put("LGNPWD", WebPageStage.loginPassword()).put("checkCode", "").put("TERMTYPE", "1").put("CHANL", "M"),
				FrameworkManager.SERVER_NAME_LOGIN);
		assertEquals("AAAAAAA", answer.getString("RETCODE"));
		Parameters.userInfo.setCSTNO(answer.getString("CSTNO"));
		Parameters.userInfo.setCSTNAME(answer.getString("CSTNAME"));
		Parameters.userInfo.setUSERID(answer.getString("USERID"));
	}

	static JSONObject bankPayee(String accNo) throws Exception {
		for (JSONObject p : StandInServer.bank().payees()) {
			if (accNo.equals(p.optString("RECACCNO"))) {
				return p;
			}
		}
		return null;
	}

	static JSONObject bankOverseasPayee(String accNo) throws Exception {
		JSONObject list = FrameworkManager.request(new JSONObject(), "PEABQRRV");
		for (int i = 0; i < list.getJSONArray("resultList").length(); i++) {
			JSONObject p = list.getJSONArray("resultList").getJSONObject(i);
			if (accNo.equals(p.optString("RECACCNO"))) {
				return p;
			}
		}
		return null;
	}

	static Pagee payeeFromBank(String accNo) throws Exception {
		JSONObject p = bankPayee(accNo);
		return new com.google.gson.Gson().fromJson(p.toString(), Pagee.class);
	}

	static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Runs the main looper while the pools' threads work, until the condition holds (at most 4 s) */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		WebPageStage.waitFor(condition, 4000);
	}

	static void waitForResult(final Activity a, final int code) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing() && shadowOf(a).getResultCode() == code;
			}
		});
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(((android.widget.Adapter) list.getAdapter()).getView(i, null, (ViewGroup) list), out);
			}
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static int position(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> t = new ArrayList<String>();
			collect(((android.widget.Adapter) list.getAdapter()).getView(i, null, (ViewGroup) list), t);
			if (t.contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static void tapRow(AdapterView<?> list, String text) {
		int i = position(list, text);
		list.performItemClick(((android.widget.Adapter) list.getAdapter()).getView(i, null, (ViewGroup) list), i, i);
	}

	static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The view with that text that does something when tapped */
	static View findButton(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findButton(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static List<String> dialogTexts() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		List<String> out = new ArrayList<String>();
		if (d != null) {
			collect(d.getWindow().getDecorView(), out);
		}
		return out;
	}

	static void tapInDialog(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View b = findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		b.performClick();
	}
}
