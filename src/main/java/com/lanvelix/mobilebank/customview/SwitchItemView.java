/*
 * A settings row that inflates a switch layout into itself and flips an on/off image each time the
 * switch image is tapped. open_Flag holds the state and starts true. Each tap inverts it, swaps
 * the image, shows the matching text given to setDescribe, and then passes the new state to the
 * registered SwitchListener. If setDescribe has not been called first, a tap sets the description
 * text to null.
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
 * 开关按钮
 * */
public class SwitchItemView extends LinearLayout {
	
	private LinearLayout root;
	private TextView tv_item;
	TextView tv_describe;
	ImageView iv_switch;  //开关按钮
	private ImageView iv_left_content;      //最左边的图标
	private TextView tv_bindphone;
	private Context context = null;    //上下文
	/**
	 * init runs in the constructor after the field initialisers, so it sees true here and shows
	 * the open image first.
	 */
	boolean open_Flag = true;          //开关状态，默认为打开
	String openText = null;            //打开后的文字提示
	String closeText = null;           //关闭后的文字提示
	SwitchListener mListener;
	public interface SwitchListener{
		void onResult(boolean flag);
	}
	public void setSwitchListener(SwitchListener listener) {
		mListener = listener;
	}
	
	public ImageView getArrow() {
		return iv_switch;
	}
	
	public SwitchItemView(Context context) {
		super(context);
		init(context);
	}

	public SwitchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflating with this as the parent attaches the layout's views to this view, which is why
		// the findViewById calls below can find them.
		root = (LinearLayout) View.inflate(context, R.layout.set_item_with_switch, this);
		tv_item = (TextView) this .findViewById(R.id.tv_item);
		tv_describe = (TextView) this.findViewById(R.id.tv_describe);
		iv_switch = (ImageView) this .findViewById(R.id.iv_switch);
		iv_left_content = (ImageView) this.findViewById(R.id.iv_left_content);
		if(open_Flag){
			iv_switch.setImageResource(R.drawable.btn_switch_open);
		}else{
			iv_switch.setImageResource(R.drawable.btn_switch_close);
		}
		
		iv_switch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: starting open, the first tap sets false and shows the close image and
				// closeText; the second tap goes back to open and openText.
				if (open_Flag) {
					open_Flag = false;
					iv_switch.setImageResource(R.drawable.btn_switch_close);
					tv_describe.setText(closeText);
				} else {
					open_Flag = true;
					iv_switch.setImageResource(R.drawable.btn_switch_open);
					tv_describe.setText(openText);
				}
				// The listener is optional and is called only after the image and text are
				// updated, with the new state.
				if (mListener != null) {
					mListener.onResult(open_Flag);
				}
			}
		});
	}
	
	/**
	 * 设置条目文字
	 * */
	public void setItemText(String text){
		tv_item.setText(text);
	}
	
	public ImageView getleftContent(){
		return iv_left_content;
	}
	 public TextView getproblem(){
		return tv_bindphone;
	}
	 
	 /**
	  * Stores both texts for the click handler and shows the open text at once, which matches the
	  * default open state.
	  */
	 public void setDescribe(String text_open,String text_close){
		 openText = text_open;
		 closeText = text_close;
		 tv_describe.setVisibility(View.VISIBLE);
		 tv_describe.setText(text_open);
	 }
}
