/*
 * Inflates a header layout into this view and exposes three parts: a back area, a centred title
 * and a right-hand action text. init() caches all three child views once, so every setter works on
 * these cached fields. The context is cast to Activity so that the default back action can finish
 * it. The setTile overloads set the title and back listener, and they show the right action only
 * when both a label and a listener are given.
 */
package com.lanvelix.mobilebank.customview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

public class CommonTitle extends RelativeLayout {
    private LinearLayout linear_com_img_back;
    private TextView com_header_title;
    private TextView com_header_edit;
    /**
     * Set from the constructor's context in init(). A non-Activity context fails at that cast.
     */
    Activity context;

    public CommonTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CommonTitle(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    	this.context = (Activity) context;
        View.inflate(context, R.layout.common_app_header, this);
        linear_com_img_back = (LinearLayout)findViewById(R.id.linear_com_img_back);
        com_header_title = (TextView)findViewById(R.id.com_header_title);
        com_header_edit = (TextView)findViewById(R.id.com_header_edit);
    }

    /**
     * An id of 0 is ignored, which leaves the current text in place.
     */
    public void setTitle(int stringId){
        if(stringId!=0){
            com_header_title.setText(stringId);
        }
    }
    public void setRightBtnText(int stringId){
        if(stringId!=0){
            com_header_edit.setText(stringId);
        }
    }
    /** 返回键 */
    public LinearLayout getBackBtn() {
        return linear_com_img_back;
    }
    /**
     * A null listener is ignored and any earlier one stays in place. Unlike setTile, this does not
     * install the default finish action.
     */
    public void setBackBtnListener(View.OnClickListener listener) {
        if (listener != null && listener instanceof View.OnClickListener) {
            linear_com_img_back.setOnClickListener(listener);
        }
    }
    /** 右边 */
    public TextView getRightBtn() {
        return com_header_edit;
    }
   /**
    * Takes one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
    */
   public void setRightBtnVisible(int visible) {
       com_header_edit.setVisibility(visible);
    }
    public void setRightBtnListener(View.OnClickListener listener) {
        if (listener != null && listener instanceof View.OnClickListener) {
            com_header_edit.setOnClickListener(listener);
        }
    }
    
    public void setTile(int backBtnText, OnClickListener backbtnListener, int rightBtnText, OnClickListener rightbtnListener) {
        // The first argument becomes the title text, despite its name. The back listener is set
        // even when it is null, which removes any earlier one.
        com_header_title.setText(backBtnText);
        linear_com_img_back.setOnClickListener(backbtnListener);
        if (rightBtnText != 0 && rightbtnListener != null) {
            com_header_edit.setVisibility(android.view.View.VISIBLE);
            // The resource type name decides how the id is used: a drawable becomes the right
            // button's background, and a string becomes its text. Any other type throws an
            // exception.
            if ("drawable".equals(getResources().getResourceTypeName(rightBtnText))) {
                com_header_edit.setBackgroundResource(rightBtnText);
            } else if ("string".equals(getResources().getResourceTypeName(rightBtnText))) {
                com_header_edit.setText(rightBtnText);
            } else {
                throw new RuntimeException(" Resource Type Error");
            }
            com_header_edit.setOnClickListener(rightbtnListener);
        }
    }
    
    public void setTile(String string, OnClickListener backbtnListener, String textStr, OnClickListener rightbtnListener) {
        setTile(string, backbtnListener);
        // The right action is shown only when there is a non-empty label and a listener; otherwise
        // it keeps whatever state it had.
        if (!TextUtils.isEmpty(textStr) && rightbtnListener != null) {
            com_header_edit.setVisibility(android.view.View.VISIBLE);
            com_header_edit.setText(textStr);
            com_header_edit.setOnClickListener(rightbtnListener);
        }
    }
    
    public void setTile(String string, OnClickListener backbtnListener) {
        com_header_title.setText(string);
        if (backbtnListener != null) {
            linear_com_img_back.setOnClickListener(backbtnListener);
        }else{
        	// With no listener given, pressing back closes the hosting Activity.
        	linear_com_img_back.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					context.finish();
				}
			});
        }
    }

    


    public void setTitle(String string){
        // Passes null as the back listener, so setting a title this way also resets the back area
        // to finish the Activity.
        setTile(string, null);
    }
	public LinearLayout getCom_btn_back() {
		return linear_com_img_back;
	}
	public TextView getCom_header_title() {
		return com_header_title;
	}
	public TextView getCom_header_edit() {
		return com_header_edit;
	}
    
}
