/*
 * Gathers fund search filters (company, fund type and net-value sort) plus a typed product name,
 * and hands them to a pending task callback. onCreate starts a background query whose response
 * fills three option lists. Each filter row opens a picker activity with its list and the current
 * choice, and onActivityResult stores the bean picked there and shows its label. The confirm
 * button builds request data from the chosen ids and the name field and delivers it to the task
 * kept in Parameters.taskMap under the current temp task id. The option lists are filled on a
 * worker thread and read by the click handlers on the UI thread.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.bean.CompanyBean;
import com.lanvelix.newmobilebank.bean.FundSortBean;
import com.lanvelix.newmobilebank.bean.FundTypeBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundQueryActivity extends BaseActivity implements View.OnClickListener {

    private int                    currencySelect          = 0;

    private boolean                isStartTimeShowed       = false;

    private boolean                isEndTimeShowed         = false;

    private ArrayAdapter<String>   adapter;

    static DateWheelPicker         scollViewUtil;

    private MyCommonButton         confirm_btn;

    private SelectItemView         productList;

    private SelectItemView         fundCompany;

    private SelectItemView         fundType;

    private SelectItemView         fundSort;

    /**
     * Current selections; each stays null until its picker returns RESULT_OK, and a null selection
     * is sent as an empty string on confirm.
     */
    private CompanyBean            companyBean;

    private FundTypeBean           fundTypeBean;

    private FundSortBean           fundSortBean;

    /**
     * Option lists filled by queryFundProductRequest and handed to the pickers; they are cleared
     * before each parse and again when a query fails.
     */
    ArrayList<CompanyBean>         companyList             = new ArrayList<CompanyBean>();

    ArrayList<FundTypeBean>        fundTypeList            = new ArrayList<FundTypeBean>();

    ArrayList<FundSortBean>        sortList                = new ArrayList<FundSortBean>();



    /**
     * Key under which the request data object is wrapped in the JSON delivered to the task
     * callback.
     */
    private static final String    data                    = "data";

    /**
     * Slide animations for the sliding_menu panel: out plays when a row or the button is clicked,
     * and in plays when a picker returns.
     */
    Animation                      in;
    Animation                      out;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.fund_query_activity);

        in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // fillAfter keeps the panel at each animation's end position instead of snapping back when
        // the animation finishes.
        out.setFillAfter(true);
        in.setFillAfter(true);
        initUI();
        // Runs the option query once at start with no request fields, showing the progress dialog;
        // its outcome arrives on defaultHandler and is handled in bussnessHandlerMassage.
        queryFundProductRequest(this, defaultHandler, true, null);
    }

    @Override
    protected void initUI() {

        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        confirm_btn = (MyCommonButton) this.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        
        productList = (SelectItemView) this.findViewById(R.id.productList);
        // The product row is display only: its arrow is hidden and it gets no click listener,
        // unlike the three filter rows below.
        productList.setSelectItemView("基金产品列表", "我行代销全部基金");
        productList.setArrowsVisible((View.INVISIBLE));
        productList.setDescribeColor(Color.WHITE);
        fundCompany = (SelectItemView) this.findViewById(R.id.fundCompany);
        fundCompany.setSelectItemView("基金公司", "请选择基金公司");

        fundType = (SelectItemView) this.findViewById(R.id.fundType);
        fundType.setSelectItemView("基金类型", "请选择基金类型");

        fundSort = (SelectItemView) this.findViewById(R.id.fundSort);
        fundSort.setSelectItemView("基金净值", "请选择");

        fundCompany.setOnClickListener(this);
        fundType.setOnClickListener(this);
        fundSort.setOnClickListener(this);
    }

    @Override
    public void viewClickListener(View v) {
        // The panel slides out on every click handled here, confirm included, and slides back in
        // from onActivityResult when a picker closes.
        findViewById(R.id.sliding_menu).startAnimation(out);
        Intent it = new Intent();
        // The clicked view's id doubles as the request code, so onActivityResult can switch on the
        // same ids to tell which picker answered.
        switch (v.getId()) {

        case R.id.fundCompany:
            it.setClass(this, CompanyListActivity.class);
            // The picker gets the whole option list and, when a company was chosen before, that
            // company's id to show as checked.
            it.putExtra(CompanyListActivity.DATA, companyList);
            it.putExtra(CompanyListActivity.TITLE, "< 公司");
            if (companyBean != null) {
                it.putExtra(CompanyListActivity.SELECT, companyBean.getCompanyId());
            }
            startActivityForResult(it, v.getId());
            break;
        case R.id.fundType:
            it.setClass(this, FundTypeListActivity.class);
            it.putExtra("data", fundTypeList);
            it.putExtra("title", "< 类型");
            if (fundTypeBean != null) {
                it.putExtra("select", fundTypeBean.getFundType());
            }

            startActivityForResult(it, v.getId());
            break;

        case R.id.fundSort:
            it.setClass(this, FundSortListActivity.class);
            it.putExtra(FundSortListActivity.DATA, sortList);
            it.putExtra(FundSortListActivity.TITLE, "< 净值");
            if (fundSortBean != null) {
                it.putExtra(FundSortListActivity.SELECT, fundSortBean.getSort());
            }
            startActivityForResult(it, v.getId());
            break;


        case R.id.confirm_btn:
            // The filter data is delivered only when a task is registered under the current temp
            // task id; either way the screen closes afterwards.
            if (Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()) != null) {
                Map<String, String> dataMap = new HashMap<String, String>();
                // Each unselected filter is sent as an empty string, and the product name is sent
                // as typed, which may also be empty.
                dataMap.put("QUERYTYPE", fundTypeBean == null?"":fundTypeBean.getFundType());//基金类型ID
                dataMap.put("NAV", fundSortBean == null?"":fundSortBean.getSort());//基金净值ID
                dataMap.put("TANAME", companyBean == null?"":companyBean.getCompanyId());//基金公司ID
                dataMap.put("PRDNAME", ((EditText)findViewById(R.id.et_fundName)).getText().toString());//产品名称
                try {
                    // The task receives {"data": <request data built from dataMap>}; its entry is
                    // then removed, so this id's task is not called again from here.
                    JSONObject dataObj = ServiceRequestManager.getRequestData(dataMap);
                    JSONObject obj = new JSONObject();
                    obj.put(data, dataObj);
                    Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(obj);
                    Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
                } catch (JSONException e) {
                    LoggerUtil.exception(e);
                }
            }
            finish();
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panel slides back in whatever the result, matching the out animation that played
        // when the picker opened.
        findViewById(R.id.sliding_menu).startAnimation(in);
        // A cancelled picker (back key, title tap or empty-area touch) leaves the earlier
        // selection and its row text as they were.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            case R.id.fundCompany:
                // Stores the picked bean and shows its display name in the row; the bean's id is
                // what confirm sends.
                companyBean =(CompanyBean)data.getSerializableExtra(CompanyListActivity.DATA);
                fundCompany.setSelectItemView("基金公司", companyBean.getCompanyCN());
                break;
            case R.id.fundType:
                fundTypeBean = (FundTypeBean) data.getSerializableExtra("data");
                fundType.setSelectItemView("基金类型", fundTypeBean.getFundType_Show());
                break;
            case R.id.fundSort:
                fundSortBean = (FundSortBean) data.getSerializableExtra(FundSortListActivity.DATA);
                fundSort.setSelectItemView("基金净值", fundSortBean.getSort_Show());
                break;


            }
        }
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // The progress dialog is hidden for every message, so both outcomes of the query close it.
        ProgressDialogCreater.hideProgressDialog();
        switch (msg.what) {

        // Nothing more to do on success: the worker thread has already filled the option lists,
        // and the pickers read them when they open.
        case ServiceRequestManager.QUERY_FUND_PRODUCT_OK:
            break;
        case ServiceRequestManager.QUERY_FUND_PRODUCT_ERROR:
            // On failure the lists are emptied, so pickers open with no options, and the
            // ResponseInfo's text is shown in an alert.
            clearDataList();
            DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
            break;

        }
        return true;
    }

    /**
     * Each run ends by posting either QUERY_FUND_PRODUCT_OK after the lists are parsed, or
     * QUERY_FUND_PRODUCT_ERROR carrying a ResponseInfo, to the given handler.
     */
    public void queryFundProductRequest(final Context context, final Handler handler, boolean isShowProgress,
            final Map<String, String> map) {
        if (isShowProgress) {
            ProgressDialogCreater.showProgressDialog(context, "", null, false);
        }
        // The network call and parsing run on the long-task pool; only the handler message brings
        // the outcome back to the UI thread.
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                ResponseInfo responseInfo = new ResponseInfo();
                try {

                    // map is passed on as given, which is null when called from onCreate.
                    JSONObject request = ServiceRequestManager.getRequestData(map);
                    LoggerUtil.debug("abc", "queryFundProductRequest  request   --> " + request.toString(4));
                    JSONObject response = FrameworkManager.request(request, "PEMBFQCQ");
                    LoggerUtil.debug("abc", "queryFundProductRequest  response --> " + response );
                    JSONArray jsonArray = null;
                    JSONObject jsonObject = null;
                    // The lists are cleared before the status is checked, so a repeated query
                    // replaces the options rather than appending to them, and a failed one leaves
                    // them empty.
                    clearDataList();
                    responseInfo = FrameworkManager.getResponseInfo(response);

                    if (responseInfo.isSuccsess()) {
                        // Each of the three arrays is optional: a missing key leaves that list
                        // empty, and each element becomes one bean whose string fields are read
                        // through Util.getjsonObj.
                        if (response.has("companyList")) {
                            jsonArray = response.getJSONArray("companyList");
                            LoggerUtil.debug("  jsonArray  长度 --> ", String.valueOf(jsonArray.length()));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                CompanyBean companyBean = new CompanyBean();
                                companyBean.setCompanyCN(Util.getjsonObj(jsonObject, "companyCN"));
                                companyBean.setCompanyId(Util.getjsonObj(jsonObject, "companyId"));
                                companyBean.setOpenAccountFlag(Util.getjsonObj(jsonObject, "openAccountFlag"));
                                companyList.add(companyBean);
                            }

                        }
                        if (response.has("fundTypeList")) {
                            jsonArray = response.getJSONArray("fundTypeList");
                            LoggerUtil.debug("  jsonArray  长度 --> ", String.valueOf(jsonArray.length()));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FundTypeBean fundTypeBean = new FundTypeBean();
                                jsonObject = jsonArray.getJSONObject(i);
                                fundTypeBean.setFundType(Util.getjsonObj(jsonObject, "fundType"));
                                fundTypeBean.setFundType_Show(Util.getjsonObj(jsonObject, "fundType_Show"));
                                fundTypeList.add(fundTypeBean);
                            }

                        }
                        if (response.has("sortList")) {
                            jsonArray = response.getJSONArray("sortList");
                            LoggerUtil.debug("  jsonArray  长度 --> ", String.valueOf(jsonArray.length()));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FundSortBean fundSortBean = new FundSortBean();
                                jsonObject = jsonArray.getJSONObject(i);
                                fundSortBean.setSort(Util.getjsonObj(jsonObject, "sort"));
                                fundSortBean.setSort_Show(Util.getjsonObj(jsonObject, "sort_Show"));
                                sortList.add(fundSortBean);
                            }

                        }
                       
                        // The early return skips the error message below, so only a non-success
                        // status or an exception reaches it.
                        handler.obtainMessage(ServiceRequestManager.QUERY_FUND_PRODUCT_OK).sendToTarget();
                        return;
                    } else {
                        // 错误信息处理
                        responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
                    }
                } catch (Exception e) {
                    // Any exception, including JSON parse errors, falls through to QUERY_FUND_PRODUCT_ERROR.
                    // That carries the default ResponseInfo, or the one parsed from the response
                    // if parsing got that far.
                    LoggerUtil.debug("   queryFundProductRequest  异常     " + e);
                }
                // On a non-success status, retMsg has already been filled from the response body
                // before this message is sent.
                handler.obtainMessage(ServiceRequestManager.QUERY_FUND_PRODUCT_ERROR, responseInfo).sendToTarget();
            }
        });
    }

    /**
     * Empties the three option lists; the null and empty checks make it do nothing for a list that
     * is already empty, and it is called from both the worker thread and the handler.
     */
    public void clearDataList() {
        if (companyList != null && !companyList.isEmpty()) {
            companyList.clear();
        }

        if (fundTypeList != null && !fundTypeList.isEmpty()) {
            fundTypeList.clear();
        }

        if (sortList != null && !sortList.isEmpty()) {
            sortList.clear();
        }

    }

}
