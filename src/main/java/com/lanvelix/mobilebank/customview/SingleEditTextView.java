/*
 * A labelled single-line input row: init inflates single_edittext into this control and keeps its
 * label, ClearEditText and arrow image. The setSingleEidtText overloads all lead to two
 * five-argument versions, which set label, hint, left drawable, enabled state and background in
 * that order. String setters skip null and resource-id setters skip 0, except for the drawable and
 * the background, where 0 clears.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

public class SingleEditTextView extends LinearLayout{
	private View root;
	private TextView tv_label;
	private ClearEditText edittext;
	private ImageView iv_arrow;
	public SingleEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SingleEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleEditTextView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// Inflating with this as the parent returns this control, so root and this are the same
		// view and root's background is the control's own.
		root = View.inflate(context, R.layout.single_edittext, this);
		tv_label = (TextView) findViewById(R.id.tv_label);
		edittext =  (ClearEditText) findViewById(R.id.edittext);
		iv_arrow =  (ImageView) findViewById(R.id.iv_arrow);
	}
	
	public void setArrowVisible(int visibility){
		iv_arrow.setVisibility(visibility);
	}
	
	public void setLabel(String label){
		if(isNotEmpty(label)){
			tv_label.setText(label);
		}
	}
	
	public void setLabel(int strRid){
		if(isExist(strRid)){
			tv_label.setText(strRid);
		}
	}
	
	public void setHint(String hint){
		if(isNotEmpty(hint)){
			edittext.setHint(hint);
		}
	}
	
	public void setHint(int strRid){
		if(isExist(strRid)){
			edittext.setHint(strRid);
		}
	}
	
	public void setEditTextEnable(boolean enable){
		edittext.setEnabled(enable);
	}
	
	public String getEditTextContent(){
		return edittext.getText().toString();
	}
	
	public void setEditTextContent(String content){
		// Only null is skipped; an empty string still replaces the current text, since isNotEmpty
		// checks nothing else.
		if(isNotEmpty(content)){
			edittext.setText(content);
		}
	}
	
	public void setSingleEidtText(int labelRid, int hintRid){
		// Every short overload passes bgRid 0, so calling one removes any background set earlier.
		setSingleEidtText(labelRid, 0, hintRid, true, 0);
	}
	
	public void setSingleEidtText(String label, String hint){
		setSingleEidtText(label, 0, hint, true, 0);
	}
	
	
	public void setSingleEidtText(String label, String hint,boolean enable){
		setSingleEidtText(label, 0, hint, enable, 0);
	}
	
	public void setSingleEidtText(int labelRid, int hintRid,boolean enable){
		setSingleEidtText(labelRid, 0, hintRid, enable, 0);
	}
	
	public void setSingleEidtText(int labelRid, int drawableRid, int hintRid){
		setSingleEidtText(labelRid, drawableRid, hintRid, true, 0);
	}
	
	public void setSingleEidtText(String label, int drawableRid, String hint){
		setSingleEidtText(label, drawableRid, hint, true, 0);
	}
	
	/**
	 * Example: labelRid 0 with drawableRid 0 leaves the label text as it was but clears its left
	 * drawable, because setLabel ignores 0 while setLeftDrawable treats it as a request to clear.
	 */
	public void setSingleEidtText(int labelRid, int drawableRid, int hintRid, boolean enable, int bgRid){
		setLabel(labelRid);
		setHint(hintRid);
		setLeftDrawable(drawableRid);
		setEditTextEnable(enable);
		setBackgroundResource(bgRid);
	}
	
	public void setSingleEidtText(String label, int drawableRid, String hint, boolean enable, int bgRid){
		setLabel(label);
		setHint(hint);
		setLeftDrawable(drawableRid);
		setEditTextEnable(enable);
		setBackgroundResource(bgRid);
	}
	
	public void setLeftDrawable(int drawableRid){
		if(isExist(drawableRid)){
			// The drawable is placed at the start of the label text at its intrinsic size.
			Drawable drawable = getResources().getDrawable(drawableRid);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tv_label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}else{
			tv_label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
	public boolean isNotEmpty(String src){
		return src != null;
	}
	
	public boolean isExist(int Rid){
		return Rid != 0;
	}
	
	/**
	 * This is a separate int overload, not View.setBackground(Drawable); a bg of 0 removes the
	 * background.
	 */
	public void setBackground(int bg){
		if(isExist ( bg ) ){
			root.setBackgroundResource(bg);
		}else{
			root.setBackgroundResource( 0 );
		}
	}
	
}
