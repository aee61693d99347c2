/*
 * Shows the remittance and transfer menu built from the configuration key "100200", one row per
 * node, with an icon, a title and an update badge. The data is loaded while the views are built
 * and again on every resume, and the new list is handed to the adapter each time. Row clicks go to
 * DealMenuItemClickListener and the back button to DealMenuHomeListener. The back key reopens
 * MainActivity with the screens above it cleared.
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

public class MyDealMenuListActivity extends Activity{

	private ImageButton backButton;
	private TextView titleView;
	private TextView rightTextView;
	private ListView menuListView;
	private List<Node> menuNodes;
	private DealMenuAdapter menuAdapter;
	
	/*进度条*/
	ProgressBar progressBar;
	
	Handler handler = new DealMenuHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acount_menu_list_activity);
		initViews();
	}
	
	protected void initViews(){
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
		rightTextView = (TextView) findViewById(R.id.id_webview_title_righttext);
		rightTextView.setVisibility(View.INVISIBLE);
		titleView.setText("汇款转账");
		menuListView = (ListView) findViewById(R.id.id_acount_menu_list);
		// The data must be loaded before the adapter is built, because the adapter takes menuNodes
		// at construction.
		loadMenuData();
		menuAdapter = new DealMenuAdapter(this,menuNodes);
		menuListView.setAdapter(menuAdapter);
		backButton.setOnClickListener(new DealMenuHomeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records entry to this page under the class name.
		Util.trackPageEnterInfo(getClass().getName());
		// The adapter exists once onCreate has run, so the first resume reloads the same data
		// again.
		if(menuAdapter != null){
			loadMenuData();
			menuAdapter.setDataList(menuNodes);
			menuAdapter.notifyDataSetChanged();
			
		}
	}
	
	private void loadMenuData(){
		menuNodes = AllMenuParseUtil.getInstance().initData(this, "100200");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			Intent i = new Intent();
			// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity.
			// Returning true stops the default back handling from also running.
			i.setClass(MyDealMenuListActivity.this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**内部类DealMenuAdapter*/
	class DealMenuAdapter extends BaseListAdapter<Node>{
		final MyDealMenuListActivity activity = MyDealMenuListActivity.this;
		
		public DealMenuAdapter(Context context,List<Node> l){
			super(context, l);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each call inflates a new row instead of reusing convertView.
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
			// Only the row at position 3 shows its divider; the other fresh rows keep the layout
			// default.
			if(position == 3){
				dividerView.setVisibility(View.VISIBLE);
			}
			// The badge and progress views go to the click handler so it can update this row.
			convertView.setOnClickListener(new DealMenuItemClickListener(this,menuElement, show_menu_isnew, progressBar));
			
			return convertView;
		}
		
	}
	
}
