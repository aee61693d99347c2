/*
 * Shows a full-screen pick list of fund companies handed in by the caller and returns the one the
 * user taps. onCreate first builds the views and attaches the adapter through initUI, then reads
 * the company list, the id of the current choice and the header text from the launching Intent.
 * The adapter reads those fields each time the list asks for rows, so filling them after the
 * adapter is attached still shows them once the list is laid out. Tapping a row returns that
 * CompanyBean under DATA with RESULT_OK; tapping the title or touching the empty area closes the
 * picker without a result.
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
import com.lanvelix.newmobilebank.bean.CompanyBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class CompanyListActivity extends BaseActivity {

    /**
     * Rows shown by the adapter; onCreate replaces it with the list from the DATA extra, or with
     * an empty list when that extra is absent, so the adapter's null checks only matter before
     * that point.
     */
    public ArrayList<CompanyBean> companyList = null;

    /**
     * Intent extra keys shared with callers: SELECT carries the company id to show as checked,
     * DATA carries the list in and the chosen bean back out, and TITLE carries the header text.
     */
    public static final String SELECT    = "select";
    public static final String DATA      = "data";

    public static final String TITLE     = "title";

    /**
     * Company id drawn as checked; an empty string when no SELECT extra was given, so the equals
     * call in getView needs no null check.
     */
    private String             select;

    private CompanyListAdapter companyListAdapter;
    private ListView           listview;

    private CommonTitle        common_title;

    private TextView           id_title;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.right_side_list_layout_activity);
        initUI();

        companyList = getIntent().getSerializableExtra(DATA) == null ? new ArrayList<CompanyBean>()
                : (ArrayList<CompanyBean>) getIntent().getSerializableExtra(DATA);
        select = getIntent().getStringExtra(SELECT) == null ? "" : getIntent().getStringExtra(SELECT);

        String title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE);
        id_title.setText(title);

        // Any touch on the empty area closes the picker without setting a result, so the caller
        // sees a cancel; returning false leaves the touch unconsumed.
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
        companyListAdapter = new CompanyListAdapter();
        listview.setAdapter(companyListAdapter);
        // The position comes from the list view, whose rows are drawn from companyList, so it
        // indexes that same list; the bean goes back to the caller as a Serializable extra.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                it.putExtra(DATA, companyList.get(position));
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
            // Gives zero both when the list is null and when it is empty, otherwise the list size.
            return companyList == null ? 0 : (companyList.size() > 0 ? companyList.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return companyList == null ? null : (companyList.size() > 0 ? companyList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when convertView is null, and its
            // CheckedTextView is kept as the row's tag so a reused row skips the lookup.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(CompanyListActivity.this, R.layout.common_select_item_view2, null);
                holder = new ViewHolder();

                holder.problemItem = (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);

                holder.problemItem.setCheckMarkDrawable(
                        CompanyListActivity.this.getResources().getDrawable(R.drawable.blue_checkbox_selector));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CompanyBean companyBean = companyList.get(position);
            // The check is cleared first because a recycled row may still be checked from an
            // earlier position; only the row whose companyId equals select ends up checked, e.g.
            // with select "A01" only the company with id "A01" shows a tick.
            holder.problemItem.setChecked(false);

            holder.problemItem.setText(companyBean.getCompanyCN());

            if (select.equals(companyBean.getCompanyId())) {
                holder.problemItem.setChecked(true);
            }
            return convertView;
        }

    }

    static class ViewHolder {
        CheckedTextView problemItem = null;
    }

}
