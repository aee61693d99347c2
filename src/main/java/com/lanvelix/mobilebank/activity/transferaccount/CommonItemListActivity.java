/*
 * Shows a list of CommonItemBean options passed in the intent and lets the user pick one. The
 * screen reads the DATA list, the TITLE text and the SELECT value; a missing extra becomes an
 * empty list or "". Each row shows the item's display text and is checked when its item value
 * equals SELECT. Tapping a row returns that bean under DATA with RESULT_OK. Tapping the title or
 * touching the empty area closes the screen without setting a result.
 */
package com.lanvelix.mobilebank.activity.transferaccount;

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
import com.lanvelix.newmobilebank.bean.CommonItemBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

/**
 * 显示通用选项列表的Activity，选中项带勾选标示
 */
public class CommonItemListActivity extends BaseActivity
{
    private CommonTitle common_title;
    // 显示标题的View控件
    private TextView id_title;

    private ListView listview;
    // 显示数据的适配器
    private CompanyListAdapter companyListAdapter;
    // 传递进来的列表数据
    public ArrayList<CommonItemBean>	CommonItemList	= null;
    private String select;
    
    /**
     * Intent key used both for the incoming list and for the chosen bean returned to the caller.
     */
    public static final String DATA = "data";
    public static final String TITLE = "title";
    public static final String SELECT = "select";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.right_side_list_layout_activity);
    	
    	// The adapter is attached before the list is read; getCount returns 0 while CommonItemList
    	// is null.
    	initUI();
    	
    	// The list is read once into the field the adapter reads, so later edits to it are not
    	// shown unless the adapter is notified.
    	CommonItemList = getIntent().getSerializableExtra(CommonItemListActivity.DATA)==null?new ArrayList<CommonItemBean>():(ArrayList<CommonItemBean>) getIntent().getSerializableExtra(CommonItemListActivity.DATA);
        String title = getIntent().getStringExtra(CommonItemListActivity.TITLE)==null?"":getIntent().getStringExtra(CommonItemListActivity.TITLE);
        // Defaults to "" so the equals check in getView never runs on null.
        select = getIntent().getStringExtra(CommonItemListActivity.SELECT)==null?"":getIntent().getStringExtra(CommonItemListActivity.SELECT);
        id_title.setText(title);
    	
    	id_title.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CommonItemListActivity.this.finish();
            }
        });
    	// Finishes on the first touch event it receives; returning false leaves that event
    	// unconsumed.
    	findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonItemListActivity.this.finish();
                return false;
            }
        });
    }

	/**
     * 初始化页面
     */
    @Override
    protected void initUI()
    {
        super.initUI();

        // 得到View控件进行显示
        id_title = (TextView) findViewById(R.id.id_title);
        listview = (ListView) findViewById(R.id.listview);
        // 得到adapter，为显示做准备
        companyListAdapter = new CompanyListAdapter();
        listview.setAdapter(companyListAdapter);

        // The listener set in onCreate replaces this one, and both simply finish.
        id_title.setOnClickListener(new View.OnClickListener() {
            // 点击标题关闭页面
            public void onClick(View v) {
                finish();
            }

        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                Intent intent = new Intent();
                // The position indexes the same list the adapter displays, so the returned bean is
                // the tapped row.
                intent.putExtra(CommonItemListActivity.DATA, CommonItemList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * 右边滑出列表的Adapter适配器
     */
    public class CompanyListAdapter extends BaseAdapter
    {

        public int getCount() {
            // Zero when the list is null or empty, so no rows are requested.
            return CommonItemList != null && CommonItemList.size() > 0 ? CommonItemList.size() : 0;
        }

        public Object getItem(int position) {
            return CommonItemList != null && CommonItemList.size() > 0 ? CommonItemList.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // 如果convertView==null那么创建它
            if (convertView == null) {
                convertView = View.inflate(CommonItemListActivity.this, R.layout.common_select_item_view2, null);
                holder = new ViewHolder();
                holder.problemItem = (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
                // The check-mark drawable is set once per inflated row and kept when the row is
                // reused.
                holder.problemItem.setCheckMarkDrawable(CommonItemListActivity.this.getResources().getDrawable(R.drawable.blue_checkbox_selector));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommonItemBean item = CommonItemList.get(position);
            // Recycled rows are unchecked first; otherwise a reused row could keep the check of an
            // earlier item.
            holder.problemItem.setChecked(false);
            
            holder.problemItem.setText(item.getItem_Show());
            
            // 已选中的项设置成勾选
            if(select.equals(item.getItem())) {
            	holder.problemItem.setChecked(true);
            }
            return convertView;
        }

    }
     /**
      * Caches the row's text view in the view tag so reused rows skip findViewById.
      */
     static class ViewHolder
    {
        CheckedTextView problemItem = null;
    }
}
