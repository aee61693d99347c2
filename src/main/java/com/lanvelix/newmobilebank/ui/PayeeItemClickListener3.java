/*
 * Binds one list row's click to its position and forwards it to the adapter's boundView.onSwitch,
 * so each row needs its own listener instance.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * 文件名称 : PayeeItemClickListener3.java<br>
 * 模块描述 : 栏目项点击事件监听器<br>
 * 
 */
class PayeeItemClickListener3 implements View.OnClickListener {
	final SelectPayeeActivity.PayeeAdapter adapter;
	private final int position;
	
	PayeeItemClickListener3(SelectPayeeActivity.PayeeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		adapter.boundView.onSwitch(position);
	}
	
}
