/*
 * Builds a settings row by inflating a layout into this LinearLayout: a label, a right arrow, a
 * left image and an optional two-line description. Both constructors run init, which finds the
 * child views by id. Callers then set the texts, or fetch the arrow and left image to style them.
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
 * 带右侧箭头的设置项视图
 * 
 */
public class ArrowItemView  extends LinearLayout{
	 private TextView tv_item;
	 private ImageView iv_arrows;
	 private ImageView iv_left_content;
	 private TextView tv_bindphone;
	 private TextView  tv_des1;
	 private TextView  tv_des2;
	 private LinearLayout li_des;
	 
		private LinearLayout root;

		public interface CheckListener{
			void onResult(boolean isOn,boolean falge);
		}
		private CheckListener mListener;

		private Context context = null;

		public ArrowItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
			
		}

		public ArrowItemView(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			this.context = context;
			// Passing this as the parent attaches the inflated children directly to this view, so
			// the findViewById calls below find them. The returned root is this view itself.
			root = (LinearLayout) View.inflate(context,
					R.layout.set_item_with_arrow, this);
			tv_item = (TextView) findViewById(R.id.tv_item);
			iv_arrows = (ImageView) findViewById(R.id.iv_arrows);
			iv_left_content = (ImageView) findViewById(R.id.iv_left_content);
			li_des = (LinearLayout) findViewById(R.id.li_des);
			tv_des1 = (TextView) findViewById(R.id.tv_des1);
			tv_des2 = (TextView) findViewById(R.id.tv_des2);
			
		}
	
		public void setCheckListener(CheckListener listener){
			this.mListener = listener;
		}
		
		
		public ImageView getArrow(){
			return iv_arrows;
		}
		
	    public void setItemText(String string){
	    	tv_item.setText(string);
	    }
	    
	    /**
	     * Makes the description block visible before filling it, so calling this is what reveals
	     * both description lines.
	     */
	    public void setDescribeText(String des1,String des2){
	    	li_des.setVisibility(View.VISIBLE);
	    	tv_des1.setText(des1);
	    	tv_des2.setText(des2);
	    }
	    public ImageView getleftContent(){
	    	return iv_left_content;
	    }
	    
		public TextView getproblem() {
			return tv_bindphone;
		}
}
