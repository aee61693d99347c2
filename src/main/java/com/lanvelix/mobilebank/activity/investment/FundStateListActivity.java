/*
 * Shows a list of fund states passed in by the caller and returns the one the user taps. The
 * caller supplies the list, a title and the currently selected status as intent extras under DATA,
 * TITLE and SELECT. Each row is checked when its status equals SELECT. Tapping a row finishes with
 * RESULT_OK and the chosen bean under DATA. Tapping the title or the empty area closes the screen
 * without a result being set.
 */
package com.lanvelix.mobilebank.activity.investment;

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
import com.lanvelix.newmobilebank.bean.FundStateBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class FundStateListActivity extends BaseActivity {
    /* 标题 */
    public static final String TITLE = "title";
    /**
     * Extra key for the bean list going in, and for the chosen bean coming back.
     */
    public static final String DATA = "data";
    /**
     * Extra key for the status code whose row should show as checked.
     */
    public static final String SELECT = "select";

    private ListView listview;
    private TextView id_title;
    public ArrayList<FundStateBean> fundStateList = null;
    /**
     * Status code of the preselected row; never null after onCreate.
     */
    private String select;
    private CompanyListAdapter companyListAdapter; // 列表适配器
    private CommonTitle common_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.right_side_list_layout_activity);

        // initUI attaches the adapter before fundStateList is assigned below, so the adapter's
        // null checks keep the row count at 0 until then.
        initUI();

        fundStateList = getIntent().getSerializableExtra(DATA) == null ? new ArrayList() : (ArrayList) getIntent().getSerializableExtra(DATA);
        String title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE);
        // Defaulting to an empty string lets getView call select.equals without a null check.
        select = getIntent().getStringExtra(SELECT) == null ? "" : getIntent().getStringExtra(SELECT);

        id_title.setText(title);

        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        id_title = (TextView) findViewById(R.id.id_title);
        id_title.setOnClickListener(this);
        /** 初始化列表依附对象listview */
        listview = (ListView) findViewById(R.id.listview);
        companyListAdapter = new CompanyListAdapter();
        listview.setAdapter(companyListAdapter);
        // position indexes fundStateList directly, since getItemId returns the position unchanged.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(DATA, fundStateList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void viewClickListener(View v) {
        switch (v.getId()) {
            case R.id.id_title:
                finish();
                break;
        }
    }

    public class CompanyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null or empty list both give 0 rows.
            return (fundStateList != null && fundStateList.size() > 0) ? fundStateList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (fundStateList != null && fundStateList.size() > 0) ? fundStateList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(FundStateListActivity.this, R.layout.common_select_item_view2, null);
                holder = new ViewHolder();
                holder.problemItem = (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
                holder.problemItem.setCheckMarkDrawable(getResources().getDrawable(R.drawable.blue_checkbox_selector));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FundStateBean fsb = fundStateList.get(position);
            // Clearing first matters because a recycled row keeps the checked state of the row it
            // last showed.
            holder.problemItem.setChecked(false);
            holder.problemItem.setText(fsb.getStatus_Show());

            // Compares against the status code, not the display text, so a caller passing "1"
            // checks the row whose getStatus() is "1".
            if (select.equals(fsb.getStatus()))
                holder.problemItem.setChecked(true);
            return convertView;
        }
    }

    static class ViewHolder {
        CheckedTextView problemItem = null;
    }
}
