/*
 * Shows a pick list of risk levels passed in by intent, along with a title and the code of the
 * current choice. The row whose getRiskLevel equals that code is checked. Tapping a row returns
 * its RiskLevelBean under DATA with RESULT_OK and finishes. A touch on the empty area finishes
 * without setting a result, and viewClickListener does the same when given the title view. The
 * inner adapter reads riskList and select from the activity on every call.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.bean.RiskLevelBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class RiskLevelActivity extends BaseActivity {

	private ListView listview;

	/**
	 * Still null when initUI attaches the adapter; getCount returns 0 until onCreate assigns the
	 * list from the intent.
	 */
	public ArrayList<RiskLevelBean> riskList = null;
	public static final String TITLE = "title";
	public static final String SELECT = "select";
	public static final String DATA = "data";
	/**
	 * Code of the current choice. It defaults to an empty string, so the equals call in getView
	 * never runs on null.
	 */
	private String select;
	private RiskListAdapter riskListAdapter;
	private TextView id_title;
	private CommonTitle common_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_side_list_layout_activity);
		initUI();
		// Missing extras fall back to an empty list and empty strings.
		riskList = getIntent().getSerializableExtra(DATA) == null ? new ArrayList<RiskLevelBean>() : (ArrayList<RiskLevelBean>) getIntent()
				.getSerializableExtra(DATA);
		select = getIntent().getStringExtra(SELECT) == null ? "" : getIntent().getStringExtra(SELECT);
		String title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE);
		id_title.setText(title);
		id_title.setOnClickListener(this);
		// The first touch event on the empty area finishes the screen with no result; returning
		// false leaves the event unconsumed.
		findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
	}

	@Override
	protected void initUI() {
		super.initUI();
		id_title = (TextView) findViewById(R.id.id_title);
		id_title.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		riskListAdapter = new RiskListAdapter();
		listview.setAdapter(riskListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Returns the tapped bean itself; position indexes riskList directly, the same
				// list the adapter renders.
				intent.putExtra(DATA, riskList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void viewClickListener(View view) {
		switch (view.getId()) {
		case R.id.id_title:
			finish();
			break;
		}
	}
	
	public class RiskListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return riskList != null && riskList.size() > 0 ? riskList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return riskList != null && riskList.size() > 0 ? riskList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(RiskLevelActivity.this, R.layout.common_select_item_view2, null);
				holder = new ViewHolder();
				holder.problemItem = (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
				holder.problemItem.setCheckMarkDrawable(getResources().getDrawable(R.drawable.blue_checkbox_selector));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RiskLevelBean bean = riskList.get(position);
			holder.problemItem.setText(bean.getRiskLevel_Show());
			// Recycled rows keep their previous checked state, so it is cleared first and set
			// again only for the row whose code equals select.
			holder.problemItem.setChecked(false);
			if (select.equals(bean.getRiskLevel())) {
				holder.problemItem.setChecked(true);
			}
			return convertView;
		}

	}

	// 需要绑定到ListView上的项目
	static class ViewHolder {
		CheckedTextView problemItem = null;
	}
}
