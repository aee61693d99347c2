/*
 * A settings-style row control that inflates set_item_with_switch into itself and keeps handles to
 * a title text, a description text and an arrow image. Callers configure it only through setters
 * that forward straight to those child views, which init has already looked up by the time the
 * constructor returns. setSelectItemView sets title and description in one call.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

public class SelectItemView extends LinearLayout{

	private LinearLayout root;
	private TextView tv_item;
	private TextView tv_describe;
	private ImageView iv_arrows;
	private String text;
	private Context context = null;
	public SelectItemView(Context context) {
		super(context);
		init(context);
	}
	public SelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context){
		this.context = context;
		
		// Passing this as the parent attaches the layout's views under this control, which is why
		// findViewById on the control itself finds them on the next lines.
		root = (LinearLayout) View.inflate(context, R.layout.set_item_with_switch, this);
		tv_item = (TextView) findViewById(R.id.tv_item);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		iv_arrows = (ImageView) findViewById(R.id.iv_arrows);
	}

	private SwitchListener mListener;
	public void setSwitchListener(SwitchListener listener){
		this.mListener = listener; 
	}
	
	public void setItemColor(int color) {
		tv_item.setTextColor(color);
	}

	public void setDescribeColor(int color) {
		tv_describe.setTextColor(color);
	}

	/**
	 * Takes an Android visibility constant such as View.GONE and passes it unchanged to the child;
	 * setArrowsVisible below works the same way.
	 */
	public void setDescribeVisible(int visible){
		tv_describe.setVisibility(visible);
	}
	
	public void setArrowsVisible(int visible){
		iv_arrows.setVisibility(visible);
	}
	//设置左侧标题
	public void setItemText(String itemText){
		this.tv_item.setText(itemText);
	}
	
	//设置标题字体大小
	public void setItemTextSize(float sp) {
		this.tv_item.setTextSize(sp);
	}

	//设置右侧描述文字
	public void setDescribe(String describe){
		this.tv_describe.setText(describe);
		
	}
	
	//获取左侧标题
	public String getItemText() {
		return tv_item.getText().toString();
	}
	
	//获取右侧描述文字
	public String getDescribe() {
		return tv_describe.getText().toString();
	}

	public void setSelectItemView(String itemText,String describe){
		setItemText(itemText);
		setDescribe(describe);
	}
	
	
	public static interface SwitchListener{
		void onResult(boolean isOpen);
	}
	
}
