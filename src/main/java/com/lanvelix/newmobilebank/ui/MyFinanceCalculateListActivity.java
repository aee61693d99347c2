/*
 * Shows the list of finance calculator menu entries that AllMenuParseUtil returns for menu id
 * "100605", and reloads that list each time the screen resumes. onCreate sets the layout and calls
 * initViews. initViews sets up the title bar, loads the nodes and binds them to MenuAdapter. Each
 * row casts its node to an Element and shows the "title" attribute and an icon. A "new" badge
 * appears when Util.isElementNeedUpdate reports the entry needs an update. Row clicks go to
 * FinanceMenuItemClickListener, which also receives that row's badge and progress bar.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 理财计算器 菜单列表
 *
 */
public class MyFinanceCalculateListActivity extends Activity {

    private ListView menuListView;
    private List<Node> menuNodes;

    private MenuAdapter adapter;
    private ImageButton backButton;
    private TextView titleText;
    private TextView rightText;
    public static int pendingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acount_menu_list_activity);
        initViews();
    }

    protected void initViews() {

        backButton = (ImageButton) this.findViewById(R.id.id_webview_title_leftbutton);
        titleText = (TextView) this.findViewById(R.id.id_webview_title_centertext);
        rightText = (TextView) this.findViewById(R.id.id_webview_title_righttext);
        // The right-hand title slot is hidden, so only the back button and the centred title show.
        rightText.setVisibility(View.INVISIBLE);
        titleText.setText("理财计算器");

        menuListView = (ListView) this.findViewById(R.id.id_acount_menu_list);
        // menuNodes must be loaded before the adapter is built, because the adapter is handed this
        // exact list.
        loadMenuData();
        adapter = new MenuAdapter(this, menuNodes);
        menuListView.setAdapter(adapter);

        // 设置返回按钮监听事件
        backButton.setOnClickListener(new FinanceMenuBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.trackPageEnterInfo(getClass().getName());
        // On every return to the screen the list is fetched again from initData and swapped into
        // the adapter, so the rows match what initData returns at that moment.
        if (adapter != null) {
            loadMenuData();
            adapter.setDataList(menuNodes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载数据
     */
    private void loadMenuData() {
        menuNodes = AllMenuParseUtil.getInstance().initData(MyFinanceCalculateListActivity.this, "100605");
    }

    Handler handler = new FinanceMenuHandler(this);

    ProgressBar progressBar;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds an explicit reference to the outer activity. The adapter itself is passed to each
     * row's click listener.
     */
    class MenuAdapter extends BaseListAdapter<Node> {
        final MyFinanceCalculateListActivity activity = MyFinanceCalculateListActivity.this;
        public MenuAdapter(Context context, List<Node> dataList) {
            super(context, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so nothing set on
            // one row, such as the divider, carries over to another.
            View view = View.inflate(context, R.layout.two_level_menu_item, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            View view_divider = (View) view.findViewById(R.id.view_divider);
            // isNew
            final TextView tv_show_menu_isnew = (TextView) view.findViewById(R.id.id_tv_show_menu_isnew);
            // 更新进度
            final ProgressBar id_pb_update_url = (ProgressBar) view.findViewById(R.id.id_pb_update_url);

            // Every node from initData must be an Element, or this cast throws ClassCastException.
            Element element = (Element) list.get(position);
            // The badge is set explicitly in both cases, so its visibility depends only on the
            // element's update state.
            if (Util.isElementNeedUpdate(element)) {
                tv_show_menu_isnew.setVisibility(View.VISIBLE);
            } else {
                tv_show_menu_isnew.setVisibility(View.GONE);
            }
            Util.setImageDrawableByNameOrUrl(context, element, iv_icon);
            tv_name.setText(element.attributeValue("title"));
            // Only the second row (position 1) turns its divider on; every other row keeps the
            // layout's default.
            if (position == 1) {
                view_divider.setVisibility(View.VISIBLE);
            }
            // The listener gets this row's badge and progress bar, so it can change them for this
            // entry only.
            view.setOnClickListener(new FinanceMenuItemClickListener(this,element,tv_show_menu_isnew,id_pb_update_url));
            return view;
        }
    }

}
