/*
 * Shows the option list passed in by a filter form and reports the user's pick back to it.
 * loadResults parses the "list" array of the optListJson extra into rows of string maps for
 * OptionListAdapter. A tapped row is returned as an "OPRTYPE:OPRTYPE_Show" string under result
 * code 100, and its position is saved in the lcpt_query preferences. A press left of rightLayout
 * returns result code 404 instead, which FinancialTradeDetailActivity treats as a signal to close
 * as well.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.newmobilebank.ui.adapter.OptionListAdapter;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作类型查询结果界面
 *
 */
public class FinancialTradeDetailResultActivity extends BaseActivity {
    /** 界面标题 */
    private TextView titleText;

    /** 侧滑界面 */
    private LinearLayout slidingMenu;

    /**
     * Only its width is used: presses to the left of it dismiss this screen.
     */
    private LinearLayout rightLayout;

    /** 列表 */
    private ListView listView;

    /** 查询结果 */
    private List<Map<String, String>> resultList;

    /** 查询结果json数据 */
    private String optListJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_query_result);
        // initUI must come first because loadResults writes into titleText and listView.
        initUI();
        loadResults();
        bindListeners();
    }

    @Override
    protected void initUI() {
        super.initUI();
        titleText = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listView);
        slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
        rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in_keep));
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new TradeResultItemClickListener(this));
    }

    /** 加载查询结果 */
    private void loadResults() {
        Intent intent = getIntent();
        String titleStr = intent.getStringExtra("title");
        // An empty or missing title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(titleStr)) {
            titleText.setText(titleStr);
        }
        optListJson = intent.getStringExtra("optListJson");
        if (!TextUtils.isEmpty(optListJson)) {
            Gson gson = new Gson();
            JSONObject jsonObject;
            String json = "";
            try {
                jsonObject = new JSONObject(optListJson);
                // optString yields "" when "list" is missing, and a parse failure also leaves json
                // as "", so either case skips Gson and leaves resultList null.
                json = jsonObject.optString("list");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(json)) {
                resultList = gson.fromJson(json,
                        new TradeResultListType(this).getType());
            }

            // With no parsed list, no adapter is set and the list shows nothing.
            if (resultList != null) {
                OptionListAdapter mAdapter = new OptionListAdapter(this,
                        resultList,
                        3);
                listView.setAdapter(mAdapter);
            }
        }
    }

    /** 选择操作类型 */
    final void selectItem(int position) {
        SharedPreferences sp = getSharedPreferences("lcpt_query",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Intent intent = new Intent(this, FinancialTradeDetailActivity.class);
        String oprtypeName = ":";
        // Positions come from the adapter built on this same list, so they index resultList
        // directly.
        Map<String, String> map = resultList.get(position);
        // A null row keeps the default ":", which the caller splits into zero parts and ignores.
        if (map != null) {
            oprtypeName = map.get("OPRTYPE")
                    + ":"
                    + map.get("OPRTYPE_Show");
        }
        intent.putExtra("oprtype", oprtypeName);
        setResult(100, intent);
        // FinancialTradeDetailActivity clears these preferences, and with them this position, in
        // its onDestroy.
        editor.putInt("currType", position);
        editor.commit();
        finish();
        slidingMenu.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out_keep));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int screenWidth = getWindowManager()
                .getDefaultDisplay().getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                if (x <= screenWidth - rightLayout.getWidth()) {
                    // Result 404 tells FinancialTradeDetailActivity to finish too; that handler
                    // does not read the returned intent.
                    setResult(404, new Intent(this, DetailQueryActivity.class));
                    finish();
                }
                break;
        }
        return true;
    }
}
