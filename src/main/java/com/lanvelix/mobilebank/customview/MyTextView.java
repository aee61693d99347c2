/*
 * A LinearLayout holding a title, an input field and a note, inflated from my_textview into
 * itself. The setters write the labels, and getInputContent returns the typed text as a String.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

public class MyTextView extends LinearLayout {
	private TextView tv_title,tv_note;
	private EditText et_content;
	private LinearLayout root;
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTextView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// With this as the root, inflate attaches the layout and returns this view, so root is the
		// MyTextView itself and the cast holds.
		root = (LinearLayout) inflate(context, R.layout.my_textview, this);
		tv_title = (TextView) root.findViewById(R.id.tv_title);
		et_content = (EditText) root.findViewById(R.id.et_content);
		tv_note = (TextView) findViewById(R.id.tv_note);
	}

	public void setNote(String note){
		tv_note.setText(note);
	}
	
	public void setTitle(String title){
		tv_title.setText(title);
	}
	
	public String getInputContent() {
		return et_content.getText().toString();
	}
}
