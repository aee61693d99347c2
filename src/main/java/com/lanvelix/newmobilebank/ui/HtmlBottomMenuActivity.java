/*
 * Shows a popup list of strings passed in by the caller, and each row click goes to
 * SubMenuClickListener with its position. The caller must send a "bundle" extra whose "menuList"
 * entry holds the item texts; taskId comes from the "taskId" extra. Any touch that reaches the
 * activity finishes it, and onStop also finishes it. finish turns off the transition animation.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import java.util.List;

/**
 * HTML子菜单页面生成Activity
 *
 */
public class HtmlBottomMenuActivity extends Activity {

	private ListView menuList;
	private RelativeLayout rootLayout;
	List<String> menuItems;
	String taskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qxh_html_bottom_menu);
		rootLayout = (RelativeLayout) findViewById(R.id.layout);
		initMenuList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.trackPageEnterInfo(getClass().getName()); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private void initMenuList() {
		menuList = (ListView) findViewById(R.id.menu_list);
		readIntentExtras();
		// Without items no adapter is set, so the popup stays empty until the user touches to
		// close it.
		if (menuItems != null) {
			menuList.setAdapter(new BottomMenuAdapter());
		}
	}

	/**
	 * 动态生成列表用数据
	 */
	private void readIntentExtras() {
		taskId = getIntent().getStringExtra("taskId");
		Bundle b = getIntent().getBundleExtra("bundle");
		// The caller must send a "bundle" extra, because b is used without a null check.
		menuItems = (List<String>) b.getSerializable("menuList");
		if (menuItems == null) {
			LoggerUtil.warn("HTMLBOTTOMMENUACTIVITY", "=================>数据没传过来");
		}
	}

	class BottomMenuAdapter extends BaseAdapter {
		final HtmlBottomMenuActivity activity = HtmlBottomMenuActivity.this;

		private BottomMenuAdapter() {
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so listeners must use the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(HtmlBottomMenuActivity.this, R.layout.qxh_bottom_menu_list_item, null);
			TextView itemsView = (TextView) convertView.findViewById(R.id.qxh_id_bottom_menu_item_text);
			itemsView.setText(menuItems.get(position));
			// The text view neither takes focus nor clicks, so the row view that holds the
			// listener receives the tap.
			itemsView.setFocusable(false);
			itemsView.setClickable(false);
			convertView.setOnClickListener(new SubMenuClickListener(this,position));
			return convertView;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 窗口停止时销毁
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop keeps the menu from surviving once it leaves the screen.
		finish();
	}
	
}
