/*
 * A form block that inflates set_loginname_view into itself and exposes setters for its
 * background, two title texts and a note line. The two input fields are looked up during init and
 * kept in fields. The nested CheckListener interface reports two booleans through onResult, and a
 * listener passed to setCheckListener is held in mListener.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

public class SetLoginNameView extends LinearLayout {
	private LinearLayout root;
	private View bg1,bg2,bg3;
	private TextView tv_title_one,tv_title_two,note;
	private EditText username,username_again;
	private Context context = null;
	
	public SetLoginNameView(Context context) {
		super(context);
		init(context);
	}
	public SetLoginNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context){
		this.context = context;
		
		// The inflate call returns this view, so root is the control itself, and
		// setBackground changes the whole control.
		root = (LinearLayout) View.inflate(context, R.layout.set_loginname_view, this);
		tv_title_one = (TextView) root.findViewById(R.id.tv_title_one);
		tv_title_two = (TextView) root.findViewById(R.id.tv_title_two);
		note = (TextView) root.findViewById(R.id.note);
		username = (EditText) root.findViewById(R.id.username);
		username_again = (EditText) root.findViewById(R.id.username_again);
	}
	
	/**
	 * Takes a drawable or color resource id, not a Drawable; a res of 0 removes the background, as
	 * setBackgroundResource does.
	 */
	public void setBackground(int res){
		root.setBackgroundResource(res);
	}
	
	public void setTitle(String title){
		tv_title_one.setText(title);
	}
	
	public void setSecondTitle(String title){
		tv_title_two.setText(title);
	}
	
	public void setNote(String message){
		note.setText(message);
	}

	private CheckListener mListener;
	public void setCheckListener(CheckListener listener){
		this.mListener = listener;
	}
	//检测回调
	public static interface CheckListener{
		void onResult(boolean isCheckFrist,boolean isCheckSecond);
	}
	
}
