/*
 * Runs the mobile-bank login screen: it checks the entered login name, password and, when shown,
 * the picture check code and client name, then sends a login request whose replies come back as
 * messages to bussnessHandlerMassage through defaultHandler. onCreate also asks for bound users
 * and adverts. A bound-user reply fills the login name from a dropdown and sets the static
 * UniqueKey.isDownPull and UniqueKey.userName, which later requests send in place of the field
 * text. A successful login posts message 49 to the same handler, which picks the next screen from
 * flags on Parameters.userInfo and RegisterUser.user. A day-of-month value saved in
 * StorageRegistry keeps the check-code row showing across restarts.
 */
package com.lanvelix.mobilebank.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.a.a.tracker.EventTracker;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.securitykeyboard.InputChangeListener;
import com.lanvelix.cbframework.securitykeyboard.impl.CBDefaultSecurityEditText;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.cbframework.template.TemplateUpdater.UpdateListener;
import com.lanvelix.mobilebank.activity.account.CardEditActivity;
import com.lanvelix.mobilebank.activity.account.CreditCardEditActivity;
import com.lanvelix.mobilebank.activity.login.force.change.pwd.ForceChangePwdActivity;
import com.lanvelix.mobilebank.customview.AdvImageView;
import com.lanvelix.mobilebank.customview.ClearEditText;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.PicCheckCodeView;
import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.bean.RegisterUser;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;
import com.lanvelix.newmobilebank.service.AdvUtil;
import com.lanvelix.newmobilebank.ui.AdvDetailActivity;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.WebviewActivity;
import com.lanvelix.newmobilebank.ui.adapter.DropdownAdapter;
import com.lanvelix.newmobilebank.ui.view.BasePopupWindow;
import com.lanvelix.newmobilebank.ui.view.LoginRegisterView;
import com.garretor.bank.mobile.R;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initUI registers this activity as the click listener for the forget-password link, the bind
 * icon, the login button and the advert image, and viewClickListener has a case for each of those
 * ids. The InputChangeListener callback keeps PWD_Valid current.
 */
public class LoginActivity extends BaseActivity implements OnClickListener,InputChangeListener,LoginActivityManager{
	private String TAG = getClass().getSimpleName();
	/**
	 * SECOND_LOGIN_FLAG, FIRST_LOGIN_FLAG, BIND_DEVICE_FLAG and SET_GESTURE_FLAG are the FSTLGFLAG
	 * values that message 49 routes on. In its second branch, any other value ends in an error
	 * dialog.
	 */
	public static final String SECOND_LOGIN_FLAG = "1";
	public static final String FIRST_LOGIN_FLAG = "0";
	/**绑定设备标识*/
	public static final String BIND_DEVICE_FLAG = "2";
	/**
	 * INTENT_URL is the extra key for the advert link passed to WebviewActivity.
	 */
	public static final String INTENT_TITLE = "title";
	public static final String INTENT_URL = "url";
	private LoginRegisterView loginRegisterView;
	LinearLayout client_name_layout;
	ClearEditText client_name;
	private LinearLayout ll_checkcode;
	private Calendar calendar = Calendar.getInstance();
	private ImageView img_bind_icon;
	private CommonTitle common_title;
	private LinearLayout li_loginname;
	private ListView bindUserListView;
	private PopupWindow binduser_pop;
	/**
	 * These two lists run in parallel. bindUserList holds the values sent as USERID and
	 * bindUserListShow holds the strings shown in the field and the dropdown, so index 0 of each
	 * is used as a pair when a bound user is preselected.
	 */
	private ArrayList<String> bindUserList = new ArrayList<String>();
	private ArrayList<String> bindUserListShow = new ArrayList<String>();
	/**
	 * Replaced as a whole by the map in the BIND_USER_QUERY_OK message; its "bindUserList" and
	 * "bindUserListShow" entries become the two lists above.
	 */
	private HashMap<String,ArrayList<String>> bindUserMap = new HashMap<String,ArrayList<String>>() ;
	/**
	 * Set from the "menuId" intent extra in initUI and copied into the shared
	 * Parameters.menuElement.
	 */
	private Element menuElement;
	private DropdownAdapter downPullAdapter;
	ClearEditText login_name;
	CBDefaultSecurityEditText edt_pwd;
	private MyCommonButton btn_login;
	private AdvImageView adv_img1;
	PicCheckCodeView picCheckCode;
	public static final String SET_GESTURE_FLAG = "3";
	/**
	 * A message code that bussnessHandlerMassage handles by showing the attached ResponseInfo, if
	 * there is one.
	 */
	static final int ERROR_NEED_MOTIFYPWD = 153;
	
