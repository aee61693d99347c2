/*
 * Dispatches web-page actions that manage native candle chart views placed over the main layout.
 * create builds a view, adds it to the layout and stores a ChartContext in mChartMap under a
 * random id. relayout, show, hide and dismiss look that context up and change or tear down its
 * view. start reads query parameters from a data URL, downloads it on a new thread and hands the
 * stream to ChartDataDecoder, whose callbacks put the data on the view; if the URL names the start
 * marker, a timer then runs the update action to fetch an incremental URL. Lookups take the first
 * stored context rather than matching an id from the page, so create must run before any other
 * action finds anything.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.MyMainFaceRelativeLayout;
import com.garretor.bank.mobile.R;
import com.talvivex.android.action.ActionData;
import com.talvivex.android.action.ActionDispatcher;
import com.talvivex.android.action.ActionHandler;
import com.talvivex.android.libtc.chart.candle.CandleChartView;
import com.talvivex.android.libtc.chart.candle.CandleData;
import com.talvivex.android.libtc.chart.data.ChartConfig;
import com.talvivex.android.libtc.chart.data.ChartDataDecoder;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 网页调用原生K线图视图的处理
 */
public class ChartServlet extends ActionDispatcher {
	
    public static final String Tag = ChartServlet.class.getSimpleName();
    /** 对于图形ID的约定 (字符常量) */
    private static final String KeyChartId = "chartId";
    
    /** 当前业务Activity */
    private Activity mActivity;
    /**
     * Holds one ChartContext per created view, keyed by the random UUID made in CreateAct; dismiss
     * removes the entry. Every lookup here takes the first key of this map, so with one chart it
     * always finds that chart, and with more, HashMap iteration order decides which one.
     */
    private Map<String, ChartContext> mChartMap = new HashMap<String, ChartContext>();
    /**
     * Activity resources, passed to each JsChartRect built from page data.
     */
    private Resources mRes;
    
    public ChartServlet(Activity activity) {
        // A null activity fails at once, since the main layout, the views and the resources all
        // come from it.
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        mActivity = activity;
        mRes = activity.getResources();
    }
    
    /*
     * ChartServlet使用的JsAPI都在这个列表中
     */
    @Override
    public Class[] doActs() {
        // Each class's key() gives the action name it answers: create, relayout, start, update,
        // show, hide and dismiss.
        return new Class[] {
            CreateAct.class,
            RelayoutAct.class,
            StartAct.class,
            UpdateAct.class, 
            ShowAct.class, HideAct.class, DismissAct.class
        };
    }
    
    /**
     * 设置Chart的布局参数
     * <p>
     * {@link RelativeLayout.LayoutParams}的左、顶边距，宽高尺寸按照<tt>rect</tt>参数重新设置，并显示
     */
    final void layoutChartView(CandleChartView view, JsChartRect rect) {
        if (view != null && rect != null) {
            // The cast needs the view's layout params to be RelativeLayout.LayoutParams, so the
            // view must already sit in a RelativeLayout; CreateAct calls this right after addView
            // in the same runnable.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rlp.leftMargin = rect.left;
            rlp.topMargin = rect.top;
            rlp.width = rect.width();
            rlp.height = rect.height();
            // The view is made visible here, so a relayout also shows a chart that hide had set to
            // GONE.
            view.setVisibility(View.VISIBLE);
            view.setLayoutParams(rlp);                
        }
    }
    
    /**
     * 目前取第一个图形上下文
     */
    private ChartContext findChartContext(JSONObject attrs) {
        if (attrs != null) {
            // parseChartId returns the first map key, so containsKey holds whenever the map is
            // non-empty and the first value comes back; on an empty map the id is null, the error
            // is logged and null is returned.
            String chartId = parseChartId(attrs);
            ChartContext ctx = null;
            if (mChartMap.containsKey(chartId)) {
                if (mChartMap.values().size() > 0)
                    ctx = mChartMap.values().iterator().next();
            } else {
                Log.e(Tag, "Not find chart view, id: " + chartId);
            }
            return ctx;
        } else {
            return null;
        }
    }
    
