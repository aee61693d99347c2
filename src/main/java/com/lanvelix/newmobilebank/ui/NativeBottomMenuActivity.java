/*
 * Shows a list of menu strings passed in the "data" extra and closes itself on any touch not
 * handled by a row, or when it stops, always without an exit animation. Each row carries its text
 * as its view tag, and clicks go to NativeBottomMenuClickListener. A static map holds one
 * View.OnClickListener under the fixed key "key"; setClickListener replaces it and
 * clearClickListener drops the whole map. Because the map is static, it outlives any single
 * instance of this screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * html底部菜单界面
 */

public class NativeBottomMenuActivity extends Activity {
    private ListView menuList;
    private String[] menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qxh_html_bottom_menu);
        initViews();
    }

    // 触摸屏幕销毁界面
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity rather than a row closes the menu.
        this.finish();
        return true;
    }

    static Map<String, View.OnClickListener> listenerMap;

    /**
     * 设置监听
     *
     * @param onClickListener 点击监听
     */
    public static void setClickListener(View.OnClickListener onClickListener) {
        // The map is created lazily. clearClickListener sets it back to null, so the next set
        // creates it again, and each set replaces the previous listener.
        if (listenerMap == null) {
            listenerMap = new HashMap<String, View.OnClickListener>();
        }
        listenerMap.put("key", onClickListener);
    }

    /**
     * 释放listener资源
     */
    public static void clearClickListener() {
        if (listenerMap != null) {
            listenerMap.clear();
            listenerMap = null;
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        menuList = (ListView) findViewById(R.id.menu_list);
        readMenuData();
        // The adapter is attached only for a non-empty array, so getCount never reads a null
        // menuItems.
        if ((menuItems != null) && (menuItems.length > 0)) {
            menuList.setAdapter(new MenuItemAdapter());
        }
    }

    /**
     * 获取菜单数据
     */
    private void readMenuData() {
        menuItems = getIntent().getStringArrayExtra("data");
        if (menuItems == null) {
            LoggerUtil.warn("HTMLBOTTOMMENUACTIVITY",
                    "=================>数据没传过来");
        }
    }

    // 自定义列表Adapter
    class MenuItemAdapter extends BaseAdapter {
        final NativeBottomMenuActivity activity = NativeBottomMenuActivity.this;

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return menuItems[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the recycled view is ignored.
            convertView = View.inflate(NativeBottomMenuActivity.this,
                    R.layout.qxh_bottom_menu_list_item, null);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.qxh_id_bottom_menu_item_text);
            String menuText = menuItems[position];
            textView.setText(menuText);
            // The text view is made non-focusable and non-clickable, so taps reach the row's own
            // click listener.
            textView.setFocusable(false);
            textView.setClickable(false);
            // The row's tag carries its menu text for the click listener.
            convertView.setTag(menuText);
            convertView
                    .setOnClickListener(new NativeBottomMenuClickListener(this));

            return convertView;
        }

    }

    @Override
    public void finish() {
        super.finish();

        // 去除Activity的浮出动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop means the menu never survives the app going to the background.
        finish();
    }
}
