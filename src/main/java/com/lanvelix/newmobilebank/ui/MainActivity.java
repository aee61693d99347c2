/*
 * Drives the bank app's home screen, which has a rotating ad banner, an editable grid of menu
 * shortcuts, a pull-down voice search panel and a left side panel. The lifecycle runs the
 * background work: onCreate builds the views and menus, onStart schedules banner rotation and
 * update prompts, onResume starts payee or product loading threads depending on login, and onPause
 * and onStop stop that work again. Voice, banner and service results arrive as Message codes in
 * handleMessage, which opens result screens, web pages or dialogs. Menu edits change the shared
 * menu DOM held by CyberMainMenuUtil, reload the single grid adapter, resize the grid and record
 * each add or delete in SharedPreferences under "menu_server".
 */
package com.lanvelix.newmobilebank.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.tracker.EventTracker;
import com.tordarel.Tracker;
import com.baidu.location.LocationClient;
import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.config.MenuConfig;
import com.lanvelix.mobilebank.activity.login.LockScreentActivity;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.activity.login.OverseaShoutCutTransferUtil;
import com.lanvelix.mobilebank.activity.login.ShortCutTransferUtil;
import com.lanvelix.mobilebank.customview.AdvImageView;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.bean.FastMenuHelper;
import com.lanvelix.newmobilebank.bean.FinancialProductBean;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ViewPagerBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CompareMenuUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.FinancialUtil;
import com.lanvelix.newmobilebank.common.util.GetFinancialPorductThread;
import com.lanvelix.newmobilebank.common.util.GetPayeeListThread;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.LogoutRequestUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.common.util.callback.MainViewMenuListener;
import com.lanvelix.newmobilebank.service.AdvService;
import com.lanvelix.newmobilebank.ui.view.AdvLineView;
import com.lanvelix.newmobilebank.ui.view.CyberPagerMenuGridView;
import com.lanvelix.newmobilebank.ui.view.MyMainFaceRelativeLayout;
import com.lanvelix.newmobilebank.ui.view.MyScrollView;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.lanvelix.newmobilebank.ui.view.Panel;
import com.lanvelix.newmobilebank.ui.view.VoiceRefreshView;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import iflytek.speech.util.SpeechUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the side-menu button, the login status text and the edit-complete
 * text. It also receives the side Panel through MenuReadyListener once MyMainFaceRelativeLayout
 * has built it.
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener, MyMainFaceRelativeLayout.MenuReadyListener {

    /**
     * Holds the running activity itself, not the application context. It is set in onCreate,
     * returned by getAppContext, and used as the Context for toasts and dialogs below.
     */
    static Context activityContext = null;
    /**
     * Time in milliseconds of the last back press that showed the exit notice. Because it starts
     * at 0, the first press always falls outside the 2000 ms window in handleBackExit.
     */
    private long lastBackPressTime = 0;

    private LinearLayout tagLayout = null;
    /**
     * Shared speech singleton, obtained in onCreate and used by onResume, the payee and product
     * threads, and the start and stop listening messages.
     */
    private static SpeechUtil speechUtil = null;
    /**
     * Gates message 400. onVoiceReady sets it true; starting to listen and each logged-in onResume
     * set it back to false.
     */
    private static boolean voiceReady = false;

    /**
     * Kept static so onPause can stop whichever thread the latest onResume started.
     */
    private static GetPayeeListThread payeeListThread;
    private static GetFinancialPorductThread financialProductThread;

    public static List<Element> menuElements = null;
    /**
     * Read in onStart, where a value of 1 triggers the update check. It is reset to 0 only after
     * the optional update dialog has been shown.
     */
    public static int updateState = 0;
    /**
     * The optional update dialog in onStart is shown only while this stays 0.
     */
    public static int forceUpdateState = 0;
    /**
     * 地理位置定位
     */
    public LocationClient locationClient = null;

    private int gridHeight = 0;

    /**
     * Read by initUI and buildMenuGrid to pick larger margins and spacing, so onCreate must assign
     * it before initUI runs.
     */
    private boolean hasPermanentMenuKey;
    private MyMainFaceRelativeLayout mainFaceLayout;

    TextView headerStatusText;

    ImageView guideImage1;
    private ImageView guideImage2;
    ImageView guideImage3;
    List<Bitmap> guideBitmaps;
    BitmapDrawable guideDrawable1;
    BitmapDrawable guideDrawable3;

    private VoiceRefreshView voiceRefreshView;
    private View linearLayoutMain;
    private MyScrollView mainScrollView;

    private TextView voiceHintView;
    private MyVoiceServiceView voiceServiceView;
    private AdvLineView advLineView;

    private ScreenOffReceiver screenOffReceiver;

    private Panel leftPanel;
    private ImageButton leftMenuButton;

    private CyberPagerMenuGridView menuGridView;
    private TextView editCompleteText;

    ViewPager salePager;

    List<AdvImageView> advImages;

    private AdvPagerAdapter pagerAdapter;

    /**
     * Banner position written by AdvRotateTask on the scheduler thread and by the page listener
     * and message 17 on the UI side.
     */
    int currentAdvIndex = 0;
    /**
     * Created in each onStart and shut down in onStop; a shut-down executor cannot take new tasks,
     * which is why onStart builds a fresh one.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Measured in buildMenuGrid and reused by adjustGridHeight, so a height adjustment before the
     * grid is built would compute with zeros.
     */
    private int verticalSpacing;
    private int itemHeight;

    /**
     * Filled from the user info objects when message 144 arrives, to build the transfer limit
     * notice.
     */
    private String controlTime;
    private String singleAmount;
    private String dayLimitAmount;
    private String dayTotal;
    private String dayBalance;

    /**
     * Back is always consumed: in menu edit mode it leaves edit mode, otherwise it goes through
     * the press-twice-to-exit check. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CyberMainMenuUtil.isEditMenuState) {
                finishEditMenu();
            } else {
                handleBackExit(activityContext);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 页面被隐藏时终止所有与页面相关的后台线程
     */
    @Override
    protected void onPause() {
        // Stops the threads started by onResume so they do not keep posting results while the
        // screen is hidden.
        if (payeeListThread != null) {
            payeeListThread.stopRunning();
        }
        if (financialProductThread != null) {
            financialProductThread.stopRunning();
        }
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 侧边栏关闭且不在编辑菜单状态时，由下拉手势驱动语音面板
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the side panel open or the menu in edit mode, touches go straight to normal
        // dispatch and never drive the voice panel.
        if (leftPanel != null && leftPanel.isOpen()) {
            return super.dispatchTouchEvent(ev);
        } else if (touchDisabled) {
            return super.dispatchTouchEvent(ev);
        } else if (CyberMainMenuUtil.isEditMenuState == true) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            // Records the press point as the anchor for the drag height. gridAtTop is sampled once
            // here; if it is false, the voice view is told to block touches for this gesture.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downX = ev.getRawX();
                gridAtTop = !menuGridView.isScrolled();
                if (!gridAtTop) {
                    voiceRefreshView.blockTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:// 接受触摸事件
                // While gridAtTop stays true, the anchor follows the finger, so no drag height
                // builds up. Once isScrolled() reports true, the flag drops and the drag height is
                // measured from the last anchor.
                if (gridAtTop) {
                    gridAtTop = !menuGridView.isScrolled();
                    if (gridAtTop) {
                        downY = ev.getRawY();
                        downX = ev.getRawX();
                        break;
                    }
                }
                handleTouchMove(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            // On release or cancel, the voice view is unblocked. It either starts recognition, if
            // it reports it is ready to release, or collapses the voice panel.
            case MotionEvent.ACTION_UP:

                voiceRefreshView.unblockTouch();

                if (voiceRefreshView.shouldInterceptTouch()) {
                }

                if (voiceRefreshView.isReadyToRelease()) {
                    // VoiceRefreshListener receives this activity so the recognition result can
                    // come back to it.
                    voiceRefreshView
                            .startRecognition(new VoiceRefreshListener(this));
                } else {
                    voiceRefreshView.collapseUnless(false);// 关闭语音面板
                }

                // 语音识别时，需要下发事件(防止滑动冲突)
                if (VoiceRefreshView.touchActive) {
                    // Clearing the flag here stops the check after the switch from forwarding the
                    // same UP or CANCEL event a second time.
                    VoiceRefreshView.touchActive = false;
                    if (gridAtTop) {
                        voiceRefreshView.dispatchTouchEvent(ev);
                    }
                }

                break;
        }

        // While the voice view is active and gridAtTop holds, each event is handed to it directly
        // as well as going through normal dispatch below.
        if (VoiceRefreshView.touchActive && gridAtTop) {
            voiceRefreshView.dispatchTouchEvent(ev);
        }

        // The event always continues through normal dispatch, so the grid and other children still
        // see every touch.
        return super.dispatchTouchEvent(ev);
    }

    // 每次按下的时候的坐标
    private float downX, downY;
    private boolean gridAtTop = false;// menu是否处于顶部状态
    private boolean touchDisabled = false;

    /**
     * Feeds the vertical drag distance to the voice panel, but only when the gesture is more
     * vertical than horizontal. The height is the signed raw Y difference truncated to int.
     */
    private void handleTouchMove(MotionEvent event) {
        float currentY = event.getRawY();
        float currentX = event.getRawX();

        float diffY = currentY - downY;// 拉到变化量
        float diffX = Math.abs(currentX - downX);// 左右滑动变化量

        // Example: down at (200,100) and moving to (220,160) gives diffY 60 and diffX 20, so the
        // first branch sets a drag height of 60. Moving to (300,130) gives diffX 100, which
        // exceeds diffY 30, so no branch runs.
        if (diffY > diffX && diffY > 5) {//加一个5px的误差
            // 下拉监控
            float actualHe=event.getRawY() - downY;
            int he = (int) actualHe;
            voiceRefreshView.setDragHeight(he);
        } else if (Math.abs(diffY) > diffX && diffY < -5) {
            // 向上滑动监控
            float actualHe=event.getRawY() - downY;
            int he = (int) actualHe;
            voiceRefreshView.setDragHeight(he);
        } else if (Math.abs(diffY) > diffX) {
            float actualHe=event.getRawY() - downY;
            int he = (int) actualHe;
            voiceRefreshView.setDragHeight(he);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initUI() {
        // Views are looked up here, so this must run after setContentView in onCreate.
        super.initUI();

        voiceRefreshView = (VoiceRefreshView) findViewById(R.id.voice_refresh);
        linearLayoutMain = (View) findViewById(R.id.linear_layout_main);
        // The voice view is anchored to the main linear layout and gets this activity for its
        // voice helper before any touch reaches it.
        voiceRefreshView.setAnchorView(linearLayoutMain);
        voiceRefreshView.initVoiceHelper(this);

        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the Application context. onDestroy unregisters from the same context, and
        // the two calls must stay paired.
        getApplication().registerReceiver(screenOffReceiver,
                screenOffFilter);

        mainFaceLayout = (MyMainFaceRelativeLayout) findViewById(R.id.id_main_face_layout);
        // The side Panel becomes available only through onMenuReady, so leftPanel may be null
        // until then.
        mainFaceLayout.setOnMenuReadyListener(this);
        leftMenuButton = (ImageButton) findViewById(R.id.id_button_leftmenu);
        leftMenuButton.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.id_city)).setOnClickListener(this);

        headerStatusText = (TextView) findViewById(R.id.id_header_user_login_status);
        headerStatusText.setOnClickListener(this);

        guideImage1 = (ImageView) findViewById(R.id.guide_image_1);
        guideImage2 = (ImageView) findViewById(R.id.guide_image_2);
        guideImage3 = (ImageView) findViewById(R.id.guide_image_3);

        editCompleteText = (TextView) findViewById(R.id.id_edit_compelete_text);
        editCompleteText.setOnClickListener(this);

        menuGridView = (CyberPagerMenuGridView) findViewById(R.id.id_main_gridView);
        mainScrollView = (MyScrollView) findViewById(R.id.main_scrollview);

        tagLayout = (LinearLayout) findViewById(R.id.id_main_tag);

        voiceHintView = (TextView) findViewById(R.id.tv_voice_hint);
        voiceHintView.setTextColor(Color.RED);
        voiceHintView.setText("语音识别初始化中");

        // When this device condition holds, the arrow, input and tag layouts get their top margins
        // from dimension resources instead of the layout file.
        if (hasPermanentMenuKey || Build.MODEL.contains("") || "".equals(Build.MODEL) || "".equalsIgnoreCase(Build.DEVICE)) {
            LinearLayout arrowLayout = (LinearLayout) findViewById(R.id.arrow_layout);
            LinearLayout.LayoutParams params = (LayoutParams) arrowLayout.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.arrow_layout_margin_top);
            arrowLayout.setLayoutParams(params);

            LinearLayout voiceHeaderLayout = (LinearLayout) findViewById(R.id.input_layout);
            LinearLayout.LayoutParams inputLayoutParams  = (LayoutParams) voiceHeaderLayout.getLayoutParams();
            inputLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.input_layout_margin_top);
            voiceHeaderLayout.setLayoutParams(inputLayoutParams);

            LinearLayout.LayoutParams tagLayoutParams  = (LayoutParams) tagLayout.getLayoutParams();
            tagLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.tag_layout_margin_top);
            tagLayout.setLayoutParams(tagLayoutParams);
        }
    }

    /**
     * Created at construction with this activity and installed on ViewPagerBundle by
     * initMenuListener.
     */
    private MainViewMenuListener menuListener = new MainViewMenuCallback(this);

    /**
     * Registered with FrameworkManager2 in onCreate, and again in onResume when the menu DOM has
     * to be loaded.
     */
    private FrameworkCallback cbframeworkCallback = new MenuDataChangeListener(this);

    /**
     * Posts both shortcut-transfer refresh codes to mainHandler, which handles them.
     */
    public void postInitMessages() {
        mainHandler.sendEmptyMessage(ShortCutTransferUtil.MAIN_REFRESH);
        mainHandler.sendEmptyMessage(OverseaShoutCutTransferUtil.MAIN_REFRESH);
    }

    /**
     * Receives the banner messages posted by AdvRotateTask and the page listener, and the refresh
     * codes from postInitMessages.
     */
    public Handler mainHandler = new MainBannerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the ResponseBundle singleton before any views exist.
        ResponseBundle.getInstance().setMainActivity(this);

        hasPermanentMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();

        hasPermanentMenuKey = true;

        LoggerUtil.warn("MAIN", "onCreate");
        // The layout must be inflated before any findViewById call below or in initUI.
        setContentView(R.layout.main_layout);

        voiceServiceView = (MyVoiceServiceView) findViewById(R.id.ll_myview);
        // The voice service view reports through defaultHandler, whose messages reach
        // handleMessage.
        voiceServiceView.setHandler(defaultHandler);
        voiceServiceView.setVoiceEnabled(true);

        // Set before initUI and the menu setup so that code paths using activityContext see this
        // instance.
        activityContext = this;
        PushManager pm = PushManager.getInstance();
        pm.initialize(getApplicationContext());

        LoggerUtil.debug("test", "version is :" + pm.getVersion(getApplicationContext()));

        // Builds two push tags and hands them to PushManager; the result code is only logged.
        Tag[] tagArray = new Tag[2];
        tagArray[0] = new Tag();
        tagArray[0].setName("");
        tagArray[1] = new Tag();
        tagArray[1].setName("");

        int result = pm.setTag(getApplicationContext(), tagArray);
        LoggerUtil.debug("test", "set tag back value is :" + result);

        // The banner image list must exist before the adapter and AdvLineView read its size.
        advImages = AdvService.getAdvImageViews(MainActivity.this);

        salePager = (ViewPager) findViewById(R.id.sale_show_pager);
        pagerAdapter = new AdvPagerAdapter();
        salePager.setAdapter(pagerAdapter);
        salePager.setOnPageChangeListener(new PageChangeListener());

        advLineView = (AdvLineView) findViewById(R.id.id_adv_line);
        advLineView.setPageCount(advImages.size());

        // Clearing first leaves exactly the adapter that initMenus adds in the shared adapter
        // list.
        clearMenuAdapters();
        initUI();
        initMenus();

        // 第一次安装，显示引导图
        if ("".equals(PhoneUtil.getValueFromSharedPreferences("isFirstLaunch", ""))) {
            guideBitmaps = new ArrayList<Bitmap>();
            guideBitmaps.add(this.loadGuideBitmap(this.getApplicationContext(), R.drawable.guide_image_1));
            guideImage1.setVisibility(View.VISIBLE);
            // Only one guide bitmap is loaded per launch, so index 0 is always the bitmap just
            // added.
            guideDrawable1 = new BitmapDrawable(getResources(), guideBitmaps.get(0));
            guideImage1.setBackground(guideDrawable1);
            // The listener gets this activity so it can act on the guide when it is tapped.
            guideImage1.setOnClickListener(new FirstLaunchRedPacketListener(this));

        } else {
            // 已经安装过，但没参加过红包活动
            String redPacketFlag = PhoneUtil.getValueFromSharedPreferences("redPacket", "");
            if (redPacketFlag.equals("") || redPacketFlag == null) {
                guideBitmaps = new ArrayList<Bitmap>();
                guideBitmaps.add(this.loadGuideBitmap(this.getApplicationContext(), R.drawable.guide_image_3));
                guideImage3.setVisibility(View.VISIBLE);
                guideDrawable3 = new BitmapDrawable(getResources(), guideBitmaps.get(0));
                guideImage3.setBackground(guideDrawable3);
                guideImage3.setOnClickListener(new RedPacketCloseListener(this));
            }
        }

        // The static SpeechUtil.handler is pointed at this activity's handler, so speech results
        // come back here.
        speechUtil = SpeechUtil.getInstance(this);
        SpeechUtil.handler = defaultHandler;
        FrameworkManager2.addCallback(cbframeworkCallback);
        // Starts the ad request; message 17 later rebuilds the banner from AdvService.
        AdvService.requestAdv(defaultHandler);

        // Publishes this activity's handler on the application object for code outside this class.
        ApplicationExtension.getInstance().setMainActivityHandler(defaultHandler);
    }

    /**
     * 加载引导Bitmap
     */
    private Bitmap loadGuideBitmap(Context context, int resourceId) {
        // Decodes a raw resource with options that use less memory, and logs its size in KB.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving memory at the cost of
        // alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // These flags let the platform purge decoded pixels and share the input data on versions
        // that honour them.
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

        // Example: a 1080x1920 image in RGB_565 takes 4,147,200 bytes, which is logged as 4050 KB.
        LoggerUtil.warn("MainActivity=======>", "内存加载的图片大小" + resourceId + "==========>"
                + (bitmap.getByteCount() / 1024));

        return bitmap;
    }

    @Override
    protected void onStart() {
        // Rotation starts at once and then fires every 5 seconds until onStop shuts the executor
        // down.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new AdvRotateTask(), 0,
                5, TimeUnit.SECONDS);

        // A forced update shows its dialog on every onStart, since updateState is not reset on
        // that path. The optional dialog shows once and then clears updateState.
        if (updateState == 1) {
            if (VersionManageUtil.checkUpdate()) {
                if (VersionManageUtil.checkForceUpdate()) {
                    VersionManageUtil.getVersionManageUtil().showForceUpdateDialog(MainActivity.this);
                } else {
                    if(forceUpdateState==0){
                        VersionManageUtil.getVersionManageUtil().showUpdateDialog(MainActivity.this);
                        updateState=0;
                    }
                }
            }
        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        // The timeout flag is consumed here, so the reconnect dialog appears once per timeout.
        if (Parameters.gestureFlgTimeOut) {
            Parameters.gestureFlgTimeOut = false;
            DialogCenter.showTwoButtonDialog(this, "", "", "已重新连接服务器，请继续操作", new DialogDismissListener2(this),
                    new ReLoginClickListener(this), false, false);
        }

        LoggerUtil.warn("MAIN", "onResume");
        LoggerUtil.warn("MainActivity", "onResume");


        // Logged-in path: refreshes the side menu, resets voice readiness, initialises speech and
        // starts loading the payee list.
        if (FrameworkManager.userIsLogin()) {

            headerStatusText.setText("");
            // Any exception from refreshing or collapsing the side menu is ignored so that the
            // rest of onResume still runs.
            try {
                Parameters.leftMenu_MainActivity.refresh();
                Parameters.leftMenu_MainActivity.setExpanded(false);
            } catch (Exception e) {
            }

            // 获取收款人列表
            voiceReady = false;
            voiceHintView.setTextColor(Color.RED);
            voiceHintView.setText("语音识别初始化中");

            speechUtil.initMASLoginWithNoPayee(defaultHandler, (byte) 1);

            // A new thread is started on every logged-in resume; onPause stops it.
            payeeListThread = new GetPayeeListThread(defaultHandler, speechUtil);
            payeeListThread.start();

            //	   转账限额查询
            if (!transLimitShown) {
                if ("0".equals(Parameters.userInfo.getFSTLGFLAG()) && "".equals(Parameters.userInfo.getREGISTERCHAL())
                        && "3".equals(Parameters.userInfo.getOPENLEVEL())) {
                    ServiceRequestManager.transLimits(activityContext, defaultHandler, false);
                }
            }

        } else {
            // Resetting on logout lets the limit notice show again after the next login.
            transLimitShown = false;
            headerStatusText.setText("");
            try {
                Parameters.leftMenu_MainActivity.refresh();
                Parameters.leftMenu_MainActivity.setExpanded(false);
            } catch (Exception e) {
            }

            // 获取理财产品列表
            financialProductThread = new GetFinancialPorductThread(defaultHandler, speechUtil);
            financialProductThread.start();

            // 未登录时
            if (ShortCutTransferUtil.hasTransferList == true) {
                ShortCutTransferUtil.getInstance().removeTransferData();
            }
            if (OverseaShoutCutTransferUtil.hasTransferList == true) {
                OverseaShoutCutTransferUtil.getInstance().removeTransferData();
            }
        }

        // The menu DOM is loaded from MenuConfig only when it is still null, and is then synced
        // with the server menu.
        if (CyberMainMenuUtil.mAllMenuDomElements == null) {
            LoggerUtil.warn("MainActivity", "");
            CyberMainMenuUtil.mAllMenuDomElements = MenuConfig
                    .getMenuRoot();

            // 更新信息同步至服务器
            FrameworkManager2.addCallback(cbframeworkCallback);

            CompareMenuUtil.sysServerMenu(this);
        }

        // Reloads the first adapter with the full menu list each time the screen resumes.
        refreshMenuAdapter();

        super.onResume();

    }

    private boolean transLimitShown = false;

    @Override
    protected void onStop() {
        // Stops banner rotation while the screen is not visible; onStart creates a new scheduler.
        scheduler.shutdown();
        if (leftPanel != null) {
            // Closes the side panel with no animation, so it is closed when the user comes back.
            leftPanel.setOpen(false, false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getApplication().unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public void onMenuReady(Panel menu) {
        leftPanel = menu;
    }

    public void setHeaderText(String text) {
        headerStatusText.setText(text);
    }

    /**
     * Returns the activity stored in onCreate, or null before any MainActivity has been created.
     */
    public static Context getAppContext() {
        return activityContext;
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        ProgressDialogCreater.hideProgressDialog();

        return true;
    }

    /**
     * Detects a scroll past the last banner page and sends the banner back to the first page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int pageIndex = 0;
        private int pendingIndex = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any scroll state change sets the page that would follow the current one.
            pendingIndex = pageIndex + 1;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Example: with 3 images and the last page (index 2) selected, pendingIndex becomes 3,
            // matching the size. currentAdvIndex is then reset to 0 and a message is posted to
            // mainHandler.
            if (advImages != null && advImages.size() == pendingIndex) {
                currentAdvIndex = 0;
                mainHandler.obtainMessage().sendToTarget();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Positions beyond the list are clamped to 0 before being stored and shown on the
            // indicator line.
            int pos = position;
            if (pos >= advImages.size()) {
                pos = 0;
            }
            currentAdvIndex = pos;
            LoggerUtil.debug("advService", ".........imageViews.size="
                    + advImages.size());
            LoggerUtil.debug("advService", ".........position=" + pos);
            advLineView.setCurrentPage(pos);
            pageIndex = pos;

        }
    }

    /**
     * Shows the AdvImageView objects directly as pages; each page key is the view itself.
     */
    private class AdvPagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, which message
            // 17 relies on after replacing advImages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return advImages != null ? advImages.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager vp = (ViewPager) container;
            if (advImages != null && position < advImages.size()) {
                vp.addView(advImages.get(position));
                return advImages.get(position);
            }

            return null;

        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so the page position is not restored from saved state.
            return null;
        }

        @Override
        public void finishUpdate(View container) {

        }

    }

    /**
     * Runs on the scheduler thread and only computes the next index; the page change itself is
     * requested by posting a message to mainHandler.
     */
    private class AdvRotateTask implements Runnable {

        @Override
        public void run() {
            // Locks on the pager object while reading the list size and advancing the shared
            // index.
            synchronized (salePager) {
                if (advImages.size() > 1) {
                    // Example: with 3 images, index 2 advances to (2+1)%3 = 0, wrapping to the
                    // first banner. With 0 or 1 images, nothing is posted.
                    currentAdvIndex = (currentAdvIndex + 1) % advImages.size();
                    mainHandler.obtainMessage().sendToTarget();
                }

            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Code 0 carries the alert text in msg.obj.
                DialogCenter.showMessageDialogWithAlert(this, (String) msg.obj);
                break;
            case 17:
                // Code 17 rebuilds the banner: it reloads the views, binds click listeners,
                // rewinds to page 0, resizes the indicator and refreshes the adapter.
                advImages = AdvService.getAdvImageViews(this);
                bindAdvClickListeners();
                currentAdvIndex = 0;
                salePager.setCurrentItem(currentAdvIndex);
                advLineView.setPageCount(advImages.size());
                advLineView.setCurrentPage(currentAdvIndex);
                pagerAdapter.notifyDataSetChanged();
                break;
            case 305: {
                // Code 305 opens the voice result screen with the recognised text only and no
                // result list.
                onVoiceReady();
                Intent intent = new Intent(this, VoiceSearchResultActivity.class);
                intent.putExtra("textSearch", voiceRefreshView.getVoiceResult());
                intent.putParcelableArrayListExtra("voiceResult", null);
                startActivity(intent);
                break;
            }
            case 306: {
                onVoiceReady();
                // Code 306 carries matching menu titles. A single title is matched against each
                // menu element's title attribute and opened directly; otherwise the list goes to
                // the result screen.
                ArrayList<String> resultData = (ArrayList<String>) msg.obj;
                if (resultData != null) {
                    if (resultData.size() == 1) {

                        List<Element> listNodes = AllMenuParseUtil.getInstance()
                                .getDocument(MainActivity.this).elements("menu");
                        for (Element element : listNodes) {
                            String name = element.attribute("title").getText();
                            if (name.equals(resultData.get(0))) {
                                Util.clickItemEvent(MainActivity.this, element);
                                break;
                            }
                        }
                    } else {
                        Intent resultIntent = new Intent(this,
                                VoiceSearchResultActivity.class);
                        resultIntent.putExtra("textSearch",
                                voiceRefreshView.getVoiceResult());
                        resultIntent.putStringArrayListExtra("voiceResult", resultData);
                        resultIntent.putExtra("voiceType",
                                306);
                        startActivity(resultIntent);
                    }
                }

            }
            break;
            case 307: {
                onVoiceReady();
                // Code 307 passes its list through to the result screen unchanged.
                Intent intent = new Intent(this, VoiceSearchResultActivity.class);
                intent.putExtra("textSearch", voiceRefreshView.getVoiceResult());
                intent.putExtra("voiceType", 307);
                intent.putParcelableArrayListExtra("list",
                        (ArrayList) msg.obj);
                startActivity(intent);
                break;
            }

            case 300:
                // Codes 300 and 311 belong to the voice view, so they are forwarded to it.
                voiceRefreshView.dispatchMessage(msg);
                break;

            case 400: {
                // Code 400 starts listening only once voice is ready, and consumes the flag. A
                // second 400 before the next ready message shows the still-initialising alert.
                if (voiceReady) {
                    voiceReady = false;
                    int ret = speechUtil.startListening();
                    if (ret != 0) {
                        LoggerUtil.debug("Speechu", "" + ret);
                    }
                } else {
                    DialogCenter.showMessageDialogWithAlert(this, "语音识别初始化中，请稍后再试！");
                    LoggerUtil.debug("Speechu", "语法构建成功后开放此功能  ");
                }
                break;
            }
            case 401:
                // Code 401 shows a progress dialog while listening stops; onVoiceReady or a
                // business message hides it later.
                ProgressDialogCreater.showProgressDialog(this);
                LoggerUtil.debug("Speechu", "");

                speechUtil.stopListening();
                break;

            case 311:
                voiceRefreshView.dispatchMessage(msg);
                break;
            case 1100: {
                // Code 1100 hides the progress dialog and shows the error text from msg.obj.
                String errorMsg = (String) msg.obj;
                ProgressDialogCreater.hideProgressDialog();
                DialogCenter.showMessageDialogWithAlert(this, errorMsg);
                break;
            }
            case 309:
                // Code 309 alerts with msg.obj's text, or with the fallback string when there is
                // none.
                onVoiceReady();
                DialogCenter.showMessageDialogWithAlert(this,
                        msg.obj != null && msg.obj.toString().length() > 0 ? msg.obj.toString() : "");
                break;
            case 332: {
                onVoiceReady();
                // Code 332 converts the Pagee to JSON with clienttype "2" and opens it through the
                // menu element; any exception is logged.
                Pagee page = (Pagee) msg.obj;
                if (page != null) {
                    try {
                        Element element = (Element) AllMenuParseUtil.getInstance()
                                .getELementById(this, "");
                        Gson gs = new Gson();
                        page.setClienttype("2");
                        String objstr = gs.toJson(page);
                        JSONObject obj = new JSONObject(objstr);

                        Util.gotoHtmlPage(this, obj, element);
                    } catch (Exception e) {
                        LoggerUtil.exception(e);
                    }
                }
                // 未 break，继续执行 1000 的处理
            }
            case 1000: {
                try {
                    String resultList = (String) msg.obj;
                    // Code 1000 opens the buy page in CBWebviewActivity with the product JSON as
                    // param, and does nothing when the text is empty.
                    if (!TextUtils.isEmpty(resultList)) {
                        // msg.obj is the product query's resultList; the product is its first element
                        JSONObject json = new JSONArray(resultList).getJSONObject(0);
                        json.put("clienttype", "2");

                        Intent directWebViewIntent = new Intent(this, CBWebviewActivity.class);
                        directWebViewIntent.putExtra("title", "");
                        directWebViewIntent.putExtra("url", "MBInvestFinance/financial/FinancialToBuy.html");
                        directWebViewIntent.putExtra("param", json.toString());
                        startActivity(directWebViewIntent);
                    }
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
                break;
            }
            case 308: {
                onVoiceReady();
                // Code 308 with exactly one product fetches that product's details by code and
                // area, with the reply sent to defaultHandler. Zero, several or a null list open
                // the result screen instead.
                ArrayList<FinancialProductBean> resultData = (ArrayList<FinancialProductBean>) msg.obj;

                if (resultData != null && resultData.size() == 1) {
                    FinancialUtil.getFinanceInfoByPrdcode(resultData.get(0).getPrdcode(),
                            resultData.get(0).getAreano(), defaultHandler);
                } else {
                    Intent resultIntent = new Intent(this,
                            VoiceSearchResultActivity.class);
                    resultIntent.putExtra("textSearch",
                            voiceRefreshView.getVoiceResult());
                    resultIntent.putParcelableArrayListExtra("voiceResult", resultData);
                    resultIntent.putExtra("voiceType",
                            308);
                    startActivity(resultIntent);
                }
                break;
            }

            case 310: {
                onVoiceReady();
                // Code 310 with a single entry opens either menu 100201 with the entry's JSON or
                // the account search page, chosen by its ISSELF value. Several entries open the
                // result screen.
                ArrayList<Pagee> list = (ArrayList<Pagee>) msg.obj;

                if (list.size() == 1) {
                    if (list.get(0).getISSELF().equals("0")) {
                        try {
                            Element element = (Element) AllMenuParseUtil.getInstance().getELementById(this, "100201");
                            Gson gs = new Gson();
                            list.get(0).setClienttype("2");
                            String objstr = gs.toJson(list.get(0));
                            JSONObject obj = new JSONObject(objstr);

                            Util.gotoHtmlPage(this, obj, element);
                        } catch (JSONException e) {
                            LoggerUtil.exception(e);
                        }
                    } else {
                        Intent myAccountIntent = new Intent(this, CBWebviewActivity.class);
                        myAccountIntent.putExtra("title", "");
                        myAccountIntent.putExtra("url", "MBMyAccount/AccountSearch.html");
                        startActivity(myAccountIntent);
                    }
                } else {
                    Intent resultIntent = new Intent(this,
                            VoiceSearchResultActivity.class);
                    resultIntent.putExtra("textSearch",
                            voiceRefreshView.getVoiceResult());
                    resultIntent.putParcelableArrayListExtra("voiceResult", list);
                    resultIntent.putExtra("voiceType",
                            310);
                    startActivity(resultIntent);
                }
                break;
            }

            case 144: {
                // Code 144 builds the transfer limit notice from the user info and marks it as
                // shown for this login.
                controlTime = Parameters.userInfo.getControltime();
                singleAmount = Parameters.temporaryUserInfo.getSingleamt();
                dayLimitAmount = Parameters.temporaryUserInfo.getDatelmtamt();
                dayTotal = Parameters.temporaryUserInfo.getDatetotal();
                dayBalance = Parameters.temporaryUserInfo.getDatebanlance();
                DialogCenter.showMessageDialogWithAlert(activityContext,
                        "为保证您的资金安全，在手机银行开户后"
                                + controlTime
                                + "自然日内，单笔累计额度不得超过"
                                + singleAmount
                                + "元，日累计额度不能超过"
                                + dayLimitAmount
                                + "");
                transLimitShown = true;
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Shared by the voice result cases: it hides the progress dialog and allows the next listen
     * request.
     */
    private void onVoiceReady() {
        ProgressDialogCreater.hideProgressDialog();
        voiceReady = true;
    }

    /**
     * Gives each banner view a click listener with its ad's subject URL and ID. It returns early
     * when there are no views or no ad infos.
     */
    private void bindAdvClickListeners() {
        if (advImages == null || advImages.size() == 0) {
            return;
        }

        int advCount = advImages.size();

        ArrayList<AdvInfo> infos = com.lanvelix.newmobilebank.service.AdvService.getAdvInfos();

        if (infos == null || infos.isEmpty()) {
            return;
        }

        for (int i = 0; i < advCount; i++) {
            AdvImageView advImage = advImages.get(i);
            // Each banner view's tag must be an Integer index into the ad info list; any other tag
            // type throws here.
            AdvInfo info = infos.get((Integer) advImage.getTag());
            String advID = info.getID();
            String advUrl = info.getSubjecturl();
            advImage.setOnClickListener(new BannerClickListener(this, advUrl, advID));

        }
    }

    /**
     * Resizes the grid to fit its rows at four items per row. Example: 10 items make 3 rows, so
     * the height is 3*itemHeight + 2*verticalSpacing.
     */
    protected void adjustGridHeight(int totalItem) {

        int line;
        if (totalItem % 4 == 0) {
            line = totalItem / 4;
        } else {
            line = (totalItem / 4) + 1;
        }

        if (menuGridView != null) {

            // The new height is applied only when setSelectedIndex accepts the row count.
            if (menuGridView.setSelectedIndex(line)) {
                gridHeight = (line * itemHeight) + (line - 1) * verticalSpacing;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.height = gridHeight;

                menuGridView.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * 重建首页菜单
     */
    public void rebuildMenu() {

        clearMenuAdapters();
        try {
            loadMenuGrid();
        } catch (Exception e) {
        }
    }

    /**
     * Makes sure the menu DOM holds the "+" entry, then builds one adapter over the whole list and
     * stores it as the shared adapter.
     */
    private void loadMenuGrid() {
        LoggerUtil.warn("add", "");

        CyberMainMenuUtil.addAddMenuElement2MenuDom();

        List<Node> list = CyberMainMenuUtil.getDomElementlist();

        if (list != null) {
            LoggerUtil.warn("list", "list.size==>" + list.size());

            // The adapter covers positions 0 to the list size, which includes the "+" entry.
            com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter adapter = new com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter(this,
                    0, list.size());

            buildMenuGrid(adapter);

            // Later methods reach this adapter through index 0 or the last index; with a single
            // adapter both point to it.
            CyberMainMenuUtil.mAllMenuAdapterList.add(adapter);

        }
    }

    /**
     * Sets up the one existing menu grid: it measures the item height, picks the spacing, sizes
     * the grid to its rows and attaches the adapter.
     */
    private CyberPagerMenuGridView buildMenuGrid(com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter gridAdapter)

    {

        // No new grid is created; the layout's grid view is reused on every call.
        CyberPagerMenuGridView gridView = menuGridView;
        gridView.setScrollView(mainScrollView);

        View view = View.inflate(this, R.layout.single_gridview, null);
        // Measuring with 0 specs, which means UNSPECIFIED, gives the cell layout's natural height,
        // used as the item height.
        view.measure(0, 0);
        itemHeight = view.getMeasuredHeight();

        // The same device condition as in initUI selects the larger spacing.
        if (hasPermanentMenuKey || Build.MODEL.contains("") || "".equals(Build.MODEL) || "".equalsIgnoreCase(Build.DEVICE)) {
            verticalSpacing = getResources().getDimensionPixelSize(R.dimen.main_gridview_verticalspacing_big);
        }else {
            verticalSpacing = getResources().getDimensionPixelSize(R.dimen.main_gridview_verticalspacing);
        }

        gridView.setVerticalSpacing(verticalSpacing);
        int line = 0;
        List<Node> tempList = CyberMainMenuUtil.getDomElementlist();
        if (tempList != null) {
            // Rows are the ceiling of the item count over four, the same formula as
            // adjustGridHeight.
            if (tempList.size() % 4 == 0) {
                line = tempList.size() / 4;
            } else {
                line = (tempList.size() / 4) + 1;
            }
        }

        if (gridView.setSelectedIndex(line)) {
            gridHeight = (line * itemHeight) + (line - 1) * verticalSpacing;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.height = gridHeight;
            gridView.setLayoutParams(layoutParams);
        }

        if (gridAdapter != null) {
            gridView.setAdapter(gridAdapter);
        }
        return gridView;
    }

    /**
     * The click listener must be installed before the grid is loaded.
     */
    private void initMenus() {
        initMenuListener();

        loadMenuGrid();
    }

    /**
     * 更新标签图片
     */
    final void updateTagIcons() {
        int size = tagLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageView iv = (ImageView) tagLayout.getChildAt(i);
            if (i == 0) {
                iv.setImageResource(R.drawable.menu_selected);
            } else {
                iv.setImageResource(R.drawable.menu_unselected);
            }
        }
    }

    private void initMenuListener() {
        // Menu item clicks from the pager bundle are routed to menuListener.
        ViewPagerBundle.getInstance().setMenuEventListener(menuListener);// 监听点击事件
        LoggerUtil.warn("", "" + menuListener.toString());
    }

    /**
     * Empties the shared adapter list so that a rebuild does not stack extra adapters.
     */
    private void clearMenuAdapters() {
        if (CyberMainMenuUtil.mAllMenuAdapterList != null) {
            CyberMainMenuUtil.mAllMenuAdapterList.clear();
        }
    }

    /**
     * Inserts each element in order and then shows one toast; a null or empty list returns before
     * the toast.
     */
    void addMenuElements(List<Element> elementList) {
        if (elementList == null || elementList.isEmpty()) {
            return;
        }

        int count = elementList.size();
        for (int i = 0; i < count; i++) {
            insertMenuElement(elementList.get(i));
        }

        showNoticeToast();
    }

    private void showNoticeToast() {
        Toast.makeText(activityContext, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles only elements not yet in the DOM. Only the "+" element is inserted, at the end of
     * the list; the last adapter is then reloaded.
     */
    void addMenuElement(Element element) {
        try {
            if (!CyberMainMenuUtil.isExistElement(element)) {
                List<Node> list = CyberMainMenuUtil.getDomElementlist();

                if (list != null) {
                    if (element != null && "add".equals(element.attributeValue("id"))) {

                        CyberMainMenuUtil.insertElement2Position(list.size(),
                                element);
                    }

                    list = CyberMainMenuUtil.getDomElementlist();

                    if (list != null) {
                        LoggerUtil.warn("listsize",
                                "==>" + list.size());

                        // The last adapter in the list is the one currently attached to the grid.
                        com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter tempAdapter = CyberMainMenuUtil.mAllMenuAdapterList
                                .get(CyberMainMenuUtil.mAllMenuAdapterList.size() - 1);

                        tempAdapter.loadMenus(0, list.size());

                        tempAdapter.notifyDataSetChanged();
                    }

                }
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
    }

    /**
     * Inserts a new non-"+" element before the trailing "+" and any shortcut transfer items,
     * reloads and resizes the grid, and records the id as added.
     */
    void insertMenuElement(Element element) {
        try {
            if (!CyberMainMenuUtil.isExistElement(element)) {
                List<Node> list = CyberMainMenuUtil.getDomElementlist();

                if (list != null) {

                    if (element != null) {
                        if (!"add".equals(element.attributeValue("id"))) {

                            if (FrameworkManager.userIsLogin()) {
                                if (ShortCutTransferUtil.hasTransferList == true && ShortCutTransferUtil.Nodelist != null) {
                                    if (OverseaShoutCutTransferUtil.hasTransferList == true &&
                                            OverseaShoutCutTransferUtil.Nodelist != null) {
                                        // Example: with 10 entries, 2 shortcut and 1 overseas
                                        // shortcut items, the new element goes to index 10-1-2-1 =
                                        // 6.
                                        CyberMainMenuUtil.insertElement2Position(	//收藏夹插入位置
                                                list.size() - 1 - ShortCutTransferUtil.Nodelist
                                                        .size() - OverseaShoutCutTransferUtil.Nodelist
                                                        .size(), element);
                                    } else {
                                        CyberMainMenuUtil.insertElement2Position(
                                                list.size() - 1 - ShortCutTransferUtil.Nodelist.size(),
                                                element);
                                    }
                                } else {
                                    if (OverseaShoutCutTransferUtil.hasTransferList == true &&
                                            OverseaShoutCutTransferUtil.Nodelist != null) {
                                        CyberMainMenuUtil.insertElement2Position(
                                                list.size() - 1 - OverseaShoutCutTransferUtil.Nodelist.size(),
                                                element);
                                    } else {
                                        CyberMainMenuUtil.insertElement2Position(
                                                list.size() - 1, element);
                                    }
                                }
                            } else {
                                // When logged out no shortcut items are counted, so the element
                                // goes just before the last entry.
                                CyberMainMenuUtil.insertElement2Position(
                                        list.size() - 1, element);
                            }
                        }
                    }
                    // The list is fetched again because the insert changed the DOM.
                    list = CyberMainMenuUtil.getDomElementlist();
                    if (list != null) {
                        LoggerUtil.warn("listsize", "==>" + list.size());
                        com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter tempAdapter = CyberMainMenuUtil.mAllMenuAdapterList
                                .get(CyberMainMenuUtil.mAllMenuAdapterList.size() - 1);

                        tempAdapter.loadMenus(0, list.size());

                        tempAdapter.notifyDataSetChanged();
                        adjustGridHeight(list.size());
                        String menuId = element.attributeValue("id");

                        // An empty Gson object serialises to "{}", which serves as the default
                        // record when none is stored yet.
                        String strInfo = new JsonObject().toString();
                        strInfo = PhoneUtil.getValueFromSharedPreferences("menu_server", strInfo);

                        JSONObject serverMenu = new JSONObject(strInfo);
                        // JSONObject.put replaces any earlier value, so the record keeps only the
                        // latest action for each menu id.
                        serverMenu.put(menuId, "add");

                        PhoneUtil.saveValueToSharedPreferences("menu_server", serverMenu.toString());

                        PhoneUtil.getValueFromSharedPreferences("menu_server", "");
                    }

                }
            }

        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
    }

    /**
     * Looks up the element at this DOM position and deletes it.
     */
    void deleteMenuElementAt(int index) {
        Element element = CyberMainMenuUtil
                .getDomElementPosition(index);
        deleteMenuElement(element);
    }

    /**
     * Deletes a non-"+" element and its home icon, then reloads and resizes the grid, resyncs the
     * fast menu unless told not to, and records the id as deleted. Exceptions are ignored.
     */
    final void deleteMenuElement(Element element) {
        try {
            if (!"add".equals(element.attributeValue("id"))) {
                // 删除原来录入在我的收藏中的首页上图片
                CyberMainMenuUtil.deleteMenuIcon(element,
                        "_ANDROID_HOME_S.png", UniqueKey.MENUICON_SAVEURL_HOME);
                // 删除录入在我的收藏中的首页菜单
                CyberMainMenuUtil.deleteElement(element);
            }
            // The last adapter in the list is the one reloaded.
            int count = CyberMainMenuUtil.mAllMenuAdapterList.size();

            List<Node> list = CyberMainMenuUtil.getDomElementlist();

            if (list != null) {
                com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter adapter = CyberMainMenuUtil.mAllMenuAdapterList.get(count - 1);

                adapter.loadMenus(0, list.size());

                adapter.notifyDataSetChanged();
                adjustGridHeight(list.size());
                if (!(FastMenuHelper.getInstance().isNeedNotRefresh())) {
                    FastMenuHelper.getInstance().sychronizeList();
                }

                String menuId = element.attributeValue("id");

                String strInfo = new JsonObject().toString();
                strInfo = PhoneUtil.getValueFromSharedPreferences("menu_server", strInfo);

                JSONObject serverMenu = new JSONObject(strInfo);
                // The "+" entry is never written to the server record.
                if (!menuId.equals("add")) {
                    serverMenu.put(menuId, "del");
                    PhoneUtil.saveValueToSharedPreferences("menu_server", serverMenu.toString());
                    PhoneUtil.getValueFromSharedPreferences("menu_server", "");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves edit mode. When logged in it ends both shortcut edits and rebuilds the menu;
     * otherwise it only re-places the "+" entry.
     */
    final void finishEditMenu() {
        if (FrameworkManager.userIsLogin()) {

            ShortCutTransferUtil.getInstance().endOperateMenu();
            OverseaShoutCutTransferUtil.getInstance().endOperateMenu();
            this.rebuildMenu();

        } else {
            resetAddMenuElement();
        }

        // The edit flag is cleared before the buttons are updated, because updateEditButtons reads
        // it. The menu is then reloaded and written back to XML.
        cancelEditState();
        updateEditButtons();
        refreshMenuAdapter();
        CyberMainMenuUtil.writeMenuXml();
    }

    /**
     * Shows either the login status text or the edit-complete text, never both, depending on the
     * edit flag.
     */
    final void updateEditButtons() {
        if (CyberMainMenuUtil.isEditMenuState == true) {
            headerStatusText.setVisibility(View.GONE);
            editCompleteText.setVisibility(View.VISIBLE);
        } else {
            headerStatusText.setVisibility(View.VISIBLE);
            editCompleteText.setVisibility(View.GONE);
        }
    }

    /**
     * Below 45 entries with a "+" present, it removes the entry at the list-size position and
     * deletes it; otherwise it only reloads the first adapter.
     */
    final void removeLastMenuElement() {
        List<Node> list = CyberMainMenuUtil
                .getDomElementlist();

        if (list != null) {
            if (list.size() < 45
                    && CyberMainMenuUtil.isContainsAdd(list)) {
                Element tempElement = CyberMainMenuUtil.getDomElementPosition(list.size());
                CyberMainMenuUtil.removeElementPosition(list.size());
                deleteMenuElement(tempElement);
            } else {
                com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter tempAdapter = CyberMainMenuUtil.mAllMenuAdapterList.get(0);
                tempAdapter.loadMenus(0, list.size());
                tempAdapter.notifyDataSetChanged();
            }
        }
    }

    // 在菜单页初始化或刷新菜单信息之前需要把记录在菜单队目录中的“+”号删除，完成后再添加；
    private void resetAddMenuElement() {
        CyberMainMenuUtil
                .removeAddMenuElementFromMenuDom();
        // The "+" is added back only while there are fewer than 45 entries and none is present, so
        // repeated calls do not add it twice.
        if (CyberMainMenuUtil.getDomElementlist()
                .size() < 45
                && !CyberMainMenuUtil.isContainsAdd(CyberMainMenuUtil
                .getDomElementlist())) {
            CyberMainMenuUtil
                    .addAddMenuElement2MenuDom();
        }

        if (CyberMainMenuUtil
                .getDomElementlist() == null) {

        }
    }

    /**
     * Reloads the first adapter over the whole list and passes -1 to setHideItem, the same value
     * cancelEditState uses when leaving edit mode.
     */
    final void refreshMenuAdapter() {
        LoggerUtil.warn("", "");
        List<Node> list = CyberMainMenuUtil.getDomElementlist();
        if (list != null) {

            if (CyberMainMenuUtil.mAllMenuAdapterList.size() > 0) {

                com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter tempAdapter = CyberMainMenuUtil.mAllMenuAdapterList
                        .get(0);
                tempAdapter.loadMenus(0, list.size());
                tempAdapter.setHideItem(-1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_button_leftmenu:
                if (leftPanel.isOpen()) {
                    leftPanel.setOpen(false, true);
                } else {
                    leftPanel.setOpen(true, true);
                }
                leftPanel.setOpen(!leftPanel.isOpen(), true);
                Util.trackClickInfo("cl:lefttopbar", "首页点击左上侧边栏事件");
                break;

            case R.id.id_header_relative:
            case R.id.id_header_user_login_status: {
                LoggerUtil.debug("-------- userIsLogin ------------>", "    "
                        + FrameworkManager.userIsLogin());
                // A logged-in user is asked to confirm logout; otherwise the login screen opens.
                if (FrameworkManager.userIsLogin()) {
                    DialogCenter.showTwoButtonDialog(activityContext, R.string.are_you_sure_loginout,
                            null, new LogoutClickListener2(this));
                } else {
                    LoggerUtil.debug("==========   jump to LoginActivity  =========>",
                            "");
                    startActivityByClass(LoginActivity.class);
                }

                // 埋点代码
                Map<String, Object> kvs = new HashMap<String, Object>();
                kvs.put("event", "custom");
                kvs.put("pageName", "p_home_login");
                kvs.put("eventid", "home_login");
                EventTracker.track(kvs, null);
            }
            break;
            case R.id.id_edit_compelete_text:
                finishEditMenu();
                break;
            default:
                break;
        }
    }

    private void startActivityByClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TOP removes any activities above an existing instance of the target in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 还原编辑状态
     */
    private void cancelEditState() {
        CyberMainMenuUtil.isEditMenuState = false;
        CyberMainMenuUtil.mAllMenuAdapterList.get(0).setHideItem(-1);
        LoggerUtil.warn("MAINACTIVITY__cancelEditState========>",
                CyberPagerMenuGridView.lastTouchX + "");
        LoggerUtil.warn("MAINACTIVITY__cancelEditState========>",
                CyberPagerMenuGridView.lastTouchY + "");
    }

    /**
     * Exits on two back presses within 2000 ms. Example: a press at 10,000 ms and another at
     * 11,500 ms exits; a second press at 12,500 ms only shows the notice again and restarts the
     * window.
     */
    protected void handleBackExit(Context context) {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(activityContext, R.string.exit_notice,
                    Toast.LENGTH_SHORT).show();
        } else {

            // 埋点代码
            Tracker.track("", null);

            try {
                // The 100 ms pause runs on the calling thread, which here is the UI thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            // Before exiting, it sends the logout request, drops the shortcut data and saves the
            // menu XML.
            LogoutRequestUtil.requestLogout(null, false);

            ShortCutTransferUtil.getInstance().removeTransferData();
            OverseaShoutCutTransferUtil.getInstance().removeTransferData();
            CyberMainMenuUtil.writeMenuXml();

            finish();

            // After finish, System.exit ends the whole process, including any remaining threads.
            System.exit(0);
        }
    }

    /**
     * On screen-off, opens the gesture lock screen when the gesture flag is "1" and the user is
     * logged in with the gesture prompt enabled.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("1".equals(Parameters.userInfo.getGestureFlg())
                    && Parameters.userInfo.getLoginFlag()
                    && Parameters.userInfo.getShowGestureFlag()) {
                // The received broadcast intent is reused: setClass makes it an explicit intent
                // for the lock screen, and CLEAR_TOP is applied.
                intent.setClass(context, LockScreentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

    }

}