    /**
     * 目前暂时取第一个key
     */
    private String parseChartId(JSONObject attrs) {
        String chartId = null;
        // attrs is not read; the result is the first key in mChartMap's iteration order, or null
        // when no chart exists.
        int nums = mChartMap.keySet().size();
        if (nums > 0) {
            chartId = mChartMap.keySet().iterator().next();
        }
        return chartId;
    }
    
    /**
     * 创建图形NativeView的保存上下文
     */
    static class ChartContext {
        /**
         * Marker in a start URL; replacing it with SymbolUpdate forms the URL that the periodic
         * update fetches.
         */
        static final String SymbolStart = "getGZipRateRange";
        static final String SymbolUpdate = "getLastRateRange";
        
        /**
         * Static, so each new ChartContext overwrites it with its own resources; mChartTypeDict
         * and resColor read it.
         */
        static Resources mRes;
        
        String id;
        CandleChartView view;
        ChartConfig chartDataAttrs;
        /**
         * Must be the UpdateAct instance, since updateLoop casts it to UpdateAct; clean sets it to
         * null so queued timer ticks do nothing.
         */
        ActionHandler mUpdateJsAction;
        
        /**
         * Timer ticks run on the timer thread; this handler moves each update call onto the main
         * thread.
         */
        Handler mMainHandler = new Handler(Looper.getMainLooper());
        String mUpdateUrl;
        /**
         * 50 * 100 = 5000 milliseconds, used both as the first delay and as the period, so the
         * first update comes 5 seconds after the start URL is set.
         */
        final int UpdateInterval = 50 * 100;
        
        ChartContext(Context ctx, ActionHandler updateAction) {
            mRes = ctx.getResources();
            chartDataAttrs = new ChartConfig();
            
            chartDataAttrs.colorAverageLine5 = resColor(R.color.chart_average_line_5);
            chartDataAttrs.colorAverageLine10 = resColor(R.color.chart_average_line_10);
            chartDataAttrs.colorAverageLine20 = resColor(R.color.chart_average_line_20);
            chartDataAttrs.colorText = resColor(R.color.chart_highlighted);
            
            // Both flags start on; StartAct turns them off during each decode and back on
            // afterwards.
            chartDataAttrs.appendData = true;
            chartDataAttrs.keepCachedTimesOnly = true;
            
            mUpdateJsAction = updateAction;
            
            // The market-name dictionary is static and built only by the first ChartContext; later
            // contexts reuse it.
            if (null == mChartTypeDict) {
                mChartTypeDict = new HashMap<String, String>() {
                    {
                        // Each entry must read key|value and is split at the first "|" only, so
                        // "3|A|B" maps "3" to "A|B", while an entry with no "|" makes ks[1] throw
                        // ArrayIndexOutOfBoundsException.
                        String[] types = mRes.getStringArray(R.array.array_chart_type);
                        for (String text : types) {
                            String[] ks = text.split("\\|", 2);
                            put(ks[0], ks[1]);
                        }
                    }
                };
            }
        }
        
        void setStartUrl(String start, String market) {
            // Title and subtitle change only when a URL is given. An empty market becomes "-1",
            // and an unknown market leaves the subtitle null. A start URL naming SymbolStart also
            // starts the periodic update, from the same URL naming SymbolUpdate.
            if (!TextUtils.isEmpty(start)) {
                if (TextUtils.isEmpty(market)) {
                    market = "-1";
                }
                chartDataAttrs.title = market;
                chartDataAttrs.subtitle = mChartTypeDict.get(market);
                // For example ".../getGZipRateRange?type=3" becomes ".../getLastRateRange?type=3";
                // a URL without the marker gives null, and updateLoop then only cancels any
                // running timer.
                mUpdateUrl = start.contains(SymbolStart) ? start.replace(SymbolStart, SymbolUpdate) : null;
                updateLoop();
            }
        }
        
        /**
         * Maps a market code taken from the start URL to the subtitle text, both read from
         * R.array.array_chart_type.
         */
        private static Map<String, String> mChartTypeDict;
        
