/*
 * Shows the menu nodes that AllMenuParseUtil returns for id "100400", one row per node with icon,
 * title and "new" marker. A row tap is handled by FinanceMenuClickListener. The back button and
 * the back key both open MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 * onMenuUpdated and sendFailMessage send what 2 or what 0 to the handler, with the row view as the
 * message object. The menu is reloaded and redrawn on each resume.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.garretor.bank.mobile.R;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 理财与投资
 */
public class FinanceAndInvestmentActivity extends Activity implements
		View.OnClickListener {
	public static boolean isActive = false;
	private ImageButton backButton;
	ProgressBar progressBar;
	Handler handler = new FinanceInvestmentHandler(this);
	List<Element> elements;
	private int counter = 0;
	ThreadManager.ThreadPoolProxy threadPool;
	private List<Node> menuNodes;
	private FinanceMenuAdapter menuAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_and_investment_activity);
		initViews();
		bindListeners();
		loadMenuData();
		menuAdapter = new FinanceMenuAdapter(this, menuNodes);
		listView.setAdapter(menuAdapter);
	}

	private void loadMenuData() {
		menuNodes = AllMenuParseUtil.getInstance().initData(this, "100400");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the page entry on every resume, not just the first.
		Util.trackPageEnterInfo(this.getClass().getName());
		if (menuAdapter != null) {
			loadMenuData();
			menuAdapter.setDataList(menuNodes);
			menuAdapter.notifyDataSetChanged();
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_fit);
		backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		TextView titleView = (TextView) findViewById(R.id.id_webview_title_centertext);
		titleView.setText("投资理财");
	}

	/**
	 * 监听回返按钮事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(FinanceAndInvestmentActivity.this,
				MainActivity.class);
		// CLEAR_TOP closes the activities above a running MainActivity in the task instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Synchronized on the activity, so concurrent calls run one at a time. It clears curElement's
	 * update flag and writes the menu XML before the "100406" check under parentMenu. Message what
	 * 2 is sent only when that check returns an empty list.
	 */
	final synchronized void onMenuUpdated(View view, Element parentMenu,
			Element curElement) {
		Util.removeMenuNeedUpdateStatus(curElement);
		CyberMainMenuUtil.writeMenuXml();
		List<Element> menuNoPackList = Util.checkBalPackSignUpdate(
				FinanceAndInvestmentActivity.this, "100406", parentMenu);
		if (menuNoPackList.isEmpty()) {
			Message message = Message.obtain();
			message.obj = view;
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	/**
	 * Logs the element's id attribute and sends what 0 with the row view.
	 */
	final synchronized void sendFailMessage(Element curElement, View view) {
		LoggerUtil
				.warn("sendFailMessage======>",
						"当前Failed的值："
								+ curElement.attributeValue("id"));
		Message message = Message.obtain();
		message.obj = view;
		message.what = 0;
		handler.sendMessage(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key does the same as the back button and returns true to consume the key. Other
		// keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(FinanceAndInvestmentActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	class FinanceMenuAdapter extends BaseListAdapter<Node> {
		final FinanceAndInvestmentActivity activity = FinanceAndInvestmentActivity.this;

		public FinanceMenuAdapter(Context context, List<Node> dataList) {
			super(context, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(context, R.layout.two_level_menu_item,
					null);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			View viewDivider = (View) convertView
					.findViewById(R.id.view_divider);

			TextView newIcon = (TextView) convertView
					.findViewById(R.id.id_tv_show_menu_isnew);
			ProgressBar proBarMenu = (ProgressBar) convertView
					.findViewById(R.id.id_pb_update_url);
			Element menu = (Element) this.list.get(position);
			// Only ever sets VISIBLE. Each row is freshly inflated, so otherwise the layout's
			// default visibility applies.
			if (Util.isElementNeedUpdate(menu)) {
				newIcon.setVisibility(View.VISIBLE);
			}
			Util.setImageDrawableByNameOrUrl(context, menu, iconView);
			nameView.setText(menu.attributeValue("title"));
			// Only the row at position 3, the fourth, shows its divider view.
			if (position == 3) {
				viewDivider.setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new FinanceMenuClickListener(this,
					menu, newIcon, proBarMenu));
			return convertView;
		}
	}
}
