/*
 * Shows the second-level menu of featured services, built from menu nodes parsed for a fixed menu
 * code. onCreate loads the nodes before building MenuAdapter, and each row shows a node's icon and
 * title. A "new" badge appears when Util.isElementNeedUpdate reports the node needs an update.
 * onResume only redraws the rows. The back button and the Back key both return to MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and close this screen.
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

/**
 * 特色服务的二级菜单界面
 */
public class CharacteristicServiceActivity extends Activity implements View.OnClickListener {

    private ListView menuList;
    private ImageButton backButton;
    private List<Node> menuNodes;
    ProgressBar progressBar;
    private MenuAdapter menuAdapter;
    Handler handler = new CharacteristicMenuUpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.characteristic_service_activity);
        initViews();
        bindClick();
        // Must run before the adapter is built, since MenuAdapter is given menuNodes as it stands.
        loadMenuData();
        menuAdapter = new MenuAdapter(this, menuNodes);
        menuList.setAdapter(menuAdapter);
    }

    /**
     * 加载菜单数据
     */
    private void loadMenuData() {
        // The nodes come back as the return value, so the list is ready before the adapter is
        // made.
        menuNodes = AllMenuParseUtil.getInstance().initData(this,
                "100500");
    }

    private void bindClick() {
        backButton.setOnClickListener(this);
    }

    protected void initViews() {
        menuList = (ListView) findViewById(R.id.lv_characterstic);
        backButton = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
        TextView mWebViewTitleCenterText = (TextView) findViewById(R.id.id_webview_title_centertext);
        mWebViewTitleCenterText.setText("特色服务");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.trackPageEnterInfo(this.getClass().getName());
        // Redrawing the rows runs isElementNeedUpdate again for each node when the screen comes
        // back.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the back button is given this listener, so every click here goes back to the main
     * screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity rather than adding
        // another on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and goes to the same place as the title back button;
        // other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
            return true;
        }else{
        return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Each item is cast to a dom4j Element, so every node in the list must be an element.
     */
    class MenuAdapter extends BaseListAdapter<Node> {
        final CharacteristicServiceActivity activity = CharacteristicServiceActivity.this;

        public MenuAdapter(Context context, List<Node> list) {
            super(context, list);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not reused.
            View view = View
                    .inflate(context, R.layout.two_level_menu_item, null);
            ImageView menuIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView menuTitle = (TextView) view.findViewById(R.id.tv_name);
            View dividerView = view.findViewById(R.id.view_divider);
            TextView menuIsNew = (TextView) view
                    .findViewById(R.id.id_tv_show_menu_isnew);
            ProgressBar pb = (ProgressBar) view
                    .findViewById(R.id.id_pb_update_url);
            Element e = (Element) list.get(position);
            // The badge only turns visible here; rows that need no update keep the layout's
            // default.
            if (Util.isElementNeedUpdate(e)) {
                menuIsNew.setVisibility(View.VISIBLE);
            }
            Util.setImageDrawableByNameOrUrl(context, e, menuIcon);
            menuTitle.setText(e.attributeValue("title"));
            // Only positions 0 to 4 show the divider.
            if (position == 0 || position == 1 || position == 2 || position ==3 || position ==4) {
            	dividerView.setVisibility(View.VISIBLE);
            }
            // The row's click handler gets the element along with its badge and progress bar.
            view.setOnClickListener(new CharacteristicMenuClickListener(this, e, menuIsNew, pb));
            return view;
        }
    }
}
