/*
 * Shows menu entries as checkable rows so the user can choose which ones appear in the main
 * shortcut menu. loadMenuData reads the child nodes of fatherMenuId from AllMenuParseUtil. The
 * adapter binds each node and ticks its box when the node's id is in FastMenuHelper's shared id
 * list. The right title text applies the changes by comparing that list with a comparison copy
 * that sychronizeList refreshes. FastMenuHelper is shared across stacked instances: each screen
 * registers itself in its activity list on create and removes itself on destroy, so confirming on
 * any level can finish them all at once.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.FastMenuHelper;
import com.lanvelix.newmobilebank.bean.ViewPagerBundle;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * @category 一级菜单快捷设置
 */
public class AddFirstLevelFastMenuActivity extends Activity implements
		View.OnClickListener {
	/**
	 * getView indexes this list directly, so it must be the same list the adapter was given.
	 */
	protected List<Node> menuNodes;
	private FirstLevelMenuAdapter adapter;
	protected ListView menuList;
	/**
	 * Id whose children are listed; a non-empty fatherMenuId intent extra replaces it. Only this
	 * default value gets isShow filtering in loadMenuData.
	 */
	protected String fatherMenuId = "000000";

	protected ImageButton leftButton;
	protected TextView rightText;

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets a confirm on any menu level finish this screen together with the
		// others.
		FastMenuHelper.getInstance().getActivityList().add(this);
		context = this;
		this.setContentView(R.layout.qxh_setting_fastmenu_activity);
		initViews();
	}

	protected void initViews() {
		leftButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
		leftButton.setOnClickListener(this);

		final TextView titleText = (TextView) findViewById(R.id.id_webview_title_centertext);
		titleText.setText("快捷菜单设置");

		rightText = (TextView) findViewById(R.id.id_webview_title_righttext);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		menuList = (ListView) findViewById(R.id.id_first_menu_list);

		// Must run before setupAdapter, which passes menuNodes to the adapter.
		loadMenuData();

		setupAdapter();

		LoggerUtil.warn(this.toString(), "====================>onCreate");

	}

	protected void setupAdapter() {
		this.adapter = new FirstLevelMenuAdapter(this, menuNodes, true);
		menuList.setAdapter(adapter);
		LoggerUtil.warn(this.toString(), "====================>创建adapter了========"
				+ this.adapter.toString());
	}

	protected void loadMenuData() {
		String fatherId = getIntent().getStringExtra("fatherMenuId");
		if (!TextUtils.isEmpty(fatherId)) {
			fatherMenuId = fatherId;
		}

		// 子菜单列表
		List<Node> allLevelMenu = AllMenuParseUtil.getInstance()
				.getChildElementList(this, fatherMenuId);

		// At the default id only children whose isShow is "1" are kept; for example, three
		// children with isShow 1, 0, 1 leave two rows. If the child list is null or empty,
		// menuNodes is left as it was. Any other id takes its list from initData instead.
		if ("000000".equals(fatherMenuId)) {
			// 只有第一级菜单过滤显示项
			if (allLevelMenu != null && allLevelMenu.size() > 0) {
				menuNodes = new ArrayList<Node>();
				for (Node subMenu : allLevelMenu) {
					if ("1".equals(((Element) subMenu).attributeValue("isShow"))) {
						menuNodes.add(subMenu);
					}
				}
			}
		} else {
			// 其他级菜单
			menuNodes = AllMenuParseUtil.getInstance()
					.initData(this, fatherMenuId);

		}

	}

	/**
	 * Each row shows the icon and title, a checkbox mirroring membership in the shared main-menu
	 * id list and, for non-leaf entries, a clickable area with an action button.
	 */
	protected class FirstLevelMenuAdapter extends BaseListAdapter<Node> {
		final AddFirstLevelFastMenuActivity activity = AddFirstLevelFastMenuActivity.this;
		public boolean checkable;

		public FirstLevelMenuAdapter(Context context, List<Node> data,
				boolean checkable) {
			super(context, data);
			this.checkable = checkable;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.qxh_menu_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.upShowView = convertView
						.findViewById(R.id.id_view_up_show);
				viewHolder.downShowView = convertView
						.findViewById(R.id.id_view_down_show);

				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.id_menu_select_checkbox);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.id_iv_app_icon);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.id_tv_app_name);
				viewHolder.clickLayout = (RelativeLayout) convertView
						.findViewById(R.id.id_relative_cilck);
				viewHolder.actionButton = (ImageButton) convertView
						.findViewById(R.id.id_ib_button);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep their old visibility, so all three views are reset before
			// position 0 turns its top view back on.
			viewHolder.upShowView.setVisibility(View.GONE);
			viewHolder.downShowView.setVisibility(View.GONE);
			viewHolder.actionButton.setVisibility(View.GONE);

			if (position == 0) {
				viewHolder.upShowView.setVisibility(View.VISIBLE);

			}

			// Reads from the activity's menuNodes rather than the adapter's own data, so the two
			// must stay the same list.
			Element element = (Element) menuNodes.get(position);

			Util.setImageDrawableByNameOrUrl(context, element,
					viewHolder.iconView);
			viewHolder.nameView.setText(element.attributeValue("title"));

			// 初始化选择
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			// The old listener was detached just above, so setChecked on a recycled row cannot
			// fire the listener bound to the element it showed before.
			if (FastMenuHelper.getInstance().getIdInMainMenuList()
					.contains(element.attributeValue("id"))) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}

			viewHolder.checkBox
					.setOnCheckedChangeListener(new FastMenuCheckedChangeListener(
							this, element));

			// Rows with isleaf "0", except id "100108", get the action button and a click listener
			// on the whole area. Other rows clear the listener so a recycled row keeps no stale
			// one, and their button is INVISIBLE, which keeps its space.
			if (!"100108".equals(element.attributeValue("id"))
					&& "0".equals(element.attributeValue("isleaf"))) {
				viewHolder.actionButton.setVisibility(View.VISIBLE);
				viewHolder.clickLayout
						.setOnClickListener(new FastMenuItemClickListener(this,
								element));
			} else {
				viewHolder.clickLayout.setOnClickListener(null);

				viewHolder.actionButton.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			this.finish();
			break;

		case R.id.id_webview_title_righttext:
			boolean flag = false;
			List<String> idInMainMenuList = FastMenuHelper.getInstance()
					.getIdInMainMenuList();
			List<String> idInMainToCompare = FastMenuHelper.getInstance()
					.getIdInMainToCompare();
			// Refuses to save when the shared list holds more than 46 ids. For example, 47 ids
			// gives 46 > 45, so the error dialog shows and nothing is changed.
			if ((idInMainMenuList.size() - 1) > 45) {
				DialogCenter.showMessageDialogWithError(this,
						R.string.add_shortmenu_error_tip);
				return;
			}
			// Stays true while the add and delete events fire and is reset only after
			// sychronizeList.
			FastMenuHelper.getInstance().setNeedNotRefresh(true);
			// 比较两个list当前的相等？这个相等可能会是顺序不同。
			for (String id : idInMainToCompare) {
				// First pass: ids in the comparison copy that are no longer selected go to
				// onDeleteMenu, and both passes skip "add". An id whose element lookup returns
				// null is ignored and does not set flag.
				if (!idInMainMenuList.contains(id) && !"add".equals(id)) {
					Element deleteElement = (Element) AllMenuParseUtil.getInstance()
							.getELementById(context, id);
					if (deleteElement != null) {
						LoggerUtil.warn(
								"删除菜单",
								"==============>删除菜单的id："
										+ deleteElement.attributeValue("id")
										+ "==="
										+ deleteElement.attributeValue("title"));
						ViewPagerBundle.getInstance().getMenuEventListener()
								.onDeleteMenu(deleteElement);
						flag = true;
					}
				}
			}
			// Second pass: newly selected ids go to onAddMenu. Only membership is compared, so
			// reordering alone fires nothing.
			for (String id : idInMainMenuList) {
				if (!idInMainToCompare.contains(id) && !"add".equals(id)) {

					Element addElement = (Element) AllMenuParseUtil.getInstance()
							.getELementById(context, id);
					if (addElement != null) {
						LoggerUtil.warn(
								"添加菜单",
								"==============>添加菜单的id："
										+ addElement.attributeValue("id")
										+ "==="
										+ addElement.attributeValue("title"));
						ViewPagerBundle.getInstance().getMenuEventListener()
								.onAddMenu(addElement);
						flag = true;
					}
					LoggerUtil.warn("添加菜单", "==============>添加菜单后的size："
							+ CyberMainMenuUtil.getDomElementlist().size());

				}
			}
			// After the changes, the add element is offered again while the main menu holds fewer
			// than 45 elements.
			if (CyberMainMenuUtil.getDomElementlist().size() < 45) {
				ViewPagerBundle.getInstance().getMenuEventListener()
						.onAddAddMenu(CyberMainMenuUtil.getAddMenuElement());
			}
			// The toast shows only if at least one add or delete event fired.
			if (flag) {
				Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();

			}

			// 比较完成后将改变的结果保存到 list of compare
			FastMenuHelper.getInstance().sychronizeList();
			FastMenuHelper.getInstance().setNeedNotRefresh(false);

			// 完成并关闭所有的menu层次

			for (Activity activity : FastMenuHelper.getInstance()
					.getActivityList()) {
				// Finishes every registered level, this one included; each then unregisters itself
				// in onDestroy.
				activity.finish();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 二级、三级菜单页面不在此同步
		if (!(this instanceof AddSecondLevelFastMenuActivity)
				&& !(this instanceof AddThirdLevelFastMenuActivity)) {
			// Only instances that are neither of the two deeper-level types copy the selection
			// into the comparison list here, but every instance is unregistered next.
			FastMenuHelper.getInstance().sychronizeList();
		}
		FastMenuHelper.getInstance().getActivityList().remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.trackPageEnterInfo(this.getClass().getName());
		// Rebinding re-reads the shared id list, so the ticks reflect changes made while this
		// screen was covered.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cached in each row's tag so that reused rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		CheckBox checkBox;
		ImageView iconView;
		TextView nameView;
		ImageButton actionButton;
		RelativeLayout clickLayout;
		View upShowView;
		View downShowView;
	}
}
