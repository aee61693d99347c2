/*
 * Shows the app's notices in three radio tabs: user notices and system notices paged from a local
 * database, and a promotion list loaded in the background into noticeList. onCreate builds the
 * views, attaches the promotion adapter's listeners, and then either selects the promotion tab
 * (TAGPAGE extra 3) or starts NoticeListRefreshRunnable. loadLocalNotices fills the shared
 * Parameters.userOrderList and sysOrderList, which loadUserPage and loadSystemPage slice into
 * pages of pageSize. Scrolling to the bottom runs NoticeLoadMoreRunnable, with loading and
 * canLoadMore blocking a second run, and worker results arrive as messages in
 * bussnessHandlerMassage. The static fields and Parameters.noticeActivity are shared with other
 * screens and are cleared in onDestroy.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.database.NewsDaoImpl;
import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.YxInfoList;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.HceProgressCreater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.adapter.NoticeListAdapter;
import com.lanvelix.newmobilebank.ui.adapter.YxInfoAdapter;
import com.lanvelix.newmobilebank.ui.view.SwipeListView;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
{
	/**
	 * Index of the promotion item whose status onResume updates; -1 skips that update. It starts
	 * at 0.
	 */
	int position;
	HceProgressCreater progressDialog;
   /**
    * The current page of user notices, the current page of system notices, and the list last
    * passed to setNotices.
    */
   List<GeTuiNews> systemNotices,userNotices,loadedNotices;
   NoticeListAdapter noticeAdapter;
   
   /**
    * Static so other classes can read which tab is active; the user and promotion tabs set it
    * true, the system tab false.
    */
   public static boolean userTabSelected = true;
   /**
    * Static status waiting to be applied to the promotion item at position in onResume; it is
    * cleared once applied, and in onDestroy.
    */
   public static String pendingStatus = null;
	//运营推广
   private YxInfoAdapter adapter;
   /**
    * 1 is the user tab, 2 the system tab and 3 the promotion tab; it picks which page total the
    * scroll listener compares against, and while it is still 0 the promotion total from
    * getPageCount is used.
    */
   int currentTab;
   
   Activity activity = this;
   
   /*
    * 页面游标
    */
   int deletePosition = 0;
   /**
    * Start index into the matching cached list for the next page load; switching tabs resets the
    * other tab's cursor to 0.
    */
   int userPageCursor = 0;
   int systemPageCursor = 0;

   /*
    * 每页加载条数
    */
   int pageSize = 10;
   
   /*
    * 当前界面页总数
    */
   private int userPageCount  = -1;
   /**
    * Page totals computed in loadUserPage and loadSystemPage. While one is still -1, the scroll
    * listener's check pageCount <= total always fails, because pageCount is at least 2, so the
    * no-more-data toast is shown.
    */
   private int systemPageCount  = -1;
   
   /**
    * Both flags keep a second load-more from starting; the scroll listener sets loading true and
    * canLoadMore false before running NoticeLoadMoreRunnable.
    */
   boolean canLoadMore = true;
   boolean loading  = false;
   
   /* Views  把findViewById提到成员变量 不要每次方法实例化一次，嵌套在类里面的内部类同样要引用这些对象*/
   SwipeListView listView;
   private TextView titleText;
   private ImageButton backButton;
   private RadioGroup tabGroup;
   private RadioButton userTabButton;
   private RadioButton systemTabButton;
   //运营推广
   private RadioButton promoTabButton;

   /**
    * Loading footer added to the list during load-more and removed when a message 17 arrives after
    * the first load.
    */
   View footerView;
   
   /**
    * Opened in loadLocalNotices and closed in onDestroy.
    */
   NewsDaoImpl newsDao;
   List<GeTuiNews> cachedUserNotices,cachedSystemNotices;

   //运营推广
   private boolean firstLoad = true;
   /**
    * Promotion items; this object is handed to the YxInfoAdapter constructor, and onResume,
    * message 153 and the promotion tab read or change it.
    */
   final YxInfoList noticeList = new YxInfoList();
   int currentPage = 1;

   /**
    * Receives messages 100 and 101 from the page loaders and message 408 from case 153.
    */
   Handler messageHandler = new NoticeListHandler(this);
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_noticelist);
      progressDialog = new HceProgressCreater();
      // Registered before any loading starts so other classes can reach this screen; onDestroy
      // sets it back to null.
      Parameters.noticeActivity = this;
      initUI();
      initAdapters();
      // Runs last because it may check the promotion tab, whose change listener needs the views
      // from initUI and the adapter from initAdapters.
      loadInitialNotices();
   }
   
   private void initAdapters(){
	 //运营推广
	 if (adapter == null) {
		 adapter = new YxInfoAdapter(noticeList, activity, 180);
	 }
	adapter.setOnItemClickListener(new NoticeListItemClickListener(this));
	adapter.setOnButtonClickListener(new NoticeListItemDeleteListener(this));
   }

   /*
    * When activity killed,
    * we should let the static variant go which points to current activity
    * to avoid memory leaks.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      Parameters.noticeActivity = null;
      if(newsDao!=null) newsDao.closeDataBase();
      pendingStatus = null;
      Parameters.leftMenu_LastActivity = null;
   }   
   
   //监控/统计页面开始时间   
   @Override
   protected void onResume() {
	 super.onResume();
	 //监控/统计页面开始时间
     Util.trackPageEnterInfo(this.getClass().getName());
	 // Redraws both lists so that changes made while another screen was on top, such as those from
	 // markRead, are shown.
	 if(this.noticeAdapter !=null)
		 this.noticeAdapter.notifyDataSetChanged();
	 //运营推广
	 if (null != adapter) {
         adapter.notifyDataSetChanged();
     }
	 if(null != Parameters.leftMenu_LastActivity){
	   Parameters.leftMenu_LastActivity.updateMenuData(false);
	 }
     int index = NoticeListActivity.this.position;
     // Applies a new status only when the index exists in noticeList. A status extra in the
     // launching intent wins over pendingStatus, and pendingStatus is cleared only when it was
     // applied to a non-null item.
     if (index != -1 && noticeList.infos != null && noticeList.size() > index) {
         String status = getIntent().getStringExtra("status");
         if (!TextUtils.isEmpty(status)) {
             noticeList.get(index).YXSTATUS = status;
         } else if (!TextUtils.isEmpty(NoticeListActivity.pendingStatus)) {
             YxInfoList.Info info = noticeList.get(index);
             if (null != info) {
                 info.YXSTATUS = NoticeListActivity.pendingStatus;
                 NoticeListActivity.pendingStatus = null;
             }
         }
     }
   }
   
	/*
	 * 删除消息
	 */
	final void updateNoticeStatus(String status, String phaseId, int position)
			throws Exception {
		// Returns at once after queuing DeleteYxInfoRunnable with the phase id, status and list
		// position; the dialog is hidden when bussnessHandlerMassage handles its next message.
		progressDialog.showProgressDialog(NoticeListActivity.this);
		ThreadManager.getShortPool().execute(
				new DeleteYxInfoRunnable(this, phaseId, status, position));
	}
    
	@Override
	public void initUI() {
	 titleText = (TextView)findViewById(R.id.id_webview_title_centertext);
	 backButton = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
	 titleText.setText("通知消息");
	 //运营推广
	 listView = (SwipeListView)findViewById(R.id.notice_list);
	 // 扫描滑动监听
	 listView.setListViewScrollListener(listView, new LoadMoreScrollListener());
	 // Swipe menu width of 90dp, converted to pixels.
	 listView.setMenuWidth(Util.dip2px(this, 90));
	 tabGroup = (RadioGroup)findViewById(R.id.radioGroup_tag);
	 userTabButton = (RadioButton)findViewById(R.id.user_notice);
	 systemTabButton = (RadioButton)findViewById(R.id.system_notice);
	 //运营推广
	 promoTabButton = (RadioButton) findViewById(R.id.yingxiaoActivity);
	 // Starting colours with the user tab highlighted; the state list below replaces them.
	 userTabButton.setTextColor(Color.WHITE);
	 systemTabButton.setTextColor(getResources().getColor(R.color.C4));
	 //运营推广
	 promoTabButton.setTextColor(getResources().getColor(R.color.C4));
	 // ColorStateList uses the first state set that matches, so state_checked must come first: a
	 // checked button is also enabled and would otherwise get C4.
	 int[][] states = { 
			 { android.R.attr.state_checked },
			 { android.R.attr.state_enabled },   
	 }; 
	 //区别该activity下两种tab文本选中时颜色变化:     
	 int[] colors = { Color.WHITE,  getResources().getColor(R.color.C4)}; 
	 ColorStateList colorStates = new ColorStateList(states, colors);
	 userTabButton.setTextColor(colorStates);
	 systemTabButton.setTextColor(colorStates);
	 //运营推广
	 promoTabButton.setTextColor(colorStates);

	 // Inflated once without a parent, so the same footer view can be added and removed on each
	 // load-more.
	 footerView = getLayoutInflater().inflate(R.layout.notice_list_itemfooter, null);
	  backButton.setOnClickListener(this);
	  tabGroup.setOnCheckedChangeListener(this);
	}




	private void loadInitialNotices(){
		// TAGPAGE 3 checks the promotion tab, whose change listener loads or shows the promotion
		// list; any other value starts NoticeListRefreshRunnable behind the progress dialog.
		if(getIntent().getIntExtra("TAGPAGE", 0)==3){
			// 营销活动直接加载运营推广tab
			promoTabButton.setChecked(true);
		}else{
			progressDialog.showProgressDialog(NoticeListActivity.this);
			ThreadManager.getShortPool().execute(new NoticeListRefreshRunnable(this));
		}
	}
	
	public void loadLocalNotices(){
		// Also opens newsDao, which onDestroy closes. Type 0 rows go to userOrderList and type 1
		// rows to sysOrderList, each sorted in GeTuiNews' natural order.
		newsDao = new NewsDaoImpl(this);
		Parameters.userOrderList = newsDao.findByCondition(" type = ?", new String[]{"0"});
		Collections.sort(Parameters.userOrderList);
		Parameters.sysOrderList =  newsDao.findByCondition(" type = ?", new String[]{"1"});
		Collections.sort(Parameters.sysOrderList);
	}
	
	/**
	 * 获取本地数据库数据分页显示,用户消息<br>
	 * userPageStart为数据分页游标最小逻辑值,pageSize为分页条数;<br>
	 * @param userPageStart 分页下标
	 * @param pageSize   分页数量
	 */
	void loadUserPage(int userPageStart,int pageSize) {
	 userNotices = new ArrayList<GeTuiNews>();
	 if(userNotices.size()!=0)
		 userNotices.clear();
	 int userSize = Parameters.userOrderList.size();
	 // Rounds up: 23 notices with pageSize 10 give 2 + 1 = 3 pages, and 20 give exactly 2.
	 userPageCount = userSize%pageSize==0?userSize/pageSize:userSize/pageSize+1;
	 if(userSize>0){
		 // Ends at the list size when at most one page remains: start 20 of 23 gives end 23, and
		 // start 0 gives end 10.
		 int end = (Parameters.userOrderList.size()-userPageStart)<=pageSize?Parameters.userOrderList.size():userPageStart+pageSize;
		 for(int i=userPageStart;i<end;i++){
			 userNotices.add(Parameters.userOrderList.get(i));
		 }
	 }
	 Message msg = messageHandler.obtainMessage();
	 msg.what = 100;
	 // handleMessage is called directly instead of being posted, so message 100 is handled on the
	 // calling thread before this method returns.
	 messageHandler.handleMessage(msg);
	}

	/**
	 * 获取本地数据库数据分页显示,系统消息<br>
	 * systemPageStart为数据分页游标最小逻辑值,pageSize为分页条数;<br>
	 * @param systemPageStart 分页下标
	 * @param pageSize   分页数量
	 */
	void loadSystemPage(int systemPageStart,int pageSize) {
	 // Same slicing and page count as loadUserPage, but over Parameters.sysOrderList.
	 systemNotices = new ArrayList<GeTuiNews>();
	 if(systemNotices.size()!=0)
		 systemNotices.clear();
	 int sysSize = Parameters.sysOrderList.size();
	 systemPageCount  = sysSize%pageSize==0?sysSize/pageSize:sysSize/pageSize+1;
     if(sysSize>0){
    	 int end =(Parameters.sysOrderList.size()-systemPageStart)<=pageSize?Parameters.sysOrderList.size():systemPageStart+pageSize;
    	 for(int i=systemPageStart;i<end;i++){
    		 systemNotices.add(Parameters.sysOrderList.get(i));
    	 }
     }
     Message msg = messageHandler.obtainMessage();
     msg.what = 101;
     // Called directly, as in loadUserPage, so message 101 is handled synchronously on the
     // caller's thread.
     messageHandler.handleMessage(msg);
	}
	
	/*
	 * mark the specified notice in specified tab as read 
	 */
	public void markRead(boolean forUser,int pos){
	 // Sets hasread to "1" on the item at pos in the current page of the chosen tab; a pos at or
	 // beyond that page's size is ignored.
	 GeTuiNews opened;
	 if(forUser){
		 if(pos<userNotices.size()){
			opened = userNotices.get(pos);
			opened.setHasread("1");
		 }
	 }else{
		 if(pos<systemNotices.size()){
		 opened = systemNotices.get(pos);
		 opened.setHasread("1");
		 }
	 }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_notice:
			LoggerUtil.e("dev;;;;;;;;;;;;;;;", "点击 user_notice");
			break;
		case R.id.system_notice:
			LoggerUtil.e("dev;;;;;;;;;;;;;;;","点击 system_notice");
			break;
		// Back button: returns to an existing MainActivity, with CLEAR_TOP clearing the activities
		// above it, and closes this screen.
		case R.id.id_webview_title_leftbutton:
	        Intent i = new Intent();
			i.setClass(this,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key after the same MainActivity navigation as the title back button,
		// so the default back handling never runs.
		if (keyCode == event.KEYCODE_BACK) {
	        Intent i = new Intent();
			i.setClass(this,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	//*****************************************以下运营推广专用**************************************************
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	public int getPageCount() {
		// Rounds the promotion list's maximum count up to pages of a fixed 10: 25 gives 2 + 1 = 3,
		// and 30 gives 3.
		int pageCount = noticeList.getMaxCount() / 10;
		if(noticeList.getMaxCount() % 10 != 0){
			pageCount += 1;
		}
		return pageCount;
	}
	
	/**
	 * Keeps the latest scroll counts and, when scrolling stops on the last row, decides whether to
	 * start one load-more run.
	 */
	public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
		final NoticeListActivity activity = NoticeListActivity.this;
    	
		private int totalItemCount;
		private int firstVisibleItem;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		    this.firstVisibleItem = firstVisibleItem;
		    this.totalItemCount = totalItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when scrolling has stopped, the last row is visible, no load is running
			// and the list has rows.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
					&& listView.getLastVisiblePosition()+1 == totalItemCount 
					&& !loading 
					&& totalItemCount > 0) {
				/**
				 * 用作个人消息、系统消息滑动显示时本地数据拉取校验用
				 */
				int pageCount  = totalItemCount%pageSize==0?totalItemCount/pageSize:totalItemCount/pageSize+1;
				//列表页底部预留一个页面的可操作空间，如果大于可加载的最大总页面，则不加载更多
				pageCount +=1;
				// Pages shown so far, rounded up, plus one for the next page, compared with the
				// tab's total. On tab 1 with 23 notices (3 pages), 10 rows give 1 + 1 = 2 <= 3 and
				// load more, while 23 rows give 3 + 1 = 4 > 3 and show the toast.
				int totalPageCount = (currentTab == 1)? userPageCount
						                            :((currentTab==2)?systemPageCount:getPageCount());
				if((pageCount<=totalPageCount)&&canLoadMore){
					// Both flags are set before the footer is added and the work is queued, so
					// another idle event cannot start a second run.
					listView.setSelection(totalItemCount-1);
					loading = true;
					canLoadMore = false;
					//添加滚动底部footer布局
					listView.addFooterView(footerView);
					ThreadManager.getShortPool().execute(
							new NoticeLoadMoreRunnable(this));
				}else{
					ToastCreater.showToast(activity, "没有更多数据!");
				}
			}
		 }
	}
	
	//***************************重新加载通知列表***************************
	void reloadNotices(boolean isLoad) {
		// isLoad only controls the progress dialog; LoadYxInfoRunnable is queued either way.
		if (isLoad) {
			progressDialog.showProgressDialog(NoticeListActivity.this);
		}
		ThreadManager.getShortPool().execute(new LoadYxInfoRunnable(this));
	}
	//***************************重新加载通知列表***************************
	/**
	 * 主线程处理消息
	 */
	public boolean bussnessHandlerMassage(Message msg) {
		// Every message hides the progress dialog first, whichever action showed it.
		progressDialog.hideProgressDialog();
		switch (msg.what) {
		//运营推广
		case 17:	
			//判断是否首次加载
			if (firstLoad) {
				// 设置适配器
				listView.setAdapter(adapter);
				// 首次加载完毕,更新标识
				firstLoad = false;
			} else {
				// After the first load the adapter is already attached, so a refresh is enough,
				// and the load-more footer is taken off.
				adapter.notifyDataSetChanged();
				//每次加载更多后，隐藏滚动布局
				listView.removeFooterView(footerView);
			}
			break;
		// Cases 18 and 152 show the response's text in an alert dialog.
		case 18:
			ResponseInfo rspNotice = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(NoticeListActivity.this, rspNotice.toString());
			break;
		// Refreshes the side menu, and when arg1 >= 0 removes that item and reattaches the
		// adapter. If this empties the list, it advances currentPage and sends 408 to
		// messageHandler.
		case 153:	
			//更新左侧栏数据
			if (null != Parameters.leftMenu_LastActivity) {
			    Parameters.leftMenu_LastActivity.updateMenuData(false);
			}
			int position = msg.arg1;
			if (position >= 0) {
				noticeList.remove(position);
				// 重设适配器
				listView.setAdapter(adapter);
				if (noticeList.size() == 0) {
					currentPage++;
					messageHandler.obtainMessage(408).sendToTarget();
				}
			}
			break;	
		case 152:
			ResponseInfo rspInfo = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(NoticeListActivity.this, rspInfo.toString());
			break;
		}
		// Every message, handled or not, is passed on to BaseActivity.
		return super.bussnessHandlerMassage(msg);
	}
	//*****************************************以上运营推广专用**********************************

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//监听RadioGroup 根据checkedId判断 具体选中哪个RadioBotton
		switch (checkedId) {
		case R.id.user_notice:
			LoggerUtil.e("dev////////////","用户消息");
			//运营推广
			firstLoad = true;
			progressDialog.showProgressDialog(NoticeListActivity.this);
			// switchTab runs before currentTab changes, so the synchronous page message it
			// triggers still sees the previous tab number.
			switchTab(checkedId);
			currentTab = 1;
			userTabSelected = true;
			break;
		case R.id.system_notice:
			LoggerUtil.e("dev////////////","系统通知");
			//运营推广
			firstLoad = true;
			progressDialog.showProgressDialog(NoticeListActivity.this);
			switchTab(checkedId);
			currentTab = 2;
			// With userTabSelected false, setNotices skips the delete-button listener.
			userTabSelected = false;
			break;
        case R.id.yingxiaoActivity:
            LoggerUtil.e("dev////////////", "营销活动");
            //运营推广
            userTabSelected = true;
            currentTab = 3;
            // When items are already loaded, message 17 on the inherited defaultHandler shows them
            // again without a new request.
            if (noticeList.size() > 0) {
                defaultHandler.obtainMessage(17).sendToTarget();
            } else {
                // Only a logged-in user fetches promotions. Otherwise this opens the login screen,
                // stores an intent back to this screen with TAGPAGE 3, which loadInitialNotices
                // turns back into this tab, and finishes.
                if (Parameters.userInfo.getLoginFlag()) {
                    reloadNotices(true);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Parameters.tonextIntent = new Intent(this, NoticeListActivity.class);
                    Parameters.tonextIntent.putExtra("TAGPAGE", 3);
                    startActivity(intent);
                    finish();
                }
            }
            break;
		}
	}


	/**
	 * Switches tab according to checked id-value;<br>
	 * pageSize is the number of data of a page.<br>
	 * @param checkedId 选项卡索引
	 */
	private void switchTab(int checkedId) {
		// Resets the other tab's cursor to 0 and loads one page of the chosen tab from its own
		// cursor; any other id loads nothing.
		switch (checkedId) {
		//个人消息选项是否有拉去缓存数据
			case R.id.user_notice:
				//回填数据下标
				systemPageCursor = 0;
				loadUserPage(userPageCursor,pageSize);
			break;
			//系统消息选项是否有拉去缓存数据
			case R.id.system_notice:
				//回填数据下标
				userPageCursor = 0;
				loadSystemPage(systemPageCursor,pageSize);
			default:
			break;
		}
		
	}
	
	public void setNotices(List<GeTuiNews> loadedTabData) {
		// noticeAdapter must already exist, since it is not created here; the open listener is
		// always set, the delete listener only while userTabSelected is true.
		this.loadedNotices = loadedTabData;
		if(userTabSelected)
			noticeAdapter.setButtonListener(new NoticeItemDeleteListener(this));
		noticeAdapter.setItemListener(new NoticeItemOpenListener(this));
	}
	
}
