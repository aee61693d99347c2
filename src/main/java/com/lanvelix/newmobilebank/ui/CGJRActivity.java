/*
 * Shows the menu entries under node "100700" of the parsed menu tree as a list. loadMenuItems
 * filters them in two passes, first by type and version and then by the isShow flag, into
 * menuNodes. MenuItemAdapter then builds one row per kept node. The title-bar back button and the
 * hardware back key both open MainActivity with CLEAR_TOP and close this screen.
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
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

// 出国金融活动列表
public class CGJRActivity extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	Handler handler = new CGJRUpdateHandler(this);
	private ListView listView;
	private ImageButton backButton;
	private List<Node> menuNodes; // 菜单类表数据

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.characteristic_service_activity);

		initViews();
		bindListeners();

		// 加载菜单项
		loadMenuItems();

		// 设置菜单Adapter
		adapter = new MenuItemAdapter(this, menuNodes);
		listView.setAdapter(adapter);

	}

	/**
	 * 加载出国金融频道菜单项
	 */
	private void loadMenuItems() {
		// The first pass decides from each node's type attribute whether it applies to this
		// client, and the second keeps only the entries marked visible. The result is collected
		// into menuNodes for the adapter.
		List<Node> nodeList = AllMenuParseUtil.getInstance().getChildElementList(this, "100700");
		if (nodeList == null || nodeList.size() <= 0)
			return;
		menuNodes = new ArrayList<Node>();
		List<Node> elementList = new ArrayList<Node>();
		for (Node node : nodeList) {
			Element e = (Element) node;
			String actionStr = e.attributeValue("type");
			// A missing type or "0" is always kept, and "1" is kept only when the version
			// comparison passes. Any other value, for example "2", drops the node.
			if (actionStr == null || "0".equals(actionStr)) {
				elementList.add(node);
			} else if ("1".equals(actionStr)) { // 版本控制
				if (VersionManageUtil.allMenuShowVersionCompareClientVersion(e)) {
					elementList.add(node);
				}
			}
		}
		for (Node node : elementList) {
			Element e = (Element) node;
			String isShow = e.attributeValue("isShow");
			// Only an isShow of exactly "1" is shown, so a missing attribute hides the entry.
			if ("1".equals(isShow)) { // 是否显示
				menuNodes.add(node);
			}
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_characterstic);
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		TextView title = (TextView) findViewById(R.id.id_webview_title_centertext);
		title.setText("出国金融");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.trackPageEnterInfo(getClass().getName());
		// Rebinding calls getView again, which re-runs Util.isElementNeedUpdate for every row so
		// each "new" label reflects the current state when the screen comes back.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {// 主页
		Intent i = new Intent();
		i.setClass(this, MainActivity.class);
		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
		// removed instead of stacking on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		this.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回主页
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			this.finish();
			// Returning true consumes the back key, so the default back handling does not run
			// after the activity has already been finished here.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private MenuItemAdapter adapter;
	// 菜单项Adapter
	class MenuItemAdapter extends BaseListAdapter<Node> {
		final CGJRActivity activity = CGJRActivity.this;
		public MenuItemAdapter(Context context, List<Node> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so a recycled row
			// can never carry over a visible "new" label or divider from another position.
			View view = View.inflate(context, R.layout.two_level_menu_item, null);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			View viewDivider = (View) view.findViewById(R.id.view_divider);
			TextView tvIsNew = (TextView) view.findViewById(R.id.id_tv_show_menu_isnew);
			ProgressBar pb = (ProgressBar) view.findViewById(R.id.id_pb_update_url);

			Element e = (Element) list.get(position);
			boolean isNeedUpdate = Util.isElementNeedUpdate(e);
			if (isNeedUpdate) {// 如果菜单需要更新显示new标签
				tvIsNew.setVisibility(View.VISIBLE);
			}

			Util.setImageDrawableByNameOrUrl(context, e, ivIcon);

			tvName.setText(e.attributeValue("title"));
			// Rows at positions 0 to 4 show the divider, and from the sixth row on the divider
			// keeps whatever visibility the layout gives it.
			if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
				viewDivider.setVisibility(View.VISIBLE);
			}
			// The listener receives the row's "new" label and progress bar along with the element,
			// so it can change them after a click.
			view.setOnClickListener(new CGJRMenuClickListener(this, e, tvIsNew, pb));
			return view;
		}
	}

}
