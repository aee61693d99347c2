/*
 * Shows a list of countries with voice search. Its flow matches the country screen, but it saves
 * the choice in its own preferences file. onCreate wires the views, reads the intent extras and
 * runs an HCountryLoadTask on the single-thread pool behind a progress dialog. handleMessage then
 * fills, filters or restores filteredCountries by installing a fresh HCountryAdapter. A tap saves
 * the row's index in countryList under queryType, returns the country's display name, initials and
 * value with result code 100, and closes the screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Country;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.view.LetterTextView;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.garretor.bank.mobile.R;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectOverseaPayeeHCountryActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener

{

	private TextView titleText;
	private ImageButton leftButton;
	private LetterTextView letterView;
	private ListView countryListView;
	/**
	 * Names that getPositionForSection scans to find the first row for a letter.
	 */
	private ArrayList<String> names;
	private HCountryAdapter adapter;
	/**
	 * Value of the type extra, defaulting to 0. Rows, message 402 and the delete key do anything
	 * only when it is 1.
	 */
	private int type;
	/**
	 * Full list. Saved choices are indexes into it, never into filteredCountries.
	 */
	protected List<Country> countryList;
	/**
	 * Current on-screen list. Click positions refer to this list.
	 */
	protected List<Country> filteredCountries;
	private ExpandableListView expandableListView;
	/**
	 * From the isHiden extra. When true, row dividers are hidden; when false, radio buttons are
	 * made visible.
	 */
	private boolean hidden;
	EditText searchEdit;
	private TextView voiceHint;
	private byte voiceStatus;
	/**
	 * These flags and speechUtil are static and shared by all instances of this class. voiceReady
	 * must be true for message 400 to start listening, and isListening must be true for 401 to
	 * stop.
	 */
	private static boolean voiceReady = false;
	private static boolean isListening = false;
	static SpeechUtil speechUtil = null;
	private String logTag = "speechu";
	/**
	 * Index in countryList of the country last tapped.
	 */
	private int selectedPosition;
	/**
	 * Reassigned for each row bound, ending with the last one drawn.
	 */
	private String selectedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_overseapayee_country_activity);
		// The views must exist before initIntentData sets the title and hint.
		initViews();
		bindListeners();
		initIntentData();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.id_webview_title_centertext);
		leftButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		letterView = (LetterTextView) findViewById(R.id.letter);
		countryListView = (ListView) findViewById(R.id.lv_bank);
		expandableListView = (ExpandableListView) findViewById(R.id.exp_listView);
		searchEdit = (EditText) findViewById(R.id.textSearch);
		searchEdit.setOnEditorActionListener(new HCountryEditorActionListener(this));
		voiceHint = (TextView) findViewById(R.id.tv_voice_hint);
		voiceHint.setTextColor(Color.RED);
		// The hint stays red until message 300 confirms voice setup.
		voiceHint.setText("语音识别初始化中");
		// The voice view receives defaultHandler to send its messages on.
		speechUtil = SpeechUtil.getInstance(this);
		((MyVoiceServiceView) findViewById(R.id.ll_myview)).setHandler(defaultHandler);
	}

	private void bindListeners() {
		leftButton.setOnClickListener(this);
		countryListView.setOnItemClickListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
	}

	public void initIntentData() {
		Intent intent = getIntent();
		// Missing extras give false, null strings and type 0.
		hidden = intent.getBooleanExtra("isHiden", false);
		String title = intent.getStringExtra("title");
		String hint = intent.getStringExtra("hint");
		titleText.setText(title);
		searchEdit.setHint(hint);
		type = intent.getIntExtra("type", 0);
		loadCountries();
	}

	private void loadCountries() {
		// The progress dialog is hidden in handleMessage when message 0 or message 1 arrives.
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getSinglePool().execute(new HCountryLoadTask(this));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 国家列表加载完成
		case 0:
			countryListView.setVisibility(View.VISIBLE);

			if (countryList != null) {
				// Copying keeps countryList untouched when later filters replace
				// filteredCountries. With a null countryList the list stays empty, though voice
				// setup still begins.
				filteredCountries = new ArrayList<Country>(countryList);
				adapter = new HCountryAdapter<Country>(filteredCountries, this);
				countryListView.setAdapter(adapter);
			}
			ProgressDialogCreater.hideProgressDialog();
			// Cleared so message 400 does nothing until message 300 reports success.
			voiceReady = false;
			speechUtil.initCountryChoice(defaultHandler, (byte) 8);
			break;
		// 加载失败
		case 1:
			String tips = (String) msg.obj;
			ProgressDialogCreater.hideProgressDialog();
			DialogCenter.showMessageDialogWithAlert(this, tips);
			break;
		// 语音初始化完成
		case 300:
			// Only arg1 0 together with arg2 matching the 8 given to initCountryChoice enables
			// voice. Any other result leaves the red hint in place.
			if (msg.arg1 == 0 && msg.arg2 == 8) {
				voiceReady = true;
				voiceHint.setTextColor(Color.parseColor("#999999"));
				voiceHint.setText("按住按钮说出您的需求");
			}
			break;
		// 识别为空
		case 305:
			DialogCenter.showMessageDialogWithAlert(this, "没有识别结果");
			break;
		case 311:
			// msg.obj has to be a non-null Byte, or the cast or the unboxing fails.
			voiceStatus = (Byte) msg.obj;
			searchEdit.setEnabled(true);
			break;
		// 按识别结果筛选国家
		case 317:
			// Countries are kept when their display name is a key of the map, and the map's values
			// are ignored. Example: keys {"Chile", "Peru"} over [Brazil, Chile, Peru] leave
			// [Chile, Peru], in the full list's order.
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			filteredCountries = new ArrayList<Country>();
			if (countryList != null) {
				Iterator<Country> filterof = countryList.iterator();
				while (filterof.hasNext()) {
					Country next = filterof.next();
					if (result.containsKey(next.getRECSHOWMSG())) {
						filteredCountries.add(next);
					}
				}
			}
			adapter = new HCountryAdapter<Country>(filteredCountries, this);
			countryListView.setAdapter(adapter);
			break;
		// 开始识别
		case 400:
			// voiceReady is cleared on start, so repeated 400 messages are ignored. A nonzero
			// return code is only logged and isListening stays true, so 401 still resets both
			// flags.
			if (voiceReady) {
				isListening = true;
				voiceReady = false;
				int result2 = speechUtil.startListening();
				if (result2 != 0) {
					LoggerUtil.debug(logTag, "识别失败,错误码: " + result2);
				}
			} else {
				LoggerUtil.debug(logTag, "语法构建成功后开放此功能  ");
			}
			break;

		// 停止识别
		case 401:
			// Re-arms voiceReady after stopping, so listening can start again.
			if (isListening) {
				voiceReady = true;
				speechUtil.stopListening();
				isListening = false;
			}
			break;

		// 恢复完整列表
		case 402: {
			// Only type 1 has a full list to restore. Control then falls into default, which
			// breaks.
			switch (type) {
			case 1:
				if (countryList != null) {
					filteredCountries = new ArrayList<Country>(countryList);
					adapter = new HCountryAdapter<Country>(filteredCountries, this);
					countryListView.setAdapter(adapter);
				}
				break;

			}
		}
		default:
			break;
		}
		// Every message is also handed to BaseActivity after this switch.
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Each list change installs a new adapter. Items are cast to Country in getView, so only
	 * Country lists work.
	 */
	class HCountryAdapter<T> extends BaseAdapter implements SectionIndexer {
		private List<T> items;

		public HCountryAdapter(List<T> items, Context context) {
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			HCountryItemHolder holder;
			// The holder in the tag lets recycled rows skip the view lookups. The check state is
			// reset on each bind, so stale checks do not carry over.
			if (convertView == null) {
				holder = new HCountryItemHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.bank_activity_list_item, null);
				holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.dividerView = convertView.findViewById(R.id.view_divder);
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.rd_select);

				convertView.setTag(holder);
			} else {
				holder = (HCountryItemHolder) convertView.getTag();
			}
			if (hidden) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.radioButton.setVisibility(View.VISIBLE);
			}
			// A separate preferences file from the country screen, so a choice made in one screen
			// never checks a row in the other.
			SharedPreferences preferences = getSharedPreferences("SelectOverseaPayeeHCountry", Context.MODE_PRIVATE);

			switch (type) {
			case 1:
				if (items == null)
					break;
				Country country = (Country) items.get(position);
				if (country == null)
					break;
				selectedName = country.getRECSHOWMSG();
				selectedName = TextUtils.isEmpty(selectedName) ? country.getRECSHOWMSG() : selectedName;
				holder.nameView.setText(selectedName);
				// The stored value is an index into countryList, or 500 when none is stored, so it
				// checks the same country in a full or filtered list. Unlike the country
				// screen, the radio button's visibility is not changed here.
				if (preferences.getInt("queryType", 500) == countryList.indexOf(country)) {
					holder.radioButton.setChecked(true);
				} else {
					holder.radioButton.setChecked(false);
				}
				// Every bound row writes its value-to-name pair into the shared country_map.
				Parameters.country_map.put(country.getRECVALUE(), country.getRECSHOWMSG());
				break;
			}
			refreshAdapter(holder.radioButton, position);

			return convertView;
		}

		private void refreshAdapter(final RadioButton radioButton, final int position) {
		}

		@Override
		public Object[] getSections() {
			// No section labels are supplied.
			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			for (int i = 0; i < names.size(); i++) {
				String l = PingYinUtil.converterToFirstSpell(names.get(i)).substring(0, 1).toUpperCase();
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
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
			// The row id is simply its position.
			return position;
		}

	}

	static class HCountryItemHolder {
		TextView letterView;
		TextView nameView;
		View dividerView;
		RadioButton radioButton;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delete clears the search box and, for type 1, brings back the full list, then the key
		// still reaches super.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			searchEdit.setText("");
			switch (type) {
			case 1:
				if (countryList != null) {
					filteredCountries = new ArrayList<Country>(countryList);
					adapter = new HCountryAdapter<Country>(filteredCountries, this);
					countryListView.setAdapter(adapter);
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// false lets the ExpandableListView expand or collapse the group itself.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Saves the tapped country's index in countryList, not in the filtered list. Example:
		// position 0 of [C, D], filtered from [A, B, C, D], stores 2, so C is checked next time in
		// any list.
		SharedPreferences preferences = this.getSharedPreferences("SelectOverseaPayeeHCountry", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Used only as the result data; this intent is not launched.
		Intent intent = new Intent(this, AddOverseasPayeeActivity.class);
		intent.putExtra("COUNTRY", filteredCountries.get(position).getRECSHOWMSG());
		intent.putExtra("COUNTRYZIMU", filteredCountries.get(position).getRECSHOUZIMU());
		intent.putExtra("RECVALUE", filteredCountries.get(position).getRECVALUE());
		selectedPosition = countryList.indexOf(filteredCountries.get(position));
		editor.putInt("queryType", selectedPosition);
		// commit is synchronous, so the index is saved before finish runs.
		editor.commit();
		// Result code 100 with the extras goes back to the activity that started this one for a
		// result.
		this.setResult(100, intent);
		finish();

	}

}