	/**
	 * ALTERPWDTYPE_ORDINARY and ALTERPWDTYPE_ARK both open ForceChangePwdActivity in "ordinary"
	 * mode, and ALTERPWDTYPE_STRENGTHEN opens it in "strengthen" mode. These are checked only in
	 * the first branch of message 49.
	 */
	public static final String ALTERPWDTYPE_ORDINARY = "01"; //一般强制修改密码
	public static final String ALTERPWDTYPE_ARK = "03";
	public static final String ALTERPWDTYPE_STRENGTHEN = "02";//加强强制修改密码
	/**
	 * The same object as StorageRegistry.INSTANCE, which other lines use directly. Values written
	 * with put persist only once StorageRegistry.saveAll() is called.
	 */
	private StorageRegistry storageManager = StorageRegistry.INSTANCE;
	/**
	 * Compared with userInfo.getCurrentstt() at the start of message 49 routing.
	 */
	public static final String CURRENT_STATUS = "02";
	TextView tv_forgetPwd;
	/**
	 * Updated by onInputChange on every password input change and false until the first change.
	 * LOGIN_OK copies it into userInfo.setWeakPwdFlag, and a false flag there later sends the user
	 * to LoginSetPwdActivity in "weakPwd" mode.
	 */
	private boolean PWD_Valid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.login_activity);
    	//将activity加入栈
        addActivity();
    	// initUI must run before the two requests below, because their replies reach
    	// bussnessHandlerMassage and touch img_bind_icon, login_name and adv_img1, which initUI
    	// looks up.
    	initUI();
    	fillData();
    	// The reply arrives as BIND_USER_QUERY_OK with the two user lists, or as
    	// BIND_USER_QUERY_ERROR, which hides the dropdown icon.
    	ServiceRequestManager.bindUserQueryRequest(this, defaultHandler, false);
    	AdvUtil.requestAdvs(defaultHandler);
    }

    private void fillData(){
    	// Builds the dropdown list once for the activity's life. Each tap on the bind icon reuses
    	// it with a new adapter and a new PopupWindow.
    	bindUserListView = new ListView(getApplicationContext());
    	bindUserListView.setDivider(null);
    	bindUserListView.setCacheColorHint(Color.TRANSPARENT);
    	View view = View.inflate(this,R.layout.login_head_item,null);
    	// The header is added here, before any setAdapter call, since older Android ListView
    	// versions reject addHeaderView once an adapter is set.
    	bindUserListView.addHeaderView(view);
    	
    }
    
    @Override
    protected void initUI(){
    	super.initUI();
    		
    		try {
    		// With no extra, the cast of null succeeds and both fields become null. If the extra
    		// is some other Serializable, the ClassCastException is swallowed and
    		// Parameters.menuElement keeps its earlier value.
    		menuElement = (Element) getIntent().getSerializableExtra("menuId");
    		Parameters.menuElement = menuElement;
			} catch (Exception e) {
			}
    	common_title = (CommonTitle) findViewById(R.id.common_title);
    	common_title.setTitle("登录");
    	
    	loginRegisterView = (LoginRegisterView) findViewById(R.id.loginRegisterView_login);
    	loginRegisterView.setListener(new LoginRegisterView.LoginRegisterListener() {
			@Override
			public void onRegister(View view) {
				startAction("5001000");
				Map<String, Object> dataRegisterMap = new HashMap<String, Object>();
				dataRegisterMap.put("event", "custom");
				dataRegisterMap.put("pageName", "p_login_page");
				dataRegisterMap.put("eventid", "login_reg");
				EventTracker.track(dataRegisterMap, null);

			}

			@Override
			public void onLogin(View view) {
				// Builds the same request as the btn_login case in viewClickListener, plus
				// MACHINE, the push client id. Changes to login parameters need to be made in both
				// places.
				if (inputIsValidate()) {
					HashMap<String, String> params = new HashMap<String, String>();
					// After a bound user is chosen, the field shows only the display string, so
					// USERID is the matching value held in UniqueKey.userName.
					if (UniqueKey.isDownPull) {
						params.put("USERID", UniqueKey.userName);
					} else {
						params.put("USERID", login_name.getText()
								.toString());
					}
					// A cached "cid" from shared preferences is preferred. If it is empty, the
					// push SDK's client id is used for this request only and is not written back.
					String cid = PhoneUtil.getValueFromSharedPreferences("cid",
							"");
					if (TextUtils.isEmpty(cid)) {
						cid = PushManager.getInstance()
								.getClientid(LoginActivity.this);
						LoggerUtil.e("push", "cid=====" + cid);
					}
					params.put("MACHINE", cid);
					// Validation reads edt_pwd.getText(), but the value sent is the string form of
					// the view's tag.
					params.put("LGNPWD", edt_pwd.getTag().toString().trim());
					params.put("checkCode", picCheckCode.getCheckCode());
					params.put("MAC", FrameworkManager2.getDeviceKey());
					params.put("TERMTYPE", "1");
					params.put("CHANL", "M");
					// Sent even while the client-name row is hidden, so it may be empty.
					params.put("CSTNM", client_name.getText().toString()
							.toString());
					ServiceRequestManager.loginRequest(LoginActivity.this,
							defaultHandler, true, params);
				}
			}
		});
    	
    	client_name_layout = (LinearLayout) findViewById(R.id.client_name_layout);
    	client_name = (ClearEditText) findViewById(R.id.client_name);
    	
    	ll_checkcode = (LinearLayout) findViewById(R.id.ll_checkcode);
    	
    	img_bind_icon = (ImageView) findViewById(R.id.img_bind_icon);
    	login_name = (ClearEditText) findViewById(R.id.login_name);
    	login_name.setTag("isChange");
    	edt_pwd = (CBDefaultSecurityEditText) findViewById(R.id.edt_pwd);
    	btn_login = (MyCommonButton) findViewById(R.id.btn_login);
    	li_loginname = (LinearLayout) findViewById(R.id.li_loginname);

    	tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);
    	tv_forgetPwd.setOnClickListener(this);
    	img_bind_icon.setOnClickListener(this);
		btn_login.setOnClickListener(this);
    	picCheckCode = (PicCheckCodeView) findViewById(R.id.piccheckcode);
    	//监听键盘的状态 收起键盘、弹出键盘
    	edt_pwd.getViewTreeObserver().addOnGlobalLayoutListener(
    			new ViewTreeObserver.OnGlobalLayoutListener() {
    		@Override
    		public void onGlobalLayout() {
    			if(!FrameworkManager2.getKeyboardHandler().isShowing()) {
    				tv_forgetPwd.setVisibility(View.VISIBLE);
    			} else {
    				tv_forgetPwd.setVisibility(View.GONE);
    			}
    		}
    	});
    	adv_img1 = (AdvImageView) findViewById(R.id.adv_img1);
    	adv_img1.setOnClickListener(this);
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Hidden on every resume, so a name check asked for by a PECT056 reply is dropped when the
    	// user comes back to this screen.
    	client_name_layout.setVisibility(View.GONE);
    	//当天已要求过图片验证码时显示验证码输入框
    	if(!TextUtils.isEmpty(StorageRegistry.getString("mobilebank_picCheckCode_DATE","")) 
    			&& StorageRegistry.getString("mobilebank_picCheckCode_DATE","").equals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"")){
    		ll_checkcode.setVisibility(View.VISIBLE);
    		picCheckCode.obtainPicCheckCode();
    	}
    	//是否使用乱键盘
		JSONObject object = new JSONObject();
		try {
			object.put("random", StorageRegistry.getString("MOBILEBANK_KEYBOARD_IS_RANDOM","false"));
		} catch (JSONException e) {
			LoggerUtil.exception(e);
		}
		edt_pwd.applyConfig(object);
    }
    
   
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
  		// Closes any progress dialog a pending request left open before this activity goes away.
  		ProgressDialogCreater.hideProgressDialog();
    		BasePopupWindow.resetFlags();
    		// The shared marker is reset only when it holds "HTML5". The page's login
    		// (session.do, event 3006) hears how it ended: 3007 logged in, 3008 not.
    		if("HTML5".equals(Parameters.isHtml)){
    			Parameters.isHtml = "";
    			MessageDispatcher.sendEvent(Parameters.userInfo.getLoginFlag() ? 3007 : 3008);
    		}
    }
    
    /**
     * 输入校验
     */
	@Override
	protected boolean inputIsValidate() {
		// Each check runs in turn, and the first failure shows its message and returns false. The
		// login name must be non-empty even in dropdown mode, where the field holds the display
		// string.
		boolean isValid = false;
		 if (Util.isEmpty(login_name.getText().toString())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.login_name_empty);
		} else if (UniqueKey.isDownPull) {
			// In dropdown mode, the user-name format rule is applied to UniqueKey.userName, not to
			// the text shown in the field.
			if (!Util.isUserName(UniqueKey.userName)) {
				DialogCenter.showMessageDialogWithAlert(this,
						R.string.setting_new_login_name_invalid);
			} else {
				if (client_name_layout.getVisibility() == View.VISIBLE
						&& Util.isEmpty(client_name.getText().toString())) {
					DialogCenter.showMessageDialogWithAlert(this,
							R.string.client_name_invalid);
				} else if (Util.isEmpty(edt_pwd.getText().toString().trim())) {
					DialogCenter.showMessageDialogWithAlert(this,
							R.string.login_pwd_empty);
				} else if (Util.isVisible(ll_checkcode)
						&& TextUtils
								.isEmpty(picCheckCode.getCheckCode())) {
					DialogCenter.showMessageDialogWithAlert(this,
							R.string.login_piccheck_empty);
				}  else if (edt_pwd.getText().toString().trim().length() < 6
						|| edt_pwd.getText().toString().trim().length() > 12) {
					DialogCenter.showMessageDialogWithAlert(this,
							R.string.login_pwd_length_error);
				} else {
					isValid = true;
				}
			}
		} else if (!Util.isUserName(login_name.getText().toString())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.setting_new_login_name_invalid);
		} else if (client_name_layout.getVisibility() == View.VISIBLE
				&& Util.isEmpty(client_name.getText().toString())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.client_name_invalid);
		} else if (Util.isEmpty(edt_pwd.getText().toString().trim())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.login_pwd_empty);
		} else if (Util.isVisible(ll_checkcode)
				&& TextUtils.isEmpty(picCheckCode.getCheckCode())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.login_piccheck_empty);
		} else if (edt_pwd.getText().toString().trim().length() < 6
				|| edt_pwd.getText().toString().trim().length() > 12) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.login_pwd_length_error);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_bind_icon:
			// A new focusable popup as wide as the login-name row is created on each tap. Setting
			// a background drawable lets the popup close when the user touches outside it.
			binduser_pop = new PopupWindow(bindUserListView,li_loginname.getWidth(),LayoutParams.WRAP_CONTENT, true);
			// The adapter receives both lists, the popup and login_name along with the data.
			downPullAdapter = new DropdownAdapter(this,bindUserList,binduser_pop,login_name,bindUserListShow);
			bindUserListView.setAdapter(downPullAdapter);
			binduser_pop.setBackgroundDrawable(new ColorDrawable(0));
			binduser_pop.showAsDropDown(li_loginname,0,0);
			break;
		case R.id.btn_login:
			// Unlike the LoginRegisterView onLogin path, this request has no MACHINE parameter.
			if (inputIsValidate()) {
				HashMap<String, String> params = new HashMap<String, String>();
				if (UniqueKey.isDownPull) {
					params.put("USERID", UniqueKey.userName);
				} else {
					params.put("USERID", login_name.getText().toString());
				}
				params.put("LGNPWD", edt_pwd.getTag().toString().trim());
				params.put("checkCode", picCheckCode.getCheckCode());
				params.put("MAC", FrameworkManager2.getDeviceKey());
				params.put("TERMTYPE", "1");
				params.put("CHANL", "M");
				params.put("CSTNM", client_name.getText().toString()
						.toString());
				ServiceRequestManager.loginRequest(this, defaultHandler, true,
						params);
			}
			break;
		case R.id.tv_forgetPwd: // 登录忘记密码
			// Opens menu "6001000" through startAction, which may update the menu's template
			// first.
			dispatcherRetrieveWPDActivity();
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("event", "custom");
			dataMap.put("pageName", "p_login_page");
			dataMap.put("eventid", "login_forpwd");
			EventTracker.track(dataMap, null);
			break;
		case R.id.adv_img1:
			// Only the first advert is used.
			List<AdvInfo> list = AdvUtil.getAdvList();
			if (list != null && list.size() > 0) {
				AdvInfo info = list.get(0);
				Intent intent = new Intent();
				if (info != null) {
					String url = info.getSubjecturl();
					if (!TextUtils.isEmpty(url)) {
						// The text after the first "href=" is a menu id. For example,
						// "x?href=1002" gives "1002", and that id is matched against the "id"
						// attribute of every menu element.
						if (url.indexOf("href=") != -1) {
							String id = info.getSubjecturl().split("href=")[1];
							// The parsed menu list is a static cache, loaded on first use and
							// kept.
							if (AllMenuParseUtil.mAllMenusDocumentList == null) {
								AllMenuParseUtil.mAllMenusDocumentList = AllMenuParseUtil
										.getInstance().getDocumentList(this);
							}
							// The loop does not stop at the first match, so clickItemEvent runs
							// for each element with that id.
							for (Node node : AllMenuParseUtil.mAllMenusDocumentList) {
								Element element = (Element) node;
								if (id.equals(element.attributeValue("id"))) {
									Util.clickItemEvent(this, element);
								}
							}
						} else {
							intent.setClass(this, WebviewActivity.class);
							intent.putExtra(INTENT_URL, url);
							startActivity(intent);
						}
					} else {
						// An advert with no link opens its detail page by id, with type 2.
						intent.setClass(this, AdvDetailActivity.class);
						intent.putExtra("advId", info.getID());
						intent.putExtra("type", 2);
						startActivity(intent);
					}
				}
			}
			break;
		default:
			break;
		}
	}

    @Override
    protected void onStop() {
    	super.onStop();
    }
 // 交易返回消息
 	@Override
 	public boolean bussnessHandlerMassage(Message msg) {
 		// Returns true for every message, including codes no case handles.
 		switch(msg.what){
 		case ServiceRequestManager.LOGIN_OK:
 			ProgressDialogCreater.hideProgressDialog();
 			Map<String,Object> data = new HashMap<String,Object>();
 			Util.trackInfo("login", data); 
 			// Stores the password-strength result from the last input change so that message 49
 			// routing can read it.
 			Parameters.userInfo.setWeakPwdFlag(PWD_Valid);
 			LoggerUtil.debug("cleanPWD_before----->：", Parameters.userInfo.getFAILEDLGNNM());
 			// Routing runs as its own message on the same handler, after this one has been
 			// handled.
 			defaultHandler.sendEmptyMessage(49);
 			
 			break;
 		// 登录返回
 		case ServiceRequestManager.LOGIN_ERROR:// 失败回调
 			ProgressDialogCreater.hideProgressDialog();
 			// Any failure reloads a visible check-code picture, so the next try uses a new image.
 			final ResponseInfo info = (ResponseInfo) msg.obj;
 			//刷新验证码
 			if (ll_checkcode.getVisibility() == View.VISIBLE) {
 				picCheckCode.obtainPicCheckCode();
 			}
 			// PEMB151 is read from getRespCode, while PECT056 below is read from getRetCode. On
 			// PEMB151, the row is shown and today's day of month is saved and persisted, so
 			// onResume shows the row again on that day.
 			if("PEMB151".equals(info.getRespCode())){
 				ll_checkcode.setVisibility(View.VISIBLE);
 				picCheckCode.obtainPicCheckCode();
 				storageManager.put("mobilebank_picCheckCode_DATE", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"");
 				StorageRegistry.saveAll();
 				DialogCenter.showMessageDialogWithAlert(this, info.getRetMsg());
 			}else if("PECT056".equals(info.getRetCode())){
 				LoggerUtil.debug("------info.getRetCode()----->", "content : "+info.getRetCode());
 				DialogCenter.showOneButtonDialogWithRight(this, "确定", "尊敬的客户：请进行用户姓名验证，建议您下次登录时使用用户名登录。", new OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						// Showing the name row makes inputIsValidate require a client name. The
 						// password is cleared so it has to be entered again.
 						client_name_layout.setVisibility(View.VISIBLE);
 						edt_pwd.setText("");
 					}
 				}, false, false);
 			}else {
 				DialogCenter.showMessageDialogWithAlert(this, info.toString());
 			}
 			break;
 		case ServiceRequestManager.BIND_USER_QUERY_OK:// 绑定用户查询返回
 			bindUserMap = (HashMap<String, ArrayList<String>>) msg.obj;
 			bindUserList = bindUserMap.get("bindUserList");
   			bindUserListShow = bindUserMap.get("bindUserListShow");
 			if (bindUserListShow == null || bindUserListShow.isEmpty()) {
 				break;
			}
   			// The first bound user is preselected, and TYPE_NULL stops text entry in the field.
   			// UniqueKey.isDownPull turns on the mode where USERID comes from UniqueKey.userName.
   			img_bind_icon.setVisibility(View.VISIBLE);
   			login_name.setText(bindUserListShow.get(0));
   			UniqueKey.userName = bindUserList.get(0);
   			UniqueKey.isDownPull = true;
   			login_name.setInputType(InputType.TYPE_NULL);
   			
 			break;
 		case ServiceRequestManager.BIND_USER_QUERY_ERROR://未绑定  
 			img_bind_icon.setVisibility(View.GONE);
 			break;
 		// The first branch needs status "02" and either FSTLGFLAG other than "0" or REGISTERCHAL
 		// other than "A". For example, status "02" with FSTLGFLAG "0" and REGISTERCHAL "M" takes
 		// the first branch, while the same with REGISTERCHAL "A" falls to the chain below. In the
 		// first branch, if neither the first-login test nor any ALTERPWDTYPE value matches, no
 		// screen is opened.
 		case 49:
 			// 登录成功后，跳转
 			 if (CURRENT_STATUS.equals(Parameters.userInfo.getCurrentstt()) && (!FIRST_LOGIN_FLAG.equals(Parameters.userInfo.getFSTLGFLAG()) || !"A".equals(Parameters.userInfo.getREGISTERCHAL())) ) {
 				if ("0".equals(RegisterUser.user.getPWFLAG()) && FIRST_LOGIN_FLAG.equals(Parameters.userInfo.getFSTLGFLAG())) {
 					// A successful login clears the check-code text, hides the row and blanks the
 					// saved date, so onResume stops showing it.
 					if (ll_checkcode.getVisibility() == View.VISIBLE) {
 						picCheckCode.getText().setText("");
 						ll_checkcode.setVisibility(View.GONE);
 						StorageRegistry.INSTANCE.put("mobilebank_picCheckCode_DATE", "");
 						StorageRegistry.saveAll();
 	 				}
 					// "Cancel" logs out with an empty listener. "Set" opens card setup by ACCTYPE:
 					// "22" or "23" open CreditCardEditActivity, "20" opens CardEditActivity with
 					// type 1, and any other value opens CardEditActivity with no extra. The
 					// security keyboard is then hidden.
 					DialogCenter.showTwoButtonDialog(this, "取消", "设置", "这是您首次登录手机银行，请先进行安全设置", new OnClickListener() {

						@Override
						public void onClick(View v) {
							Util.logoutByHand(LoginActivity.this,null,false,new LoginoutListener() {
								
								@Override
								public void onLoginoutListener(Activity currentAc,
										boolean flag1, boolean flag2,
										Class classObj) {
								}
							});
							
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = null;
							if("22".equals(RegisterUser.user.getACCTYPE()) || "23".equals(RegisterUser.user.getACCTYPE())){
								intent = new Intent(LoginActivity.this,CreditCardEditActivity.class);
								startActivity(intent);
							}else {
								intent = new Intent(LoginActivity.this,CardEditActivity.class);
								if ("20".equals(RegisterUser.user.getACCTYPE())){
									intent.putExtra("type", 1);
								}
								startActivity(intent);
							}
							
		 					FrameworkManager2.getKeyboardHandler().hide();
						}
					}, false,false);
				}else if (ALTERPWDTYPE_ORDINARY.equals(Parameters.userInfo.getAlterpwdtype()) || ALTERPWDTYPE_ARK.equals(Parameters.userInfo.getAlterpwdtype())) {
					dispatcherActivity(ForceChangePwdActivity.class,"ordinary");
				}else if (ALTERPWDTYPE_STRENGTHEN.equals(Parameters.userInfo.getAlterpwdtype())) {//加强强制修改密码 
					dispatcherActivity(ForceChangePwdActivity.class,"strengthen");
				}
 			} else if ("0".equals(RegisterUser.user.getPWFLAG())) {
 					if (ll_checkcode.getVisibility() == View.VISIBLE) {
 						picCheckCode.getText().setText("");
 						ll_checkcode.setVisibility(View.GONE);
 						StorageRegistry.INSTANCE.put("mobilebank_picCheckCode_DATE", "");
 						StorageRegistry.saveAll();
 	 				}
 					DialogCenter.showTwoButtonDialog(this, "取消", "设置", "这是您首次登录手机银行，请先进行安全设置", new OnClickListener() {

 						@Override
 						public void onClick(View v) {
 							Util.logoutByHand(LoginActivity.this,null,false,new LoginoutListener() {
 								
 								@Override
 								public void onLoginoutListener(Activity currentAc,
 										boolean flag1, boolean flag2,
 										Class classObj) {
 								}
 							});
 							
 						}
 					}, new OnClickListener() {
 						
 						@Override
 						public void onClick(View v) {
 							Intent intent = null;
 							if("22".equals(RegisterUser.user.getACCTYPE()) || "23".equals(RegisterUser.user.getACCTYPE())){
 								intent = new Intent(LoginActivity.this,CreditCardEditActivity.class);
 								startActivity(intent);
 							}else {
 								intent = new Intent(LoginActivity.this,CardEditActivity.class);
 								if ("20".equals(RegisterUser.user.getACCTYPE())){
 									intent.putExtra("type", 1);
 								}
 								startActivity(intent);
 							}
 							
 		 					FrameworkManager2.getKeyboardHandler().hide();
 						}
 					}, false,false);
 					
				}else if ("0".equals(Parameters.userInfo.getFSTLGFLAG())){
 					// The cancel listener does nothing here. "Set" chooses by REGISTERCHAL: "A"
 					// goes to LoginSetNameAndPwdActivity, "M" or "N" go to LoginBindDeviceActivity
 					// in "registerByPhone" mode, and any other value shows an error.
 					DialogCenter.showTwoButtonDialog(this, "取消", "设置", "这是您首次登录手机银行，请先进行安全设置", new OnClickListener() {
 						
 						@Override
 						public void onClick(View v) {
 						}
 					}, new OnClickListener() {
 						
 						@Override
 						public void onClick(View v) {
 							if ("A".equals(Parameters.userInfo.getREGISTERCHAL())) {
 								dispatcherActivity(LoginSetNameAndPwdActivity.class);
							}else if ("M".equals(Parameters.userInfo.getREGISTERCHAL()) || "N".equals(Parameters.userInfo.getREGISTERCHAL())) {
								dispatcherActivity(LoginBindDeviceActivity.class, "registerByPhone");
							}else {
								DialogCenter.showMessageDialogWithAlert(LoginActivity.this, "新手机银行注册渠道返回有误，请联系示例银行");
							}							
 						}
 					}, false,false);
 				}else if ("1".equals(Parameters.userInfo.getFSTLGFLAG())) {
 					// The business reason code is checked before the weak-password flag, so
 					// PESC010 to PESC012 take priority. A risky account (ATTACKFLAG A or B) resets its
 					// password first, as SetPwdSuccessActivity routes it.
 					if ("A".equals(Parameters.userInfo.getATTACKFLAG())) {
 						dispatcherActivity(LoginAccountRiskSetCommandActivity.class);
 					} else if ("B".equals(Parameters.userInfo.getATTACKFLAG())) {
 						dispatcherActivity(LoginAccountRiskSetPwdActivity.class);
 					} else if ("PESC010".equals(Parameters.userInfo.getBSNRSN())) {
 						dispatcherActivity(AnswerProblemWithCodeActivity.class);
					}else if ("PESC012".equals(Parameters.userInfo.getBSNRSN()) || "PESC011".equals(Parameters.userInfo.getBSNRSN())) {
						dispatcherActivity(LoginTrendsCommandActivity.class,"unScpecified");
					} else if (!Parameters.userInfo.getWeakPwdFlag()) {
 						dispatcherActivity(LoginSetPwdActivity.class,"weakPwd");
					}else {
						// MDPWDFLG "Y" offers to change the password now. The defer button sends a
						// delay request, whose SET_PWD_DELAY_OK reply continues to the next screen
						// and whose error reply logs out. Any other value continues at once.
						if ("Y".equals(Parameters.userInfo.getMDPWDFLG())) {
							DialogCenter.showTwoButtonDialog(this, "三个月后再说", "立即修改", R.string.set_pwd, new OnClickListener() {
 								
    							@Override
    							public void onClick(View v) {
    								ServiceRequestManager.sendPwdDelayRequest(LoginActivity.this, defaultHandler, true);
    							}
    						}, new OnClickListener() {
    							
    							@Override
    							public void onClick(View v) {
    								dispatcherActivity(LoginSetPwdActivity.class);
    							}
    						}, false,false);
    					}else {
    						Util.toNextActivity(this);
    					}
					}
    				
 				} else if (SET_GESTURE_FLAG.equals(Parameters.userInfo.getFSTLGFLAG())) {
 					LoggerUtil.debug("-----FSTLGFLAG-->：", Parameters.userInfo.getFSTLGFLAG());
					dispatcherActivity(LoginTrendsCommandActivity.class);
				}else if(BIND_DEVICE_FLAG.equals(Parameters.userInfo.getFSTLGFLAG())){
					LoggerUtil.debug("firstLogin_flag--3--->：", Parameters.userInfo.getFSTLGFLAG());
					// For FSTLGFLAG "2", REGISTERCHAL "A" goes to LoginTrendsCommandActivity and
					// every other channel goes to LoginBindDeviceActivity.
					if ("A".equals(Parameters.userInfo.getREGISTERCHAL())) {
						dispatcherActivity(LoginTrendsCommandActivity.class);
					}else {
						dispatcherActivity(LoginBindDeviceActivity.class);
						LoggerUtil.debug("firstLogin_flag--3--->：", Parameters.userInfo.getFSTLGFLAG());
					}
 				} else {
 					DialogCenter.showMessageDialogWithAlert(this, "首次登录标识符返回有误，请联系示例银行");
				}
 			break;
 		case 50:
 			// Logs out before showing the reply. msg.obj is cast to ResponseInfo without a null
 			// check.
 			Util.logoutByHand(this, null, false, null);
 			DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
 			break;
 		// 登录成功回调
 		case ServiceRequestManager.SET_PWD_DELAY_OK:
 			// The user deferred the password change, so login continues to the next screen.
 			ProgressDialogCreater.hideProgressDialog();
 			Util.toNextActivity(this);
 			break;
 		case ServiceRequestManager.SET_PWD_DELAY_ERROR:
 			ProgressDialogCreater.hideProgressDialog();
 			final ResponseInfo lastinfo = (ResponseInfo) msg.obj;
 			// A failed deferral ends the session before its message is shown.
 			Util.logoutByHand(this, null, false, null);
 			DialogCenter.showMessageDialogWithAlert(this, lastinfo.toString());
 			break;
 		case ERROR_NEED_MOTIFYPWD:
 			ResponseInfo pwdInfo = (ResponseInfo) msg.obj;
             if(pwdInfo != null){
             	DialogCenter.showMessageDialogWithAlert(this, pwdInfo.toString());
             }
 			break;
 		case 311:
 			// Fills adv_img1 with the adverts AdvUtil holds, which the advert click handler reads
 			// back by index 0.
 			AdvUtil.showAdvImages(this,adv_img1);
 			break;
 		case 1080:
 			// Shows the attached ResponseInfo only when one is present.
 			ResponseInfo errorInfo = (ResponseInfo) msg.obj;
             if(errorInfo != null){
             	DialogCenter.showMessageDialogWithAlert(this, errorInfo.toString());
             }
             break;
 		}
 		return true;
 	}
    
 	public void dispatcherRetrieveWPDActivity() {
 		// The menu id handed to startAction.
 		startAction("6001000");
 	}
 	
 	public void startAction(String menuId) {
		// The menu element is found by id. If the element needs an update and a newer menu version
		// is required, only the version-update dialog is shown and the item is not opened.
		Element em = (Element) AllMenuParseUtil.getInstance().getELementById(
				this, menuId);
		if (Util.isElementNeedUpdate(em)) {// 需要更新
			if (VersionManageUtil.checkMenuVersionUpdate(em)) {
				VersionManageUtil.showMenuVersionUpdateDialog(this);
			} else {
				ProgressDialogCreater.showProgressDialog(LoginActivity.this,
						"", null, false);
				
				final Element eLementById = em;
				// The template for the element's "url" and "version" is checked on the download
				// pool while a progress dialog blocks the screen.
				ThreadManager.getDownloadPool().execute(new Runnable() {
					
					@Override
					public void run() {
						TemplateUpdater.checkUpdate(eLementById.attributeValue("url"), eLementById.
								attributeValue("version"), 
								new UpdateListener() {

									@Override
									public void onSuccess() {
										ProgressDialogCreater.hideProgressDialog();
										// The version is recorded only after a successful update.
										// On failure the item is still opened, with whatever
										// template is already present.
										BusinessConfig.setVersion(eLementById.attributeValue("url"),
												eLementById.attributeValue("version"));
										Util.clickItemEvent(LoginActivity.this, eLementById);
									}

									@Override
									public void onStart() {

									}

									@Override
									public void onProgress(int progress) {

									}

									@Override
									public void onFailed(int errorCode) {
										ProgressDialogCreater
										.hideProgressDialog();
										Util.clickItemEvent(LoginActivity.this, eLementById);
									}
								});
						
					}
				});
				
			}
		} else {
			Util.clickItemEvent(this, em);
		}
	}

	@Override
	public void onInputChange(View v) {
		// Asks the shared input statistician whether the current password input counts as valid.
		PWD_Valid = Util.getCyberpayInputStatistician().isPwd();
		LoggerUtil.warn("登录密码有效性：",String.valueOf(PWD_Valid));
	}

	@Override
	public void addActivity() {
		// Adds this instance to the shared Parameters.ActivityContainer. onCreate calls this
		// before initUI.
		Parameters.ActivityContainer.add(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
