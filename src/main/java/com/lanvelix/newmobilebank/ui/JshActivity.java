/*
 * Shows the "结售汇" menu as a list of parsed menu nodes. The menu id comes from the "id" extra, with
 * a fixed default. Rows show an icon, a title and an update badge, and pass taps to
 * JshItemClickListener. The menu is parsed again on each resume so that badge and entry changes
 * appear. The title-bar button finishes with a slide animation, and the back key finishes without
 * one.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

public class JshActivity extends Activity implements View.OnClickListener {

    private ImageButton backButton;
    private ListView listView;
    ProgressBar progressBar;
    
    private List<Node> menuNodes;
    private JshMenuAdapter adapter;
    
    /**
     * Not used by the shown code of this class.
     */
    Handler handler = new JshUpdateHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_and_investment_activity);
        initViews();
        bindListeners();
        
        loadMenuData();
        // When no nodes are returned, no adapter is created, so onResume also skips its refresh
        // and the list stays empty.
        if (menuNodes != null) {
            adapter = new JshMenuAdapter(this, menuNodes);
            listView.setAdapter(adapter);
        }
        
    }
    
    private void loadMenuData() {
        // 未传入菜单id时使用结售汇默认菜单id
        String menuId = getIntent().getStringExtra("id");        
        // A missing or empty "id" extra falls back to the default menu id.
        if(TextUtils.isEmpty(menuId)) {
            menuId = "101225";
        }
        menuNodes = AllMenuParseUtil.getInstance().initData(this, menuId);
    }
    
    
    /***
     * 加载布局控件
     */
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_fit);
        backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
        TextView title = (TextView) findViewById(R.id.id_webview_title_centertext);
        // The title is fixed here whatever menu id was passed in.
        title.setText("结售汇");
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so the menu is parsed twice on first display. Later
        // resumes pick up changed nodes, such as cleared "new" badges.
        super.onResume();
        Util.trackPageEnterInfo(this.getClass().getName());
        if (adapter != null) {
            loadMenuData();
            adapter.setDataList(menuNodes);
            // The list redraws the rows from the newly set node list.
            adapter.notifyDataSetChanged();
        }
    }
    
    
    /***
     * 绑定监听事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        finish();
        // The slide transition is set just after finish() so that it applies to this closing.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    
    
    /*
     * (non-Javadoc)捕获后退按键事件
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isRet;
        
        // Only the back key is consumed here, returning true. It finishes without the button's
        // slide animation, and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            isRet = true;
        }else {
            isRet = super.onKeyDown(keyCode, event);
        }
        return isRet;
    }
    
    /***
     * 结售汇界面数据适配器
     * 
     * 
     */
    class JshMenuAdapter extends BaseListAdapter<Node> {
        final JshActivity activity = JshActivity.this;

        public JshMenuAdapter(Context context, List<Node> nodes) {
            super(context, nodes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated fresh on each call and convertView is ignored. Unlike the
            // investment menu, no divider is drawn.
            View view = View.inflate(context, R.layout.two_level_menu_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon); // 图标
            TextView title = (TextView) view.findViewById(R.id.tv_name); // 菜单名称
            // 是否是新的标识
            TextView isNew = (TextView) view.findViewById(R.id.id_tv_show_menu_isnew);
            ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.id_pb_update_url);
            
            // The node is cast to Element to read its "title" attribute and its update state.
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
            // 设置点击跳转操作
            view.setOnClickListener(new JshItemClickListener(this, element, isNew, progressbar));
            // The row's tap listener gets the element and this row's badge and progress bar.
            return view;
        }
    }
}
