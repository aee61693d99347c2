/*
 * Shows an asset and liability summary screen. onCreate sets up the title bar, the two selector
 * views and a timestamp, then starts one background query. The worker thread sends the "PEMBACQS"
 * request, copies the response fields into the public static bean and posts ASSET_QUERY_OK or
 * ASSET_QUERY_ERROR to the handler on the main thread. Only on success does the handler show the
 * net amount and add the two tabs, whose content activities are PieAssetsActivity and
 * PieLiabilitieActivity. onClick then switches between those tabs and restyles the selector, and
 * onDestroy sets a flag that makes the handler drop late results.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyChartView;
import com.lanvelix.newmobilebank.bean.AssetLoanQryRetBean;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * Extends TabActivity, so the layout must contain a TabHost with the id android.R.id.tabhost,
 * which onCreate looks up.
 */
public class PieActivity extends TabActivity implements OnClickListener {

    protected static final String TAG = PieActivity.class.getSimpleName();

    /**
     * Has no tabs until ASSET_QUERY_OK adds the two tabs tagged ASSETS and LIABILITIES, in that
     * order.
     */
    TabHost            mTabHost;

    private MyChartView mychartview;

    private float        baseWidth;

    /**
     * Written by the worker thread in setAssetQueryRequest and read by the handler on the main
     * thread. A new instance replaces it on each successful query, and onDestroy sets it to null,
     * so any reader after that sees null.
     */
    public static AssetLoanQryRetBean assetLoanQryRetBean = new AssetLoanQryRetBean();

    /**
     * Values of Message.what that the worker posts and handleMessage switches on.
     */
    public static final int           ASSET_QUERY_OK  = 114;
    public static final int           ASSET_QUERY_ERROR  = 115;

    /**
     * Tab tags used both when the tabs are added and when onClick compares them with
     * getCurrentTabTag.
     */
    public static final String        ASSETS        = "assets";
    public static final String        LIABILITIES   = "liabilities";

    private CommonTitle common_title;

    private View assetLayout;
    private View liabilitieLayout;
    private TextView tvAsset;
    private TextView tvLiabilitie;

    /**
     * Set in onDestroy so that a query result arriving after the activity is gone is ignored,
     * instead of touching its views and the nulled bean.
     */
    private boolean destroyed;

