/*
 * Shows a list of menu entries parsed from the app menu data under the key "100508", and keeps
 * each entry's template current before it opens. onCreate reads the list into mDataSource, and
 * onResume reads it again and rebinds. Each row's click handler has three outcomes: it asks for a
 * newer client, it downloads the entry's template on the download pool, or it opens the entry.
 * Download callbacks send the row view to handler with what 1 for success or 0 for failure, and
 * handler updates the UI. mProgressBar is shared between the row that starts a download and
 * handler, which hides it.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.content.Context;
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

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter;
import com.garretor.bank.mobile.R;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class FamilycfActivity extends Activity implements View.OnClickListener
{
    private ListView listView;
    
    private ImageButton btn_back;
    
    /**
     * Replaced by a freshly parsed list on every initData call; the adapter is handed the new list
     * in onResume.
     */
    private List<Node> mDataSource;
    
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_and_investment_activity);
        initUI();
        setLinstener();
        initData();
        
        // Built after initData so the adapter starts with the parsed list; because mAdapter is set
        // here, the first onResume after onCreate parses and rebinds once more.
        mAdapter = new MyAdapter(FamilycfActivity.this, mDataSource);
        listView.setAdapter(mAdapter);
    }
    private void initData()
    {
        // Parses the menu under this key again on each call, so entries marked for update or
        // cleared since the last call show their current state.
        mDataSource = AllMenuParseUtil.getInstance().initData(this, "100508");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Util.trackPageEnterInfo(getClass().getName());
        // The null check skips the reload if the adapter does not exist yet.
        if (mAdapter != null)
        {
            initData();
            mAdapter.setDataList(mDataSource);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setLinstener()
    {
        btn_back.setOnClickListener(this);
    }

    protected void initUI()
    {
        listView = (ListView)findViewById(R.id.lv_fit);
        btn_back = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
        ((TextView)findViewById(R.id.id_webview_title_centertext)).setText("家庭财富账户");
    }
    // 点击事件
    @Override
    public void onClick(View view)
    {
        
        // btn_back is the only view registered with this listener, so any click here closes the
        // screen with the slide-out animation.
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key also finishes the screen, but without the slide animation that the
        // title button uses.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    class MyAdapter extends BaseListAdapter<Node>
    {

        public MyAdapter(Context context, List<Node> list)
        {
            super(context, list);
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent)
        {
            // A new row is inflated on each call and convertView is ignored, so each row's click
            // listener and final locals are bound to exactly one element.
            View view = View.inflate(context, R.layout.two_level_menu_item, null);
            ImageView iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
            final TextView id_tv_show_menu_isnew = (TextView)view.findViewById(R.id.id_tv_show_menu_isnew);
            final ProgressBar pb_update_url = (ProgressBar)view.findViewById(R.id.id_pb_update_url);
            // The adapter's nodes must be dom4j Elements, because attributes are read from them.
            final Element element = (Element)list.get(position);
            if (Util.isElementNeedUpdate(element))
            {
                id_tv_show_menu_isnew.setVisibility(View.VISIBLE);
            }
            else
            {
                id_tv_show_menu_isnew.setVisibility(View.GONE);
            }
            Util.setImageDrawableByNameOrUrl(context, element, iv_icon);
            tv_name.setText(element.attributeValue("title"));
            view.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View view)
                {
                    // The client-version check comes first, so an entry that needs a newer client
                    // never starts a template download.
                    if(VersionManageUtil.checkMenuVersionUpdate(element))
                    {
                        /**
                         * 需要下载最新客户端
                         */
                        VersionManageUtil.showMenuVersionUpdateDialog(FamilycfActivity.this);
                    }
                    else if(Util.isElementNeedUpdate(element) && "1".equals(element.attributeValue("isleaf")))                   	
                    {
                        // The row is disabled for the length of a download; a second tap on the
                        // same row while a download runs does nothing, and handler re-enables the
                        // row.
                        if (view.isEnabled())
                        {
                            view.setEnabled(false);
                            id_tv_show_menu_isnew.setVisibility(View.INVISIBLE);
                            pb_update_url.setVisibility(View.VISIBLE);
                            // Only the most recently started row's bar is kept here, and handler
                            // hides that bar on every message, whichever row the message is for.
                            mProgressBar = pb_update_url;
                            // The url attribute must contain at least one "|" because index 1 is
                            // read below. For example, "native|abc" splits into ["native", "abc"],
                            // and "abc" is passed to the updater.
                            final String[] urlParts = element.attributeValue("url").trim().split("\\|");
                            ThreadManager.getDownloadPool().execute(new Runnable()
                            {
                                
                                @Override
                                public void run()
                                {
                                    // Runs on a download-pool thread, so the callbacks do not
                                    // touch views; they post to handler instead. handler was
                                    // created during activity construction and handles messages on
                                    // that thread's looper.
                                    TemplateUpdater.checkUpdate(urlParts[1], element.attributeValue("version"), new TemplateUpdater.UpdateListener()
                                    {
                                        @Override
                                        public void onSuccess()
                                        {
                                            // Only when the first part is not "native" is the
                                            // update flag cleared, the menu XML saved and a
                                            // success message sent; for "native" no message is
                                            // sent.
                                            if (urlParts.length >= 1 && !"native".equals(urlParts[0]))
                                            {
                                                /**
                                                 * 模板更新成功
                                                 */
                                                Util.removeMenuNeedUpdateStatus(element);                                                
                                                CyberMainMenuUtil.writeMenuXml();
                                                // Message.obtain reuses a pooled message; obj
                                                // carries the row view so handler can find that
                                                // row's own widgets.
                                                Message message = Message.obtain();
                                                message.obj = view;
                                                message.what = 1;
                                                handler.sendMessage(message);
                                            }
                                        }
                                        
                                        @Override
                                        public void onStart()
                                        {
                                        }
                                        
                                        @Override
                                        public void onProgress(int progress)
                                        {
                                        }
                                        
                                        @Override
                                        public void onFailed(int errorCode)
                                        {
                                            // Failure sends what 0 so handler puts the "new" badge
                                            // back and re-enables the row for a retry.
                                            Message message = Message.obtain();
                                            message.obj = view;
                                            message.what = 0;
                                            handler.sendMessage(message);
                                            LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
                                        }
                                    });
                                }
                            });
                        }
                    }
                    else
                    {
                        // Any entry that needs no client or template update is opened directly.
                        Util.clickItemEvent(context, element);
                    }
                }
            });
            return view;
        }
        
    }
    
    ProgressBar mProgressBar;

    Handler handler = new Handler()
    {
        
        public void handleMessage(android.os.Message msg)
        {
            // Hides the shared bar before looking at what, so it is hidden for every message code.
            mProgressBar.setVisibility(View.GONE);
            switch (msg.what)
            {
                // Failure path: the badge shows again and the row is enabled again, so the user
                // can tap to retry.
                case 0:
                {
                    View view = (View)msg.obj;
                    ProgressBar pb_update_url = (ProgressBar)view.findViewById(R.id.id_pb_update_url);
                    TextView id_tv_show_menu_isnew = (TextView)view.findViewById(R.id.id_tv_show_menu_isnew);
                    id_tv_show_menu_isnew.setVisibility(View.VISIBLE);
                    pb_update_url.setVisibility(View.INVISIBLE);
                    view.setEnabled(true);
                }
                    break;
                // Success path: the badge was set invisible when the download started and stays
                // hidden. Each main-menu grid adapter gets setHideItem(-1) so it refreshes.
                case 1:
                {
                    View view = (View)msg.obj;
                    view.setEnabled(true);
                    ProgressBar pb_update_url = (ProgressBar)view.findViewById(R.id.id_pb_update_url);
                    pb_update_url.setVisibility(View.INVISIBLE);
                    for (MenuGridAdapter adapter : CyberMainMenuUtil.mAllMenuAdapterList)
                    {
                        adapter.setHideItem(-1);
                        LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate","==========>刷新主界面的gridview了");
                    }
                }
                    break;
                default:
                    break;
            }

        };
    };
}
