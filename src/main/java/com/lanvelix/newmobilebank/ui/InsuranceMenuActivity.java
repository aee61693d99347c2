/*
 * Shows a list of menu entries that AllMenuParseUtil parses for the key "100407", one row per
 * dom4j node with an icon, a title and a tag for entries that need updating. onCreate binds the
 * views, loads the nodes and only then builds the adapter over them, and onResume reloads the
 * nodes into that same adapter. Row taps go to MenuItemClickListener2, and clicks routed to this
 * activity close the screen.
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

public class InsuranceMenuActivity extends Activity implements View.OnClickListener {

	private ListView menuListView;
	private MenuAdapter menuAdapter;
	private List<Node> menuNodes;
	private CommonTitle commonTitle;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_activity);
		initViews();
		initEmpty();
		loadMenuData();
		// The adapter has to be built after loadMenuData, or it would receive a null list.
		menuAdapter = new MenuAdapter(this, menuNodes);
		menuListView.setAdapter(menuAdapter);
	}

	private void loadMenuData() {
		menuNodes = AllMenuParseUtil.getInstance().initData(
				InsuranceMenuActivity.this, "100407");
	}

	private void initEmpty() {
	}

	/**
	 * initialize the UI view
	 */
	protected void initViews() {
		commonTitle = (CommonTitle) this.findViewById(R.id.common_title);
		commonTitle.setTile("保险", this);
		menuListView = (ListView) findViewById(R.id.lv_fit);
	}

	@Override
	public void onClick(View v) {
		// Any click routed here closes the screen with a slide-out transition.
		this.finish();
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}

	class MenuAdapter extends BaseListAdapter<Node> {
		final InsuranceMenuActivity activity = InsuranceMenuActivity.this;

		public MenuAdapter(Context context, List<Node> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context,
					R.layout.two_level_menu_item, null);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			View divider = (View) view.findViewById(R.id.view_divider);
			TextView newTagView = (TextView) view
					.findViewById(R.id.id_tv_show_menu_isnew);
			ProgressBar pb_update = (ProgressBar) view
					.findViewById(R.id.id_pb_update_url);
			// Each row comes from two_level_menu_item, and its node is cast to a dom4j Element so
			// its attributes can be read.
			Element cElement = (Element) list.get(position);
			boolean isNewMenu = Util.isElementNeedUpdate(cElement);
			// The tag is shown only when Util reports that the element needs an update.
			if (isNewMenu) {
				newTagView.setVisibility(View.VISIBLE);
			} else {
				newTagView.setVisibility(View.GONE);
			}
			Util.setImageDrawableByNameOrUrl(context, cElement, iv_icon);
			tv_name.setText(cElement.attributeValue("title"));
			// The listener receives the adapter, the element, the tag and the progress bar of this
			// row.
			view.setOnClickListener(new MenuItemClickListener2(this,
					cElement, newTagView, pb_update));
			return view;
		}

	}
	Handler handler = new MenuUpdateHandler(this);

	/**
	 * 重写 OnResume方法，以实现时时刷新菜单小图
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The null check skips the reload when the adapter was never built; otherwise the list is
		// reloaded and redrawn on each resume.
		if (menuAdapter != null) {
			loadMenuData();
			menuAdapter.setDataList(menuNodes);
			menuAdapter.notifyDataSetChanged();
		}
	}

}
