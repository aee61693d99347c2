/*
 * Hosts three tabbed pages for the investment section: two web pages loaded into CBWebView
 * fragments and a native menu list built from the locally parsed menu XML. A RadioGroup listener
 * hides the current fragment, adds or re-shows the chosen one in R.id.linearLayout_root, and
 * records a tracking event for each real tab change. The web fragments read page titles to hide or
 * restore the tab bar through showTag()/hideTag(). The list fragment downloads outdated menu items
 * on a thread pool and reports back through a main-thread Handler, which re-enables the row and
 * refreshes the main menu grids. The back key and the title's left button both go back inside the
 * current fragment or close the activity.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.a.a.tracker.EventTracker;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.webview.CBWebView;
import com.lanvelix.cbframework.webview.CBWebViewListener;
import com.lanvelix.cbframework.webview.CBWebviewKeyboardListener;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.adapter.BaseListAdapter;
import com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one instance of each tab fragment for the life of the activity and tracks the visible one
 * in currentFrament, which both the tab listener and the back handling read.
 */
public class FundFragmentActivity extends CBWebviewActivity {

    /**
     * These strings are passed unchanged to CBWebView.loadUrl through the "url" argument; tab A
     * loads the first and tab B the second.
     */
    private static final String URL_FRAGMENT_A = "html|MBInvestFinance/MyInvested/InvestedChose.html";
    private static final String URL_FRAGMENT_B = "html|MBInvestFinance/MyInvested/MyInvested.html";
    
    BaseFragment firstFragment;//理财第一页

    BaseFragment webFragment;

    BaseFragment listFragment;
    
    /**
     * Null until the first tab is checked; after that it always points at one of the three
     * fragments, which is why onKeyDown and onClick can call it without a null check.
     */
    BaseFragment currentFrament;
    
    private RadioGroup radioGroup;

    private RadioButton radiobtn_A;

    private RadioButton radiobtn_B;
    
