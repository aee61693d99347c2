/*
 * Runs the launch screen. It prunes marked menu nodes, picks a stored advertisement image or the
 * default start image, and starts a countdown whose length depends on which one was shown. The
 * skip area ends the countdown at once, and touches on an ad open its detail. onResume clears
 * jumping and, when pendingFinish is set, replays the timer's finish step. startNextActivity
 * launches the following screen at most once.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.AdvInfo;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapManager;
import com.lanvelix.newmobilebank.service.AdvUtil;
import com.garretor.bank.mobile.R;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONException;

public class SplashActivity extends BaseActivity implements View.OnTouchListener{
	private long duration;
	private Bitmap bitmap;
	private RelativeLayout splashPage;
	ImageView splashImage;
	TextView countdownText;
	private MyCommonButton detailButton;
	private LinearLayout  jumpLayout;
	private AdvInfo advInfo;
	private CountDownTimer timer;
	/**
	 * hasAdv is true only when a stored ad image decoded; it enables the skip area and
	 * tap-to-open. started makes startNextActivity launch at most once.
	 */
	private boolean hasAdv = false,started = false;
	boolean jumping;
	//跳转是否未完成
    boolean pendingFinish;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.start_page);
		cleanMenuIcons();
		splashPage = (RelativeLayout) findViewById(R.id.splash_page);
		countdownText = (TextView) findViewById(R.id.tv_countdowntimer);
		detailButton = (MyCommonButton) findViewById(R.id.tv_lookdetail);
		jumpLayout = (LinearLayout) findViewById(R.id.layout_jump);
		detailButton.setOnClickListener(this);
		jumpLayout.setOnClickListener(this);
		splashPage.setOnTouchListener(this);
		
		boolean initFinished = AppUtil.isInitFinished();
		boolean flag = PhoneUtil.getValueFromSharedPreferences("hasData", false);
        // An ad is tried only when the hasData preference is set and app init has finished;
        // otherwise the default image shows for 3000 ms.
        if (flag && initFinished) {
            hasAdv = true;
            //有广告数据时显示启动页5秒。
            duration = 5000;
            
	            try {
					// A JSON error leaves advInfo null, which takes the default-image branch
					// below.
					advInfo = AdvUtil.loadAdvInfo();
				} catch (JSONException e) {

				} 
            if (advInfo != null) {
                bitmap = BitmapFactory.decodeFile(advInfo.getImgPath());
	            if (bitmap != null) {
	            	splashPage.setBackgroundDrawable(new BitmapDrawable(bitmap));
	            }else{
	            	// An unreadable ad image drops that ad record and falls back to the default
	            	// image for 3000 ms.
	            	AdvUtil.removeAdvInfo(advInfo);
	            	duration = 3000;
	            	hasAdv = false;
	            	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_image);
	            	splashPage.setBackgroundDrawable(new BitmapDrawable(bitmap));
	            }
            } else {
            	hasAdv = false;
            	duration = 3000;
            	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_image);
            	splashPage.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
            if (hasAdv) {
            	jumpLayout.setVisibility(View.VISIBLE);
            }
        }else{
            duration=3000;
        	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_image);
        	splashPage.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        AdvUtil.loadAdvList(defaultHandler);
        // Logs the background bitmap size in KB; a 1080x1920 image at 4 bytes per pixel is 8294400
        // bytes, logged as 8100.
        LoggerUtil.warn("SPLASHACTIVITY", "=============>"+bitmap.getByteCount()/1024);
        BackgroundRunner.execute(new SpeechInitTask(this));
        // Ticks every 1000 ms over the chosen duration, for example five ticks when an ad is
        // shown.
        timer = new SplashCountDownTimer(this, duration, 1000);
        timer.start();
	} 
	
	@Override
	protected void initUI() {
		super.initUI();
		splashPage = (RelativeLayout) findViewById(R.id.splash_page);
		String startimgname = PhoneUtil.getValueFromSharedPreferences("startimgname", "defult_startimg"); 
		// Both default markers use the bundled start image. Otherwise a bitmap already returned by
		// loadBitmap is shown right away, and the callback repaints once loading completes,
		// skipping recycled bitmaps.
		if(!"defultstartimgname".equals(startimgname) && !"defult_startimg".equals(startimgname)){
			Bitmap mBitmap = BitmapManager.getInstance().loadBitmap(startimgname,UniqueKey.MENUICON_SAVEURL_HOME,new BitmapLoadCallback(){
				@Override
				public void onLoaded(String url, Bitmap bitmap) {
					if(!bitmap.isRecycled()){
						splashPage.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
			});
			if(mBitmap != null){
				splashPage.setBackgroundDrawable(new BitmapDrawable(mBitmap));
			}
		}else{
			splashPage.setBackgroundResource(R.drawable.start_image);
		}
	}
	
	final boolean checkVersionUpdated(){
		boolean result = false;
		int lversionNumber;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			lversionNumber = packageInfo.versionCode;
			// The stored version defaults to 0. Example: stored 12 with installed 13 saves 13 and
			// returns true, and a second call then returns false. Any exception, such as an
			// unparsable stored value, returns false.
			int version = Integer.parseInt(PhoneUtil.getValueFromSharedPreferences("version","0"));
			if (lversionNumber > version) {
				PhoneUtil.saveValueToSharedPreferences("version", lversionNumber+"");
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	//移除带icontype_标记的首页菜单节点并保存菜单
	private void cleanMenuIcons() 
	{
		List<Element> nodes = CyberMainMenuUtil.mAllMenuDomElements.elements();
		for(Element node : nodes){
			if(node.attributeValue("icontype_") != null){
				CyberMainMenuUtil.mAllMenuDomElements.remove(node);
			}
		}
		// Rewrites the menu file after pruning, even when nothing was removed.
		CyberMainMenuUtil.writeMenuXml(); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		jumping = false;
		// A finish step left pending while another page was on top is replayed here through the
		// timer.
		if (pendingFinish) 
		{
			timer.onFinish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void openAdvDetail() {
		jumping = true;
		Intent intent = new Intent();
		if (advInfo != null) {
			String subjectUrl = advInfo.getSubjecturl();
			if (!TextUtils.isEmpty(subjectUrl)) {
				// A url containing href= names a menu id: the text after the first href=, so a url
				// ending in href=abc gives abc. jumping stays true only if an element with that id
				// exists, and every match is opened.
				if (subjectUrl.indexOf("href=")!=-1) {
					String code = advInfo.getSubjecturl().split("href=")[1];
					// Menu documents are parsed on first use and kept in the shared static list.
					if (null == AllMenuParseUtil.mAllMenusDocumentList) {
						AllMenuParseUtil.mAllMenusDocumentList = AllMenuParseUtil.getInstance().getDocumentList(this);
					}
					jumping = false;
					for (Node node : AllMenuParseUtil.mAllMenusDocumentList) {
						Element eles = (Element) node;
						if (code.equals(eles.attributeValue("id"))) {
							jumping = true;
							Util.clickItemEvent(this, eles);
						}
								
					}
				}else{
					// Any other non-empty url opens in the web view; an empty url opens the ad's
					// own detail page by id with type 1.
					intent.setClass(this, WebviewActivity.class);
					intent.putExtra("url", subjectUrl);
					startActivity(intent);
				}
			}else{	
				intent.setClass(this, AdvDetailActivity.class);
				intent.putExtra("advId", advInfo.getID());
				intent.putExtra("type", 1);
				startActivity(intent);
				
			}
		}else{
			jumping = false;
		}
	}
	/**
	 * 下一个Activity
	 * @param needShowGuide
	 */
	final void startNextActivity(boolean needShowGuide){
		LoggerUtil.warn("SPLASHACTIVITY", "=============>startNextActivity");
		// Later calls are ignored once started is set, so repeated triggers launch only one
		// screen.
		if(!started){
			started = true;
			Intent intent;
			if(needShowGuide) {
				intent = new Intent(this ,FirstGuildActivity.class);
			}else{
				intent = new Intent(this ,MainActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	
	}
	
	@Override
	public void onBackPressed() {
		// Back does nothing while the splash is showing.
		return;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so it cannot fire after destroy, then frees the background bitmap.
		timer.cancel();
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		System.gc();
	}
	
	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {
		case R.id.tv_lookdetail:
			openAdvDetail();
			break;
		case R.id.layout_jump:
			// Skip: stop the countdown and run its finish step at once.
			timer.cancel();
			timer.onFinish();
		default:
			break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a release, and only while an ad is shown, opens the detail; returning true consumes
		// every touch on the page.
		if (event.getAction()==MotionEvent.ACTION_UP&&hasAdv) {
			openAdvDetail();
		}
		return true;
	}
}
