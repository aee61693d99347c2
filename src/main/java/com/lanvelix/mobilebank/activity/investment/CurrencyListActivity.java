/*
 * Shows a list of currencies passed in by the caller and returns the one the user taps. onCreate
 * builds the views through initUI, then reads the list, the title and the currently selected
 * currency code from the intent extras, using an empty list or empty strings where an extra is
 * missing. The adapter draws each currency's display text and checks the row whose currency code
 * equals that selected code. Tapping a row sets RESULT_OK with the chosen CurrencyBean under DATA
 * and finishes. Touching the empty area, or the title click handler, finishes without setting a
 * result.
 */
package com.lanvelix.mobilebank.activity.investment;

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
import com.lanvelix.newmobilebank.bean.CurrencyBean;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

public class CurrencyListActivity extends BaseActivity
{
    /**
     * 标题
     */
    public static final String TITLE = "title";

    /**
     * 数据
     */
    public static final String DATA = "data";

    /**
     * 被选择的数据
     */
    public static final String SELECT = "select";

    /**
     * 币种选择列表
     */
    public ArrayList<CurrencyBean> currencyList = null;

    /**
     * Currency code of the current choice, compared against getCurrType rather than the display
     * text. It is an empty string when the caller passes none, so equals is never called on null.
     */
    private String select;

    /** 标题BAR */
    private CommonTitle common_title;

    private TextView id_title;

    private ListView listview;

    private CompanyListAdapter companyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.right_side_list_layout_activity);

        // The adapter is attached here, before currencyList is read from the intent. getCount
        // treats null as 0 until then.
        initUI();

        // 接收传过来的数据,这几项可以为null
        currencyList =
                (getIntent().getSerializableExtra(DATA) == null) ? new ArrayList<CurrencyBean>()
                        : (ArrayList<CurrencyBean>) getIntent().getSerializableExtra(DATA);
        String title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE);
        select = getIntent().getStringExtra(SELECT) == null ? "" : getIntent().getStringExtra(SELECT);

        id_title.setText(title);
        id_title.setOnClickListener(this);

        // Any touch on the empty area closes the screen. Returning false leaves the event
        // unconsumed.
        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                CurrencyListActivity.this.finish();
                return false;
            }
        });
    }

    @Override
    protected void initUI()
    {
        super.initUI();

        id_title = (TextView) findViewById(R.id.id_title);
        listview = (ListView) findViewById(R.id.listview);

        companyListAdapter = new CompanyListAdapter();
        listview.setAdapter(companyListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
            {
                Intent intent = new Intent();
                // The position indexes currencyList directly; the list has no header rows.
                intent.putExtra(DATA, currencyList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * A title click finishes without calling setResult, so the caller receives the activity's
     * default cancelled result.
     */
    @Override
    public void viewClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.id_title:
                finish();
                break;
        }
    }

    public class CompanyListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // A null list and an empty list both give 0 rows, so nothing is drawn before or
            // without data.
            return (currencyList != null && currencyList.size() > 0) ? currencyList.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for an empty list instead of indexing into it.
            return (currencyList != null && currencyList.size() > 0) ? currencyList.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated only when there is none to reuse, and its
            // CheckedTextView is kept in a ViewHolder tag so later binds skip findViewById.
            if (null == convertView)
            {
                convertView = View.inflate(CurrencyListActivity.this, R.layout.common_select_item_view2, null);
                holder = new ViewHolder();
                holder.problemItem = (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
                holder.problemItem.setCheckMarkDrawable(getResources().getDrawable(R.drawable.blue_checkbox_selector));
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            CurrencyBean currency = currencyList.get(position);

            // Clearing the check first matters because a recycled row may still show the previous
            // item's check mark. For example, with select "USD" only the row whose getCurrType
            // returns "USD" ends up checked; an empty select matches only an empty code.
            holder.problemItem.setChecked(false);
            holder.problemItem.setText(currency.getCurrType_Show());
            if (select.equals(currency.getCurrType()))
            {
                holder.problemItem.setChecked(true);
            }

            return convertView;
        }

    }

    /**
     * Holds a row's CheckedTextView between binds so getView can reach it through the row's tag.
     */
    static class ViewHolder
    {
        CheckedTextView problemItem = null;
    }
}