    private RadioButton radiobtn_C;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so that the superclass already sees the value while its own
    	// onCreate runs.
    	isNotLoad = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fund_yh);
        super.initCommonUi();
        radioGroup = (RadioGroup) findViewById(R.id.radiogrop_fund);
        radiobtn_A = (RadioButton) findViewById(R.id.radiobtn_A);
        radiobtn_B = (RadioButton) findViewById(R.id.radiobtn_B);
        radiobtn_C = (RadioButton) findViewById(R.id.radiobtn_C);
        // ColorStateList uses the first state set that matches, so a checked button gets white and
        // an unchecked but enabled one gets the grey #B3B3B3.
        int [][] states={{android.R.attr.state_checked},
        		{android.R.attr.state_enabled}};
        int []colors={Color.WHITE,Color.parseColor("#B3B3B3")};
        ColorStateList stateList=new ColorStateList(states, colors);
        radiobtn_A.setTextColor(stateList);
        radiobtn_B.setTextColor(stateList);
        radiobtn_C.setTextColor(stateList);
        tv_title.setText("投资理财");
        // The first and second tabs share WebViewFragment behaviour, but each gets its own tag,
        // URL argument and a reference to the shared title view.
        firstFragment = new FirstWebViewFragment();
        Bundle argumentsA = new Bundle();
        argumentsA.putString("url", URL_FRAGMENT_A);
        firstFragment.setArguments(argumentsA);
        firstFragment.setCommonTitle(tv_title);
        
        // ·····This is a WebView
        webFragment = new WebViewFragment();
        Bundle argumentsB = new Bundle();
        argumentsB.putString("url", URL_FRAGMENT_B);
        webFragment.setArguments(argumentsB);
        webFragment.setCommonTitle(tv_title);

        // ·····This is a ListView
        listFragment = new ListFragment();
        // ListFragment overrides setArguments and only copies "fatherid" from this bundle, so the
        // list is built from the children of menu node 100400.
        Bundle argumentsC = new Bundle();
        argumentsC.putString("fatherid", "100400");
        listFragment.setArguments(argumentsC);
        // Each case follows the same order: hide the old fragment, switch currentFrament, then
        // either add the new fragment on first use or show the existing one. The tracking event
        // fires only when the tab actually changes, so checking the same tab again does nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                final FragmentManager fragmentManager = FundFragmentActivity.this.getFragmentManager();
                Map<String, Object> eventAttributes ;
                switch (checkedId) {
                    case R.id.radiobtn_A:
                        // Rechecking the tab that is already current is ignored, so no reload or
                        // tracking event happens for it.
                        if (currentFrament != firstFragment) {
                            if (currentFrament != null) {
                                fragmentManager.beginTransaction().hide(currentFrament).commit();
                            }
                            currentFrament = firstFragment;
                            // The fragment tag tells whether this fragment was already added; the
                            // first selection adds and loads it, and later selections reload the
                            // page instead.
                            if (fragmentManager.findFragmentByTag(firstFragment.tag()) == null) {
                                fragmentManager.beginTransaction().add(R.id.linearLayout_root, firstFragment, firstFragment.tag()).commit();
                            } else {
                                firstFragment.refreshPage();
                                // The fragment is shown 200 ms after the reload starts. The check
                                // inside run() skips the show if the user has switched to another
                                // tab in the meantime, so a stale tab is never shown over the new
                                // one.
                                defaultHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentFrament == firstFragment) {
                                            fragmentManager.beginTransaction().show(firstFragment).commit();
                                        }
                                    }
                                }, 200);
                            }
                            // The map is rebuilt for every event with a fixed page name and a
                            // tab-specific event id, and then passed to EventTracker.
                            eventAttributes = new HashMap<String, Object>();
                            eventAttributes.put("event", "custom");
                            eventAttributes.put("pageName","p_tzlc_page");
                            eventAttributes.put("eventid","bq1_tzjx");
                            EventTracker.track(eventAttributes, null);
                        }
                        break;
                    case R.id.radiobtn_B:
                        if (currentFrament != webFragment) {
                            if (currentFrament != null) {
                                fragmentManager.beginTransaction().hide(currentFrament).commit();
                            }
                            currentFrament = webFragment;
                            if (fragmentManager.findFragmentByTag(webFragment.tag()) == null) {
                                fragmentManager.beginTransaction().add(R.id.linearLayout_root, webFragment, webFragment.tag()).commit();
                            } else {
                                webFragment.refreshPage();
                                defaultHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentFrament == webFragment) {
                                            fragmentManager.beginTransaction().show(webFragment).commit();
                                        }
                                    }
                                }, 200);
                            }
                            eventAttributes = new HashMap<String, Object>();
                            eventAttributes.put("event", "custom");
                            eventAttributes.put("pageName","p_tzlc_page");
                            eventAttributes.put("eventid","bq1_mytz");
                            EventTracker.track(eventAttributes, null);
                        }
                        break;
                    case R.id.radiobtn_C:
                        if (currentFrament != listFragment) {
                            if (currentFrament != null) {
                                fragmentManager.beginTransaction().hide(currentFrament).commit();
                            }
                            currentFrament = listFragment;
                            if (fragmentManager.findFragmentByTag(listFragment.tag()) == null) {
                                fragmentManager.beginTransaction().add(R.id.linearLayout_root, listFragment, listFragment.tag()).commit();
                            } else {
                                // The list tab is shown right away with no reload, because
                                // ListFragment.refreshPage does nothing and its data is rebuilt in
                                // onResume instead.
                                fragmentManager.beginTransaction().show(listFragment).commit();
                            }
                            eventAttributes = new HashMap<String, Object>();
                            eventAttributes.put("event", "custom");
                            eventAttributes.put("pageName","p_tzlc_page");
                            eventAttributes.put("eventid","bq1_all");
                            EventTracker.track(eventAttributes, null);
                        }
                        break;
                }
            }
        });
        // Must come after the listener is set: checking A fires onCheckedChanged, which adds the
        // first fragment and sets currentFrament.
        radiobtn_A.setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both web fragments always return true from canGoBack, so on those tabs the back key
            // is always passed to the web view; only the list tab reaches finish(). The back key
            // is consumed in every case.
            if (currentFrament.canGoBack()) {
                currentFrament.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the entry this activity registered in ResponseBundle, using the activity's
        // toString() as the key.
        ResponseBundle.getInstance().setActivity(this.toString(), null);
    }

    /**
     * 显示切换标签并恢复标题
     */
    protected void showTag() {
        // Called when a web page reports its original title again. It makes the tab bar visible
        // and puts back the fixed section title that onSetTitle had replaced.
        if (radioGroup != null)
            if (radioGroup.getVisibility() != View.VISIBLE) {
                radioGroup.setVisibility(View.VISIBLE);
            }
        if(tv_title != null) {
        	tv_title.setText("投资理财");
        }
    }

    /**
     * 隐藏切换标签
     */
    protected void hideTag() {
        // Called 200 ms after a web page reports a title that differs from its first one, so a
        // sub-page takes the full screen without the tab bar.
        if (radioGroup != null)
            if (radioGroup.getVisibility() != View.GONE) {
                radioGroup.setVisibility(View.GONE);
            }

    }

    /**
     * 按索引选中对应的标签
     * 
     */
    @Override
    public void checkedTag(int index) {
        // Index 0 to 2 picks tab A, B or C, and any other value is ignored. Checking a button
        // fires the RadioGroup listener, so the switch happens just as if the user had tapped it;
        // ListFragment uses index 0 to jump to the first tab.
        switch (index) {
        case 0:
            radiobtn_A.setChecked(true);
            break;
        case 1:
            radiobtn_B.setChecked(true);
            break;
        case 2:
            radiobtn_C.setChecked(true);
            break;
        default:
            break;
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_webview_title_leftbutton:
            // Same rule as the back key: navigate inside the current fragment when it allows it,
            // otherwise close the activity.
            if (currentFrament.canGoBack()) {
                currentFrament.goBack();
            } else {
                finish();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Differs from WebViewFragment only by its tag. That keeps tab A and tab B as separate
     * FragmentManager entries, so findFragmentByTag does not treat one as the other.
     */
    public static class FirstWebViewFragment extends WebViewFragment {

        @Override
        protected String tag() {
            return FirstWebViewFragment.class.getSimpleName();
        }
    }

    /**
     * Wraps a CBWebView. The page title callback drives the tab bar and the shared title, and back
     * navigation and reloads are delegated to the web view.
     */
    public static class WebViewFragment extends BaseFragment {

        protected CBWebView mWebView;
        private JSONObject paramObj;
        protected String url;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Inflated with a null parent, so the layout's root gets default layout parameters
            // rather than ones taken from the container.
            View view = inflater.inflate(R.layout.fragment_b, null);
            mWebView = (CBWebView) view.findViewById(R.id.id_webview);

            mWebView.setWebViewListener(new CBWebViewListener() {

                @Override
                public void onSetTitle(String title) {
                    // The first title received is stored as the page's original title and nothing
                    // else happens. Later titles are written to the shared title view and compared
                    // with it: for example, original "A" and then "B" hides the tab bar, while
                    // returning to "A" shows it again.
                    if (origlTitle == null) {
                        origlTitle = title;
                    } else {
                        if (commonTitle != null) {
                            commonTitle.setText(title);
                        }
                        // The incoming title is trimmed before the comparison, but the stored
                        // original title is not.
                        if (!origlTitle.equals(title.trim())) {
                            mWebView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((FundFragmentActivity) getActivity()).hideTag();
                                }
                            }, 200);

                        } else {
                            ((FundFragmentActivity) getActivity()).showTag();
                        }
                    }
                }

                @Override
                public void onGoBack() {
                    // When the web view reports a back action of its own, the whole activity is
                    // closed rather than just this fragment.
                    getActivity().finish();
                }

                @Override
                public void onConsoleMessage(String message, int lineNumber,
                        String sourceID) {
                    LoggerUtil.warn("dyl", "onConsoleMessage  : -->" + message
                            + "\r\n" + lineNumber + "\r\n" + sourceID);
                }
            });

            mWebView.setCBWebviewKeyboardListener(new CBWebviewKeyboardListener() {

                @Override
                public JSONObject getConfig() {
                    // The web view asks for its keyboard configuration here. "random" is the
                    // stored string, "false" when nothing is stored; a JSONException is swallowed,
                    // and the object is then returned without that key.
                    JSONObject obj = new JSONObject();
                    try {
                        // 是否使用乱序键盘
                        String value = StorageRegistry.getString("MOBILEBANK_KEYBOARD_IS_RANDOM", "false");
                        obj.put("random", value);
                    } catch (JSONException e) {
                    }

                    return obj;
                }
            });

            loadUrl();
            return view;
        }

        /**
         * Nothing is loaded when the "url" argument is empty. An optional "param" argument is
         * parsed as JSON and given the serverCusInfCollectFlag entry before being sent with the
         * URL.
         */
        protected void loadUrl() {
            try {
                if (!Util.isEmpty(getArguments().getString("url"))) {
                    url = getArguments().getString("url");
                    String json = getArguments().getString("param");
                    // Without a "param" argument, paramObj stays null and the URL is loaded with a
                    // null parameter object. A parse failure is logged, and the page still loads.
                    if (json != null) {
                        try {
                            paramObj = new JSONObject(json);
                            paramObj.put("serverCusInfCollectFlag",
                                    Parameters.ServerTrackTag);
                        } catch (Exception e) {
                            LoggerUtil.exception(e);
                        }
                    }

                    // CBWebView.loadUrl declares CBException, which is caught below and only
                    // logged.
                    mWebView.loadUrl(url, paramObj);
                }
            } catch (CBException e) {
                LoggerUtil.exception(e);
            }
        }

        protected void loadWapPage(String url) {
        }

        @Override
        protected String tag() {
            return WebViewFragment.class.getSimpleName();
        }

        /**
         * Always true, so FundFragmentActivity never finishes on back while a web tab is current.
         */
        @Override
        public boolean canGoBack() {
            return true;
        }

        @Override
        public void goBack() {
            mWebView.goBack();
        }

        @Override
        protected void refreshPage() {
            mWebView.reload();
        }
        
        /**
         * Set by the first onSetTitle call and never reset afterwards, so it remains the reference
         * title for every later page shown in this fragment.
         */
        protected String origlTitle = null;// 首次加载得到的页面标题
        
        protected TextView commonTitle;

        @Override
        public void setCommonTitle(TextView textView) {
            this.commonTitle = textView;
        }
        
    }

    /**
     * Shows the visible children of one menu node. Tapping an outdated leaf item downloads its
     * update on a thread pool, and the results come back to the UI thread through handler.
     */
    public static class ListFragment extends BaseFragment {

        /**
         * Replaced by setArguments; the empty default is used only if setArguments is never
         * called.
         */
        private String fatherid = "";

        private View mView;

        private ListView mAcountMenuList;

        private MyAdapter mAdapter;

        private List<Node> mDataSource;

        // 需要更新的href链接集合
        List<Element> needUpdateUrls;

        // 线程池
        ThreadManager.ThreadPoolProxy faiPool;

        ProgressBar mProgressBar;

        // 将下载等待统一提取出来管理
        Handler handler = new Handler() {
            // Created without a Looper when the fragment is constructed on the UI thread, so
            // download callbacks from pool threads update the views on that thread. msg.obj is
            // always the tapped row, and mProgressBar is the bar of the last tapped row.
            @Override
            public void handleMessage(Message msg) {
                mProgressBar.setVisibility(View.GONE);
                View view = (View) msg.obj;
                switch (msg.what) {
                // Failure: shows the "new" badge again so the user can retry. It also stops the
                // pool and drops its reference, so the next tap on a batch item starts a fresh
                // pool.
                case 0://条目更新失败
                    ((TextView) view.findViewById(R.id.id_tv_show_menu_isnew)).setVisibility(View.VISIBLE);
                    ((ProgressBar) view.findViewById(R.id.id_pb_update_url)).setVisibility(View.INVISIBLE);
                    view.setEnabled(true);
                    if (faiPool != null) {
                        faiPool.stop();
                    }
                    faiPool = null;
                    break;
                // Success of a single item: re-enables the row and calls setHideItem(-1) on every
                // main menu grid adapter so they redraw with the updated menu.
                case 1://条目更新成功
                    view.setEnabled(true);
                    ((ProgressBar) view.findViewById(R.id.id_pb_update_url)).setVisibility(View.INVISIBLE);
                    for (MenuGridAdapter iter : CyberMainMenuUtil.mAllMenuAdapterList) {
                        iter.setHideItem(-1);
                        LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate",
                                "==========>刷新主界面的gridview了");
                    }
                    faiPool = null;
                    break;
                // Sent by successCallback once the recheck finds nothing left to update in the
                // 100406 batch. It does the same UI refresh as a single success.
                case 2://条目更新的所有任务结束
                    LoggerUtil.warn("FinanceAndInvestmentActivity=============>onItemUpdateSuccessed",
                            "needUpdateUrls.size的值：" + needUpdateUrls.size());
                    view.setEnabled(true);
                    ((ProgressBar) view.findViewById(R.id.id_pb_update_url)).setVisibility(View.INVISIBLE);
                    for (MenuGridAdapter iter : CyberMainMenuUtil.mAllMenuAdapterList) {
                        iter.setHideItem(-1);
                        LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate",
                                "==========>刷新主界面的gridview了");
                    }
                    faiPool = null;
                    break;

                default:
                    break;
                }
            }
        };

        /**
         * Does not call the superclass, so getArguments() stays null for this fragment; only
         * fatherid is kept.
         */
        @Override
        public void setArguments(Bundle bundle) {
            fatherid = bundle.getString("fatherid");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            mView = View.inflate(getActivity(), R.layout.fragment_c, null);
            initUI();
            return mView;
        }

        /**
         * initData has to run before the adapter is built so that mDataSource is filled; if the
         * menu node has no children, mDataSource stays null here.
         */
        protected void initUI() {
            // 初始化菜单列表
            mAcountMenuList = (ListView) mView
                    .findViewById(R.id.id_acount_menu_list);
            initData(fatherid);
            mAdapter = new MyAdapter(getActivity(), mDataSource);
            mAcountMenuList.setAdapter(mAdapter);
        }

        /**
         * Rebuilds and redraws the list each time the fragment resumes, so update badges cleared
         * elsewhere show up. The mAdapter check skips this before onCreateView has run.
         */
        @Override
        public void onResume() {
            super.onResume();
            Util.trackPageEnterInfo(this.getClass().getName());
            if (mAdapter != null) {
                initData(fatherid);
                mAdapter.setDataList(mDataSource);
                mAdapter.notifyDataSetChanged();
            }
        }

        // 本地解析xml获得list
        private void initData(String fatherid) {
            // Runs two filters in a row. Pass one keeps items with no type or type "0", keeps type
            // "1" only if the version check allows it, and drops any other type. Pass two keeps
            // only items with isShow "1". For example, type absent and isShow "1" is kept, type
            // "2" is dropped, and type "0" with isShow "0" is dropped.
            final List<Node> list = AllMenuParseUtil.getInstance()
                    .getChildElementList(getActivity(), fatherid);
            // An empty or null result leaves mDataSource untouched, so the list keeps its previous
            // data.
            if (null != list && list.size() > 0) {
                // 初始化数据源
                mDataSource = new ArrayList<Node>();
                List<Node> showList = new ArrayList<Node>();
                for (Node item : list) {
                    Element itemElement = (Element) item;
                    String typeStr = itemElement.attributeValue("type");
                    if (null == typeStr || typeStr.equals("0")) {
                        // 如果菜单的type不存在或者value为0时，菜单对所有版本进行展示。
                        showList.add(item);
                    } else if (typeStr.equals("1")) {
                        // 如果菜单的type为1时，按版本比较结果决定是否展示
                        if (VersionManageUtil
                                .allMenuShowVersionCompareClientVersion(itemElement)) {
                            showList.add(item);
                        }
                    }
                }
                for (Node node : showList) {
                    Element e = (Element) node;
                    String isShowStr = e.attributeValue("isShow");
                    // isShow为"1"时才在界面显示
                    if ("1".equals(isShowStr)) {
                        mDataSource.add(node);
                    }
                }
            }
        }

        // 菜单列表适配器，负责菜单更新和点击跳转
        class MyAdapter extends BaseListAdapter<Node> {
            /**
             * The constructor casts the context to FundFragmentActivity, so this adapter only
             * works when the fragment is hosted by that activity; the reference is used to switch
             * tabs.
             */
            FundFragmentActivity activity;
            public MyAdapter(Context context, List<Node> list) {
                super(context, list);
                activity = (FundFragmentActivity)context;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is ignored. Each row's click
                // listener captures its own element and views.
                View view = View.inflate(context,
                        R.layout.two_level_menu_item, null);
                final ImageView icon = (ImageView) view
                        .findViewById(R.id.iv_icon);
                final TextView name = (TextView) view.findViewById(R.id.tv_name);
                final TextView id_tv_show_menu_isnew = (TextView) view
                        .findViewById(R.id.id_tv_show_menu_isnew);
                final ProgressBar pb = (ProgressBar) view
                        .findViewById(R.id.id_pb_update_url);
                final Element element = (Element) mDataSource.get(position);
                // The "new" badge appears only while the element is marked as needing an update;
                // the same check decides the click path below.
                if (Util.isElementNeedUpdate(element)) {
                    id_tv_show_menu_isnew.setVisibility(View.VISIBLE);
                } else {
                    id_tv_show_menu_isnew.setVisibility(View.GONE);
                }
                // 图标
                Util.setImageDrawableByNameOrUrl(context, element, icon);
                // 名称文本
                name.setText(element.attributeValue("title"));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View argView) {
                        // The click checks run in order: a required app version update shows a
                        // dialog and stops there; next, an outdated leaf item starts a download;
                        // next, item 100413 switches to tab A; anything else opens the item.
                        if (VersionManageUtil.checkMenuVersionUpdate(element)) {
                            VersionManageUtil
                                    .showMenuVersionUpdateDialog(getActivity());
                        } else if (Util.isElementNeedUpdate(element)
                                && "1".equals(element.attributeValue("isleaf"))) {
                            // The row is disabled while its download runs, so repeated taps do not
                            // queue duplicate tasks; the handler enables it again.
                            if (argView.isEnabled()) {
                                // 变暗服务条目
                                argView.setEnabled(false);
                                id_tv_show_menu_isnew.setVisibility(View.INVISIBLE);
                                pb.setVisibility(View.VISIBLE);
                                // 采用线程池技术进行下载
                                mProgressBar = pb;
                                // Item 100406 updates a batch of related elements listed by
                                // checkBalPackSignUpdate, with one task per element; every other
                                // item downloads only itself.
                                if ("100406"
                                        .equals(element.attributeValue("id"))) {
                                    needUpdateUrls = Util
                                            .checkBalPackSignUpdate(
                                                    getActivity(),
                                                    "100406",
                                                    element);
                                    if (null != needUpdateUrls
                                            && needUpdateUrls.size() > 0) {
                                        // The batch starts only when no pool is in use from an
                                        // earlier batch. Each task reports through successCallback
                                        // or sendFailMessage, which decide which handler message
                                        // is sent.
                                        if (faiPool == null) {
                                            faiPool = ThreadManager
                                                    .getDownloadPool();
                                            // 遍历需要更新的条目，逐个加入线程池执行
                                            for (final Element itemElement : needUpdateUrls) {
                                                MenuDownloadTask BalPackDownloadTaskTask = new MenuDownloadTask(
                                                        itemElement, argView,
                                                        null,
                                                        new MenuDownloadTask.onSuccessListener() {
                                                            @Override
                                                            public void onDownloadSuccess() {
                                                                successCallback(
                                                                        argView,
                                                                        element,
                                                                        itemElement);
                                                            }
                                                        }, new MenuDownloadTask.onFailedListener() {
                                                            @Override
                                                            public void onDownloadFailed() {
                                                                sendFailMessage(
                                                                        element,
                                                                        argView);
                                                            }
                                                        });
                                                faiPool.execute(BalPackDownloadTaskTask);
                                            }
                                        }
                                    } else {
                                        // 无需更新，直接跳转
                                        Util.clickItemEvent(context,
                                                element);
                                    }
                                } else {
                                    String URL = element.attributeValue("url")
                                            .trim();
                                    // The pipe is escaped because split takes a regular expression
                                    // in which an unescaped | means alternation. For example,
                                    // "html|a/b.html" gives ["html", "a/b.html"].
                                    final String[] urlArr = URL.split("\\|");
                                    ThreadManager
                                            .getDownloadPool()
                                            .execute(
                                                    new MenuDownloadTask(
                                                            element,
                                                            argView,
                                                            null,
                                                            new MenuDownloadTask.onSuccessListener() {
                                                                @Override
                                                                public void onDownloadSuccess() {
                                                                    LoggerUtil
                                                                            .warn("BalPackSignUpdate===========>",
                                                                                    "更新成功的element"
                                                                                            + element
                                                                                                    .attributeValue("id"));
                                                                    // The update status is cleared, the menu XML written
                                                                    // and message 1 sent only when the first segment is
                                                                    // not "native"; for a "native" URL the success
                                                                    // callback does nothing further.
                                                                    if (urlArr.length >= 1
                                                                            && !"native"
                                                                                    .equals(urlArr[0])) {
                                                                        Util.removeMenuNeedUpdateStatus(element);
                                                                        CyberMainMenuUtil
                                                                                .writeMenuXml();
                                                                        Message msg = Message
                                                                                .obtain();
                                                                        msg.obj = argView;
                                                                        msg.what = 1;
                                                                        handler.sendMessage(msg);
                                                                    }
                                                                }
                                                            },
                                                            new MenuDownloadTask.onFailedListener() {
                                                                @Override
                                                                public void onDownloadFailed() {
                                                                    // 下载失败
                                                                    Message msg = Message.obtain();
                                                                    // Message 0 makes the handler restore the badge and
                                                                    // re-enable the row for another try.
                                                                    msg.obj = argView;
                                                                    msg.what = 0;
                                                                    handler.sendMessage(msg);
                                                                    LoggerUtil
                                                                            .warn("CBTemplateManager.updateTemplate",
                                                                                    "==========>下载失败");
                                                                }
                                                            }));
                                }
                            }
                        } else if ("100413"
                                .equals(element.attributeValue("id"))) {
                        	//切换到投资理财第一页
                        	if(activity != null) {
                        		// Switches to tab A through checkedTag, which fires the activity's
                        		// RadioGroup listener.
                        		activity.checkedTag(0);
                        	}
                        } else {
                            // Items that need no download or dialog are opened directly.
                            Util.clickItemEvent(context,
                                    element);
                        }
                    }
                });
                return view;
            }

        }// MyAdapter end

        /**
         * Synchronized because several pool threads can report success at the same time. Each call
         * clears one element's status, rewrites the menu XML, and then rechecks the batch. For
         * example, with three elements, the first two calls still find items left, and the third
         * finds the list empty and sends message 2.
         */
        final synchronized void successCallback(View v, Element element,
                Element itemElement) {
            Util.removeMenuNeedUpdateStatus(itemElement);
            CyberMainMenuUtil.writeMenuXml();// 将修改后的菜单xml重新写入
            // 如果所有内部模板更新成功
            List<Element> updateList = Util
                    .checkBalPackSignUpdate(getActivity(),
                            "100406", element);
            // Message 2 is sent only when the recheck finds no element left, so partial success
            // sends nothing.
            if (updateList.isEmpty()) {
                // 更新成功
                Message msg = Message.obtain();
                msg.obj = v;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }

        /**
         * Sends message 0 once for every failed element. The first one stops the pool and clears
         * faiPool; any later ones only refresh the same row.
         */
        final synchronized void sendFailMessage(Element itemElement, View v) {
            LoggerUtil.warn("sendFailMessage======>", "当前Failed的值："
                    + itemElement.attributeValue("id"));
            // 下载失败
            Message msg = Message.obtain();
            msg.obj = v;
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        protected String tag() {
            return ListFragment.class.getSimpleName();
        }

        /**
         * False, so back on this tab always closes the activity.
         */
        @Override
        public boolean canGoBack() {
            return false;
        }

        /**
         * Left empty because canGoBack returns false, so the activity never calls it.
         */
        @Override
        public void goBack() {
            
        }

        @Override
        protected void refreshPage() {
            
        }
        
    }

    /**
     * BaseFragment
     * 
     */
    public static abstract class BaseFragment extends Fragment {

        /**
         * Each tab fragment must give a unique tag, used as its FragmentManager key, plus back
         * navigation and reload hooks. The activity calls these on whichever fragment is current.
         */
        protected abstract String tag();

        public abstract boolean canGoBack();

        public abstract void goBack();
        
        protected abstract void refreshPage();
        
        /**
         * No-op by default, so fragments that do not override it, such as ListFragment, never
         * touch the shared title view.
         */
        protected void setCommonTitle(TextView textView) {
            //do nothing 
        }
        
    }
}
