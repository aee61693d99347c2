/*
 * Shows a list of trade type beans passed in through the launch intent and returns the one the
 * user taps. onCreate builds the views through initUI first, then reads the DATA list, the SELECT
 * code and the TITLE text from the intent, defaulting each to an empty value. The adapter reads
 * tradeTypeList and select each time it draws a row, so both must be set before the list is laid
 * out. A tapped row is put under DATA in a RESULT_OK intent before finishing; tapping the title or
 * touching the empty space finishes with no result set.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.app.Activity;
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
import com.lanvelix.newmobilebank.bean.TradeTypeBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

/**
 * Callers pass an ArrayList of TradeTypeBean under DATA, an optional trade type code under SELECT,
 * and the header text under TITLE; the chosen bean comes back under DATA.
 */
public class TradeTypeListActivity extends BaseActivity {
	private TextView id_title;
	private TradeTypeListAdapter tradeTypeListAdapter;
    private ListView		listview;
    private String select;
    private CommonTitle common_title;

    public ArrayList<TradeTypeBean> tradeTypeList = null;
	
	public static final String TITLE = "title";
	public static final String SELECT = "select";
	public static final String DATA = "data";
	/**
	 * 下面的按钮点击事件都是这里处理
	 */
	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {
		case R.id.id_title:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_side_list_layout_activity);
		initUI();
		// The extra is cast without a check; when it is absent an empty list is used, so the list
		// shows no rows rather than failing.
		tradeTypeList = getIntent().getSerializableExtra(DATA)==null?new ArrayList<TradeTypeBean>():(ArrayList<TradeTypeBean>)getIntent().getSerializableExtra(DATA);
		// Defaulting to an empty string keeps select.equals in getView from failing; an empty
		// select only ticks a bean whose trade type is itself empty.
		select = getIntent().getStringExtra(SELECT)==null?"":getIntent().getStringExtra(SELECT);
		String title = getIntent().getStringExtra(TITLE)==null?"":getIntent().getStringExtra(TITLE);
		id_title.setText(title);
		id_title.setOnClickListener(this);
		// Any touch on the empty area closes the screen; returning false leaves the event
		// unconsumed.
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
        id_title = (TextView)findViewById(R.id.id_title);
        id_title.setOnClickListener(this);
        listview = (ListView)findViewById(R.id.listview);
        // The adapter is attached here, before onCreate assigns tradeTypeList, which is why
        // getCount and getItem guard against a null list.
        tradeTypeListAdapter = new TradeTypeListAdapter();
        listview.setAdapter(tradeTypeListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// position indexes tradeTypeList directly, which matches the adapter's row order
				// because getView reads the same list by the same index.
				intent.putExtra(DATA, tradeTypeList.get(position));
				setResult(Activity.RESULT_OK,intent );
				finish();
			}
		});
	}
	
	/**
	 * Holds a row's CheckedTextView in the row's tag, so recycled rows skip the findViewById
	 * lookup.
	 */
	static class ViewHolder {
		CheckedTextView problemItem;
		
		public ViewHolder() {
			problemItem = null;
		}
	}
	
	public class TradeTypeListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, so no row is requested before the list is
			// filled.
			return tradeTypeList != null && tradeTypeList.size()>0? tradeTypeList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return tradeTypeList != null && tradeTypeList.size()>0? tradeTypeList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			if (convertView == null) {
				// Only a newly inflated row gets the check drawable and its holder; recycled rows
				// keep both through the tag.
				convertView = View.inflate(TradeTypeListActivity.this,R.layout.common_select_item_view2, null);
				viewHolder =new ViewHolder();
				viewHolder.problemItem = (CheckedTextView)convertView.findViewById(R.id.tv_problem_item);
				
				viewHolder.problemItem.setCheckMarkDrawable(getResources().getDrawable(R.drawable.blue_checkbox_selector));
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final TradeTypeBean tradeTypeBean = tradeTypeList.get(position);
			viewHolder.problemItem.setText(tradeTypeBean.getTradeType_Show());
			// The row is unticked first because a recycled view may still carry the tick from the
			// row it showed before.
			viewHolder.problemItem.setChecked(false);
			//如果设置的初始值与当前item的值相等，则默认打钩
			if(select.equals(tradeTypeBean.getTradeType())) {
				viewHolder.problemItem.setChecked(true);
			}
			return convertView;
		}
	}

}
