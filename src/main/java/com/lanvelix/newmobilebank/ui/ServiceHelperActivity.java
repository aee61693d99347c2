/*
 * Shows four help entries, each opening a fixed menu item id from the parsed menu definition, and
 * sends the back key to the main screen. openMenuItem decides whether an item opens at once or
 * needs a version step first.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.garretor.bank.mobile.R;

import org.dom4j.Element;

public class ServiceHelperActivity extends BaseActivity{
	
	Context context;
	private CommonTitle titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.service_helper);
		this.context = this;
		titleBar = (CommonTitle) findViewById(R.id.common_title);
		titleBar.setTile("服务帮助", new ReturnToMainClickListener(this));
		
		findViewById(R.id.sh_01).setOnClickListener(this);
		findViewById(R.id.sh_02).setOnClickListener(this);
		findViewById(R.id.sh_03).setOnClickListener(this);
		findViewById(R.id.sh_04).setOnClickListener(this);
		
	}

	@Override
	public void viewClickListener(View v) {
		super.viewClickListener(v);
		
		// Each entry maps to its own menu id; the lookup result is cast to Element before opening.
		switch (v.getId()) {
		case R.id.sh_01:
			openMenuItem((Element) AllMenuParseUtil.getInstance().getELementById(this,"3001001"));
			break;
		case R.id.sh_02:
			openMenuItem((Element) AllMenuParseUtil.getInstance().getELementById(this,"3001002"));
			break;
		case R.id.sh_03:
			openMenuItem((Element) AllMenuParseUtil.getInstance().getELementById(this,"3001003"));
			break;
		case R.id.sh_04:
			openMenuItem((Element) AllMenuParseUtil.getInstance().getELementById(this,"3001004"));
			break;

		default:
			break;
		}
	}
	public void openMenuItem(Element item){
		// Three outcomes: a menu version update shows an update dialog; another pending update
		// shows a non-cancelable progress dialog and runs UpdateCheckTask on the download pool; an
		// up-to-date item opens through Util.clickItemEvent.
		if(Util.isElementNeedUpdate(item)){
			if(VersionManageUtil.checkMenuVersionUpdate(item)){
				VersionManageUtil.showMenuVersionUpdateDialog(this);
			}else{
				ProgressDialogCreater.showProgressDialog(this,"",null,false);
				ThreadManager.getDownloadPool().execute(new UpdateCheckTask(this,item));
			}
		}else{
			Util.clickItemEvent(context,item);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed: MainActivity is started with CLEAR_TOP, which closes activities above
		// an existing instance, and this screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 设定返回值
			result = true;
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			// 设定返回值
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
