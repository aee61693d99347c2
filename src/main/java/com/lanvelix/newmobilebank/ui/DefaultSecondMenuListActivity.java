/*
 * Shows a second-level menu screen. It takes a title and a parent id from the launching intent,
 * asks AllMenuParseUtil for that parent's child menu nodes, and lists them through
 * TwoLevelMenuAdapter. The list is re-parsed on every resume, including the first one right after
 * onCreate, so menu changes made elsewhere show up when the user returns. Each row shows the
 * element's icon and title and a marker when Util reports that the element needs an update. Row
 * taps are handed to DefaultMenuClickListener.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Context;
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

public class DefaultSecondMenuListActivity extends Activity {
    private String title = "";
    private String fatherId = "";
    private ImageButton backButton;
    private TextView titleText, rightText;
    private ListView menuList;
    /**
     * Each loadMenuData call replaces this list rather than changing it in place. getView reads
     * rows from this field while the adapter keeps its own reference, so both must be given the
     * same new list together.
     */
    private List<Node> menuData;
    private TwoLevelMenuAdapter adapter;
    ProgressBar progressBar;
    Handler handler = new DefaultMenuRefreshHandler(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acount_menu_list_activity);
        // 上一个界面
        title = getIntent().getStringExtra("title");
        // getStringExtra returns null when the caller left an extra out. The title is shown as
        // received, and the id goes straight to the menu parser.
        fatherId = getIntent().getStringExtra("fatherid");
        initViews();
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
        titleText = (TextView) findViewById(R.id.id_webview_title_centertext);
        rightText = (TextView) findViewById(R.id.id_webview_title_righttext);
        rightText.setVisibility(View.INVISIBLE);
        titleText.setText(title);

        menuList = (ListView) findViewById(R.id.id_acount_menu_list);

        // 通过guid获取菜单列表数据
        loadMenuData(fatherId);

        // menuData must already be loaded at this point, because the adapter is built over that
        // list.
        adapter = new TwoLevelMenuAdapter(this, menuData);
        menuList.setAdapter(adapter);

        backButton.setOnClickListener(new DefaultCloseClickListener(this));
    }

    @Override protected void onResume() {
        super.onResume();
        Util.trackPageEnterInfo(this.getClass().getName());
        // The adapter is created in initViews during onCreate, so this check also passes on the
        // first resume and the menu is parsed a second time right after creation.
        if (adapter != null) {
            loadMenuData(fatherId);
            adapter.setDataList(menuData);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMenuData(String parentId) {
        menuData = AllMenuParseUtil.getInstance().initData(this, parentId);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back finishes the screen directly and consumes the key. All other keys fall through
            // to the default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    class TwoLevelMenuAdapter extends BaseListAdapter<Node> {
        final DefaultSecondMenuListActivity activity = DefaultSecondMenuListActivity.this;

        public TwoLevelMenuAdapter(Context context, List<Node> data) {
            super(context, data);
        }

        /**
         * Builds a new row on every call. The element is taken by position from the activity's
         * menuData, and each Node is cast to a dom4j Element.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View layout = View.inflate(context, R.layout.two_level_menu_item, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_icon);
            TextView nameView = (TextView) layout.findViewById(R.id.tv_name);
            View divideView = layout.findViewById(R.id.view_divider);

            TextView textViewNew = (TextView) layout.findViewById(R.id.id_tv_show_menu_isnew);
            ProgressBar pbUpdateUrl = (ProgressBar) layout.findViewById(R.id.id_pb_update_url);
            Element element = (Element) menuData.get(position);
            if (Util.isElementNeedUpdate(element)) {
                textViewNew.setVisibility(View.VISIBLE);
            } else {
                textViewNew.setVisibility(View.GONE);
            }

            Util.setImageDrawableByNameOrUrl(context, element, imageView);
            nameView.setText(element.attributeValue("title"));
            // The row's new-marker and progress bar are passed to the listener so that a tap can
            // update the indicators on this same row.
            layout.setOnClickListener(new DefaultMenuClickListener(this, element, textViewNew, pbUpdateUrl));
            return layout;
        }
    }
}
