/*
 * A picker screen that lists the Entry objects passed in the "data" extra, shows the title from
 * the "title" extra, and marks the row whose position equals the "selected" extra. Tapping a row
 * writes that row's position into the entry's value and returns the entry under "data" with
 * RESULT_OK. A touch left of rightLayout finishes with result code 404, and tapping the title
 * finishes without setting a result. EntryParser builds Entry lists from dash-and-comma strings or
 * JSON and finds an entry's index by name. Entry holds the name, label and value fields plus
 * presets that set value to "0" or "-1".
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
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

import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailResultListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;
	private LinearLayout slidingMenu;
	private LinearLayout rightLayout;
	private ListView listView;
	/**
	 * The list from the "data" extra. The adapter holds this same reference, so onItemClick's
	 * position indexes the row the user saw.
	 */
	List<Entry<Object>> items;
	/**
	 * Decimal row position, such as "2" for the third row. getView compares it with
	 * String.valueOf(position).
	 */
	private String selectedValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_query_result);
		// Views must be looked up before initData, which writes to titleView and listView.
		bindViews();
		bindListeners();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		String sTitle = intent.getStringExtra("title");
		selectedValue = intent.getStringExtra("selected");

		if (!TextUtils.isEmpty(sTitle)) {
			titleView.setText(sTitle);
		}
		// A title tap reaches onClick, which finishes with no result set.
		titleView.setOnClickListener(this);

		// Unchecked cast: the extra must be a Serializable List of Entry. If it is missing or
		// empty, no adapter is set, so there are no rows to tap.
		items = (List<Entry<Object>>) intent.getSerializableExtra("data");
		if (items == null || items.isEmpty()) {
			return;
		}

		DetailResultAdapter adapter = new DetailResultAdapter(items);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	protected void bindViews() {
		slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listView);
		rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches no view consumed. With width 1080 and
		// rightLayout 810 wide, an ACTION_DOWN at x <= 270 closes the screen with code 404.
		// Returning true consumes every event.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if ((int) event.getX() <= width - rightLayout.getWidth()) {
				setResult(404, new Intent(DetailResultListActivity.this,
						DetailQueryActivity.class));
				finish();
			}
			break;
		}
		return true;
	}

	/**
	 * Entry的点击事件，点击后设置选中状态
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reuses the launching intent as the result, so its "title" and "selected" extras ride
		// along and "data" is replaced by the tapped entry.
		Intent intent = getIntent();
		Entry<Object> entry = items.get(position);
		if (entry != null) {
			// 设置选择项的索引号，到value属性
			entry.value = String.valueOf(position);
			intent.putExtra("data", entry);

			setResult(RESULT_OK, intent);
			finish();
		}
		// Starts after finish(), and also runs when the entry is null.
		slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out_keep));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择项列表的适配器
	 */
	class DetailResultAdapter extends BaseAdapter {

		private List<Entry<Object>> items;

		public DetailResultAdapter(List<Entry<Object>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailResultViewHolder holder;
			// Recycles rows: a new view is inflated only when none is offered, and its looked-up
			// children are cached in the tag.
			if (convertView == null) {
				holder = new DetailResultViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.single_textview, null);

				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.radio = (RadioButton) convertView
						.findViewById(R.id.rd_select);
				convertView.setTag(holder);
			} else {
				holder = (DetailResultViewHolder) convertView.getTag();
			}

			Entry<Object> entry = items.get(position);
			holder.nameView.setText(entry.label);

			/*
			 * 如果是当前选中项，设置radioButton的背景是蓝色选中状态
			 */
			if (getSelectedValue().equals(String.valueOf(position))) {
				holder.radio
						.setBackgroundResource(R.drawable.blue_checkbox_checked);
			} else {
				// Clearing the background is needed because a recycled view may still show another
				// row's checked state.
				holder.radio.setBackgroundResource(R.color.transparent);
			}
			return convertView;
		}

		private String getSelectedValue() {
			if (TextUtils.isEmpty(selectedValue)) {
				return "";
			} else {
				return selectedValue;
			}
		}

	}

	static class DetailResultViewHolder {
		TextView nameView;
		RadioButton radio;
	}

	/**
	 * 选择项列表的解析与查找工具
	 */
	public static final class EntryParser {

		public static void parseEntries(String s, List<Entry<?>> list) {
			// Each comma-separated part becomes one entry, for example "01-A,02-B" yields (01,A)
			// and (02,B). An empty string still gives one entry with empty name and label.
			String[] parts = s.split(",");
			for (int i = 0; i < parts.length; i++) {
				Entry<?> item = new Entry<Object>();
				item.name = firstPart(parts[i]);
				item.label = secondPart(parts[i]);
				list.add(item);
			}
		}

		/**
		 * Parses value as a JSON array of strings and feeds string i to parseEntries into list[i].
		 * Only min(array length, list count) pairs are used, so 3 strings and 2 lists leave the
		 * third string unused. Invalid JSON is swallowed and the lists stay unchanged.
		 */
		public static void parseJsonEntries(String value, List<Entry<?>>... list) {
			try {
				JSONArray array = new JSONArray(value);
				if (array == null || list == null) {
					return;
				}
				int least = Math.min(array.length(), list.length);
				for (int i = 0; i < least; i++) {
					parseEntries(array.optString(i), list[i]);
				}
			} catch (JSONException e) {
			}
		}

		private static String firstPart(String s) {
			// With a dash, returns the text before the first dash, so "a-b-c" gives "a". Without a
			// dash, it returns the whole string, so name and label match.
			return !TextUtils.isEmpty(s) && s.indexOf('-') >= 0 ? s
					.split("-")[0] : s;
		}

		private static String secondPart(String s) {
			// Returns only the second dash-separated piece: "a-b-c" gives "b".
			return !TextUtils.isEmpty(s) && s.indexOf('-') >= 0 ? s
					.split("-")[1] : s;
		}

		/**
		 * 添加一个对象进入列表
		 */
		public static void addEntry(String name, String label,
				List<Entry<?>> list) {
			Entry<?> item;
			item = new Entry<Object>();
			item.name = name;
			item.label = label;
			list.add(item);
		}

		/**
		 * 判断某个对象在不在当前给定的项列表中，返回其索引，不在则返回空串
		 */
		public static String indexOfEntry(Entry<?> itemOfList,
				List<Entry<?>> items) {
			// Returns the first matching index as a decimal string, the same form as the
			// "selected" extra. It returns "" for null arguments, an empty name, or no match.
			if (itemOfList == null || items == null) {
				return "";
			}
			if (TextUtils.isEmpty(itemOfList.name)) {
				return "";
			}
			int size = items.size();
			for (int i = 0; i < size; i++) {
				Entry<?> listItem = items.get(i);
				if (itemOfList.name.equals(listItem.name)) {
					return String.valueOf(i);
				}
			}
			return "";
		}

		/**
		 * 解析json数组
		 */
		public static void parseJsonArray(JSONArray jsonArray, String nameKey,
				String labelKey, ArrayList<Entry<?>> entries) {
			// Elements that are not JSON objects are skipped. optString yields "" for a missing
			// key, so name or label may be empty.
			if (jsonArray == null || entries == null) {
				return;
			}
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				if (jsonObject == null) {
					continue;
				}
				Entry<Object> entry = new Entry<Object>();
				entry.name = jsonObject.optString(nameKey);
				entry.label = jsonObject.optString(labelKey);
				entries.add(entry);
			}
		}

	}

	/**
	 * 每个选项的封装
	 */
	public static class Entry<T> implements Serializable {

		public String name;
		public String label;
		/**
		 * Holds a row position string, or "0" / "-1" from the presets below.
		 */
		public String value;
		/**
		 * The code the server knows the entry by; name then holds its display text.
		 */
		public String code;
		/**
		 * Index of the chosen row, as passed to this picker in the "selected" extra.
		 */
		public String selected;
		/**
		 * When set, getDisplayName returns "" instead of name.
		 */
		private boolean chosen;
		/**
		 * Only set by the constructor or copyFrom. When non-null, it must itself be serializable
		 * for the Entry to pass through an Intent.
		 */
		private T data = null;
		/**
		 * getLabel hides a label equal to this default.
		 */
		private String defaultLabel = "";

		public Entry() {

		}

		public Entry(T data) {
			this.data = data;
		}

		public T getData() {
			return data;
		}

		/**
		 * Copies name, label, code and data only. value, chosen and defaultLabel keep this entry's
		 * own values.
		 */
		public void copyFrom(Entry<T> other) {
			this.name = other.name;
			this.label = other.label;
			this.code = other.code;
			this.data = other.data;
		}

		/**
		 * 快速设置
		 */
		public Entry<T> setAll(String name, String label, String value) {
			this.name = name;
			this.label = label;
			this.value = value;
			return this;
		}

		/**
		 * 快速设置
		 */
		public Entry<T> setNameAsLabel(String label) {
			// Name is emptied and the label is also stored as the default. getLabel therefore
			// returns "" until label changes.
			this.name = "";
			this.value = "0";
			this.defaultLabel = label;
			this.label = label;
			return this;
		}

		/**
		 * 快速设置
		 */
		public Entry<T> setNameAndValue(String label, String name) {
			// Note the argument order: the label comes first, then the name.
			this.name = name;
			this.value = "0";
			this.defaultLabel = label;
			this.label = label;
			return this;
		}

		/**
		 * 快速设置
		 */
		public Entry<T> setValueNegative(String label) {
			// "-1" is the value that bindValueIfUnset treats as unset.
			this.name = "";
			this.value = "-1";
			this.defaultLabel = label;
			this.label = label;
			return this;
		}

		/**
		 * 快速设置
		 */
		public Entry<T> setNameAndNegativeValue(String label, String name) {
			this.name = name;
			this.value = "-1";
			this.defaultLabel = label;
			this.label = label;
			return this;
		}

		/**
		 * Sets the display name (shown as label too) and the code.
		 */
		public Entry<T> setValues(String name, String code) {
			// label is set to the same text as name.
			this.name = name;
			this.label = name;
			this.code = code;
			return this;
		}

		/**
		 * An entry with only a display name and an empty code, such as "全部".
		 */
		public Entry<T> withName(String name) {
			return setValues(name, "");
		}

		public void select() {
			this.chosen = true;
		}

		public void deselect() {
			this.chosen = false;
		}

		public String getDisplayName() {
			return chosen ? "" : name;
		}

		public String getLabel() {
			// Returns "" when the label is empty or still the default. After setNameAsLabel("X"),
			// getLabel() is "" until label becomes something else.
			return !TextUtils.isEmpty(label) && !label.equals(defaultLabel) ? label
					: "";
		}

		public void bindValueIfUnset(String value) {
			// Replaces value only when it is exactly "-1". A value of "0" or null stays as it is.
			if ("-1".equals(this.value)) {
				this.value = value;
			}
		}
	}

}
