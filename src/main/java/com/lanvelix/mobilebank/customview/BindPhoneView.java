/*
 * Builds a settings row with a tap-to-toggle switch image, a label that follows the switch state,
 * and a note line. init inflates the layout and installs a click handler. Each tap flips
 * open_Flag, swaps the switch image and label text, then reports the new state to the listener.
 * setBindPhoneView supplies the on and off texts and the listener that the handler reads on each
 * tap.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 
 * 带开关和说明文字的绑定手机设置视图
 * 
 */
public class BindPhoneView extends LinearLayout {
	 ImageView iv_switch;
	 TextView tv_bindphone;
	 private TextView  tv_note;
		private LinearLayout root;

		public interface SwitchListener{
			void onResult(boolean isOn);
		}
		SwitchListener mListener;

		private Context context = null;
		/**
		 * Starts false, so init always shows the closed switch image; only taps change it
		 * afterwards.
		 */
		boolean open_Flag = false;
		String openText = null;
		String closeText = null;
		public BindPhoneView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
			
		}

		public BindPhoneView(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			this.context = context;
			root = (LinearLayout) View.inflate(context, R.layout.bind_phone_view, this);
			tv_bindphone = (TextView) findViewById(R.id.tv_bindphone);
			iv_switch = (ImageView) findViewById(R.id.iv_switch);
			tv_note = (TextView) findViewById(R.id.tv_note);
			
			if(open_Flag){
				iv_switch.setImageResource(R.drawable.btn_switch_open);
			}else{
				iv_switch.setImageResource(R.drawable.btn_switch_close);
			}
			
			
			iv_switch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Example: the first tap turns false into true, shows the open image and
					// openText, then calls onResult(true). A second tap reverses all of this.
					// Before setBindPhoneView runs, both texts are still null.
					if(open_Flag){
						open_Flag = false;
						iv_switch.setImageResource(R.drawable.btn_switch_close);
						tv_bindphone.setText(closeText);
					}else{
						open_Flag = true;
						iv_switch.setImageResource(R.drawable.btn_switch_open);
						tv_bindphone.setText(openText);
					}
					// The listener is optional; with none set, the switch still toggles and only
					// the view changes.
					if(mListener != null){
						mListener.onResult(open_Flag);
					}
				}
			});
			
		
		}
		
		public ImageView getSwitch() {
			return iv_switch;
		}
		public TextView getproblem() {
			return tv_bindphone;
		}
		
		public void setSwitchListener(SwitchListener listener){
			this.mListener = listener;
		}
		
		public void setNote(String string){
			tv_note.setText(string);
		}
		/**
		 * Shows the off text at once but leaves open_Flag and the switch image as they are.
		 */
		public void setBindPhoneView(String TrueText,String falseText,SwitchListener falgChangeListener){
			this.openText = TrueText;
			this.closeText = falseText;
			this.mListener = falgChangeListener;
			tv_bindphone.setText(falseText);
		}
		public void setBindPhoneView(String TrueText,String falseText,String des ,SwitchListener falgChangeListener){
			this.openText = TrueText;
			this.closeText = falseText;
			this.mListener = falgChangeListener;
			tv_bindphone.setText(falseText);
			tv_note.setText(des);
		}
}