    /**
     * Created with no Looper argument while the activity is being constructed on the main thread,
     * so it binds to that thread's Looper. Each message posted from the worker therefore runs here
     * on the UI thread.
     */
    public Handler                    handler = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    // Checked before any branch, so neither the success
                                                    // path nor the error dialog runs once the activity
                                                    // is destroyed.
                                                    if (destroyed) {
                                                        return;
                                                    }
                                                    switch (msg.what) {

                                                        case ASSET_QUERY_OK:
                                                        	// The dialog was shown by setAssetQueryRequest, and
                                                        	// both result branches hide it.
                                                        	ProgressDialogCreater.hideProgressDialog();
                                                            LoggerUtil
                                                                    .debug("ASSET_QUERY_OK  --------ASSET_QUERY_OK  ------>");

                                                            TextView tvNa = (TextView) findViewById(R.id.pie_tab_na);
                                                            // The net amount comes from the bean the worker
                                                            // filled just before posting this message, formatted
                                                            // by Util.formatAmount.
                                                            tvNa.setText("折人民币 " + Util.formatAmount(assetLoanQryRetBean.getNa()));


                                                            // The tabs are built here rather than in onCreate,
                                                            // so the tab content activities are created only
                                                            // after the bean has been filled.
                                                            Intent intentForAsset = new Intent(
                                                                    PieActivity.this,
                                                                    PieAssetsActivity.class);
                                                            TabSpec assetSpec = mTabHost
                                                                    .newTabSpec(ASSETS)
                                                                    .setIndicator(
                                                                            getString(R.string.tv_assets))
                                                                    .setContent(
                                                                            intentForAsset);
                                                            mTabHost.addTab(assetSpec);

                                                            Intent intentForLiabitite = new Intent(
                                                                    PieActivity.this,
                                                                    PieLiabilitieActivity.class);
                                                            TabSpec liabilitiesSpec = mTabHost
                                                                    .newTabSpec(LIABILITIES)
                                                                    .setIndicator(
                                                                            getString(R.string.tv_liabilities))
                                                                    .setContent(
                                                                            intentForLiabitite);
                                                            mTabHost.addTab(liabilitiesSpec);
                                                            // Index 0 is the ASSETS tab because it was added
                                                            // first.
                                                            mTabHost.setCurrentTab(0);

                                                            break;
                                                        case ASSET_QUERY_ERROR:
                                                        	ProgressDialogCreater.hideProgressDialog();
                                                            // The worker always attaches a ResponseInfo to this
                                                            // message. After a failed response it carries the
                                                            // parsed error message; after an exception it is
                                                            // whatever info held at that point.
                                                            ResponseInfo responseInfo = (ResponseInfo) msg.obj;
                                                            DialogCenter.showMessageDialogWithAlert(
                                                                    PieActivity.this,
                                                                    responseInfo.toString());

                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate for it to take effect on this window.
        setTheme(android.R.style.Theme_Translucent);

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pei);
        common_title = (CommonTitle)this.findViewById(R.id.common_title);
        // The back action of the custom title simply finishes this activity.
        common_title.setTile("资产查询", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PieActivity.this.finish();
			}
		});
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        assetLayout = findViewById(R.id.asset_layout);
        liabilitieLayout = findViewById(R.id.liabilitie_layout);
        tvAsset = (TextView) findViewById(R.id.tv_asset);
        tvLiabilitie = (TextView) findViewById(R.id.tv_liabilitie);
        assetLayout.setOnClickListener(this);
        liabilitieLayout.setOnClickListener(this);

        // The time shown is when the screen was created, not when the query answers, formatted
        // with the device's default locale and time zone.
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        TextView timeTV = (TextView) findViewById(R.id.pie_tab_time);
        timeTV.setText(dateString);

        initData();

    }

    private void initData() {
        // Passes a null map to the request builder and asks for the progress dialog.
        setAssetQueryRequest(PieActivity.this, handler, true, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, and the flag is read only on the main thread, so a message
        // that is already queued still sees it.
        destroyed = true;
        assetLoanQryRetBean = null;
    }

    /**
     * Shows the progress dialog if asked, then does the network call on a pooled background
     * thread. Each call posts exactly one message to the given handler: ASSET_QUERY_OK after the
     * bean is filled, or ASSET_QUERY_ERROR for a failed response or any exception. The handler
     * parameter shadows the field of the same name.
     */
    public void setAssetQueryRequest(final Context context, final Handler handler, boolean isShowProgress,
            final Map<String, String> map) {

        if (isShowProgress) {
            ProgressDialogCreater.showProgressDialog(context, "", null, false);
        }
        
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                ResponseInfo info = new ResponseInfo();
                try {
                    JSONObject request = ServiceRequestManager.getRequestData(map);
                    LoggerUtil.debug(TAG, "setAssetQueryRequest  request ---> "
                            + request.toString(4));
                    // A synchronous network call, which is why this runs on the pool thread and
                    // not on the UI thread.
                    JSONObject result = FrameworkManager.requestBL(request, "PEMBACQS");

                    LoggerUtil.debug(TAG, "setAssetQueryRequest  response ---> " + result);
                    info = FrameworkManager.getResponseInfo(result);

                    if (info.isSuccsess()) {

                        // The bean is rebuilt from scratch. Any key missing from the response gets
                        // a default, "0" for amounts and mostly "0.00%" for percentages, so the
                        // bean's fields are filled whether or not the key was present.
                        assetLoanQryRetBean = new AssetLoanQryRetBean();
                        assetLoanQryRetBean.setNa(Util.getjsonObj(result, "NA", "0"));
                        assetLoanQryRetBean.setSubAssets(Util.getjsonObj(result, "SUBASSETS", "0"));
                        assetLoanQryRetBean.setSubLiability(Util
                                .getjsonObj(result, "SUBLIABILITY", "0"));
                        assetLoanQryRetBean.setTotalCurAmt(Util
                                .getjsonObj(result, "TOTALCURAMT", "0"));
                        assetLoanQryRetBean.setTotalCurAmtPer(Util.getjsonObj(result,
                                "TOTALCURAMTPER", "0.00%"));
                        assetLoanQryRetBean.setTotalFincsetAmt(Util.getjsonObj(result,
                                "TOTALFINCSETAMT", "0"));
                        assetLoanQryRetBean.setTotalFincsetAmtPer(Util.getjsonObj(result,
                                "TOTALFINCSETAMTPER", "0.00%"));
                        assetLoanQryRetBean.setTotalFixAmt(Util
                                .getjsonObj(result, "TOTALFIXAMT", "0"));
                        assetLoanQryRetBean.setTotalFixAmtPer(Util.getjsonObj(result,
                                "TOTALFIXAMTPER", "0.00%"));
                        assetLoanQryRetBean.setTotalFincPrdAmt(Util.getjsonObj(result,
                                "TOTALFINCPRDAMT", "0"));
                        assetLoanQryRetBean.setTotalFincPrdAmtPer(Util.getjsonObj(result,
                                "TOTALFINCPRDAMTPER", "0.00%"));
                        assetLoanQryRetBean.setTotalFundAmt(Util
                                .getjsonObj(result, "TOTALFUNDAMT", "0"));
                        assetLoanQryRetBean.setTotalFundAmtPer(Util.getjsonObj(result,
                                "TOTALFUNDAMTPER", "0.00%"));
                        assetLoanQryRetBean.setTotalSIAmt(Util
                                .getjsonObj(result, "TOTALSIAMT", "0"));

                        // The JCJ total is read from the key INTINCAMT02, which does not follow
                        // the TOTAL naming of the keys around it.
                        assetLoanQryRetBean.setTotalJCJAmt(Util
                                .getjsonObj(result, "INTINCAMT02", "0"));

                        assetLoanQryRetBean.setTotalStoreAmtper(Util
                                .getjsonObj(result, "TOTALSTOREAMTPER", "0.00%"));
                        assetLoanQryRetBean.setTotalGoldAmt(Util
                                .getjsonObj(result, "TOTALGOLDAMT", "0"));
                        assetLoanQryRetBean.setTotalGoldAmtPer(Util.getjsonObj(result,
                                "TOTALGOLDAMTPER", "0.00%"));
                        assetLoanQryRetBean.setTotalLoanAmt(Util
                                .getjsonObj(result, "TOTALLOANAMT", "0"));
                        assetLoanQryRetBean.setTotalLoanAmtPer(Util.getjsonObj(result,
                                "TOTALLOANAMTPER", "0.00%"));
                        assetLoanQryRetBean.setRmbCrdAmt(Util.getjsonObj(result, "RMBCRDAMT", "0"));
                        assetLoanQryRetBean.setRmbCrdAmtPer(Util.getjsonObj(result, "RMBCRDAMTPER",
                                "0.00%"));
                        assetLoanQryRetBean.setHkdCrdAmt(Util.getjsonObj(result, "HKDCRDAMT", "0"));
                        assetLoanQryRetBean.setHkdCrdAmtPer(Util.getjsonObj(result, "HKDCRDAMTPER",
                                "0.00%"));
                        assetLoanQryRetBean.setUsdCrdAmt(Util.getjsonObj(result, "USDCRDAMT", "0"));
                        assetLoanQryRetBean.setUsdCrdAmtPer(Util.getjsonObj(result, "USDCRDAMTPER",
                                "0.00%"));
                        assetLoanQryRetBean.setEurCrdAmt(Util.getjsonObj(result, "EURCRDAMT", "0"));
                        assetLoanQryRetBean.setEurCrdAmtPer(Util.getjsonObj(result, "EURCRDAMTPER",
                                "0.00%"));
                        
                        assetLoanQryRetBean.setFUNUSEAMT(Util.getjsonObj(result, "FUNUSEAMT", "0"));
                        assetLoanQryRetBean.setTOTALSALBLN(Util.getjsonObj(result, "TOTALSALBLN",
                                "0"));
                        assetLoanQryRetBean.setTOTALCDCALAMT(Util.getjsonObj(result,
                                "TOTALCDCALAMT", "0"));
                        assetLoanQryRetBean.setTOTALCDCALAMTPER(Util.getjsonObj(result,
                                "TOTALCDCALAMTPER", "0.00%"));
                        assetLoanQryRetBean.setCOLLUSD(Util.getjsonObj(result, "COLLUSD", "0"));
                        assetLoanQryRetBean.setCOLLUSDAMTPER(Util.getjsonObj(result,
                                "COLLUSDAMTPER", "0"));
                        assetLoanQryRetBean.setTOTALLETTERAMT(Util.getjsonObj(result,
                                "TOTALLETTERAMT", "0"));
                        assetLoanQryRetBean.setTOTALLETTERAMTPER(Util.getjsonObj(result,
                                "TOTALLETTERAMTPER", "0.00%"));
                        // Unlike the amount fields, this one defaults to an empty string.
                        assetLoanQryRetBean.setCNCBSTT(Util
                                .getjsonObj(result, "CNCBSTT", ""));
                        // Checks only whether the keys are present, not their values. A response
                        // with TOTALCDCALAMT set to "0" still counts as having LCD data.
                        if (result.has("TOTALCDCALAMT") && result.has("TOTALCDCALAMTPER")) {
                            assetLoanQryRetBean.setHasLCD(true);
                        } else {
                            assetLoanQryRetBean.setHasLCD(false);
                        }

                        // The old-version flag is true when either FUNUSEAMT or TOTALSALBLN is
                        // missing from the response.
                        if (result.has("FUNUSEAMT") && result.has("TOTALSALBLN")) {
                            assetLoanQryRetBean.setIsOldVersion(false);
                        } else {
                            assetLoanQryRetBean.setIsOldVersion(true);
                        }

                        handler.obtainMessage(ASSET_QUERY_OK).sendToTarget();
                        // Returning here keeps the success path from falling through to the
                        // ASSET_QUERY_ERROR post below.
                        return;

                    } else {
                        // For a response that is not a success, the user-facing message is taken
                        // from the raw result JSON and stored in info.
                        info.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
                    }
                } catch (Exception e) {
                    // The exception is only logged. Execution continues to the error post with the
                    // current info, which may not hold any message text.
                    LoggerUtil.debug("异常处理     " + e);
                }
                // Reached both after a failed response and after any exception.
                handler.obtainMessage(ASSET_QUERY_ERROR, info).sendToTarget();
            }
        });

    }

    /**
     * The asset branch restyles the selector only when the current tab is not already ASSETS. The
     * liability branch always restyles, then switches only if needed. Either way the red
     * background and white text mark the selected side.
     */
    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.asset_layout){
    		if (!ASSETS.equals(mTabHost.getCurrentTabTag())) {
    			assetLayout.setBackgroundResource(R.drawable.label_default_red);
    			tvAsset.setTextColor(Color.WHITE);
    			liabilitieLayout.setBackgroundResource(R.drawable.label_default_gray);
    			tvLiabilitie.setTextColor(getResources().getColor(R.color.shallow_blue));
                mTabHost.setCurrentTabByTag(ASSETS);
            }
		}else if (v.getId() == R.id.liabilitie_layout){
			assetLayout.setBackgroundResource(R.drawable.label_default_gray);
			liabilitieLayout.setBackgroundResource(R.drawable.label_default_red);
			tvAsset.setTextColor(getResources().getColor(R.color.shallow_blue));
			tvLiabilitie.setTextColor(Color.WHITE);
			if (!LIABILITIES.equals(mTabHost.getCurrentTabTag())) {
                mTabHost.setCurrentTabByTag(LIABILITIES);
            }
		}

    }

    /**
     * Replaces each amount in the map by its percentage of the total, puts the
     * rounding difference to 100 on the first non-zero entry and returns the total.
     */
    private String computeAmtPer(HashMap<String, String> map) {
        // retPer sums the percentages produced in the second pass. total sums the raw amounts.
        // Both are kept as decimal strings through Util arithmetic.
        String retPer = "0";
        String total = "0";
        Iterator<Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Only non-empty, non-zero values add to the total. If all values are zero, total
            // stays "0" and the second pass never divides.
            if (!Util.isEmpty(value) && Util.stringCompare("0", value) != 0) {
                total = Util.stringAdd(total, value);
            }
        }

        // Second pass over the same entries. Each non-zero amount becomes its share of total, and
        // empty or zero values become "0".
        it = map.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            String per = "0";
            if (!Util.isEmpty(value) && Util.stringCompare("0", value) != 0) {
                per = Util.stringDivPer(value, total);
                retPer = Util.stringAdd(retPer, per);
            }
            // put on a key that already exists does not structurally change a HashMap, so it does
            // not break the live entrySet iterator.
            map.put(key, per);
        }

        // Correction is skipped when every entry was zero (retPer "0") or when the shares already
        // add up to exactly 100. For example, if they sum to 99.99, diff is 0.01 and that entry
        // rises by 0.01.
        if (Util.stringCompare("0", retPer) != 0 && Util.stringCompare("100", retPer) != 0) {
            String diff = Util.stringSub("100", retPer);
            // Here "first" means first in HashMap iteration order, not the order in which the
            // caller inserted the keys.
            Iterator<Entry<String, String>> itLast = map.entrySet().iterator();
            while (itLast.hasNext()) {
                Entry<String, String> entry = itLast.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (!Util.isEmpty(value) && Util.stringCompare("0", value) != 0) {
                    map.put(key, Util.stringAdd(value, diff));
                    break;
                }
            }
        }
        // Returns the sum of the original amounts, not of the percentages. A map that is empty or
        // all zero returns "0".
        return total;
    }

}
