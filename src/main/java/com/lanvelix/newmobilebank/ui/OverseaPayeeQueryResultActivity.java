/*
 * Shows a sliding panel with four fixed query types as a single-choice list and reports the tapped
 * one back to the caller. loadQueryTypes reads the title and the caller's current choice from the
 * intent, parses a built-in JSON list into maps, and sets an ItemListAdapter that checks the row
 * at selectedIndex. A tap returns "id:name" with result code 101 and closes. A touch left of the
 * panel returns result code 404 instead.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

import org.json.JSONObject;

public class OverseaPayeeQueryResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_payroll_query_type_result_activity);
		sliding_menu = (LinearLayout) findViewById(R.id.sliding_menu);
		titleText = (TextView) findViewById(R.id.tv_title);
		rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		sliding_menu.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in_keep));
		loadQueryTypes();
	}

	private void loadQueryTypes() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title))
			titleText.setText(title);
		// Ids match positions here ("" for row 0, then "1" to "3"), so the incoming id doubles as
		// the row to check. For example, "2" checks row 2, and null or "" checks row 0.
		String type = getIntent().getStringExtra("choosetype");
		if (Utils.isNullOrEmpty(type))
			selectedIndex = 0;
		else
			selectedIndex = java.lang.Integer.parseInt(type);

		Gson gson = new Gson();
		String queryTypeListJson = null;
		try {
			// The first entry's empty id is what the caller treats as the date-range type.
			JSONObject jsonObj = new JSONObject(
					"{\"queryType\":[{\"id\":\"\",\"name\":\"指定日期明细查询\"},{\"id\":\"1\",\"name\":\"一周内明细查询\"},{\"id\":\"2\",\"name\":\"当月明细查询\"},{\"id\":\"3\",\"name\":\"对月明细查询\"}],\"DetailFlag\":\"0\"}");
			queryTypeListJson = jsonObj.getString("queryType");
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		if (!TextUtils.isEmpty(queryTypeListJson)) {
			// The token's getType supplies the list-of-maps type; if parsing yields null, no
			// adapter is set and the list stays empty.
			queryTypes = gson.fromJson(queryTypeListJson,
					new OverseaPayeeResultTypeToken(this).getType());
			if (queryTypes != null) {
				ItemListAdapter<Map<String, String>> adapter = new ItemListAdapter<Map<String, String>>(
						queryTypes);
				listView.setAdapter(adapter);
			}
		}
	}

	class ItemListAdapter<T> extends BaseAdapter {

		private List<T> lstItemList;

		public ItemListAdapter(List<T> lstItemList) {
			this.lstItemList = lstItemList;
		}

		@Override
		public int getCount() {
			return lstItemList.size();
		}

		@Override
		public Object getItem(int position) {

			return lstItemList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is given, and its views are cached in
			// the ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(
						OverseaPayeeQueryResultActivity.this
								.getApplicationContext(),
						R.layout.single_textview, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.select = (RadioButton) convertView
						.findViewById(R.id.rd_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(((Map<String, String>) lstItemList.get(position))
					.get("name"));

			// Each bound row sets its radio state explicitly, so a recycled row never keeps a
			// stale check.
			if (selectedIndex == position)
				holder.select.setChecked(true);
			else
				holder.select.setChecked(false);
			return convertView;
		}

	}

	static class ViewHolder {
		TextView name;
		RadioButton select;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		intent = new Intent(this, MyPayrollQueryActivity.class);
		// The chosen entry travels back as "id:name" through setResult, e.g. row 2 sends "2:"
		// followed by its name, which the caller splits on the colon.
		Map<String, String> type = queryTypes.get(position);
		if (type != null) {
			String id1 = type.get("id");
			String name = type.get("name");
			intent.putExtra("queryType", id1 + ":" + name);
			setResult(101, intent);
		}
		this.selectedIndex = position;
		finish();
		// The slide-out starts after finish is requested, so the panel animates while the screen
		// is closing.
		sliding_menu.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out_keep));

	}

	// a touch left of the sliding panel closes the screen with result 404
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same edge test as the caller's screen: a press at x ≤ screen width minus panel width
		// sets result 404 before finishing, and every touch event is consumed.
		int left = getWindowManager().getDefaultDisplay().getWidth()
				- rightLayout.getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if ((int) event.getX() <= left) {
				Intent i = new Intent(this, MyPayrollQueryActivity.class);
				this.setResult(404, i);
				finish();
			}
			break;
		}
		return true;
	}


	private int selectedIndex;

	private ListView listView;
	private List<Map<String, String>> queryTypes;
	private LinearLayout sliding_menu;
	private LinearLayout rightLayout;
	private TextView titleText;
}
