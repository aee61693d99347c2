/*
 * A picker for currency (type 1) or transaction channel (type 2), chosen by the "type" extra.
 * Currency rows come from JSON in the "currtypeList" extra. Channel rows arrive later through
 * handleMessage after a background query, with a "全部" row put first. A tap returns "code:label"
 * with result 100 or 200 and saves the row position in the "config" preferences. The adapter reads
 * that position back to check the radio button, so the choice shows on later launches.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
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

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据交易查询选择币种/交易渠道的界面
 */
public class DetailsQueryResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private LinearLayout slidingMenu;
	private LinearLayout rightLayout;
	private ListView listView;
	private List<Map<String, String>> currencyList;
	private List<Map<String, String>> tranChannelList;
	/**
	 * 1 means currency and 2 means channel. Any other value, including the default 0, leaves the
	 * list empty. loadFromIntent, onItemClick and the adapter all switch on it.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.detail_query_result);
		super.onCreate(savedInstanceState);
		initUI();
		bindListeners();
		loadFromIntent();
	}

	private void loadFromIntent() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", 0);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		switch (type) {
		case 1:

			String json = intent.getStringExtra("currtypeList");
			if (TextUtils.isEmpty(json)) {
				break;
			}
			Gson gson = new Gson();
			String jsonArray = null;
			try {
				JSONObject twoLayerObject = new JSONObject(json);
				// getString throws when the key is missing. The exception is logged, jsonArray
				// stays null, and the branch ends.
				jsonArray = twoLayerObject.getString("CURRTYPEList");
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}

			if (TextUtils.isEmpty(jsonArray)) {
				break;
			}
			// Gson decodes the array text into the Type that DetailsResultListType supplies. Rows
			// are later read by the keys CURRTYPE and CURRTYPE_Show.
			currencyList = gson.fromJson(jsonArray,
					new DetailsResultListType(this).getType());
			if (currencyList == null) {
				break;
			}
			OptionAdapter<Map<String, String>> curTypeAdapter = new OptionAdapter<Map<String, String>>(
					currencyList);
			listView.setAdapter(curTypeAdapter);

			break;
		case 2:
			loadTransChannels();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// what 0 carries the channel list and what 1 carries error text for a dialog. Every
		// message is also passed to super.
		switch (msg.what) {
		case 0:
			// 加载“交易渠道”数据成功
			tranChannelList = (List<Map<String, String>>) msg.obj;

			if (tranChannelList == null || tranChannelList.size() <= 0) {
				break;
			}

			Map<String, String> allRow = new HashMap<String, String>();
			allRow.put("tranChanl", "");
			allRow.put("tranChanl_Show", "全部");
			// Inserting at index 0 shifts every channel down one position, so a saved position of
			// 0 means the empty-code "全部" row. The list must allow add.
			tranChannelList.add(0, allRow);

			OptionAdapter<Map<String, String>> tranChanlAdapter = new OptionAdapter<Map<String, String>>(
					tranChannelList);
			listView.setAdapter(tranChanlAdapter);
			break;

		case 1:
			// 加载“交易渠道”数据失败
			DialogCenter.showMessageDialogWithAlert(this,
					(String) msg.obj);
			break;

		}
		return super.handleMessage(msg);
	}

	/**
	 * 获取交易渠道
	 */
	private void loadTransChannels() {
		// Only starts the query. The type 2 adapter is set later, when handleMessage gets what 0.
		ThreadManager.getLongPool().execute(new TranChannelQueryTask(this));
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initUI() {
		slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listView);
		rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
		slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in_keep));
		super.initUI();
	}

	/**
	 * 消除掉sliding_menu以外任何页面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch left of rightLayout finishes with result code 404, as in
			// DetailResultListActivity.
			if ((int) event.getX() <= width - rightLayout.getWidth()) {
				setResult(404, new Intent(DetailsQueryResultActivity.this,
						DetailQueryActivity.class));
				finish();
			}
			break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor infoEditor = preferences.edit();
		Intent intent = new Intent(DetailsQueryResultActivity.this,
				DetailQueryActivity.class);
		Map<String, String> row;
		String code = null, label = null;

		switch (type) {
		case 1:
			row = currencyList.get(position);
			if (row != null) {
				code = row.get("CURRTYPE");
				label = row.get("CURRTYPE_Show");
				// For code "001" and label "A" the extra is "001:A". The "全部" row gives ":全部".
				intent.putExtra("currtype", code + ":" + label);
				setResult(100, intent);
			}
			// Saved even when the row is null. getView checks the row at this position.
			infoEditor.putInt("currtype", position);
			break;
		case 2:
			row = tranChannelList.get(position);
			if (row != null) {
				code = row.get("tranChanl");
				label = row.get("tranChanl_Show");
			}
			intent.putExtra("tranChanStr", code + ":" + label);
			setResult(200, intent);
			infoEditor.putInt("tranChanl", position);
			break;

		}
		// commit writes synchronously, so the position is saved before finish.
		infoEditor.commit();
		finish();
		slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out_keep));
	}

	/**
	 * DetailsQueryResultActivity用的适配器，显示币种、交易渠道时复用
	 */
	class OptionAdapter<T> extends BaseAdapter {

		private List<T> items;

		public OptionAdapter(List<T> items) {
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

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionViewHolder holder;
			if (convertView == null) {
				holder = new OptionViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.single_textview, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.radio = (RadioButton) convertView
						.findViewById(R.id.rd_select);
				convertView.setTag(holder);
			} else {
				holder = (OptionViewHolder) convertView.getTag();
			}

			// The default 0 checks the first row when nothing is saved; for channels, that is
			// "全部".
			SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
			switch (type) {
			case 1:
				// Both types hold lists of string maps, so this cast matches what loadFromIntent
				// and handleMessage passed in.
				List<Map<String, String>> curTypeList = (List<Map<String, String>>) this.items;
				holder.nameView.setText(curTypeList.get(position).get(
						"CURRTYPE_Show"));
				if (preferences.getInt("currtype", 0) == position) {
					holder.radio.setChecked(true);
				} else {
					holder.radio.setChecked(false);
				}
				break;
			case 2:
				List<Map<String, String>> tranChanlList = (List<Map<String, String>>) this.items;
				holder.nameView.setText(tranChanlList.get(position).get(
						"tranChanl_Show"));
				if (preferences.getInt("tranChanl", 0) == position) {
					holder.radio.setChecked(true);
				} else {
					holder.radio.setChecked(false);
				}
				break;
			}

			return convertView;
		}

	}

	static class OptionViewHolder {
		TextView nameView;
		RadioButton radio;
	}

}
