package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The insurance pages' filters: product query, policy query and annuity query. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceQueriesTest {

	@Rule
	public final WebPageStage stage = WebPageStage.withPage();

	/** The policy page tells the bank's date; its search button opens the policy query. */
	private InsuranceDetailQueryActivity openPolicyQuery() throws Exception {
		stage.call("AnnuitySearch", new JSONObject().put("SYSTIME", DatePicker2.getShiftedDate(0, 0)));
		stage.clickSearchButton();
		return next(InsuranceDetailQueryActivity.class);
	}

	@Test
	public void productQueryHandsCompanyTypeAndKeywordToThePage() throws Exception {
		stage.call("IsPrdListQry", new JSONObject());
		stage.clickSearchButton();
		InsuranceProductQueryActivity filter = next(InsuranceProductQueryActivity.class);

		pick(filter, R.id.insurance_company_layout, InsuranceProductQueryResultActivity.class, "示范保险公司");
		assertEquals("示范保险公司", ((TextView) filter.findViewById(R.id.tv_insurance_company)).getText().toString());
		pick(filter, R.id.insurance_type_layout, InsuranceProductQueryResultActivity.class, "健康险");
		((EditText) filter.findViewById(R.id.et_keyword)).setText("年金");

		JSONObject criteria = stage.confirm(filter);
		assertEquals("IC02", criteria.getString("CMPCODE"));
		assertEquals("02", criteria.getString("PRDTYPE"));
		assertEquals("", criteria.getString("FEETYPE"));
		assertEquals("年金", criteria.getString("PISNAME"));
	}

	@Test
	public void policyQueryHandsPolicyIdAndDatesToThePage() throws Exception {
		InsuranceDetailQueryActivity filter = openPolicyQuery();
		((EditText) filter.findViewById(R.id.et_insuranceId)).setText("P20240001");

		JSONObject criteria = stage.confirm(filter);
		assertEquals("P20240001", criteria.getString("UNIQID"));
		assertEquals(DatePicker2.getShiftedDate(Calendar.DATE, -30), criteria.getString("STARTDATE"));
		assertEquals(DatePicker2.getShiftedDate(0, 0), criteria.getString("ENDDATE"));
	}

	@Test
	public void policyQueryRefusesMoreThanAYear() throws Exception {
		InsuranceDetailQueryActivity filter = openPolicyQuery();
		((TextView) filter.findViewById(R.id.start_time_text)).setText(DatePicker2.getShiftedDate(Calendar.YEAR, -2));
		click(filter.findViewById(R.id.confirm_btn));

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(stage.answers.isEmpty());
		assertFalse(filter.isFinishing());
	}

	@Test
	public void annuityQueryCoversTheYearBeforeTheBanksDate() throws Exception {
		// the annuity page tells the bank's date first; the policy page's search then opens the annuity filter
		stage.call("AnnuitySearch", new JSONObject().put("SYSTIME", "2024-06-30"));
		stage.answers.clear();
		stage.call("InsuranceDetailQuery", new JSONObject());
		stage.clickSearchButton();
		PensionQueryActivity filter = next(PensionQueryActivity.class);

		JSONObject criteria = stage.confirm(filter);
		assertEquals("2023-07-01", criteria.getString("STARTDATE"));
		assertEquals("2024-06-30", criteria.getString("ENDDATE"));
	}
}
