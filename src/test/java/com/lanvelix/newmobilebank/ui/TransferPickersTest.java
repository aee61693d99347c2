package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.PayeeJobsTest.idle;
import static com.lanvelix.newmobilebank.ui.PayeeJobsTest.tapRow;
import static com.lanvelix.newmobilebank.ui.PayeeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ActivityServlet;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pickers a web transfer page opens through activity.do: each test plays the page's part, calling the
 * servlet action and reading what the native screen hands back to the waiting task. Also the transfer
 * query filter and the home screen's quick-transfer tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferPickersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Rule
	public final WebPageStage bank = new WebPageStage();

	@Before
	public void setUp() throws Exception {
		PayeeJobsTest.login();
	}

	/** What the page gets back */
	static class Page {
		final List<JSONObject> answers = new ArrayList<JSONObject>();
		String taskId;
	}

	/** The page calls client:///activity.do?act=ACT with data */
	private Page call(String act, JSONObject data) throws Exception {
		Page page = new Page();
		AbstractTask<JSONObject> task = WebPageStage.task(page.answers);
		page.taskId = task.getTaskId();
		new ActivityServlet().handleRequest(WebPageStage.request("client:///activity.do?act=" + act, data), task);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private static AdapterView<?> loaded(final Activity a, int id) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	/** Waits for the page's answer; the data it carries */
	private static JSONObject answered(final Page page) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !page.answers.isEmpty();
			}
		});
		assertFalse(Parameters.taskMap.containsKey(page.taskId));
		return page.answers.get(0).getJSONObject("data");
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void transferPagePicksADomesticPayee() throws Exception {
		Page page = call("openPayeeMessage", null);
		SelectPayeeActivity picker = WebPageStage.next(SelectPayeeActivity.class);
		tapRow(loaded(picker, R.id.lv_receiver_manager), "测试收款人甲/测试银行样例分行");
		assertEquals("9900770000000001", answered(page).getString("RECACCNO"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void remittancePagePicksAnOverseasPayee() throws Exception {
		Page page = call("openMyCrossBorderPayee", null);
		SelectOverseaPayeeActivity picker = WebPageStage.next(SelectOverseaPayeeActivity.class);
		AdapterView<?> list = loaded(picker, R.id.lv_receiver_manager);
		// the letter header over the payee is no payee: the page is not answered
		int header = PayeeJobsTest.position(list, "SAMPLE PAYEE ONE") - 1;
		list.performItemClick(null, header, header);
		idle(200);
		assertTrue(page.answers.isEmpty());
		tapRow(list, "SAMPLE PAYEE ONE");
		assertEquals("EXAMXAXX", answered(page).getString("SWIFTCODE"));
	}

	@Test
	public void transferPagePicksBankThenCityThenBranch() throws Exception {
		Page bankPage = call("openAccBank", new JSONObject().put("act", ""));
		BankCardActivity banks = WebPageStage.next(BankCardActivity.class);
		tapRow(loaded(banks, R.id.lv_bank), "示例他行");
		assertEquals("911", answered(bankPage).getString("BANKCODE"));

		Page cityPage = call("openAccCity", null);
		final BankCardActivity cities = WebPageStage.next(BankCardActivity.class);
		final ExpandableListView provinces = (ExpandableListView) loaded(cities, R.id.exp_listView);
		// a province opens with its cities loaded from the bank
		provinces.performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return provinces.isGroupExpanded(0);
			}
		});
		assertEquals(2, provinces.getExpandableListAdapter().getChildrenCount(0));
		cities.onChildClick(provinces, null, 0, 1, 1);
		JSONObject city = answered(cityPage);
		assertEquals("9902", city.getString("CITYCODE"));
		assertEquals("99", city.getString("PROCODE"));

		Page branchPage = call("openAccBranch", new JSONObject().put("BANKCODE", "999").put("CITYCODE", "9901"));
		BankCardActivity branches = WebPageStage.next(BankCardActivity.class);
		AdapterView<?> rows = loaded(branches, R.id.lv_bank);
		assertEquals(2, rows.getAdapter().getCount());
		tapRow(rows, "测试银行样例支行");
		assertEquals("990101", answered(branchPage).getString("tgfi"));
	}

	@Test
	public void remittancePagePicksCityFoundByNameAndItsBranch() throws Exception {
		Page cityPage = call("openRouteAccCity", new JSONObject().put("PAYTYPE", "1").put("RECBANK", "999"));
		final BankAndCardActivity cities = WebPageStage.next(BankAndCardActivity.class);
		final ExpandableListView provinces = (ExpandableListView) loaded(cities, R.id.exp_listView);
		// a city name said or typed opens its province with that city first
		cities.defaultHandler.obtainMessage(313, "示范市").sendToTarget();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return provinces.isGroupExpanded(0) && provinces.getExpandableListAdapter().getChildrenCount(0) == 2;
			}
		});
		assertEquals("示范市", ((java.util.Map<?, ?>) provinces.getExpandableListAdapter().getChild(0, 0)).get("CITYNAME"));
		cities.onChildClick(provinces, null, 0, 0, 0);
		assertEquals("9902", answered(cityPage).getString("CITYID"));

		Page branchPage = call("openRouteAccBranch", new JSONObject().put("RECBANK", "999").put("CITYID", "9901")
				.put("CITYNAME", "样例市").put("PAYTYPE", "1"));
		BankAndCardActivity branches = WebPageStage.next(BankAndCardActivity.class);
		tapRow(loaded(branches, R.id.lv_bank), "测试银行样例分行");
		JSONObject branch = answered(branchPage);
		assertEquals("测试银行样例分行", branch.getString("BRANCHNAME"));
		assertEquals("990100", branch.getString("BRANCHCODE"));
	}

	@Test
	public void paymentPagePicksACityFromItsOwnList() throws Exception {
		JSONArray areas = new JSONArray().put(new JSONObject().put("AREANAME", "样例市").put("AREANO", "9901"))
				.put(new JSONObject().put("AREANAME", "示范市").put("AREANO", "9902"));
		Page page = call("areaSort", new JSONObject().put("areaList", areas).put("signingUserAreaNo", "9901"));
		PaymentCityActivity picker = WebPageStage.next(PaymentCityActivity.class);
		tapRow(loaded(picker, R.id.lv_receiver_manager), "示范市");
		assertEquals("9902", answered(page).getString("AREANO"));
	}

	@Test
	public void transferPageGetsTheNumberOfAScannedCard() throws Exception {
		Page page = call("openScanCard", null);
		ScannerActivity scanner = WebPageStage.next(ScannerActivity.class);
		Intent scan = shadowOf(scanner).getNextStartedActivity();
		assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("6200001234567890")));
		assertEquals("6200001234567890", answered(page).getString("RECACCNO"));
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void bankTransferFilterTakesTheOptionsPickedFromTheBanksLists() throws Exception {
		BankTransferSearchActivity filter = Robolectric.buildActivity(BankTransferSearchActivity.class).setup().get();
		pickOption(filter, filter.findViewById(R.id.search_protocol_layout), "已解约");
		// a query type's row shows the name of its code (QUERYTYPE "02"), and that name comes back
		pickOption(filter, filter.findViewById(R.id.search_type_layout), "我行签约授权查询协议");
	}

	private static void pickOption(BankTransferSearchActivity filter, View field, String row) throws Exception {
		field.performClick();
		Intent toList = shadowOf(filter).getNextStartedActivity();
		BankTransferResultActivity options = Robolectric.buildActivity(BankTransferResultActivity.class, toList).setup().get();
		tapRow(loaded(options, R.id.listview), row);
		shadowOf(filter).receiveResult(toList, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
		assertNotNull(PayeeJobsTest.findText(filter.getWindow().getDecorView(), row));
	}

	@Test
	public void homeMenuGetsTheBanksQuickTransferTilesAndOneThePageAddsAndRemoves() throws Exception {
		HomeMenuTest.launchHome(app);
		// a login's last step (clearing the password failures) answers Util's handler, which asks for the tiles
		ServiceRequestManager.clearPwdFailCountRequest(app, Util.handler, false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tile("QT0102") != null && tile("9900990000000002EX0000000001") != null;
			}
		});
		assertEquals("给甲转账", tile("QT0101").attributeValue("title"));
		assertNull(tile("QT0103"));
		assertEquals("SAMPLE PAYEE ONE", tile("9900990000000001EX0000000001").attributeValue("title"));

		JSONObject tile = new JSONObject().put("QKTRANID", "QT0001").put("TEMPALIAS", "给甲转账").put("remit", "0");
		call("showhome", new JSONObject(tile.toString()).put("HOMESHOW", "1"));
		Element added = tile("QT0001");
		assertNotNull(added);
		assertEquals("给甲转账", added.attributeValue("title"));
		call("showhome", new JSONObject(tile.toString()).put("HOMESHOW", "0"));
		assertNull(tile("QT0001"));
		assertNotNull(tile("QT0101"));
	}

	private static Element tile(String id) {
		for (Object o : CyberMainMenuUtil.mAllMenuDomElements.elements()) {
			if (id.equals(((Element) o).attributeValue("id"))) {
				return (Element) o;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void branchPickerWithoutCityAsksNothingAndStaysEmpty() throws Exception {
		call("openAccBranch", new JSONObject().put("BANKCODE", "999"));
		BankCardActivity branches = WebPageStage.next(BankCardActivity.class);
		idle(600);
		assertNull(((AdapterView<?>) branches.findViewById(R.id.lv_bank)).getAdapter());
	}
}
