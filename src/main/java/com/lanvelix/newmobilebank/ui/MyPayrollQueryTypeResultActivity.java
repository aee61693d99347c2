/*
 * Shows the payroll query types in a right-hand sliding panel and returns the chosen one to
 * MyPayrollQueryActivity. When the intent's "type" is 1, a built-in JSON array is parsed with Gson
 * into a list of maps with "id" and "name" keys; any other type leaves the list empty. Tapping a
 * row returns result 101 with "id:name" in the "queryType" extra. It also stores the row's
 * position under "queryType" in the "MyPayrollQuery" preferences, which the adapter reads to
 * decide which radio button is checked. A touch to the left of the panel returns 404 and closes,
 * and the caller then closes as well.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工资明细查询方式选择界面
 */
public class MyPayrollQueryTypeResultActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private TextView titleTextView;
    private ListView listView;
    private LinearLayout slidingMenu, rightLayout;

    private List<Map<String, String>> typeList;

    /**
     * Taken from the intent's "type" extra, with 0 as the default. Only the value 1 loads the
     * list, handles clicks and fills the rows.
     */
    private int type = 0;

    /**
     * Holds the row index last picked, which is what gets stored in preferences.
     */
    private int queryType = 0;

    private SharedPreferences.Editor editorPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_payroll_query_type_result_activity);
        this.slidingMenu =
                (LinearLayout) findViewById(R.id.sliding_menu);

        titleTextView = (TextView) this.findViewById(R.id.tv_title);
        rightLayout =
                (LinearLayout) this.findViewById(R.id.rightlayout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        this.slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in_keep));
        // Render the data in the interface
        loadQueryTypes();
    }

    // 加载数据并渲染到UI上
    @SuppressWarnings("unchecked")
    private void loadQueryTypes() {
        String title = this.getIntent().getStringExtra("title");
        type = this.getIntent().getIntExtra("type", 0);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        switch (type) {
            case 1:
                JSONObject jsonObject = null;
                Gson gson = new Gson();
                String json = null;

                try {
                    // Contains a fixed list of five options; the last one has an empty id and is
                    // the custom date range option. "DetailFlag" is never read.
                    jsonObject = new JSONObject(
                            "{\"queryType\":[{\"id\":\"0\",\"name\":"
                                    + "\"当月明细查询\"},{\"id\":\"1\",\"name\":"
                                    + "\"三个月明细查询\"},{\"id\":\"2\",\"name\":"
                                    + "\"六个月明细查询\"},{\"id\":\"3\",\"name\":"
                                    + "\"一年明细查询\"},{\"id\":\"\",\"name\":"
                                    + "\"指定日期查询\"}],\"DetailFlag\":\"0\"}");
                    // Only the array text is kept. If parsing fails, json stays null and the
                    // isEmpty check below skips the adapter.
                    json = jsonObject
                            .getString("queryType");
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
                if (!TextUtils.isEmpty(json)) {
                    // getType() supplies the Type that Gson deserialises into. The result is
                    // assigned as a list of string maps under the unchecked suppression.
                    typeList = gson.fromJson(json, new
                            PayrollQueryTypeToken(this).getType
                                    ());
                    if (typeList != null) {
                        ItemAdapter<Map<String, String>> adapter =
                                new ItemAdapter<Map<String, String>>(typeList);
                        listView.setAdapter(adapter);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // An editor is opened on every click and committed at the end, even when no value was
        // written.
        editorPreferences = this.getSharedPreferences(
                "MyPayrollQuery", MODE_PRIVATE).edit();
        Intent intent = new Intent(MyPayrollQueryTypeResultActivity.this, MyPayrollQueryActivity.class);
        Map<String, String> type;
        switch (this.type) {
            case 1:
                type = typeList.get(position);

                if (type != null) {
                    String typeId = type.get("id");
                    String typeName = type.get("name");
                    // The result is the id and name joined by a colon, for example "0:当月明细查询". The
                    // empty-id option gives ":指定日期查询".
                    intent.putExtra("queryType", new StringBuilder(String
                            .valueOf(typeId)).append(":").append(typeName)
                            .toString());
                    // If the map is null, no result is set and the caller gets the default
                    // cancelled code, which its switch ignores.
                    this.setResult(101, intent);
                }
                // This position is what the adapter later compares against when checking a row's
                // radio button.
                queryType = position;
                editorPreferences.putInt("queryType", queryType);
                break;

            default:
                break;
        }

        editorPreferences.commit();
        finish();
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out_keep));
    }

    /**
     * This method only receives touches not consumed by child views. A touch with X greater than
     * screenWidth minus the panel's width falls on the panel and is swallowed. For example, with a
     * 1080-pixel screen and a 720-pixel panel, touches at x 361 or more are inside it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if ((int) event.getX() > screenWidth - rightLayout.getWidth()) {
                    return true;
                } else {
                    Intent intent = new Intent(
                            MyPayrollQueryTypeResultActivity.this, MyPayrollQueryActivity.class);
                    // A touch left of the panel reports 404 so that MyPayrollQueryActivity
                    // finishes as well.
                    setResult(404, intent);
                    finish();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        // Every touch event is reported as consumed.
        return true;
    }

    class ItemAdapter<T> extends BaseAdapter {
        private List<T> items;

        public ItemAdapter(List<T> items) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Its views are cached in a
            // ViewHolder kept in the tag, so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.single_textview, null);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.radioButton = (RadioButton)
                        convertView.findViewById(R.id.rd_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Preferences are read on each bind, so the checked row always reflects the latest
            // stored index.
            SharedPreferences consPreferences =
                    MyPayrollQueryTypeResultActivity.this.getSharedPreferences("MyPayrollQuery", MODE_PRIVATE);

            switch (type) {
                case 1:
                    // 查询方式
                    Map<String, String> type = (Map<String, String>)
                            items.get(position);
                    holder.nameText.setText(type.get("name"));
                    // With nothing stored, the default 1 checks the second row, the three-month
                    // option. This is also what the caller clearing the preferences restores.
                    int typePosition = consPreferences.getInt("queryType", 1);
                    if (typePosition == position) {
                        holder.radioButton.setChecked(true);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                // Execution falls through to the default case, which only breaks.
                default:
                    break;
            }

            return convertView;
        }
    }

    static class ViewHolder {
        TextView nameText;
        RadioButton radioButton;
    }
}
