/*
 * Shows a sliding side panel with one list of insurance search options, picked by the "type"
 * extra: 1 for companies, 2 for insurance types, 3 for payment methods, 4 for coverage terms.
 * Types 2 to 4 parse embedded JSON arrays with Gson. Companies are fetched on a pool thread and
 * reach the list through handleMessage. OptionAdapter checks the row whose position was saved in
 * the "insuranceConfig" preferences. onItemClick saves the tapped position, returns "code:name"
 * with result code 101 to 104, and finishes. A touch left of the panel finishes with result 404.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

/***
 * 保险产品查询条件选择页面，点击列表某一项返回结果
 * 
 */
public class InsuranceProductQueryResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView titleText;
    private LinearLayout slidingMenu;
    private LinearLayout rightLayout;
    private ListView listView;
    /**
     * Read from the "type" extra and defaults to 0. Any value other than 1 to 4 leaves the list
     * without an adapter. It also chooses the map keys and preference key in onItemClick and
     * getView.
     */
    private int queryType;// 查询的类型，由Intent传入
    /**
     * Filled only by handleMessage, and its index 0 is the inserted "不限" row; unlike the other
     * lists, its rows use the CMPCODE/CMPNAME keys.
     */
    private List<Map<String, String>> companyOptions;;// 公司列表
    /**
     * The type, payment and term lists below use "id"/"name" keys. Each is assigned only for its
     * own queryType, so the others stay null.
     */
    private List<Map<String, String>> typeOptions; // 险种列表
    private List<Map<String, String>> balanceFeeWayOptions; // 缴费方式列表
    private List<Map<String, String>> timeLimitOptions; // 保险年限列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_productl_query_result_activity);
        // Views must be looked up before loadOptions runs, because loadOptions writes the title
        // and sets the list adapter.
        slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep));
        // For type 1 this only starts the background load, so the list stays empty until the
        // company message arrives.
        loadOptions();
    }
    /***
     * 说明：根据查询类型加载不同的数据到列表中
     */
    private void loadOptions() {
        String selectionData;
        // The layout's own title is replaced only when a non-empty "title" extra is given.
        String title = getIntent().getStringExtra("title");
        queryType = getIntent().getIntExtra("type", 0);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        switch (queryType) {
        case 1:
            loadCompanies();
            break;
        case 2:
            // 加载险种列表信息
            Gson gson = new Gson();
            // Each embedded array starts with an entry named "不限". Position 0 is therefore that
            // entry, which getView checks when no position has been saved yet.
            try {
                JSONObject object = new JSONObject(
                        "{\"insuranceType\":[{\"id\":\"\",\"name\":\"不限\"},{\"id\":\"01\",\"name\":\"理财险\"},{\"id\":\"02\",\"name\":\"健康险\"},{\"id\":\"03\",\"name\":\"养老险\"},{\"id\":\"04\",\"name\":\"意外险\"},{\"id\":\"05\",\"name\":\"旅行险\"},{\"id\":\"06\",\"name\":\"财产险\"},{\"id\":\"07\",\"name\":\"少儿险\"}],\"DetailFlag\":\"0\"}");
                selectionData = object.getString("insuranceType");
            } catch (Exception e) {
                // A parse failure leaves selectionData null, which the isEmpty check below treats
                // like an empty string, so no adapter is set.
                selectionData = null;
                LoggerUtil.exception(e);
            }
            if (!TextUtils.isEmpty(selectionData)) {
                // Gson turns the array text into a list of string maps, using the type that
                // InsuranceProductListToken provides.
                typeOptions = gson.fromJson(selectionData, new InsuranceProductListToken(this).getType());
                if (typeOptions != null) {
                    OptionAdapter<Map<String, String>> adapter = new OptionAdapter<Map<String, String>>(typeOptions);
                    listView.setAdapter(adapter);
                }
            }
            break;
        case 3:
            // 加载缴费方式列表信息
            gson = new Gson();
            try {
                JSONObject object = new JSONObject(
                        "{\"balanceFeeWay\":[{\"id\":\"\",\"name\":\"不限\"},{\"id\":\"001\",\"name\":\"一次性缴费\"},{\"id\":\"002\",\"name\":\"年缴\"},{\"id\":\"003\",\"name\":\"半年缴\"},{\"id\":\"004\",\"name\":\"季缴\"},{\"id\":\"005\",\"name\":\"月缴\"}],\"DetailFlag\":\"0\"}");
                selectionData = object.getString("balanceFeeWay");
            } catch (Exception e) {
                selectionData = null;
                LoggerUtil.exception(e);
            }
            if (!TextUtils.isEmpty(selectionData)) {
                balanceFeeWayOptions = gson.fromJson(selectionData, new InsuranceProductListToken2(this).getType());
                if (balanceFeeWayOptions != null) {
                    OptionAdapter<Map<String, String>> adapter = new OptionAdapter<Map<String, String>>(
                            balanceFeeWayOptions);
                    listView.setAdapter(adapter);
                }
            }
            break;
        case 4:
            // 加载保障年限信息
            gson = new Gson();
            try {
                // Unlike the type and payment lists, the "不限" entry here has id "0" rather than an
                // empty id, so the returned code differs.
                JSONObject object = new JSONObject(
                        "{\"insuranceTimeLimit\":[{\"id\":\"0\",\"name\":\"不限\"},{\"id\":\"1\",\"name\":\"1年以下\"},{\"id\":\"2\",\"name\":\"1年-5年\"},{\"id\":\"3\",\"name\":\"5年-10年\"},{\"id\":\"4\",\"name\":\"10年-20年\"},{\"id\":\"5\",\"name\":\"20年以上\"},{\"id\":\"6\",\"name\":\"终身\"}],\"DetailFlag\":\"0\"}");
                selectionData = object.getString("insuranceTimeLimit");
            } catch (Exception e) {
                selectionData = null;
                LoggerUtil.exception(e);
            }
            if (!TextUtils.isEmpty(selectionData)) {
                timeLimitOptions = gson.fromJson(selectionData, new InsuranceProductListToken3(this).getType());
                if (timeLimitOptions != null) {
                    OptionAdapter<Map<String, String>> adapter = new OptionAdapter<Map<String, String>>(timeLimitOptions);
                    listView.setAdapter(adapter);
                }
            }
            break;
        default:
            break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same preferences file that getView reads. The position stored here decides which
        // radio button is checked the next time this panel opens.
        SharedPreferences sp = getSharedPreferences("insuranceConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        Map<String, String> map;
        String code;
        String name;
        Intent intent = new Intent(this, InsuranceProductQueryActivity.class);
        switch (queryType) {
        case 1:
            // 选择保险公司
            map = companyOptions.get(position);
            // Example: with type 2, tapping position 1 returns "01:理财险" with result code 102.
            // Tapping the company "不限" row returns ":不限", because its code is empty.
            if (map != null) {
                code = map.get("CMPCODE");
                name = map.get("CMPNAME");
                intent.putExtra("insuranceCompany", code + ":" + name);
                setResult(101, intent);
            }
            // The position is saved even when no result was set. For companies it counts the
            // inserted "不限" row, matching the index getView compares.
            ed.putInt("insuranceCompany", position);
            break;
        case 2:
            // 选择险种
            map = typeOptions.get(position);
            if (map != null) {
                code = map.get("id");
                name = map.get("name");
                intent.putExtra("insuranceType", code + ":" + name);
                setResult(102, intent);
            }
            ed.putInt("insuranceType", position);
            break;
        case 3:
            // 选择缴费方式
            map = balanceFeeWayOptions.get(position);
            if (map != null) {
                code = map.get("id");
                name = map.get("name");
                intent.putExtra("balanceFeeWay", code + ":" + name);
                setResult(103, intent);
            }
            ed.putInt("balanceFeeWay", position);
            break;
        case 4:
            // 选择保险年限
            map = timeLimitOptions.get(position);
            if (map != null) {
                code = map.get("id");
                name = map.get("name");
                intent.putExtra("insuranceTimeLimit", code + ":" + name);
                setResult(104, intent);
            }
            ed.putInt("insuranceTimeLimit", position);
            break;
        default:
            break;
        }
        // commit writes synchronously, so the new position is already stored when the caller
        // reopens this panel.
        ed.commit();
        finish();
        // The exit slide is started after finish() is requested.
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out_keep));
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // 成功加载公司信息
            companyOptions = (List<Map<String, String>>) msg.obj;
            // A null or empty company list leaves the panel without an adapter and without the
            // "不限" row.
            if (companyOptions != null && companyOptions.size() > 0) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("CMPCODE", "");
                map.put("CMPNAME", "不限");
                // Inserting at index 0 shifts every company down by one. This keeps position 0,
                // the preference default, pointing at "不限".
                companyOptions.add(0, map);
                OptionAdapter<Map<String, String>> adapter = new OptionAdapter<Map<String, String>>(companyOptions);
                listView.setAdapter(adapter);
            }
            break;
        // What 1 carries the error text itself in msg.obj.
        case 1:
            // 请求到明确错误信息
            DialogCenter.showMessageDialogWithAlert(this, (String) msg.obj);
            break;
        default:
            break;
        }
        // The base class still receives every message after this handling.
        return super.handleMessage(msg);
    }
    /***
     * 适配器，用来加载自定义的条目视图
     */
    class OptionAdapter<T> extends BaseAdapter {
        /**
         * Although the adapter is generic, getView casts the items to string maps and picks the
         * name key from queryType. Only map lists work here.
         */
        List<T> items;
        public OptionAdapter(List<T> items) {
            super();
            this.items = items;
        }
        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return items.size();
        }
        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // The row id is just its position, which is what onItemClick uses to index the option
            // lists.
            return position;
        }
        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            OptionViewHolder holder;
            // New rows store their views in a holder tag, and recycled rows reuse it instead of
            // searching the views again.
            if (view == null) {
                holder = new OptionViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.single_textview, null);
                holder.textName = (TextView) view.findViewById(R.id.tv_name);
                holder.radioButton = (RadioButton) view.findViewById(R.id.rd_select);
                view.setTag(holder);
            } else {
                holder = (OptionViewHolder) view.getTag();
            }
            // 判断选几，加载相关数据
            SharedPreferences sp = getSharedPreferences("insuranceConfig", Context.MODE_PRIVATE);
            // The saved position is read again for every row drawn. Both branches set the radio
            // state, because a recycled row still carries its previous check.
            switch (queryType) {
            case 1:
                // 公司
                @SuppressWarnings("unchecked")
                List<Map<String, String>> maps = (List<Map<String, String>>) items;
                holder.textName.setText(maps.get(position).get("CMPNAME"));
                // Example: a stored value of 2 checks only the third row. With nothing stored, the
                // default 0 checks "不限".
                if (sp.getInt("insuranceCompany", 0) == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            case 2:
                // 险种
                @SuppressWarnings("unchecked")
                List<Map<String, String>> maps2 = (List<Map<String, String>>) items;
                holder.textName.setText(maps2.get(position).get("name"));
                if (sp.getInt("insuranceType", 0) == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            case 3:
                // 缴费方式
                @SuppressWarnings("unchecked")
                List<Map<String, String>> maps3 = (List<Map<String, String>>) items;
                holder.textName.setText(maps3.get(position).get("name"));
                if (sp.getInt("balanceFeeWay", 0) == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            case 4:
                // 保险年限
                @SuppressWarnings("unchecked")
                List<Map<String, String>> maps4 = (List<Map<String, String>>) items;
                holder.textName.setText(maps4.get(position).get("name"));
                if (sp.getInt("insuranceTimeLimit", 0) == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                break;
            default:
                break;
            }
            return view;
        }
    }
    /***
     * 保存自定义条目的内部类
     */
    static class OptionViewHolder {
        /**
         * Cached child views of one row, reused through the row's tag.
         */
        TextView textName;
        RadioButton radioButton;
    }
    /***
     * 加载保险公司列表数据
     */
    private void loadCompanies() {
        // 开启线程加载数据
        ThreadManager.getLongPool().execute(new ProductQueryTask(this));
    }
    // 点击右侧区域之外时返回到之前的界面
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The full display width in pixels, used with the panel width to find where the panel
        // begins.
        int screenWidth = (getWindowManager().getDefaultDisplay().getWidth());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Example: on a 1080-pixel-wide screen with a 720-pixel panel, a press at x ≤ 360
            // closes the panel with result 404 and no data.
            if ((int) event.getX() <= screenWidth - rightLayout.getWidth()) {
                setResult(404, new Intent(this, InsuranceProductQueryActivity.class));
                finish();
            }
            break;
        }
        // Returns true for every event, so all touches reaching the activity are consumed here.
        return true;
    }
}
