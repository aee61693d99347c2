/*
 * Shows a list of fund types as a side panel and returns the tapped item to the activity that
 * started it for result. The caller passes the list, a title and the currently selected display
 * text through the DATA, TITLE and SELECT extras. Missing extras fall back to an empty list or
 * empty strings. The adapter renders each bean as a checkable row and checks the row whose display
 * text equals the selection. Tapping the title or the empty area closes the panel without a
 * result.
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
import com.lanvelix.newmobilebank.bean.FundTypeBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class FundTypeListActivity extends BaseActivity {

	/**
	 * Extra keys shared with callers; DATA is used both for the incoming list and for the returned
	 * bean.
	 */
	public final static String SELECT 	= "select";
	public final static String TITLE  	= "title";
	public final static String DATA 	= "data";
	/**
	 * 类型列表
	 */
	public ArrayList<FundTypeBean> fundTypeList= null;
	private FundTypeListAdapter fundTypeListAdapter;
	private ListView listview;
	private TextView id_title;
	private String select;
	private CommonTitle common_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_side_list_layout_activity);
		
		initUI();
	
		// initUI runs before this, but the adapter reads fundTypeList only when drawing, so rows
		// appear once it is set here.
		fundTypeList = getIntent().getSerializableExtra(DATA)==null?new ArrayList<FundTypeBean>():(ArrayList<FundTypeBean>) getIntent().getSerializableExtra(DATA);
		// Compared against each bean's display text, not its code. A caller passing a code here
		// will see no row checked.
		select  	 = getIntent().getStringExtra(SELECT)==null?"":getIntent().getStringExtra(SELECT);
		String title = getIntent().getStringExtra(TITLE)==null?"":getIntent().getStringExtra(TITLE);
		
		id_title.setText(title);
		id_title.setOnClickListener(this);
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
		id_title =(TextView) findViewById(R.id.id_title);
		id_title.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		fundTypeListAdapter = new FundTypeListAdapter();
		listview.setAdapter(fundTypeListAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The returned bean travels under DATA, and the caller reads it back with
				// getSerializableExtra.
				intent.putExtra(DATA, fundTypeList.get(position));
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

		default:
			break;
		}
	}
	
	
	public class FundTypeListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null or empty list yields 0 rows, so getView is never asked for a position.
			return ((fundTypeList != null) && (fundTypeList.size() > 0)) ? fundTypeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return ((fundTypeList != null) && (fundTypeList.size() > 0)) ? fundTypeList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses recycled rows through the ViewHolder tag. New rows get the blue checkbox
			// drawable once, at inflation.
			if(null==convertView){
				convertView = View.inflate(FundTypeListActivity.this, R.layout.common_select_item_view2, null);
				holder=new ViewHolder();
				holder.problemItem 	= (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
				holder.problemItem.setCheckMarkDrawable(getResources().getDrawable(R.drawable.blue_checkbox_selector));
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			FundTypeBean bean = fundTypeList.get(position);
			
			holder.problemItem.setText(bean.getFundType_Show());
			// Reset first because a recycled row may still carry the checked state of the item it
			// showed before.
			holder.problemItem.setChecked(false);
			if(select.equals(bean.getFundType_Show())){
				holder.problemItem.setChecked(true);
			}
			return convertView;
		}
	}
	
	static class ViewHolder{
		CheckedTextView problemItem 	= null;
	}

}
