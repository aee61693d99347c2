/*
 * Lists the fund submenu. AllMenuParseUtil reads the nodes for one menu code, and MenuAdapter
 * turns each node into a row with an icon, its title attribute and a "new" badge. A row click goes
 * to MenuItemClickListener with that row's badge and progress bar. onResume reads the nodes again
 * and refreshes the adapter, so changes made on other screens show up when the user returns. A
 * click on the title closes the screen with a slide animation.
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
 * 基金菜单
 *
 */
public class FundActivity extends Activity implements View.OnClickListener{
	/** 基金菜单容器 */
	private ListView listView;
	ProgressBar progressBar;
	/** 菜单数据集 */
	private List<Node> menuNodes;
	
	private MenuAdapter menuAdapter;
	
	private CommonTitle commonTitle;
	
 
	Handler handler = new FundUpdateHandler(FundActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_activity);
		// initUI
		initViews();
		initExtras();
		
		loadMenuData();
		
		menuAdapter = new MenuAdapter(this, menuNodes);
		listView.setAdapter(menuAdapter);
	}

	private void loadMenuData() {
		// Reads the nodes again on every call and replaces the list, instead of editing it.
		menuNodes = AllMenuParseUtil.getInstance().initData(this, "100402");
	}
	private void initExtras() {
	}

	protected void initViews() {
		
		commonTitle = (CommonTitle) findViewById(R.id.common_title);
		// The activity is passed as the title's click listener, so its onClick handles the back
		// action.
		commonTitle.setTile("基金", this);
		listView = (ListView) findViewById(R.id.lv_fit);
	}

 

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
 

	@Override
    protected void onResume(){
        super.onResume(); 
        
        // 记录访问的activity
		Util.trackPageEnterInfo(getClass().getName());
        
		// onCreate always sets the adapter first, so even the first onResume reads the data a
		// second time.
		if(menuAdapter != null){
			loadMenuData();
			menuAdapter.setDataList(menuNodes);
			menuAdapter.notifyDataSetChanged();
		}
    }
	
	/**
	 * 基金菜单适配器
	 *
	 */
	class MenuAdapter extends BaseListAdapter<Node> {
		final FundActivity activity = FundActivity.this;

		public MenuAdapter(Context context, List<Node> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call and convertView is not reused, so every row gets
			// fresh views and a new listener.
			convertView = View.inflate(context, R.layout.two_level_menu_item, null);

			// 菜单项图标
			ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icon);

			// 菜单项名称
			TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);

			// 菜单分割线
			View divView = (View) convertView.findViewById(R.id.view_divider);
			
			// 新推出小标签
			TextView isNeedUpdateView = (TextView) convertView.findViewById(R.id.id_tv_show_menu_isnew);

			//更新圆圈
			ProgressBar UpdatePB = (ProgressBar) convertView.findViewById(R.id.id_pb_update_url);
			// 当前菜单节点元素
			Element element = (Element) list.get(position);
			
			// 更新小标签
			if(Util.isElementNeedUpdate(element)){
				isNeedUpdateView.setVisibility(View.VISIBLE);
			}else{
				isNeedUpdateView.setVisibility(View.GONE);
			}
			
			
			
			//处理小图标下载
			Util.setImageDrawableByNameOrUrl(context,element, iconView);
			
			nameView.setText(element.attributeValue("title"));
			//设置菜单项的点击事件
			convertView.setOnClickListener(new MenuItemClickListener(this, element,isNeedUpdateView,UpdatePB));
			
			return convertView;
		}

	}
	 


}
