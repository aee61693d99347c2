/*
 * Closes the calendar screen by finishing the owning layout's context, which the cast requires to
 * be an Activity.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	private final CalendarBaseLayout	outer;

	/**
	 * @param outer
	 */
	CloseClickListener(CalendarBaseLayout outer)
	{
		this.outer = outer;
	}

	/**
	 * 关闭当前页面
	 * 
	 * @param v
	 */
	 @Override
	 public void onClick(View v)
	 {
	 ((Activity) outer.getContext()).finish();
  	}
}
