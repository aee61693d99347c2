/*
 * Closes the web page screen by finishing WebviewActivity when its close control is clicked; no
 * other step runs first.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 *
 * 文件名称 : WebviewCloseClickListener.java<br>
 * 模块描述 : 关闭投资链接页面点击事件监听器<br>
 *
 */
class WebviewCloseClickListener implements View.OnClickListener {
	final WebviewActivity activity;

	WebviewCloseClickListener(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
