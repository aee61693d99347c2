/*
 * Shows the payment and top-up menu from the configuration key "100601" and reloads it on every
 * resume. It builds its views through BaseActivity's initUI hook. While loading, it also stores a
 * version taken from the third child node in BusinessConfig. Rows show an icon, a title and an
 * update badge. Clicks go to ChargeMenuItemClickListener and the back button to
 * ChargeMenuBackListener. Stop and destroy are logged as warnings.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.garretor.bank.mobile.R;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class MyChargeMenuListActivity extends BaseActivity{

	private ImageButton backButton;
	private TextView titleView;
	private TextView rightTextView;
	private ListView menuListView;
	private List<Node> menuNodes;
	private ChargeMenuAdapter menuAdapter;
	
	/*进度条*/
	ProgressBar progressBar;
	Handler handler = new ChargeMenuHandler(this);
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acount_menu_list_activity);
		initUI();
	}

	@Override
	protected void initUI() {
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
		rightTextView = (TextView) findViewById(R.id.id_webview_title_righttext);
		rightTextView.setVisibility(View.INVISIBLE);
		titleView.setText("缴费充值");
		menuListView = (ListView) findViewById(R.id.id_acount_menu_list);
		// The data must be loaded before the adapter is built, because the adapter takes menuNodes
		// at construction.
		loadMenuData();
		menuAdapter = new ChargeMenuAdapter(this,menuNodes);
		menuListView.setAdapter(menuAdapter);
		backButton.setOnClickListener(new ChargeMenuBackListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists once onCreate has run, so the first resume reloads the same data
		// again.
		if(menuAdapter != null){
			loadMenuData();
			menuAdapter.setDataList(menuNodes);
			menuAdapter.notifyDataSetChanged();
			
		}
	}
	
	private void loadMenuData(){
		// menuNodes is replaced only when the key has at least one child node; otherwise the
		// earlier list stays, which is null on the first load.
		List<Node> endNodes = AllMenuParseUtil.getInstance().getChildElementList(this, "100601");
		if(endNodes != null &&endNodes.size()>0){		
		menuNodes = AllMenuParseUtil.getInstance().initData(this, "100601");
		// Uses the third child (index 2) when present.
		if(endNodes.size()>2){
		Element item = (Element) endNodes.get(2);
		String url = item.attributeValue("url").trim();
		// The url attribute is trimmed and split on a literal "|", which is escaped because split
		// takes a regular expression. The piece after the first "|" is the key stored with the
		// version attribute, so "a|b" stores the version under "b".
		String[] r = url.split("\\|");
		String endVersion = item.attributeValue("version");
		
			BusinessConfig.setVersion(r[1], endVersion);
		}
		}
	}
	
	/**内部类ChargeMenuAdapter*/
	class ChargeMenuAdapter extends BaseListAdapter<Node>{
		/**
		 * Each call inflates a new row instead of reusing convertView.
		 */
		final MyChargeMenuListActivity activity = MyChargeMenuListActivity.this;
		
		public ChargeMenuAdapter(Context context,List<Node> l){
			super(context, l);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(context, R.layout.two_level_menu_item, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
			TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
			// The divider is looked up but its visibility is not changed, so it keeps the layout's
			// default.
			convertView.findViewById(R.id.view_divider);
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
			// The badge and progress views go to the click handler so it can update this row.
			convertView.setOnClickListener(new ChargeMenuItemClickListener(this,menuElement, show_menu_isnew, progressBar));
			
			return convertView;
		}
		
	}

	@Override
	protected void onStop() {
		
		// Logged as a warning so the lifecycle step shows at that log level.
		LoggerUtil.warn("MyACOUNTMENULISTACTIVITY", "==================>stop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.warn("MyACOUNTMENULISTACTIVITY", "==================>destroyed");
		
	}
	
}
