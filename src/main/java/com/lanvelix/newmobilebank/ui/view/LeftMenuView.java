package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.database.NewsDaoImpl;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.garretor.bank.mobile.R;

import org.dom4j.Element;
import org.dom4j.Node;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页左侧抽屉菜单：抽屉面板（id_left_menu）里是未读通知数、一级菜单表格和退出登录。
 * 点菜单先检查模板更新（MenuUpdateTask），再打开；退出登录完成后由 LoginoutDispatcher 跳转。
 */
public class LeftMenuView extends LinearLayout {

	/** 一级菜单的父 id */
	static final String FIRST_LEVEL_FATHER_ID = "000000";

	/** 已创建的左侧菜单，refreshAllMenus 逐个刷新 */
	private static final List<WeakReference<LeftMenuView>> INSTANCES = new ArrayList<WeakReference<LeftMenuView>>();

	/** 菜单所在页面，MenuUpdateCallback 用它打开菜单 */
	final Context context;

	private final Panel panel;
	private final TextView noticeView;
	private final List<Element> menus = new ArrayList<Element>();
	private final MenuAdapter adapter = new MenuAdapter();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LeftMenuView(Context context) {
		super(context);
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		int padding = (int) (12 * density);
		content.setPadding(padding, padding, padding, padding);

		noticeView = new TextView(context);
		noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		content.addView(noticeView);

		GridView grid = new GridView(context);
		grid.setId(R.id.id_left_menu_gridview);
		grid.setNumColumns(2);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMenu(menus.get(position));
			}
		});
		content.addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		TextView exitView = new TextView(context);
		exitView.setId(R.id.id_left_menu_exit);
		exitView.setText("退出登录");
		exitView.setGravity(Gravity.CENTER);
		exitView.setPadding(0, padding, 0, padding);
		exitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		content.addView(exitView);
		content.setLayoutParams(new LayoutParams((int) (240 * density), LayoutParams.MATCH_PARENT));

		View handle = new View(context);
		handle.setBackgroundResource(R.drawable.icon_left_bar);
		// 把手是左边中间的一小条（PanelTouchListener 记作“左中侧边栏”），不是盖住整条左边的竖条
		LayoutParams handleParams = new LayoutParams((int) (16 * density), (int) (64 * density));
		handleParams.gravity = Gravity.CENTER_VERTICAL;
		handle.setLayoutParams(handleParams);
		// 把手要接住 ACTION_DOWN（PanelTouchListener 不消费它），后面的 ACTION_UP 才会到来并开始动画
		handle.setClickable(true);

		panel = new Panel(context);
		panel.setId(R.id.id_left_menu);
		panel.setViews(Panel.LEFT, handle, content);
		addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		synchronized (INSTANCES) {
			INSTANCES.add(new WeakReference<LeftMenuView>(this));
		}
		// 首页的左侧菜单：首页 onResume、新推送、读过通知后经它刷新
		if (context instanceof MainActivity) {
			Parameters.leftMenu_MainActivity = this;
		}
		refresh();
	}

	/** 重新读取所有左侧菜单（菜单或登录状态变化后） */
	public static void refreshAllMenus() {
		List<LeftMenuView> views = new ArrayList<LeftMenuView>();
		synchronized (INSTANCES) {
			Iterator<WeakReference<LeftMenuView>> it = INSTANCES.iterator();
			while (it.hasNext()) {
				LeftMenuView view = it.next().get();
				if (view == null) {
					it.remove();
				} else {
					views.add(view);
				}
			}
		}
		for (LeftMenuView view : views) {
			view.refreshMenu();
		}
	}

	/** 刷新菜单和未读通知数 */
	public void refresh() {
		updateMenuData(false);
		loadNoticeCount(false);
	}

	/** 展开或收起抽屉（无动画） */
	public void setExpanded(boolean expanded) {
		panel.setOpen(expanded, false);
	}

	/** 菜单文件更新后重新解析再显示 */
	public void refreshMenu() {
		updateMenuData(true);
	}

	/**
	 * @param reload 为 true 时先丢弃已解析的菜单文件，重新解析
	 */
	public void updateMenuData(boolean reload) {
		AllMenuParseUtil menuUtil = AllMenuParseUtil.getInstance();
		if (reload) {
			menuUtil.resetAllMenusDocumentList(context);
		}
		menus.clear();
		List<Node> nodes = menuUtil.getChildElementList(context, FIRST_LEVEL_FATHER_ID);
		if (nodes != null) {
			for (Node node : nodes) {
				Element element = (Element) node;
				if (!"0".equals(element.attributeValue(AllMenuParseUtil.ISSHOW))) {
					menus.add(element);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示本地未读通知数
	 * 
	 * @param inBackground 为 true 时在线程池中查询数据库，结果回到主线程显示
	 */
	public void loadNoticeCount(boolean inBackground) {
		if (!inBackground) {
			showNoticeCount(queryUnreadCount());
			return;
		}
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				final int count = queryUnreadCount();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showNoticeCount(count);
					}
				});
			}
		});
	}

	private int queryUnreadCount() {
		NewsDaoImpl dao = new NewsDaoImpl(context);
		try {
			List<?> unread = dao.findByCondition(" hasread = ?", new String[] { "0" }, null);
			return unread == null ? 0 : unread.size();
		} finally {
			dao.closeDataBase();
		}
	}

	private void showNoticeCount(int count) {
		noticeView.setText("未读消息：" + count);
		noticeView.setVisibility(count > 0 ? VISIBLE : GONE);
	}

	/** 点菜单：先检查更新，MenuUpdateCallback 结束后打开 */
	void openMenu(Element element) {
		ProgressDialogCreater.showProgressDialog(context);
		ThreadManager.getShortPool().execute(new MenuUpdateTask(this, element));
	}

	/** 退出登录，完成后回到首页 */
	void logout() {
		if (context instanceof BaseActivity) {
			panel.setOpen(false, false);
			Util.logoutByHand((BaseActivity) context, MainActivity.class, true, new LoginoutDispatcher(this));
		}
	}

	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int position) {
			return menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			view.setGravity(Gravity.CENTER);
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			view.setPadding(0, padding, 0, padding);
			view.setText(menus.get(position).attributeValue(AllMenuParseUtil.TITLE));
			return view;
		}
	}
}
