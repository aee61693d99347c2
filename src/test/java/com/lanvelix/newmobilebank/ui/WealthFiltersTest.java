package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.pick;
import static com.lanvelix.newmobilebank.ui.WebPageStage.tapRow;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static com.lanvelix.newmobilebank.ui.WebPageStage.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.investment.CurrencyListActivity;
import com.lanvelix.newmobilebank.bean.CurrencyBean;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;


/** Wealth-product filters and pickers that a product page opens, answering the waiting page. */
@RunWith(RobolectricTestRunner.class)
public class WealthFiltersTest {

	@Rule
	public final WebPageStage stage = WebPageStage.withPage();

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JSONArray options(String key, String... codeAndLabel) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < codeAndLabel.length; i += 2) {
			a.put(new JSONObject().put(key, codeAndLabel[i]).put(key + "_Show", codeAndLabel[i + 1]));
		}
		return a;
	}

	private FinancialTransferDemandActivity openTransferDemandFilter() throws Exception {
		stage.call("financialQuery", new JSONObject().put("list", options("TRANMODE", "1", "部分转让", "2", "整体转让")));
		stage.clickSearchButton();
		FinancialTransferDemandActivity filter = next(FinancialTransferDemandActivity.class);
		waitQuiet();
		return filter;
	}

	/** The city picker the page's action opens, with the row tapped. */
	private SelectPlaceArea pickCity(String action, String row) throws Exception {
		stage.call(action, new JSONObject().put("AREANO", ""));
		SelectPlaceArea picker = next(SelectPlaceArea.class);
		waitQuiet();
		tapRow(picker, row);
		return picker;
	}

	@Test
	public void transferMarketFilterHandsRegionModeAndRangesToThePage() throws Exception {
		FinancialTransferDemandActivity filter = openTransferDemandFilter();
		assertTrue(text(filter, R.id.tv_prdsalearea).endsWith("市"));

		pick(filter, R.id.current_district_layout, FinancialTransferDemandResultActivity.class, "示范市");
		assertEquals("示范市", text(filter, R.id.tv_prdsalearea));
		pick(filter, R.id.transaction_layout, FinancialTransferDemandResultActivity.class, "整体转让");

		type(filter, R.id.et_transuramtdown, "1000");
		type(filter, R.id.et_transubtimedown_hour, "9");
		type(filter, R.id.et_transubtimedown_minit, "30");
		type(filter, R.id.et_transubtimeup_hour, "15");

		JSONObject criteria = stage.confirm(filter);
		String branch = null;
		JSONArray known = FrameworkManager.request(new JSONObject(), "PEMBPROQ").getJSONArray("resultList");
		for (int i = 0; i < known.length(); i++) {
			if ("示范市".equals(known.getJSONObject(i).getString("CITYNAME"))) {
				branch = known.getJSONObject(i).getString("BRANCHCODE");
			}
		}
		assertEquals(branch, criteria.getString("PRDSALEAREA"));
		assertEquals("2", criteria.getString("TRANMODE"));
		assertEquals("1000", criteria.getString("TRANSURAMTDOWN"));
		assertEquals("570", criteria.getString("TRANSUBTIMEDOWN"));
		assertEquals("900", criteria.getString("TRANSUBTIMEUP"));
		assertTrue(filter.isFinishing());
	}

	@Test
	public void transferMarketFilterShowsTheBanksRefusalOfTheCity() throws Exception {
		StandInServer.SETTINGS.put("fail.PEMBUDAC", "地区服务暂停");
		StandInServer.SETTINGS.put("fail.PEMBPROQ", "地区服务暂停");
		openTransferDemandFilter();
		assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "地区服务暂停"));
	}

	@Test
	public void minutesOverSixtyAreRefused() throws Exception {
		FinancialTransferDemandActivity filter = openTransferDemandFilter();
		type(filter, R.id.et_transubtimeup_hour, "10");
		type(filter, R.id.et_transubtimeup_minit, "75");
		click(filter.findViewById(R.id.confirm_btn));

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(filter, R.id.et_transubtimeup_minit));
		assertTrue(stage.answers.isEmpty());
		assertTrue(!filter.isFinishing());
	}

	@Test
	public void tradeDetailFilterHandsDatesAndOperationTypeToThePage() throws Exception {
		stage.call("financialTransferDemand", new JSONObject().put("STARTDATE", "2024-01-01").put("ENDDATE", "2024-02-01")
				.put("list", options("OPRTYPE", "01", "认购", "02", "赎回")));
		stage.clickSearchButton();
		FinancialTradeDetailActivity filter = next(FinancialTradeDetailActivity.class);
		assertEquals("2024-01-01", text(filter, R.id.start_time_text));

		pick(filter, R.id.transaction_layout, FinancialTradeDetailResultActivity.class, "赎回");
		assertEquals("赎回", text(filter, R.id.tv_oprtype));
		type(filter, R.id.et_tranamtup, "20000");

		JSONObject criteria = stage.confirm(filter);
		assertEquals("2024-01-01", criteria.getString("TRANSTARTDATE"));
		assertEquals("2024-02-01", criteria.getString("TRANENDDATE"));
		assertEquals("02", criteria.getString("OPRTYPE"));
		assertEquals("20000", criteria.getString("TRANAMTUP"));
	}

	@Test
	public void tradeDetailStartAfterEndIsRefused() throws Exception {
		stage.call("financialTransferDemand", new JSONObject().put("STARTDATE", "2024-03-01").put("ENDDATE", "2024-02-01"));
		stage.clickSearchButton();
		FinancialTradeDetailActivity filter = next(FinancialTradeDetailActivity.class);
		click(filter.findViewById(R.id.confirm_btn));

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(stage.answers.isEmpty());
		assertTrue(!filter.isFinishing());
	}

	@Test
	public void productCityPickerAnswersTheLoggedInPage() throws Exception {
		WebPageStage.login();
		SelectPlaceArea picker = pickCity("financialCity", "示范市");

		JSONObject city = stage.answers.get(0).getJSONObject("data");
		assertEquals("9902", city.getString("AREANO"));
		assertEquals("示范市", city.getString("AREANM"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void accountOpeningCityPickerOffersTheWholeCountryFirst() throws Exception {
		pickCity("openAccCity_financial", "全国");

		JSONObject city = stage.answers.get(0).getJSONObject("data");
		assertEquals("全国", city.getString("AREANM"));
		assertEquals("", city.getString("CITYCODE"));
	}

	@Test
	public void accountOpeningCityPickerAnswersTheRowTappedAfterItsSearchIsDeleted() throws Exception {
		stage.call("openAccCity_financial", new JSONObject().put("AREANO", ""));
		SelectPlaceArea picker = next(SelectPlaceArea.class);
		waitQuiet();
		picker.searchText.setText("示范市");
		picker.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitQuiet();
		picker.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		tapRow(picker, "全国");
		assertEquals("全国", stage.answers.get(0).getJSONObject("data").getString("AREANM"));
	}

	@Test
	public void currencyPickerReturnsTheChosenCurrency() throws Exception {
		ArrayList<CurrencyBean> currencies = new ArrayList<CurrencyBean>();
		for (String[] c : new String[][] { { "001", "人民币" }, { "014", "美元" } }) {
			CurrencyBean b = new CurrencyBean();
			b.setCurrType(c[0]);
			b.setCurrType_Show(c[1]);
			currencies.add(b);
		}
		Intent intent = new Intent().putExtra(CurrencyListActivity.DATA, currencies).putExtra(CurrencyListActivity.TITLE, "< 币种");
		CurrencyListActivity picker = Robolectric.buildActivity(CurrencyListActivity.class, intent).setup().get();
		tapRow(picker, "美元");

		CurrencyBean chosen = (CurrencyBean) org.robolectric.Shadows.shadowOf(picker).getResultIntent()
				.getSerializableExtra(CurrencyListActivity.DATA);
		assertNotNull(chosen);
		assertEquals("014", chosen.getCurrType());
	}
}
