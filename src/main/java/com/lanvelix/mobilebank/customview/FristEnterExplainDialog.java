/*
 * Shows an explanation layout as a dialog in MyDialogStyle. It closes when its cancel view is
 * tapped, or when a touch lands outside the content area.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvelix.newmobilebank.ui.view.ChaView;
import com.garretor.bank.mobile.R;

public class FristEnterExplainDialog extends CommonDialog
{
	ChaView imgCancel;
	LinearLayout content;
	
	public FristEnterExplainDialog(Context context)
	{
		super(context, R.style.MyDialogStyle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The views are looked up only after setContentView. onTouchEvent uses content, so it
		// depends on onCreate having run.
		this.setContentView(R.layout.calendar_month_frist_enter_explain_view);
		imgCancel = (ChaView)findViewById(R.id.calendar_explain_dialog_cancel);
		content = (LinearLayout)findViewById(R.id.linearLayout_calendar_explain_dialog);
		imgCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dismiss();
				
			}
		});
		setCanceledOnTouchOutside(true);
	}
	
	// Dismiss when the touch falls outside the content area
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		// Touch coordinates are compared with content's edges. After dismissing, the event is
		// still passed on to super.
		if (x < content.getLeft() || x > content.getRight()
				|| y > content.getBottom() || y < content.getTop())
		{
			this.dismiss();
		}
		return super.onTouchEvent(event);
	}
	
	
}
