/*
 * Lists the account menu entries found in the menu configuration under the key "100100", one row
 * per node, each with an icon, a title and a badge when the entry needs an update. The data is
 * loaded while the views are built and again on every resume, so the screen shows changes made
 * while the user was away. Row clicks go to MenuItemUpdateListener, the title-bar back button to
 * BackToMainListener, and the back key returns to MainActivity.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.garretor.bank.mobile.R;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class MyAcountMenuListActivity extends Activity{
	
	public static int pageFlag =0;
	private ImageButton backButton;
	private TextView titleView;
	private TextView rightTextView;
	private ListView menuListView;
	private List<Node> menuNodes;
	private AccountMenuAdapter menuAdapter;
	
	
	 Handler handler = new MenuUpdateHandler2(this);
	/*进度条*/
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acount_menu_list_activity);
		initViews();
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
		rightTextView = (TextView) findViewById(R.id.id_webview_title_righttext);
		rightTextView.setVisibility(View.INVISIBLE);
		titleView.setText("我的账户");
		menuListView = (ListView) findViewById(R.id.id_acount_menu_list);
		// The data must be loaded before the adapter is built, because the adapter takes menuNodes
		// at construction.
		loadMenuData();
		menuAdapter = new AccountMenuAdapter(this,menuNodes);
		menuListView.setAdapter(menuAdapter);
		backButton.setOnClickListener(new BackToMainListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records entry to this page under the class name.
		Util.trackPageEnterInfo(getClass().getName());
		// The adapter exists once onCreate has run, so this reloads even on the first resume and
		// hands the new list to the adapter before redrawing.
		if(menuAdapter != null){
			loadMenuData();
			menuAdapter.setDataList(menuNodes);
			menuAdapter.notifyDataSetChanged();
			
		}
	}

	private void loadMenuData(){
		menuNodes = AllMenuParseUtil.getInstance().initData(this, "100100");
	}
	
	/**内部类Adapter*/
	class AccountMenuAdapter extends BaseListAdapter<Node>{
		final MyAcountMenuListActivity activity = MyAcountMenuListActivity.this;
		
		public AccountMenuAdapter(Context context,List<Node> l){
			super(context, l);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(context, R.layout.two_level_menu_item, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
			TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
			View dividerView = convertView.findViewById(R.id.view_divider);
			TextView show_menu_isnew = (TextView) convertView.findViewById(R.id.id_tv_show_menu_isnew);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.id_pb_update_url);

			
			Element menuElement = (Element) list.get(position);
			// The "new" badge shows only for entries that Util reports as needing an update.
			if(Util.isElementNeedUpdate(menuElement)){
				show_menu_isnew.setVisibility(View.VISIBLE);
			}else{
				show_menu_isnew.setVisibility(View.GONE);
			}
			Util.setImageDrawableByNameOrUrl(context, menuElement, imageView);
			nameView.setText(menuElement.attributeValue("title"));
			// Dividers appear under positions 0, 3, 4 and 6 only. Because each row is freshly
			// inflated, the other rows keep the layout's own divider visibility.
			if(position==0 || position==3 || position==4 || position == 6){
				dividerView.setVisibility(View.VISIBLE);
			}
			// The badge and progress views are passed along so the click handler can update this
			// row.
			convertView.setOnClickListener(new MenuItemUpdateListener(this,menuElement, show_menu_isnew, progressBar));
			
			return convertView;
		}
		
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an
		// existing MainActivity. It then finishes and returns true, so the default back handling
		// does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			Intent i = new Intent();
			i.setClass(MyAcountMenuListActivity.this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
