/*
 * Shows the life-service menu (id "100600") as a list of parsed menu nodes, with an icon, a title,
 * an update badge and dividers at fixed positions. Taps go to LifeServiceItemClickListener. The
 * menu is reloaded on each resume after the adapter exists. Both the title-bar button and the back
 * key leave by starting MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishing this activity. If
 * MainActivity is already in the task, this returns to it and drops the activities above it.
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

/***
 * 生活服务界面
 * 
 */
public class LifeServiceActivity extends Activity implements View.OnClickListener {

    // 控件
    private ListView menuList;// 菜单列表
    private ImageButton backButton;
    ProgressBar progressBar;
    
    // 数据集
    private List<Node> menuNodes;

    // 列表适配器
    private LifeServiceMenuAdapter adapter;
    // handler
    Handler handler = new LifeServiceUpdateHandler(this);

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局文件
        setContentView(R.layout.life_service_activity);
        // 初始化控件
        initViews();
        // 加载菜单数据
        loadMenuData();
        // 设置适配器
        adapter = new LifeServiceMenuAdapter(this, menuNodes);
        // The adapter is created unconditionally, so onResume always finds it set and reloads the
        // menu, including on the first resume.
        menuList.setAdapter(adapter);
    }

    /***
     * 加载页面布局
     */
    protected void initViews() {
        menuList = (ListView) findViewById(R.id.lv_life);
        backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
        TextView title = (TextView) findViewById(R.id.id_webview_title_centertext);
        title.setText("生活服务");
        // The click listener is bound here rather than in a separate method. This is the only view
        // that reaches onClick.
        backButton.setOnClickListener(this); 

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page entry is recorded before the menu refresh on every resume.
        Util.trackPageEnterInfo(this.getClass().getName());
        if (adapter != null) {
            loadMenuData();
            // The freshly parsed nodes replace the adapter's list, so changed entries or badges
            // appear after returning from another page.
            adapter.setDataList(menuNodes);
            adapter.notifyDataSetChanged(); 
        }
    }
    
    private void loadMenuData() {
        // Each call parses the menu again and replaces the field with a new list.
        menuNodes = AllMenuParseUtil.getInstance().initData(this, "100600");
    }

    @Override
    public void onClick(View view) {
        // 清空栈中正在显示的activity
        Intent intent = new Intent();
        intent.setClass(LifeServiceActivity.this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity instance in the task is brought forward and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing here also closes this page when MainActivity was not below it.
        finish();
    }

    /*
     * (non-Javadoc) 捕获后退按键事件
     * @see
     * android.app.Activity#onKeyDown(int,
     * android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isRet;
        // The back key follows the same route as the title button and consumes the event. Other
        // keys keep their default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 清空栈中正在显示的activity
            Intent intent = new Intent();
            intent.setClass(LifeServiceActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            isRet = true;
        } else {
            isRet = super.onKeyDown(keyCode, event);
        }

        return isRet;
    }

    /***
     * 生活服务界面数据适配器
     * 
     * 
     */
    class LifeServiceMenuAdapter extends BaseListAdapter<Node> {
        final LifeServiceActivity activity = LifeServiceActivity.this;

        public LifeServiceMenuAdapter(Context context, List<Node> nodes) {
            super(context, nodes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.two_level_menu_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon); // 图标
            TextView title = (TextView) view.findViewById(R.id.tv_name); // 菜单名称
            View divider = (View) view.findViewById(R.id.view_divider);
            // 是否是新的标识
            TextView isNew = (TextView) view.findViewById(R.id.id_tv_show_menu_isnew);
            ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.id_pb_update_url);
            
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
            // 增加分割线
            if (position == 0 || position == 2 || position == 3 || position == 5) {
                divider.setVisibility(View.VISIBLE); 
            }
            // 设置点击跳转操作
            view.setOnClickListener(new LifeServiceItemClickListener(this, element, isNew, progressbar ));
            // Each fresh row returns with its own tap listener, which gets the element, the badge
            // and the progress bar.
            return view;
        }

    }
}
