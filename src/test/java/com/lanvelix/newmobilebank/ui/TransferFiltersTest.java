package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.answer;
import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.nextFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.pick;
import static com.lanvelix.newmobilebank.ui.WebPageStage.tapRow;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitQuiet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.transferaccount.CommonItemListActivity;
import com.lanvelix.mobilebank.activity.transferaccount.KuahangRemitActivity;
import com.lanvelix.mobilebank.activity.transferaccount.XinjinbaoActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The transfer and remittance query filters a web page opens, and the contact picker: each answers the
 * waiting page through Parameters.taskMap.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferFiltersTest {

	@Rule
	public final WebPageStage stage = WebPageStage.withPage();

	/** The other-bank remittance filter the page's action opens, with the bank's lists loaded. */
	private KuahangRemitActivity openOtherBankRemittanceQuery() throws Exception {
		stage.call("ProtocolQueryShow", null);
		KuahangRemitActivity filter = next(KuahangRemitActivity.class);
		waitQuiet();
		return filter;
	}

	@Test
	public void overseasRemittanceQueryHandsThePickedTypeToThePage() throws Exception {
		stage.call("searchRemitOut", new JSONObject().put("SYSTIME", "2024-06-30"));
		stage.answers.clear();
		stage.call("TranQueryShow", null);
		stage.clickSearchButton();
		OverseaPayeeQueryActivity filter = next(OverseaPayeeQueryActivity.class);
		pick(filter, R.id.query_type_layout, OverseaPayeeQueryResultActivity.class, "一周内明细查询");
		assertEquals(View.GONE, filter.findViewById(R.id.start_date_layout).getVisibility());

		JSONObject criteria = stage.confirm(filter);
		assertEquals("1", criteria.getString("searchtype"));
		assertEquals("2024-06-30", criteria.getString("ENDDATE"));
		assertTrue(filter.isFinishing());
	}

	@Test
	public void otherBankRemittanceQueryHandsStatusFromTheBanksListToThePage() throws Exception {
		KuahangRemitActivity filter = openOtherBankRemittanceQuery();
		pick(filter, R.id.id_treaty_state, CommonItemListActivity.class, "已解约");

		JSONObject criteria = stage.confirm(filter);
		assertEquals("1", criteria.getString("PROTOCOLSTT"));
		assertEquals("03", criteria.getString("ACCTYPE"));
		assertEquals(DatePicker2.getShiftedDate(0, 0), criteria.getString("SIGNENDDATE"));
	}

	@Test
	public void otherBankRemittanceQueryRefusesStartAfterEnd() throws Exception {
		KuahangRemitActivity filter = openOtherBankRemittanceQuery();
		((TextView) filter.findViewById(R.id.start_time_text)).setText(DatePicker2.getShiftedDate(Calendar.DATE, 1));
		click(filter.findViewById(R.id.confirm_btn));

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(stage.answers.isEmpty());
		assertFalse(filter.isFinishing());
	}

	@Test
	public void cashTreasureQueryInTransitOffersOnlyAllTypes() throws Exception {
		stage.call("searchRemitOut", new JSONObject().put("SYSTIME", DatePicker2.getShiftedDate(0, 0)));
		stage.clickSearchButton();
		XinjinbaoActivity filter = next(XinjinbaoActivity.class);
		pick(filter, R.id.id_treaty_state, CommonItemListActivity.class, "在途");
		click(filter.findViewById(R.id.id_account_type));
		CommonItemListActivity types = nextFor(filter, CommonItemListActivity.class);
		assertEquals(1, ((android.widget.AdapterView<?>) types.findViewById(R.id.listview)).getAdapter().getCount());
		tapRow(types, "全部");
		answer(filter, types);

		JSONObject criteria = stage.confirm(filter);
		assertEquals("1", criteria.getString("TRANSTATE"));
		assertEquals("A", criteria.getString("TRANTYPE"));
		assertEquals(DatePicker2.getShiftedDate(0, 0).replace("-", ""), criteria.getString("ENDDATE"));
	}

	/** The phone book: one contact with two numbers */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER });
				if ("7".equals(args[0])) {
					c.addRow(new Object[] { "13800000001" });
					c.addRow(new Object[] { "13800000002" });
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { uri.getLastPathSegment(), "测试联系人" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void transferPageGetsNameAndNumberOfAContactPickedFromThePhoneBook() throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		stage.call("openPhonePage", null);
		LinkManActivity picker = next(LinkManActivity.class);
		Intent pick = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(picker).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
		WebPageStage.idle();

		JSONObject contact = stage.answers.get(0).getJSONObject("data");
		assertEquals("测试联系人", contact.getString("RECACCNAME"));
		assertEquals("13800000002", contact.getString("RECPHONE"));
		assertTrue(picker.isFinishing());
	}
}
