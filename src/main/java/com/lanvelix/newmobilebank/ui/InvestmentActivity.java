/*
 * Shows a fixed menu (id "100401") as a list, with one row per node parsed by AllMenuParseUtil.
 * Each row shows an icon, a title and a "new" badge when Util.isElementNeedUpdate reports it, and
 * a row tap goes to InvestmentItemClickListener. The back button finishes the activity. onCreate
 * finds the views before binding the listener, and loads the nodes before building the adapter.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class InvestmentActivity extends Activity implements View.OnClickListener{

	// 控件
	private ListView menuList; // 有序列表
	private Button backButton;
	ProgressBar progressBar;
	// 数据集
	private List<Node> menuNodes;
	// 列表适配器
	private InvestmentMenuAdapter adapter;
	// handler
	Handler handler = new InvestmentUpdateHandler(this);
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The menu is loaded once here. onResume below only records the page visit and does not
		// reload it.
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.investment_activity);
		// 初始化控件
		initViews();
		// 绑定监听器
		bindListeners();

		// 加载菜单数据
		loadMenuData();
		// 设置适配器
		adapter = new InvestmentMenuAdapter(this, menuNodes);
		menuList.setAdapter(adapter); 
		
	}

	/***
	 * 加载菜单数据
	 */
	private void loadMenuData() {
		// Returns the child nodes for this fixed menu id, which the adapter shows in order.
		menuNodes = AllMenuParseUtil.getInstance().initData(this, "100401");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a page entry under the class name on every resume, including the first one.
		Util.trackPageEnterInfo(this.getClass().getName());
	}
	
	/*
	 * 初始化控件
	 */
	protected void initViews() {
		menuList = (ListView) findViewById(R.id.lv_fit);
		backButton =  (Button) findViewById(R.id.btn_back);
	}

	/***
	 * 给一些控件绑定监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	/***
	 * 列表适配器，自定义ListView条目数据
	 * 
	 */
	class InvestmentMenuAdapter extends BaseListAdapter<Node> {
		final InvestmentActivity activity = InvestmentActivity.this;
		public InvestmentMenuAdapter(Context context, List<Node> nodes) {
			super(context, nodes);
		}
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored. Each row therefore
			// starts from the layout defaults and gets its own listener.
			View view = View.inflate(context, R.layout.two_level_menu_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.iv_icon); // 图标
			TextView title = (TextView) view.findViewById(R.id.tv_name); // 菜单名称
			View divider = (View) view.findViewById(R.id.view_divider);
			//是否是新的标识
			TextView isNew = (TextView)view.findViewById(R.id.id_tv_show_menu_isnew);
			ProgressBar progressbar = (ProgressBar)view.findViewById(R.id.id_pb_update_url);
			
			// The node is cast to Element so that its attributes, such as "title", can be read.
			Element element = (Element) list.get(position);
			// 如果是需要更新的则添加new标签
			if (Util.isElementNeedUpdate(element)) {
				isNew.setVisibility(View.VISIBLE);
			} else {
				isNew.setVisibility(View.GONE);
			}
			// 设置菜单图标
			Util.setImageDrawableByNameOrUrl(context, element, icon);
			// 设置菜单名称
			title.setText(element.attributeValue("title")); 
			// 画分割线
			if (position == 2 || position == 5) {
				// Only the third and sixth rows show the divider. The others keep the layout's
				// default visibility because rows are never recycled.
				divider.setVisibility(View.VISIBLE); 
			} 
			// 设置点击跳转操作
			view.setOnClickListener(new InvestmentItemClickListener(this, element, isNew, progressbar));
			// The row handles its own taps. Its listener gets the element plus the badge and
			// progress bar views of that same row.
			return view;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The back button is the only view bound to this listener, so any click just closes the
		// page.
		finish();
	}
}
