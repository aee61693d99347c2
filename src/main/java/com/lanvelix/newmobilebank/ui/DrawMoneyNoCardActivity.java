/*
 * Shows the menu nodes that AllMenuParseUtil returns for id "100507", one row per node. Each row
 * shows the node's icon, its title attribute, and a "new" marker when Util reports the element
 * needs an update. A row tap goes to DrawMoneyNoCardMenuClickListener, and a tap on the title bar
 * closes the screen with a slide animation. The menu is reloaded and redrawn on each resume.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.garretor.bank.mobile.R;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 无卡取款菜单界面
 */
public class DrawMoneyNoCardActivity extends Activity implements
		View.OnClickListener {

	private CommonTitle titleBar;
	ProgressBar progressBar;
	Handler handler = new DrawMoneyNoCardHandler(this);
	private List<Node> menuNodes;
	private DrawMoneyMenuAdapter menuAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_activity);
		initViews();
		initListeners();
		loadMenuData();
		// Built after loadMenuData so it starts with the loaded nodes.
		menuAdapter = new DrawMoneyMenuAdapter(DrawMoneyNoCardActivity.this,
				menuNodes);
		listView.setAdapter(menuAdapter);
	}

	private void loadMenuData() {
		menuNodes = AllMenuParseUtil.getInstance().initData(
				DrawMoneyNoCardActivity.this, "100507");
	}

	private void initListeners() {
	}

	protected void initViews() {
		titleBar = (CommonTitle) findViewById(R.id.common_title);
		// The activity is passed to the title bar along with the title. onClick, the only click
		// handler here, finishes the screen.
		titleBar.setTile("无卡取款", this);
		listView = (ListView) findViewById(R.id.lv_fit);
	}

	/**
	 * 点击监听器
	 */
	@Override
	public void onClick(View view) {

		// Finishes no matter which view was clicked.
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists by the first onResume, so the menu is reloaded on every resume,
		// including the one right after onCreate.
		if (menuAdapter != null) {
			loadMenuData();
			menuAdapter.setDataList(menuNodes);
			menuAdapter.notifyDataSetChanged();
		}
	}

	class DrawMoneyMenuAdapter extends BaseListAdapter<Node> {
		final DrawMoneyNoCardActivity activity = DrawMoneyNoCardActivity.this;

		public DrawMoneyMenuAdapter(Context context, List<Node> dataList) {
			super(context, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row every time and ignores convertView.
			convertView = View.inflate(context, R.layout.two_level_menu_item,
					null);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.findViewById(R.id.view_divider);

			TextView newIcon = (TextView) convertView
					.findViewById(R.id.id_tv_show_menu_isnew);
			ProgressBar proBarMenu = (ProgressBar) convertView
					.findViewById(R.id.id_pb_update_url);
			// Each node must be a dom4j Element, or the cast fails.
			Element menu = (Element) this.list.get(position);
			// Visibility is set both ways.
			if (Util.isElementNeedUpdate(menu)) {
				newIcon.setVisibility(View.VISIBLE);
			} else {
				newIcon.setVisibility(View.GONE);
			}
			Util.setImageDrawableByNameOrUrl(context, menu, iconView);
			nameView.setText(menu.attributeValue("title"));
			// The listener gets the adapter, the menu element, and the row's "new" marker and
			// progress bar.
			convertView.setOnClickListener(new DrawMoneyNoCardMenuClickListener(
					this, menu, newIcon, proBarMenu));
			return convertView;
		}
	}
}