        /*
         * 定时执行更新图形的动作
         */
        void updateLoop() {
            // A null or empty update URL means no periodic update.
            if (TextUtils.isEmpty(mUpdateUrl)) {
                stopUpdate();
                return;
            }
            // 每5秒在主线程Update图形
            stopUpdate(); // 先终止，再start定时
            
            // Each tick posts to the main thread, which reads mUpdateJsAction, id and mUpdateUrl
            // only when it runs, so a tick queued before clean does nothing.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUpdateJsAction != null) {
                                ((UpdateAct)mUpdateJsAction).start(id, mUpdateUrl);
                            }
                        }
                    });
                }
            };
            
            // A fresh Timer is made on each call after the old one is cancelled; its thread is a
            // daemon thread named after the update URL.
            Timer timer = new Timer(mUpdateUrl, true);
            timer.schedule(task, UpdateInterval, UpdateInterval);
            mUpdateTimer = timer;
        }
        
        private Timer mUpdateTimer;
        /**
         * cancel stops future ticks and purge drops cancelled tasks; mUpdateTimer keeps the
         * cancelled timer, and cancelling it again has no effect.
         */
        void stopUpdate() {
            if (mUpdateTimer != null) {
                mUpdateTimer.cancel();
                mUpdateTimer.purge();
            }
        }
        
        /** 清理资源：停止更新，移除并释放图形视图 */
        void clean() {
            // Clearing the action first makes any update already posted to the main handler skip
            // its work.
            mUpdateJsAction = null;
            stopUpdate();
            final CandleChartView v = this.view;
            // The parent is cast to MyMainFaceRelativeLayout, the layout CreateAct adds the view
            // to; with a null parent the removal is skipped but release still runs.
            final MyMainFaceRelativeLayout group = (MyMainFaceRelativeLayout) v.getParent();
            Log.e(" clean webRootLayout",String.valueOf(group));
            Log.e(" clean chartView",v.toString());
            if (group != null) {
                BackgroundRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        group.removeView(v);
                    }
                });
            }
            v.release();
        }
        
        /**
         * Reads through the static mRes that the constructor has just set.
         */
        int resColor(int id) {
            return mRes.getColor(id);
        }
    }
    
    /**
     * 图形的布局矩形
     */
    static class JsChartRect {
        private Resources mRes;
        
        /**
         * Pixel edges of the chart within its parent, derived in fromJsonObj.
         */
        int top;
        int left;
        int right;
        int bottom;
        
        private JsChartRect() {}
        
        /**
         * Left is 0 and right is the screen width, so the chart spans the full width; top and
         * bottom are page dp values plus 30 dp, turned into pixels. For top 100 and bottom 400 the
         * view starts at dpToPx(130) and is dpToPx(430) minus dpToPx(130) high. With a null obj
         * all four edges stay 0, a zero-size rectangle.
         */
        static JsChartRect fromJsonObj(Resources res, JSONObject obj) {
            JsChartRect rect = new JsChartRect();
            rect.mRes = res;
            if (obj != null) {
                rect.left = 0;
                rect.right = Util.getScreenWidth(ApplicationExtension.getInstance());
                rect.top = AppUtil.dpToPx((float)obj.optDouble("top")+30);
                rect.bottom = AppUtil.dpToPx((float)obj.optDouble("bottom")+30);
            }
            return rect;
        }
        
        int width() { return right - left; }
        
        int height() { return bottom - top; }
        
        /**
         * Pixels are dp times densityDpi / 160; at 480 dpi, 10 dp gives 30 px.
         */
        float covertDpToPixel(float dp) {
            return (mRes.getDisplayMetrics().densityDpi / 160f) * dp;
        }
        
    }
    
    /**
     * 添加一个NativeView实例
     */
    class CreateAct implements ActionHandler {
        
        private CreateAct() {}
        
        @Override
        public String key() {
            return "create";
        }
        
        @Override
        public void act(ActionData action, Object key) {
            if (action != null && key != null) {
                // The action data carries the page's top and bottom in dp.
                JSONObject rectAttrs = action.getData();
               
                // 图形的Layout矩形
                final JsChartRect rect = JsChartRect.fromJsonObj(mRes, rectAttrs);
                
                final MyMainFaceRelativeLayout group = (MyMainFaceRelativeLayout)mActivity.findViewById(R.id.id_mainface_relativelayout);
                
                // 创建NativeView
                final CandleChartView candleChartView = CandleChartView.create(mActivity);
                // Hidden until layoutChartView sizes it and makes it visible.
                candleChartView.setVisibility(View.GONE);
                
                try {
                    // The view goes in at index childCount - 1, just below the layout's last
                    // child; with 3 children it lands at index 2.
                    BackgroundRunner.post(new Runnable() {
						@Override
                        public void run() {
                            // ViewGroup + NativeView
                            group.addView(candleChartView, group.getChildCount()-1);
                            layoutChartView(candleChartView, rect);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // 创建id,并保存context
                String chartId = UUID.randomUUID().toString();
                // The handler registered as "update"; ChartContext.updateLoop casts it to
                // UpdateAct for the periodic refresh.
                ActionHandler updateAction = mActionDict.get("update");
                ChartContext context = new ChartContext(mActivity, updateAction);
                context.id = chartId;
                context.view = candleChartView;
                // Later actions reach this context through parseChartId or findChartContext, which
                // take the first map entry.
                mChartMap.put(chartId, context);
                
                Log.e(Tag, "Create chart view, id: " + chartId);
                // Create answers the page with null; the new id is not sent back.
                doJsResult(key, null);
            } else {
                Log.e(Tag, "CreateChartView, request or task is null!");
            }
        }
        
    }
    
    /**
     * 查找ChartView,更新其布局参数
     */
    private class RelayoutAct implements ActionHandler {
        
        @Override
        public String key() {
            return "relayout";
        }
        
        @Override
        public void act(ActionData action, Object key) {
            if (action != null && key != null) {
                JSONObject attrs = action.getData();
                Log.d(Tag, "Will relayoutChartView");
                // The same data that finds the chart also supplies its new top and bottom.
                ChartContext ctx = findChartContext(attrs);
                if (ctx != null) {
                    // 更新
                    CandleChartView view = ctx.view;
                    JsChartRect rect = JsChartRect.fromJsonObj(mRes, attrs);
                    layoutChartView(view, rect);
                    
                    doJsResult(key, "");
                    Log.d(Tag, "RelayoutChartView done");
                }
            } else {
                Log.e(Tag, "RelayoutChartView, request or task is null!");
            }
        }
        
    }
    
    /*
     * 基于URL的获取图形解析数据
     */
    class StartAct implements ActionHandler, ChartDataDecoder.DecodeListener {
        
        protected WeakReference<ChartContext> mChartContextRef;
        
        private StartAct() {}
        
        @Override
        public String key() {
            return "start";
        }
        
        @Override
        public void act(ActionData action, Object key) {
            if (action != null && key != null) {
                JSONObject attrs = action.getData();
                // optString gives "" when "url" is absent, which setStartUrl and getParamsIn treat
                // as no URL.
                String start = attrs.optString("url");
                String chartId = parseChartId(attrs);
                ChartContext ctx = mChartMap.get(chartId);
                if (ctx != null) {
                    // Query parameters come from the start URL: "x?type=3&available=2" sets market
                    // "3" and decimalDigits 2. A missing or non-numeric "available" is logged
                    // and the width is left as is.
                    Map<String, String> params = getParamsIn(start);
                    String market = params.get("type");
                    ctx.setStartUrl(start, market);
                    
                    String available = params.get("available");
                    try {
                        ctx.chartDataAttrs.decimalDigits = Integer.parseInt(available);
                    } catch (NumberFormatException e) {
                        Log.e(ChartServlet.Tag, "有效位数不是整型.");
                    }
                    
                }
                
                // Runs even when no context was found; start then does nothing, and the page still
                // gets its result.
                start(chartId, start);
                
                doJsResult(key, "");
            } else {
              Log.e(Tag, "StartChartView, request or task is null!");
            }
        }
        
        public void start(String id, final String url) {
            Log.d(Tag, "Will startChartView");
            ChartContext context = mChartMap.get(id);
            if (context != null) {
                // The weak reference lets the decoder callbacks reach the context without holding
                // it; each call replaces the last one, so callbacks act on the most recently
                // started chart.
                mChartContextRef = new WeakReference<ChartContext>(context);
                
                final CandleChartView view = context.view;
                if (enableLoadingState()) {
                    BackgroundRunner.post(new Runnable() {
                        public void run() {
                            view.setProgressVisible(true);
                        }
                    });
                }
                
                final ChartConfig chartDataAttrs = context.chartDataAttrs;
                // Each call starts a new thread, both for the initial start and for every timer
                // tick through UpdateAct.
                new Thread( new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Turns appendData and keepCachedTimesOnly off before decoding;
                            // kChartDataDecodeDone and kChartDataDecodeError turn them on again.
                            beforeDecodeChartData();
                            Log.e("url",url);
                            URL url0 = new URL(url.toString());
                            String protocol = url0.getProtocol();
                            // Only http and https are fetched. Any other scheme is reported as a
                            // decode error, like a download that fails.
                            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                                throw new IOException("Unsupported chart data url scheme: " + protocol);
                            }
                            URLConnection conn = url0.openConnection();
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            try {
                                // The decoder reads the stream with this context's ChartConfig and
                                // reports to this object's kChartDataDecodeDone or
                                // kChartDataDecodeError; finally closes the stream whether
                                // decoding returns or throws.
                                ChartDataDecoder.decode(is, chartDataAttrs, StartAct.this);
                            } finally {
                                is.close();
                            }
                        } catch (final Exception e) {
                            Log.e(ChartServlet.Tag, e.getMessage());
                            // The failure reaches kChartDataDecodeError through
                            // BackgroundRunner.post, which also hides the progress indicator on
                            // the view.
                            BackgroundRunner.post(new Runnable() {
                                public void run() {
                                    kChartDataDecodeError(e.getMessage());
                                }
                            });
                        }
                    }
                }).start();
            }
        }

        @Override
        public void kChartDataDecodeDone(CandleData chartData) {
            whetherEnableChartDataAppend(true);
            if (chartData != null) {
                Log.e(ChartServlet.Tag, "Parse chart data done.");
                // StartAct replaces the view's data with setData; UpdateAct overrides
                // updateChartData.
                updateChartData(chartData);                
            } else {
                Log.e(ChartServlet.Tag, "Parse chart data done, but data is null.");
            }
        }
        
        @Override
        public void kChartDataDecodeError(String error) {
            // As on success, appending is switched back on, and the progress indicator goes.
            whetherEnableChartDataAppend(true);
            // start sets mChartContextRef before its thread begins, so the reference exists
            // whenever this callback runs.
            ChartContext ctx = mChartContextRef.get();
            if (ctx != null) {
                ctx.view.setProgressVisible(false);
            }
            Log.e(ChartServlet.Tag, "Parse chart data error: " + error);
        }
        
        /*
         * 是否显示加载状态
         */
        protected boolean enableLoadingState() {
            // StartAct shows a progress indicator; UpdateAct returns false so timer updates show
            // none.
            return true;
        }
        
        
        /**
         * 解析数据前关闭数据追加
         */
        protected void beforeDecodeChartData() {
            whetherEnableChartDataAppend(false);
        }
        
        /**
         * 设置图形的数据
         */
        protected void updateChartData(CandleData chartData) {
            // Returns quietly when no start has run or the context has been collected.
            if (mChartContextRef == null || mChartContextRef.get() == null) {
                return;
            }
            mChartContextRef.get().view.setData(chartData);
        }
        
        protected void whetherEnableChartDataAppend(boolean whether) {
            // Relies on start having set mChartContextRef; the flags change in place on the same
            // ChartConfig the decoder reads.
            ChartContext ctx = mChartContextRef.get();
            if (ctx != null) {
                // Appending is turned off while decoding and turned back on once
                // decoding completes.
                ctx.chartDataAttrs.appendData = whether;
                ctx.chartDataAttrs.keepCachedTimesOnly = whether;
            }
        }
    }
    
    /**
     * 基于URL的获取图形解析数据并追加到图形
     */
    class UpdateAct extends StartAct {
        
        private UpdateAct() {
            super();
        }
        
        @Override
        public String key() {
            return "update";
        }
        
        @Override
        protected boolean enableLoadingState() {
            // Timer-driven fetches leave the progress indicator untouched.
            return false;
        }
        
        /**
         * 解析数据前关闭数据追加
         */
        @Override
        protected void beforeDecodeChartData() {
            whetherEnableChartDataAppend(false);
        }
        
        /**
         * 更新图形的数据
         */
        @Override
        protected void updateChartData(CandleData chartData) {
            if (mChartContextRef == null || mChartContextRef.get() == null) {
                return;
            }
            // The decoded range goes to updateData on the existing view rather than replacing its
            // data through setData.
            mChartContextRef.get().view.updateData(chartData);
        }
        
        @Override
        public void kChartDataDecodeDone(CandleData chartData) {
            // Same flow as StartAct's, with its own log text so start and update results can be
            // told apart.
            whetherEnableChartDataAppend(true);
            if (chartData != null) {
                Log.e(ChartServlet.Tag, "update Parse chart data done.");
                updateChartData(chartData);                
            } else {
                Log.e(ChartServlet.Tag, "update Parse chart data done, but data is null.");                
            }
        }
        
    }
    
    /**
     * 显示NativeView
     */
    private class ShowAct implements ActionHandler {
        
        @Override
        public String key() {
            return "show";
        }
        
        @Override
        public void act(ActionData action, Object key) {
            if (action != null && key != null) {
                JSONObject attrs = action.getData();
                Log.e(Tag, "Will showChartView");
                ChartContext ctx = findChartContext(attrs);
                if (ctx != null) {
                    CandleChartView view = ctx.view;
                    // Only visibility changes; position and size stay as the last layout set them.
                    view.setVisibility(View.VISIBLE);
                    doJsResult(key, "");
                    
                    Log.e(Tag, "ShowChartView done");
                }
            } else {
                Log.e(Tag, "ShowChartView, rectObj or task is null!");
            }
        }
        
    }
    
    /**
     * 隐藏NativeView
     */
    private class HideAct implements ActionHandler {
        
        @Override
        public String key() {
            return "hide";
        }
        
        @Override
        public synchronized void act(ActionData action, Object key) {
            if (action != null && key != null) {
                JSONObject attrs = action.getData();
                Log.d(Tag, "Will hideChartView ");
                ChartContext ctx = findChartContext(attrs);
                if (ctx != null) {
                    CandleChartView view = ctx.view;
                    // GONE takes the view out of layout; a later show or relayout makes it visible
                    // again.
                    view.setVisibility(View.GONE);
                    
                    doJsResult(key, "");
                    Log.d(Tag, "HideChartView done");
                }
            } else {
                Log.e(Tag, "HideChartView, request or task is null!");
            }
        }
        
    }
    
    /**
     * 清理销毁NativeView
     */
    private class DismissAct implements ActionHandler {
        
        @Override
        public String key() {
            return "dismiss";
        }
        
        @Override
        public void act(ActionData action, Object key) {
            if (action != null && key != null) {
                Log.e(Tag, "Will dismissChartView");
                JSONObject attrs = action.getData();
                ChartContext ctx = findChartContext(attrs);
                if (ctx != null) {
                    // 清理资源
                    ctx.clean();
                	// parseChartId again returns the first key, the same entry findChartContext
                	// just returned.
                	mChartMap.remove(parseChartId(attrs));
                	ActivityServlet.cleanChartServlet();
                    doJsResult(key, "");
                    Log.e(Tag, "DismissChartView done");
                }
            } else {
                Log.e(Tag, "DismissChartView, request or task is null!");
            }
        }
        
    }
    
    /**
     * Only the text between the first and second "?" is parsed, and each "&" part must be exactly
     * name=value, so "a?b=1&c&d=2=3&e=" keeps only b=1. Values are not URL-decoded, a repeated
     * name keeps its last value, and a null or empty URL gives an empty map.
     */
    private static Map<String, String> getParamsIn(String start) {
        Map<String, String> out = new HashMap<String, String>();
        if (!TextUtils.isEmpty(start)) {
            String[] urls = start.split("\\?");
            if (urls.length >= 2) {
                String query = urls[1];
                for (String param : query.split("&")) {
                    String pair[] = param.split("=");
                    if (pair.length == 2) {
                        out.put(pair[0].trim(), pair[1].trim());
                    }
                }
            }
        }
        return out;
    }
    
}
