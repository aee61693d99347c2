package com.lanvelix.mobilebank.activity.fund;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.pick;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.investment.DeadlineListActivity;
import com.lanvelix.mobilebank.activity.investment.FundAreaListActivity;
import com.lanvelix.mobilebank.activity.investment.FundStateListActivity;
import com.lanvelix.mobilebank.activity.investment.InnvestmentQueryActivity;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The filters a fund or investment page opens from its title-bar search button: each fills its pickers from the
 * bank and hands the chosen criteria back to the waiting page.
 */
@RunWith(RobolectricTestRunner.class)
public class FundFiltersTest {

	@Rule
	public final WebPageStage stage = WebPageStage.withPage();

	private static String shown(Activity a, int id) {
		return ((SelectItemView) a.findViewById(id)).getDescribe();
	}

	@Test
	public void fundListFilterHandsTheCriteriaToThePage() throws Exception {
		JSONObject risks = new JSONObject().put("fundType", "1").put("FDRISKLEVEL",
				new JSONArray().put(new JSONObject().put("CODE", "1").put("DISC", "低风险"))
						.put(new JSONObject().put("CODE", "4").put("DISC", "高风险")));
		stage.call("foundQuery", risks);
		stage.clickSearchButton();
		NewFundQueryActivity filter = next(NewFundQueryActivity.class);
		waitQuiet();
		assertEquals("股票型", filter.fundTypeMap.get("1"));

		pick(filter, R.id.fundCompany, CompanyListActivity.class, "示范基金管理公司");
		pick(filter, R.id.riskLevel, RiskLevelActivity.class, "低风险");
		((EditText) filter.findViewById(R.id.et_newFundName)).setText("货币");
		click(filter.findViewById(R.id.switch_button));

		JSONObject criteria = stage.confirm(filter);
		assertEquals("1", criteria.getString("QUERYTYPE"));
		assertEquals("T02", criteria.getString("TANAME"));
		assertEquals("1", criteria.getString("RISKLEVEL"));
		assertEquals("1", criteria.getString("STATUS"));
		assertEquals("货币", criteria.getString("PRDNAME"));
		assertTrue(filter.isFinishing());
	}

	@Test
	public void openedFundCompaniesAskForLoginFirst() throws Exception {
		stage.call("foundQuery", new JSONObject());
		stage.clickSearchButton();
		NewFundQueryActivity filter = next(NewFundQueryActivity.class);
		waitQuiet();
		pick(filter, R.id.fundCompany, CompanyListActivity.class, "已开户基金公司");
		assertEquals("不限", shown(filter, R.id.fundCompany));
		next(LoginActivity.class);

		WebPageStage.login();
		filter.onResume();
		assertEquals("已开户基金公司", shown(filter, R.id.fundCompany));
	}

	@Test
	public void olderFundFilterSortsByNetValue() throws Exception {
		stage.call("foundQuery", new JSONObject());
		FundQueryActivity filter = Robolectric.buildActivity(FundQueryActivity.class).setup().get();
		waitQuiet();
		pick(filter, R.id.fundSort, FundSortListActivity.class, "按净值");
		pick(filter, R.id.fundType, FundTypeListActivity.class, "货币型");

		JSONObject criteria = stage.confirm(filter);
		assertEquals("1", criteria.getString("NAV"));
		assertEquals("3", criteria.getString("QUERYTYPE"));
		assertEquals("", criteria.getString("TANAME"));
	}

	@Test
	public void fundTradeDetailFilterReadsCompaniesAndTradeTypes() throws Exception {
		WebPageStage.login();
		stage.call("fundTradeDetail", new JSONObject().put("ACCNO", "6217000000000001").put("TRANSTYPE", ""));
		stage.clickSearchButton();
		FundTradeDetailActivity filter = next(FundTradeDetailActivity.class);
		waitQuiet();
		pick(filter, R.id.fundCompany, CompanyListActivity.class, "示范基金");
		pick(filter, R.id.tradeType, TradeTypeListActivity.class, "赎回");
		assertEquals("赎回", shown(filter, R.id.tradeType));

		JSONObject criteria = stage.confirm(filter);
		assertEquals("T02", criteria.getString("TACODE"));
		assertEquals("024", criteria.getString("TRANSCODE"));
		assertEquals("", criteria.getString("PRDNAME"));
	}

	@Test
	public void fundTradeDetailFilterWithoutLoginShowsTheBanksMessage() throws Exception {
		stage.call("fundTradeDetail", new JSONObject().put("ACCNO", "").put("TRANSTYPE", ""));
		stage.clickSearchButton();
		FundTradeDetailActivity filter = next(FundTradeDetailActivity.class);
		waitQuiet();
		assertTrue(filter.companyList.isEmpty());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void investmentFilterHandsAreaTermStateAndCurrencyToThePage() throws Exception {
		JSONObject data = new JSONObject().put("AREANAME", "").put("AREANO", "").put("prdType",
				new JSONArray().put(new JSONObject().put("CODE", "1").put("DISC", "固定收益")));
		stage.call("financialTradeDetail", data);
		stage.clickSearchButton();
		InnvestmentQueryActivity filter = next(InnvestmentQueryActivity.class);
		waitQuiet();
		assertEquals("全国", shown(filter, R.id.id_area));

		pick(filter, R.id.id_deadline, DeadlineListActivity.class, "180天");
		pick(filter, R.id.id_state, FundStateListActivity.class, "在售");
		pick(filter, R.id.id_area, FundAreaListActivity.class, "示范市");
		pick(filter, R.id.id_money_type, DetailResultListActivity.class, "美元");

		JSONObject criteria = stage.confirm(filter);
		assertEquals("180", criteria.getString("PRDDEADLINE"));
		assertEquals("0", criteria.getString("PRDSTT"));
		assertEquals("9902", criteria.getString("AREANO"));
		assertEquals("014", criteria.getString("CURRTYPEWHERE"));
		assertEquals("", criteria.getString("PRODUCTRISK"));
	}
}
