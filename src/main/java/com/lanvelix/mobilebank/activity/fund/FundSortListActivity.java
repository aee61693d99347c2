/*
 * Shows a full-screen pick list of fund net-value sort options passed in by the caller and returns
 * the one tapped. onCreate builds the views and attaches the adapter through initUI, then reads
 * the option list, the sort value to mark as checked and the header text from the launching
 * Intent. The adapter reads those fields on each call, so the rows appear once the list is laid
 * out. Tapping a row returns that FundSortBean under DATA with RESULT_OK; tapping the title or
 * touching the empty area closes the picker with no result.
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
import com.lanvelix.newmobilebank.bean.FundSortBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class FundSortListActivity extends BaseActivity {

    /**
     * Rows shown by the adapter, taken from the DATA extra in onCreate, or an empty list when that
     * extra is absent.
     */
    public ArrayList<FundSortBean> fundSortBeanList;

    /**
     * Extra keys: SELECT is the sort value to check, DATA is the list in and the chosen bean out,
     * and TITLE is the header text.
     */
    public static final String     SELECT = "select";
    public static final String     DATA   = "data";

    public static final String     TITLE  = "title";

    /**
     * Sort value drawn as checked; an empty string when no SELECT extra was given, so getView's
     * equals call needs no null check.
     */
    private String                 select;

    private CompanyListAdapter     fundSortListAdapter;
    private ListView               listview;

    private CommonTitle            common_title;

    private TextView               id_title;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.right_side_list_layout_activity);
        initUI();

        // initUI has already attached the adapter, but the adapter reads this field on each call,
        // so assigning the list here still fills the rows.
        fundSortBeanList = getIntent().getSerializableExtra(DATA) == null ? new ArrayList<FundSortBean>()
                : (ArrayList<FundSortBean>) getIntent().getSerializableExtra(DATA);

        String title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE);
        select = getIntent().getStringExtra(SELECT) == null ? "" : getIntent().getStringExtra(SELECT);

        id_title.setText(title);
        id_title.setOnClickListener(this);

        // Any touch on the empty area closes the picker without a result, which the caller treats
        // as a cancel; returning false leaves the touch unconsumed.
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
        fundSortListAdapter = new CompanyListAdapter();
        listview.setAdapter(fundSortListAdapter);
        // The position indexes fundSortBeanList, the same list the adapter draws its rows from,
        // and the bean is returned as a Serializable extra.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                it.putExtra(DATA, fundSortBeanList.get(position));
                setResult(Activity.RESULT_OK, it);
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
            // Gives zero both for a null list and for an empty one, otherwise the list size.
            return fundSortBeanList == null ? 0 : (fundSortBeanList.size() > 0 ? fundSortBeanList.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return fundSortBeanList == null ? null
                    : (fundSortBeanList.size() > 0 ? fundSortBeanList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; its CheckedTextView is
            // stored as the row's tag so reused rows skip the lookup.
            if (convertView == null) {
                convertView = View.inflate(FundSortListActivity.this, R.layout.common_select_item_view2, null);
                holder = new ViewHolder();

                holder.problemItem = (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
                holder.problemItem.setCheckMarkDrawable(
                        FundSortListActivity.this.getResources().getDrawable(R.drawable.blue_checkbox_selector));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FundSortBean fundSortBean = fundSortBeanList.get(position);
            // The check is cleared first because a recycled row may still be checked from an
            // earlier position; only the row whose sort equals select stays checked, e.g. with
            // select "2" only the option whose sort is "2" shows a tick.
            holder.problemItem.setChecked(false);

            if (select.equals(fundSortBean.getSort())) {
                holder.problemItem.setChecked(true);
            }

            holder.problemItem.setText(fundSortBean.getSort_Show());
            return convertView;
        }

    }

    static class ViewHolder {
        CheckedTextView problemItem = null;
    }

}
