/*
 * Lets the user pick one of two fixed receiving-bank information types and returns the choice to
 * the calling screen. onCreate wires the views, then loadQueryTypes parses a built-in JSON list
 * into maps and hands them to ItemListAdapter. The adapter marks the row whose index is stored
 * under "queryType" in the "insuranceConfig" preferences. A tap returns "id:name" with result code
 * 101, saves the tapped index to those preferences so the same row is checked next time, and
 * closes the screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OverseaPayeeHMessageTypeActivtiy extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseapayee_hmessage_type_activity);
		titleText = (TextView) findViewById(R.id.id_webview_title_centertext);
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		backButton.setOnClickListener(new OverseaPayeeCloseListener(this));
		listView = (ListView) findViewById(R.id.lv_bank);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		loadQueryTypes();
	}

	private void loadQueryTypes() {
		titleText.setText("收款行信息类型");
		// Missing extra gives 0; only type 1 fills the list, so any other value leaves the list
		// without an adapter and nothing to tap.
		this.type = getIntent().getIntExtra("type", 0);

		switch (type) {
		case 1:
			Gson gson = new Gson();
			String queryTypeListJson = null;
			try {
				// The list is a fixed literal of two entries whose ids "0" and "1" equal their
				// positions; getString returns the array as JSON text for Gson to parse.
				JSONObject jsonObj = new JSONObject(
						"{\"queryType\":[{\"id\":\"0\",\"name\":\"收款行SWIFT代码\"},{\"id\":\"1\",\"name\":\"收款行名称地址\"}],\"DetailFlag\":\"0\"}");
				queryTypeListJson = jsonObj.getString("queryType");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
			if (!TextUtils.isEmpty(queryTypeListJson)) {
				// The token's getType supplies the list-of-maps type that Gson parses into; a null
				// result leaves the list without an adapter.
				queryTypes = gson.fromJson(queryTypeListJson,
						new OverseaPayeeTypeToken(this).getType());
				if (queryTypes != null) {
					ItemListAdapter<?> adapter = new ItemListAdapter<Map<String, String>>(
							queryTypes);
					listView.setAdapter(adapter);
				}
			}
			break;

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
			// Rows are recycled: a new row is inflated only when there is no convertView, and its
			// views are cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(
								OverseaPayeeHMessageTypeActivtiy.this
										.getApplicationContext(),
								R.layout.overseapayee_hmessage_type_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.bc = (RadioButton) convertView
						.findViewById(R.id.rd_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// the stored selection decides which item is checked
			SharedPreferences pref = getSharedPreferences("insuranceConfig",
					Context.MODE_PRIVATE);
			switch (type) {
			case 1:
				holder.name.setText(((Map<String, String>) lstItemList
						.get(position)).get("name"));
				// The stored value is a row index with default 0, so the first row is checked when
				// nothing has been saved yet.
				if (pref.getInt("queryType", 0) == position) {
					holder.bc.setChecked(true);
				} else {
					holder.bc.setChecked(false);
				}
				break;
			}

			return convertView;
		}

	}

	static class ViewHolder {
		TextView name;
		RadioButton bc;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The editor is fetched on every tap and committed before finish, so the saved index is
		// written even if the screen closes right away.
		prefsEditor = getSharedPreferences("insuranceConfig",
				Context.MODE_PRIVATE).edit();
		Intent intent;
		intent = new Intent(this, AddOverseasPayeeActivity.class);
		switch (type) {
		case 1:
			Map<String, String> queryType = queryTypes.get(position);
			if (queryType != null) {
				String id1 = queryType.get("id");
				String name = queryType.get("name");
				// The result extra is "id:name", e.g. tapping row 1 sends "1:" followed by that
				// row's name.
				intent.putExtra("queryType", id1 + ":" + name);
				setResult(101, intent);
			}
			this.selectedIndex = position;
			// Storing the position, not the id, is what getView later compares against.
			prefsEditor.putInt("queryType", position);

		}
		prefsEditor.commit();
		finish();
	}

	/**
	 * Set once from the intent in loadQueryTypes; both the adapter and onItemClick branch on it,
	 * so they must agree on the same cases.
	 */
	private int type;
	private TextView titleText;

	private ImageButton backButton;

	private ListView listView;
	private int selectedIndex;

	private List<Map<String, String>> queryTypes;
	private SharedPreferences.Editor prefsEditor;

}
