/*
 * Hosts a CBWebView page and connects it to native title-bar buttons, the clipboard and the
 * JavaScript tasks kept in Parameters.taskMap. onCreate inflates the layout and calls initUI,
 * which binds the views, registers the web view and keyboard listeners, then loads the URL,
 * parameters and base URL taken from the launching intent. The right-hand title buttons are chosen
 * by setRightButton from the type held in ResponseBundle, and requests to show or hide them go
 * through a handler on the main looper. Replies to the page are JSON objects passed to a task's
 * success callback, after which the task entry is removed. The activity registers itself with
 * ResponseBundle in onCreate and onResume and clears that entry in onDestroy.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.webview.CBWebView;
import com.lanvelix.mobilebank.activity.account.BigMoneyMenuActivity;
import com.lanvelix.mobilebank.activity.account.CgJrMenuActivity;
import com.lanvelix.mobilebank.activity.account.JshTjSearchActivity;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.HceProgressCreater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.MyMainFaceRelativeLayout;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CBWebviewActivity extends BaseActivity implements View.OnClickListener
{
    static final String TAG = CBWebviewActivity.class.getSimpleName();

    // 传递TITLE参数常量
    public static final String INTENT_TITLE = "title";
    // 传递URL参数常量
    public static final String INTENT_URL = "url";
    // 传递BASEURL参数常量
    public static final String INTENT_BASEURL = "baseurl";
    // 传递PARAM参数常量
    public static final String INTENT_PARAM = "param";
    
    /**
     * Private message codes that bussnessHandlerMassage turns into a reply of reSult 1 or 0 for
     * the task id currently held in ResponseBundle.
     */
    private static final int SEND_SUCCESS=274;
    private static final int SEND_FAILED=275;
    
	public static final int SHOW_CALENDAR_ALERT = 11; // 查询日日历
	public static final int CHANGE_ATTENTION_STATUS_OK = 12; // 收藏OK
	public static final int CHANGE_ATTENTION_STATUS_ERROR = 13; // 收藏ERROR
    
    protected TextView righttext_search;
    protected TextView id_webview_title_righttext_add;
    protected ImageView id_webview_title_righttext_point;// 圆点
    protected TextView id_webview_title_righttext_setting;
    /**
     * When true, onCreate skips setContentView and initUI, so every view field and mWebView stay
     * null and no URL is loaded.
     */
    protected boolean isNotLoad = false;
    /**
     * Read from the detail JSON in the SHARE_ATTENTION branch of setRightButton, and forced to
     * true in onResume when Parameters.chagngeAttentionAfterLogin is set.
     */
    protected boolean isAttention = false; // 收藏标志 true：已经收藏；false:未收藏
    protected TextView id_webview_title_righttext_share;

    public static final int SHOW_PROGRESS_DIALOG = 2;// 正在进行操作的动画
    public static final int HIDE_PROGRESS_DIALOG = 3;
    private CBWebView mWebView;
    /**
     * One progress helper shared by the remove and attention requests; each reply branch of
     * bussnessHandlerMassage hides it again.
     */
    HceProgressCreater hceProgressCreater = new HceProgressCreater();

    protected ImageButton com_img_back;
    protected TextView tv_title;
    // 圆球对应的控制viewgroup
    MyMainFaceRelativeLayout mPanelLayout;

    /**
     * Must be set through setDetailResult before setRightButton runs for SHARE_ATTENTION; fundCode
     * and taCode are parsed from it there and reused by onResume.
     */
    String detailResultJsonStr;
    String fundCode;
    String taCode;
    /**
     * Both filled from intent extras by loadUrl; url stays null when the URL extra is empty.
     */
    private String url;
    private String baseUrl;

    public void setDetailResult(String detailResultJsonStr) {
        this.detailResultJsonStr = detailResultJsonStr;
    }

    /**
     * Holds url only between onResume and onStop, so getTempUrl returns an empty string while the
     * activity is stopped.
     */
    private String tempUrl = "";

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
     * where the view changes are allowed.
     */
    Handler handler = new WebviewMessageHandler(this, Looper.getMainLooper());

    // 显示/隐藏右上角按钮的消息
    final public static int SHOW_RIGHT_BUTTON = 0;
    final public static int HIDE_RIGHT_BUTTON = 1;
    /**
     * Set in onCreate and used as the Context for intents, dp conversion and clearing stored
     * selections in onDestroy.
     */
    CBWebviewActivity mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        Log.e(TAG, "onCreate");
        // Subclasses that set isNotLoad get no layout, and the activity is still registered with
        // ResponseBundle below.
        if (!isNotLoad)
        {
            setContentView(R.layout.cbwebview_layout);
            initUI();
        }
        // 设置当前activity
        ResponseBundle.getInstance().setActivity(this.toString(), this);
    }

    /**
     * 交易类首次进入提示图
     */
    public void isFirstEnterDealUI() {
        // The flag is saved before the guide is shown, so it counts as seen even if the user
        // leaves without tapping.
        PhoneUtil.saveValueToSharedPreferences("isFirstEneterDealUI", "1");
        final ImageView iv = (ImageView) findViewById(R.id.guide_image);
        // Relies on initUI having bound mPanelLayout; calling this when isNotLoad was true fails
        // on the null field.
        mPanelLayout.getLeftMenuView().setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        // The listener gets the ImageView so it can dismiss the same guide image it was attached
        // to.
        iv.setOnClickListener(new GuideViewDismissClickListener(this, iv));
    }

    @Override
    protected void initUI()
    {
        // The web view is bound first because the listener registration and loadUrl at the end of
        // this method use it.
        mWebView = (CBWebView) findViewById(R.id.id_webview);
        // 初始化title button
        initCommonUi();

        // 绑定圆球
        mPanelLayout = (MyMainFaceRelativeLayout) this
                .findViewById(R.id.id_mainface_relativelayout);
        // 注册WEBVIEW监听器
        mWebView.setWebViewListener(new WebViewEventListener(this));
        // 注册键盘监听器
        mWebView.setCBWebviewKeyboardListener(new KeyboardConfigListener(this));
        // Loading runs last, so both listeners are already registered when the page starts
        // loading.
        loadUrl();
    }

    /**
     * 初始化公共UI
     */
    protected void initCommonUi()
    {
        // 初始化顶部TEXTVIEW
        tv_title = (TextView) this.findViewById(R.id.id_webview_title_centertext);
        // A missing title extra yields null, which leaves the title text empty.
        tv_title.setText(getIntent().getStringExtra(CBWebviewActivity.INTENT_TITLE));
        // 初始化返回按钮
        com_img_back = (ImageButton) this.findViewById(R.id.id_webview_title_leftbutton);
        com_img_back.setOnClickListener(this);
        // 初始化右上角文字TEXTVIEW
        com_text_right = (TextView) this.findViewById(R.id.id_webview_title_righttext);

        righttext_search = (TextView) this.findViewById(R.id.id_webview_title_righttext_search);
        id_webview_title_righttext_add = (TextView) this.findViewById(R.id.id_webview_title_righttext_add);
        
        id_webview_title_righttext_share=(TextView) this.findViewById(R.id.id_webview_title_righttext_share);
        // 圆点
        id_webview_title_righttext_point = (ImageView) this
                .findViewById(R.id.id_webview_title_righttext_point);
        id_webview_title_righttext_setting = (TextView) this
                .findViewById(R.id.id_webview_title_righttext_setting);
    }

    protected TextView com_text_right;

    /**
     * 读取系统剪贴板内容
     */
    final void getClipContent(String task)
    {
        try
        {
            // Only the first item of the primary clip is read; an absent clip, zero items or a
            // null item all reply to the task with an empty string.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();

            String clipContent = "";
            if (clipData != null && clipData.getItemCount() != 0)
            {
                ClipData.Item item = clipData.getItemAt(0);
                // 剪贴板返回数据为空
                if (item == null)
                {
                    sendMessageToJs(task, "");
                    return;
                }
                CharSequence text = item.getText();
                // An item with no text, such as a URI-only clip, gives null here, which is sent as
                // an empty string below.
                clipContent = text == null ? null : text.toString();
            }
            else
            {
                sendMessageToJs(task, "");
                return;
            }
            // The full clipboard text is written to the warning log when it is not empty.
            LoggerUtil.warn("读取剪贴板内容", TextUtils.isEmpty(clipContent) ? "内容为空" : clipContent);

            sendMessageToJs(task, clipContent == null ? "" : clipContent);
        }
        catch (Exception ex)
        {
            // If anything above throws, no reply is sent to the page from this method.
            LoggerUtil.exception(ex);
        }
    }

    /**
     * Sends the reply as {"data":{"stickStr":stickStr}} to the callback stored under task, then
     * drops that entry.
     */
    private void sendMessageToJs(String task, String stickStr) {
        try {
            JSONObject resultData = new JSONObject();
            JSONObject resultDataSon = new JSONObject();
            resultDataSon.put("stickStr", stickStr);
            resultData.put("data", resultDataSon);
            // Any exception from a missing entry or the callback is caught below, and in that case
            // the remove on the next line is skipped.
            Parameters.taskMap.get(task).success(resultData);
            Parameters.taskMap.remove(task);
        } catch (Exception ex) {
            LoggerUtil.exception(ex);
        }
    }

    /**
     * Exposes the main-looper handler so other code can post messages to this page.
     */
    public Handler getHandler()
    {
        return handler;
    }
    /**
	 * 显示右上角按钮
	 */
	public void showRightButton() {
		// Posts a message rather than touching views directly, so it can be called off the UI
		// thread; the change happens when the handler processes it.
		handler.sendEmptyMessage(CBWebviewActivity.SHOW_RIGHT_BUTTON);
	}

	/***
	 * 隐藏右上角按钮
	 */
	public void deleteRightButton() {
		handler.sendEmptyMessage(CBWebviewActivity.HIDE_RIGHT_BUTTON);
	}
    
    public void gotoCreditMenuListActivity()
    {
        // CLEAR_TOP returns to an existing credit menu list instance in the task, and finish()
        // removes this page from the stack.
        Intent intent = new Intent(mContext, MyCreditMenuListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        finish();
    }

    /**
     * One-shot flag: the back key or the left title button clears it before opening the credit
     * list, so only the next back goes there.
     */
    private boolean mReturnToCreditList;
    
    public void setReturnFlag()
    {
        mReturnToCreditList = true;
    }

    /**
     * 设置右上角按钮
     */
    final void setRightButton()
    {
        // Only visibility and the search touch listener are reset here; text, backgrounds and
        // widths set by earlier cases stay on the views.
        righttext_search.setVisibility(View.GONE);
        // Cleared because the DECD_SEARCH case installs a touch listener that would otherwise keep
        // firing after a switch to a click-based case.
        righttext_search.setOnTouchListener(null);
        com_text_right.setVisibility(View.GONE);
        id_webview_title_righttext_share.setVisibility(View.GONE);
        id_webview_title_righttext_add.setVisibility(View.GONE);
        id_webview_title_righttext_point.setVisibility(View.GONE);
        id_webview_title_righttext_setting.setVisibility(View.GONE);

        // The type is read from the ResponseBundle singleton, so it is whatever was set last
        // before this call; an unknown type leaves every button hidden.
        int type = ResponseBundle.getInstance().getSearchGlassesType();
        switch (type)
        {
            case UniqueKey.FINANCIAL_QUERY:
            	righttext_search.setVisibility(View.VISIBLE);
            	righttext_search.setBackgroundResource(R.drawable.icon_licai_gm_search);
            	righttext_search.setOnClickListener(new TransferDemandClickListener(this));
            	break;
            case UniqueKey.FOUND_QUERY:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new NewFundQueryClickListener(this));
                break;
            case UniqueKey.OPTION_LOG:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new DateQueryClickListener(this));
                break;
            case UniqueKey.FOUND_MENU:
                id_webview_title_righttext_point.setVisibility(View.VISIBLE);
                id_webview_title_righttext_point.setOnClickListener(new BottomMenuClickListener(this));
                break;
            case UniqueKey.ADD_CREDITCARD:
            case UniqueKey.CREDIT_BILL_STAGE:
                // Both case labels share this branch, and the label text is picked by comparing
                // the raw type with 6.
                if (type == 6)
                {
                    com_text_right.setText("签约");
                }
                else
                {
                    com_text_right.setText("分期");
                }
                com_text_right.setVisibility(View.VISIBLE);
                com_text_right.setOnClickListener(new SignTaskClickListener(this));
                break;
            case UniqueKey.CREDIT_MORE_DETAIL:
                    id_webview_title_righttext_point.setVisibility(View.VISIBLE);
                    id_webview_title_righttext_point
                            .setOnClickListener(new BottomMenuRightTaskClickListener(this));
                    break;
            case UniqueKey.CREDIT_STAGE_SEARCH:
                com_text_right.setText("分期查询");
                com_text_right.setBackgroundResource(R.drawable.title_right_btn_bg_long);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) com_text_right
                        .getLayoutParams();
                // Widens the button to 70 dp converted to pixels for the longer label; the width
                // is not restored by the reset at the top.
                params.width = Util.dip2px(mContext, 70);
                com_text_right.setLayoutParams(params);
                com_text_right.setVisibility(View.VISIBLE);
                com_text_right.setOnClickListener(new CreditDateQueryClickListener(this));
                break;
            case UniqueKey.ACOUNT_PLUS_SHOW:
                id_webview_title_righttext_add.setVisibility(View.VISIBLE);
                id_webview_title_righttext_add.setBackgroundResource(R.drawable.icon_title_bar_btn_add48);
                id_webview_title_righttext_add.setOnClickListener(new DebitTaskClickListener(this));
                break;
            case UniqueKey.MY_CONTRI:
                com_text_right.setText("我的捐款");
                com_text_right.setVisibility(View.VISIBLE);
                com_text_right.setOnClickListener(new CreditTaskClickListener(this));
                break;
            case UniqueKey.FINANCIAL_SHARE:
            	id_webview_title_righttext_add.setVisibility(View.VISIBLE);
            	id_webview_title_righttext_add.setBackgroundResource(R.drawable.icon_licai_share_button);
            	id_webview_title_righttext_add.setOnClickListener(new FinishEventClickListener(this));
            	break;
            case UniqueKey.DETAIL_SEARCH:
                id_webview_title_righttext_add.setVisibility(View.VISIBLE);
                id_webview_title_righttext_add.setBackgroundResource(R.drawable.icon_left_search_glasses);
                id_webview_title_righttext_add.setOnClickListener(new DetailQueryClickListener(this));
                break;
            case UniqueKey.CALUTE_REFRESH:
                com_text_right.setText("刷新");
                com_text_right.setVisibility(View.VISIBLE);
                com_text_right.setOnClickListener(new RightTopTaskClickListener(this));
                break;
            case UniqueKey.TRAN_QUERY_SHOW:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new OverseaPayeeQueryClickListener(this));
                break;
            case UniqueKey.XJB_SETTING:
                id_webview_title_righttext_setting.setVisibility(View.VISIBLE);
                id_webview_title_righttext_setting.setOnClickListener(new TaskCompleteAltClickListener(this));
                break;
            case UniqueKey.INSURANCE_DETAIL_QUERY:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new PensionQueryClickListener(this));
                break;
            case UniqueKey.INSURANCE_PRODUCT_QUERY:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new InsuranceQueryClickListener(this));
                break;
            case UniqueKey.MY_CUSTOM_BUTTON:
                // Same 70 dp widening as CREDIT_STAGE_SEARCH, with the label text taken from
                // ResponseBundle.getShowText().
                int width = 70;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) com_text_right
                        .getLayoutParams();
                layoutParams.width = Util.dip2px(mContext, width);
                com_text_right.setLayoutParams(layoutParams);

                com_text_right.setText(ResponseBundle.getInstance().getShowText());
                com_text_right.setVisibility(View.VISIBLE);
                com_text_right.setOnClickListener(new ShowTextTaskClickListener(this));
                break;
            case UniqueKey.MY_RED_PACKET:
            	id_webview_title_righttext_add.setVisibility(View.VISIBLE);
            	id_webview_title_righttext_add.setBackgroundResource(R.drawable.icon_licai_share_button);
            	id_webview_title_righttext_add.setOnClickListener(new FinishEventBackClickListener(this));
            	break;
            case UniqueKey.OVERSEAPAYEE:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new XinjinbaoClickListener(this));
                break;
            case UniqueKey.PENSIONQUERY:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new InsuranceDetailClickListener(this));
                break;
            case UniqueKey.LCPT_QUERY:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_licai_gm_search);
                righttext_search.setOnClickListener(new TradeDetailClickListener(this));
                break;
            case UniqueKey.JYMX_QUERY:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_licai_gm_search);
                righttext_search.setOnClickListener(new InvestmentQueryClickListener(this));
                break;
            case UniqueKey.SHARE_ATTENTION:
            	try {
            		// A JSONException leaves fundCode, taCode and isAttention at their earlier
            		// values, and the buttons are still shown.
            		JSONObject jsonObj = new JSONObject(detailResultJsonStr);
            		this.fundCode = jsonObj.getString("FUNDCODE");
            		this.taCode = jsonObj.getString("TACODE");
            		// Only the string "1" marks the fund as followed; any other value, including
            		// "0", counts as not followed.
            		if (jsonObj.getString("isAttention").equals("1")) {
            			this.isAttention = true;
            		} else {
            			this.isAttention = false;
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            	}
            	id_webview_title_righttext_add.setVisibility(View.VISIBLE);
                id_webview_title_righttext_share.setVisibility(View.VISIBLE);
                id_webview_title_righttext_share.setBackgroundResource(R.drawable.icon_licai_share_button);
            	// A logged-out user always sees the not-followed icon, whatever the detail JSON
            	// says.
            	if (FrameworkManager.userIsLogin()) {
            		if (isAttention) {
            			id_webview_title_righttext_add.setBackgroundResource(R.drawable.ico_attention);
            		} else {
            			id_webview_title_righttext_add.setBackgroundResource(R.drawable.ico_unattention);
            		}
            	} else {
            		id_webview_title_righttext_add.setBackgroundResource(R.drawable.ico_unattention);
            	}
                id_webview_title_righttext_share.setOnClickListener(new FinishButtonClickListener(this));
                id_webview_title_righttext_add.setOnClickListener(new AttentionClickListener(this));
            	break;
            case UniqueKey.FUND_TRADE_DETAIL:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_left_search_glasses);
                righttext_search.setOnClickListener(new FundTradeDetailClickListener(this));
                break;
            case UniqueKey.JSH_SEARCH:
                id_webview_title_righttext_add.setVisibility(View.VISIBLE);
                id_webview_title_righttext_add.setBackgroundResource(R.drawable.icon_left_search_glasses);
                // Clears the static date kept by JshTjSearchActivity so the search screen opened
                // from here starts without a remembered date.
                JshTjSearchActivity.mToday = null;
                id_webview_title_righttext_add.setOnClickListener(new JshTjSearchClickListener(this));
                break;
            case UniqueKey.DECD_SEARCH:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_licai_gm_search);
                // The only case that uses a touch listener instead of a click listener, which is
                // why the reset above clears touch listeners.
                righttext_search.setOnTouchListener(new BigMoneyMenuTouchListener(this));
                break;
            case UniqueKey.DECD_DETAIL_SEARCH:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_licai_gm_search);
                righttext_search.setOnClickListener(new DealDetailSearchClickListener(this));
                break;
            case UniqueKey.ZJGJ_DETAIL_SEARCH:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_left_search_glasses);
                righttext_search.setOnClickListener(new AssetQueryMenuClickListener(this));
                break;
            case UniqueKey.CGJR_DETAIL_SEARCH:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_left_search_glasses);
                righttext_search.setOnClickListener(new CgJrMenuClickListener(this));
                break;
            case UniqueKey.CGJR_JF_WEBCHART_SHARE:
                id_webview_title_righttext_add.setVisibility(View.VISIBLE);
                id_webview_title_righttext_add.setBackgroundResource(R.drawable.icon_licai_share_button);
                id_webview_title_righttext_add.setOnClickListener(new FinishEventCancelClickListener(
                        this));
                break;
            case UniqueKey.MY_PAYROLL:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setOnClickListener(new XyGjMenuClickListener(this));
                break;
            case UniqueKey.GJS_DETAIL_SEARCH:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_left_search_glasses);
                righttext_search.setOnClickListener(new GoldMenuClickListener(this));
                break;
            case UniqueKey.GJS_BUY_SEARCH:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_left_search_glasses);
                righttext_search.setOnClickListener(new GoldMyOrderClickListener(this));
                break;
            case UniqueKey.XYGJ_REMOVE:
                com_text_right.setVisibility(View.VISIBLE);
                com_text_right.setText("解约");
                com_text_right.setOnClickListener(new RemoveYxGjDialogClickListener(this));
                break;
            case UniqueKey.ZHTZ_SEARCH:
                id_webview_title_righttext_setting.setVisibility(View.VISIBLE);
                id_webview_title_righttext_setting.setBackgroundResource(R.drawable.icon_history_peizhi);
                id_webview_title_righttext_setting.setOnClickListener(new TaskCompleteClickListener(this));
                break;
            case UniqueKey.XYGJ_SEARCH:
                righttext_search.setVisibility(View.VISIBLE);
                righttext_search.setBackgroundResource(R.drawable.icon_left_search_glasses);
                righttext_search.setOnClickListener(new PayrollQueryClickListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * 取消右上角按钮
     */
    final void cancleRightButton()
    {
        // Hides every right-hand button and drops the pending task whose id is held in
        // ResponseBundle, so that task receives no later reply.
        righttext_search.setVisibility(View.GONE);
        com_text_right.setVisibility(View.GONE);
        id_webview_title_righttext_share.setVisibility(View.GONE);
        id_webview_title_righttext_add.setVisibility(View.GONE);
        id_webview_title_righttext_point.setVisibility(View.GONE);
        id_webview_title_righttext_setting.setVisibility(View.GONE);
        Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // After a login started from the follow button, marks the fund as followed and resends the
        // request with the fundCode and taCode stored from the detail JSON.
        if(Parameters.chagngeAttentionAfterLogin) {
        	this.isAttention = true;
        	changeAttentionStatus(this.fundCode, false, this.taCode, isAttention);
        }
        // Set on each resume and cleared in onStop, so getTempUrl reports the page URL only while
        // the activity is visible.
        tempUrl = url;
        // 设置当前activity
        ResponseBundle.getInstance().setActivity(this.toString(), this);
    }

    /**
     * 加载地址
     */
    private void loadUrl()
    {
        try
        {
            // With no URL extra nothing is loaded and url and baseUrl stay null.
            if (Util.isEmpty(getIntent().getStringExtra(CBWebviewActivity.INTENT_URL)))
            {
                return;
            }
            //得地址参数
            url = getIntent().getStringExtra(CBWebviewActivity.INTENT_URL);

            baseUrl = getIntent().getStringExtra(CBWebviewActivity.INTENT_BASEURL);
            String params = getIntent().getStringExtra(CBWebviewActivity.INTENT_PARAM);
            JSONObject jsonParams = null;
            // The parameter string is optional; without it the page is loaded with null
            // parameters.
            if (params != null)
            {
                try
                {
                    // If parsing fails jsonParams stays null; if only the put fails, the parsed
                    // object is still sent without the flag.
                    jsonParams = new JSONObject(params);
                    // Every parsed parameter object gets the server tracking flag from Parameters
                    // added before loading.
                    jsonParams.put("serverCusInfCollectFlag", Parameters.ServerTrackTag);
                }
                catch (Exception e)
                {
                    LoggerUtil.exception(e);
                }

            }
            // 加载地址3个参数地址URL，参数和基地址
            LoggerUtil.debug(TAG, "url  : -->" + url);
            LoggerUtil.debug(TAG, "param  : -->" + params);
            LoggerUtil.debug(TAG, "baseUrl  : -->" + baseUrl);
            // Passes the URL, the JSON parameters and the base URL together; a CBException from
            // loading is only logged.
            mWebView.loadUrl(url, jsonParams, baseUrl);
        }
        catch (CBException e)
        {
            LoggerUtil.exception(e);
        }
    }

    @Override
    public void onBackPressed()
    {
    	// An open framework keyboard takes the first back press; otherwise the press is handed to
    	// the web view's goBack, and super.onBackPressed() is not called here.
    	if (FrameworkManager2.getKeyboardHandler().isShowing()) 
    	{
			FrameworkManager2.getKeyboardHandler().hide();				
		}
    	else
    	{
    		mWebView.goBack();
    	}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed (true), so the system never finishes the activity on its own;
        // every other key returns false without calling super.
        boolean isOk = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (mReturnToCreditList)
                {
                    mReturnToCreditList = false;
                    gotoCreditMenuListActivity();
                }
                else
                {
                    onBackPressed();
                }
                isOk = true;
                break;
            default:
                break;
        }
        return isOk;
    }

    @Override
    public void onClick(View v)
    {
        // The left title button follows the same path as the back key: open the credit list once
        // if the flag is set, otherwise behave like back.
        switch (v.getId())
        {
            case R.id.id_webview_title_leftbutton:
                if (mReturnToCreditList)
                {
                    mReturnToCreditList = false;
                    gotoCreditMenuListActivity();
                }
                else
                {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Clearing tempUrl here pairs with onResume.
        tempUrl = "";
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears this activity's entry, keyed by the same toString() used when registering, so
        // ResponseBundle no longer holds a reference to it.
        ResponseBundle.getInstance().setActivity(this.toString(), null);
        // 清空地区选择的保存内容
        BigMoneyMenuActivity.clearArea(mContext);
        // Also removes the selections saved by the CgJr menu, alongside the area cleared above.
        CgJrMenuActivity.clearFile(mContext);
    }

    public String getTempUrl() 
    {
        return tempUrl;
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg)
    {
        // Every branch that follows a request first hides the progress dialog shown when that
        // request began.
        int what = msg.what;
        if (what == ServiceRequestManager.REGISTER_TO_HOME_PAGE_OK) {
          hceProgressCreater.hideProgressDialog();
          // 跳到首页
          dispatcherActivity(MainActivity.class);
        } else if (what == ServiceRequestManager.REGISTER_TO_HOME_PAGE_ERROR) {
          hceProgressCreater.hideProgressDialog();
          ResponseInfo error = (ResponseInfo) msg.obj;
          // The failure message shown is the ResponseInfo's toString(), so the text depends on
          // that class.
          DialogCenter.showMessageDialogWithAlert(this, error.toString());
        } else if (what == SEND_SUCCESS) {
        	hceProgressCreater.hideProgressDialog();
            // The reply goes to the task id stored in ResponseBundle, not to a task carried in the
            // message; an empty id sends nothing.
            String task = ResponseBundle.getInstance().getTempTaskId();
            try {
                if (!TextUtils.isEmpty(task)) {
                    JSONObject resultData = new JSONObject();

                    // The reply sent to the page is {"data":{"reSult":1}}, and the failure branch
                    // below sends the same shape with 0.
                    resultData.put("reSult", 1);

                    try {

                        JSONObject reply = new JSONObject();
                        reply.put("data", resultData);

                        // A missing map entry throws here; the outer catch logs it, and the remove
                        // on the next line is skipped.
                        Parameters.taskMap.get(task).success(reply);
                        
                        Parameters.taskMap.remove(task);
                    } catch (JSONException e) {
                        LoggerUtil.exception(e);
                    }
                }

            } catch (Exception ex) {
                LoggerUtil.exception(ex);
            }
        } else if (what == SEND_FAILED) {
        	hceProgressCreater.hideProgressDialog();
            String task = ResponseBundle.getInstance().getTempTaskId();
            try {
                if (!TextUtils.isEmpty(task)) {
                    JSONObject resultData = new JSONObject();

                    resultData.put("reSult", 0);

                    try {

                        JSONObject reply = new JSONObject();
                        reply.put("data", resultData);

                        Parameters.taskMap.get(task).success(reply);
                        
                        Parameters.taskMap.remove(task);
                    } catch (JSONException e) {
                        LoggerUtil.exception(e);
                    }
                }

            } catch (Exception ex) {
                LoggerUtil.exception(ex);
            }
        }
        
        // Returns true for every message, including codes not handled above.
        return true;
    }

    public void checkedTag(int tag) {
	}

	/**
     * 删除意向基金
     */
    final void requestRemveYxGj(String task) {
    	// The progress dialog is shown on the UI thread before the remove request runs on the
    	// short thread pool; the runnable gets the task id so it can answer the page.
    	hceProgressCreater.showProgressDialog(this);
		ThreadManager.getShortPool().execute(
				new RemoveYxGjRunnable(this, task));
	}



    /**
	 * 基金收藏和取消基金收藏
	 * @param fundCode
	 * @param isX
	 * @param taCode
	 */
	public void changeAttentionStatus(String fundCode, boolean isX, String taCode, boolean isAttention) {
		// Shows a dialog that the last argument presumably makes non-cancelable, then runs the
		// follow or unfollow request on the long thread pool.
		if (hceProgressCreater != null) {
			hceProgressCreater.showProgressDialog(this, "", null, false);
		}
		ThreadManager.getLongPool().execute(
				new AttentionStatusRunnable(this, fundCode, taCode, isAttention));
	}
	
	/**
	 * Static, so one value is shared by all instances of this activity and kept after any one of
	 * them is destroyed.
	 */
	static String rightTopTask;
	private static String loginTask;
	

	public static void setRightTopTask(String taskId){
		rightTopTask = taskId;
	}
	/**
	 * The login task id is also static and is read back through getLoginTask.
	 */
	public static void setLoginTask(String taskId){
		loginTask = taskId;
	}
	public static String getLoginTask(){
		return loginTask;
	}

}
