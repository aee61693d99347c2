package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.find;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.pick;
import static com.lanvelix.newmobilebank.ui.WebPageStage.tap;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static com.lanvelix.newmobilebank.ui.WebPageStage.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.account.AssetQureyMenuActivity;
import com.lanvelix.mobilebank.activity.account.BigMoneyMenuActivity;
import com.lanvelix.mobilebank.activity.account.CgJrMenuActivity;
import com.lanvelix.mobilebank.activity.account.DealDetailSearchActivity;
import com.lanvelix.mobilebank.activity.account.GoldMenuActivity;
import com.lanvelix.mobilebank.activity.account.GoldMyOrderMenuActivity;
import com.lanvelix.mobilebank.activity.account.JshTjSearchActivity;
import com.lanvelix.mobilebank.activity.account.XyGjMenuActivity;
import com.lanvelix.newmobilebank.common.Parameters;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The filter panels a web page opens from its title bar: the page's action shows the button, the button opens
 * the native panel, and the panel's confirm answers the page's waiting task with the conditions chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFiltersTest {

	@Rule
	public final WebPageStage stage = new WebPageStage();

	@Before
	public void setUp() throws Exception {
		WebPageStage.login();
		stage.openPage();
	}

	private JSONObject lastAnswer() throws Exception {
		return stage.answers.get(stage.answers.size() - 1).getJSONObject("data");
	}

	/** Detail filter (DetailQueryShow): currency and channel pickers, amount rule, then the conditions reach the page. */
	@Test
	public void detailFilterHandsCurrencyChannelAndAmountsToThePage() throws Exception {
		JSONObject data = new JSONObject().put("DetailFlag", "0").put("CURRTYPEList", new JSONArray()
				.put(new JSONObject().put("CURRTYPE", "001").put("CURRTYPE_Show", "人民币"))
				.put(new JSONObject().put("CURRTYPE", "014").put("CURRTYPE_Show", "美元")));
		stage.call("DetailQueryShow", data);
		click(stage.page.findViewById(R.id.id_webview_title_righttext_add));
		DetailQueryActivity filter = next(DetailQueryActivity.class);

		pick(filter, R.id.currency_layout, DetailsQueryResultActivity.class, "美元");
		pick(filter, R.id.transaction_layout, DetailsQueryResultActivity.class, "实时到账");

		((EditText) filter.findViewById(R.id.et_min_money)).setText("500");
		((EditText) filter.findViewById(R.id.et_max_moneny)).setText("100");
		click(filter.findViewById(R.id.confirm_btn));
		assertTrue(stage.answers.isEmpty());
		assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您输入的最小金额不能大于最大金额"));

		((EditText) filter.findViewById(R.id.et_max_moneny)).setText("800");
		click(filter.findViewById(R.id.confirm_btn));
		JSONObject conditions = lastAnswer();
		assertEquals("014", conditions.getString("CURRTYPE"));
		assertEquals("2", conditions.getString("TRANCHANL"));
		assertEquals("500", conditions.getString("MINAMT"));
		assertEquals("800", conditions.getString("MAXAMT"));
		assertTrue(filter.isFinishing());
	}

	/** Overseas-finance filter (VisaInfoQuery): the fee channels come from the bank's dictionary and show in the picker. */
	@Test
	public void feeChannelPickedFromTheBanksListReachesThePage() throws Exception {
		stage.call("VisaInfoQuery", new JSONObject());
		stage.clickSearchButton();
		CgJrMenuActivity panel = next(CgJrMenuActivity.class);
		// mobile banking is put first, after "all"
		pick(panel, R.id.id_asset_qurey_type, DetailResultListActivity.class, "手机银行");
		click(panel.findViewById(R.id.menu_search_confirm_btn));
		assertEquals("PWAP", lastAnswer().getString("FEECHANL"));
	}

	private void confirms(String action, JSONObject data, int button, Class<? extends Activity> panelType, int confirm) throws Exception {
		stage.answers.clear();
		stage.call(action, data);
		View b = stage.page.findViewById(button);
		assertEquals(action, View.VISIBLE, b.getVisibility());
		if (panelType == BigMoneyMenuActivity.class) {
			tap(b);
		} else {
			click(b);
		}
		Activity panel = next(panelType);
		waitQuiet();
		click(panel.findViewById(confirm));
		waitQuiet();
		assertEquals(action, 1, stage.answers.size());
		assertTrue(action, panel.isFinishing());
	}

	/** Each of the other title-bar panels answers the waiting page with the conditions on confirm. */
	@Test
	public void eachTitleBarPanelAnswersThePage() throws Exception {
		JSONObject empty = new JSONObject();
		confirms("CADetailQueryShow", empty, R.id.id_webview_title_righttext_search, AssetQureyMenuActivity.class, R.id.menu_search_confirm_btn);
		confirms("BigTranDetailQuery", empty, R.id.id_webview_title_righttext_search, DealDetailSearchActivity.class, R.id.menu_search_confirm_btn);
		confirms("bigTranToBuySort", empty, R.id.id_webview_title_righttext_search, BigMoneyMenuActivity.class, R.id.confirm_btn);
		JSONObject channels = new JSONObject().put("STARTDATE", "2024-01-01").put("ENDDATE", "2024-03-15").put("chanlSelected", "0")
				.put("chanlList", new JSONArray().put(new JSONObject().put("chanl", "").put("chanl_Show", "全部")));
		confirms("ESDetailQueryShow", channels, R.id.id_webview_title_righttext_add, JshTjSearchActivity.class, R.id.confirm_btn);
		confirms("MyIndentSort", empty, R.id.id_webview_title_righttext_search, GoldMenuActivity.class, R.id.confirm_btn);
		confirms("MetalBuyFilter", empty, R.id.id_webview_title_righttext_search, GoldMyOrderMenuActivity.class, R.id.confirm_btn_gjs_myorder);
		confirms("searchConditoin", new JSONObject().put("SYSTIME", "20240315"), R.id.id_webview_title_righttext_search,
				XyGjMenuActivity.class, R.id.confirm_btn);
		// the condition panel counts back from the bank's date the page gave, not the phone's
		assertEquals("2024-03-15", lastAnswer().getString("ENDDATE"));
		// dates the page gave are its conditions again, and a page with no channel list opens its panel too
		confirms("searchConditoin", new JSONObject().put("SYSTIME", "20240315").put("STARTDATE", "20240101").put("ENDDATE", "20240201"),
				R.id.id_webview_title_righttext_search, XyGjMenuActivity.class, R.id.confirm_btn);
		assertEquals("2024-01-01", lastAnswer().getString("STARTDATE"));
		confirms("ESDetailQueryShow", empty, R.id.id_webview_title_righttext_add, JshTjSearchActivity.class, R.id.confirm_btn);
		confirms("cncbiDetailQuery", empty, R.id.id_webview_title_righttext_search, MyPayrollQueryActivity.class, R.id.confirm_btn);
		confirms("InsuranceDetailQuery", empty, R.id.id_webview_title_righttext_search, PensionQueryActivity.class, R.id.confirm_btn);
	}

	/** After the big-deposit page (its button takes touches), a finger's tap on the next page's search button opens that page's filter. */
	@Test
	public void theNextPageInTheContainerGetsItsOwnFilterFromAFingersTap() throws Exception {
		stage.call("bigTranToBuySort", new JSONObject());
		stage.call("BigTranDetailQuery", new JSONObject());
		tap(stage.page.findViewById(R.id.id_webview_title_righttext_search));
		next(DealDetailSearchActivity.class);
	}

	/** Cancel agreement (RemoveAgreement): confirming the dialog sends PECITRCL and tells the page it worked. */
	@Test
	public void cancelAgreementAsksThenCancelsAtTheBank() throws Exception {
		Parameters.userInfo.setCSTNO(standin.StandInServer.bank().user().userId);
		stage.call("RemoveAgreement", new JSONObject().put("AUTHSPONSOR", "9900"));
		click(stage.page.findViewById(R.id.id_webview_title_righttext));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the dialog's left button carries the caller's first text, "确定"
		View ok = dialog.findViewById(R.id.leftBtn);
		assertEquals("确定", String.valueOf(((android.widget.TextView) ok).getText()));
		click(ok);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !stage.answers.isEmpty();
			}
		});
		assertEquals(1, lastAnswer().getInt("reSult"));
	}
}
