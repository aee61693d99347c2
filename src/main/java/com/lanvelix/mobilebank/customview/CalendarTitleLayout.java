/*
 * Title bar for the finance calendar screens: it inflates calendar_app_header into itself and
 * exposes the back button, the title and the right-side image for callers to configure. Every
 * constructor runs init, which casts the context to Activity, so the view must be inflated with an
 * activity context. The setters treat null differently: setBackBtnListener, setRightBtnListener
 * and setTitle(int) ignore null or 0, while the String setTile and setTitle(String) install a back
 * handler that finishes the host activity.
 */
package com.lanvelix.mobilebank.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 理财日历顶部导航栏。
 */

public class CalendarTitleLayout extends RelativeLayout {

    private ImageView com_btn_back;//返回

    private TextView com_header_title;

    private ImageView com_header_edit;

    /**
     * Used only by the default back handler, to finish the host activity.
     */
    Activity context;
    public CalendarTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CalendarTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarTitleLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = (Activity) context;
        inflate(context, R.layout.calendar_app_header,this);
        com_btn_back = (ImageView)findViewById(R.id.com_img_back);
        com_header_title = (TextView)findViewById(R.id.com_header_title);
        com_header_edit = (ImageView)findViewById(R.id.com_header_edit);
    }

    /**
     * 设置Title
     */
    public void setTitle(int title){
        // 0 is skipped, so a missing resource ID leaves the layout's title in place.
        if(title!=0){
            com_header_title.setText(title);
        }
    }

    public ImageView getBackBtn() {
        return com_btn_back;
    }

    public void setBackBtnListener(OnClickListener backBtnListener) {
        if(backBtnListener!=null && backBtnListener instanceof OnClickListener){
            com_btn_back.setOnClickListener(backBtnListener);
        }

    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRightBtnVisible(int visiable) {
        com_header_edit.setVisibility(visiable);
    }

    public void setRightBtnListener(OnClickListener rightBtnListener) {
        if(rightBtnListener!=null && rightBtnListener instanceof OnClickListener){
            com_header_edit.setOnClickListener(rightBtnListener);
        }
    }

    /**
     * 设置Title、返回事件、右边图片、右边点击事件
     * @param title string id
     */
    public void setTile(int title,OnClickListener backBtnListener,int rightImg,OnClickListener rightBtnListener){
        // Unlike the String overload, a null back listener is set as is, clearing any earlier one.
        com_header_title.setText(title);
        com_btn_back.setOnClickListener(backBtnListener);
        // The right button is shown only when both an image ID and a listener are given. Its image
        // changes only if the ID names a drawable; a color ID, for example, still shows the
        // button, with the layout's own image.
        if(rightImg!=0 && rightBtnListener!=null) {
            com_header_edit.setVisibility(VISIBLE);
            if ("drawable".equals(getResources().getResourceTypeName(rightImg))) {
                com_header_edit.setImageResource(rightImg);
            }
            com_header_edit.setOnClickListener(rightBtnListener);

        }
    }

    /**
     * 设置Title、返回事件；未传返回事件时关闭当前Activity
     */
    public void setTile(String title, OnClickListener backBtnListener){
        com_header_title.setText(title);
        if(backBtnListener!=null){
            com_btn_back.setOnClickListener(backBtnListener);
        }else{
            com_btn_back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.finish();
                }
            });
        }

    }

    /**
     * Passes null, so calling this also replaces any back listener with one that finishes the
     * activity.
     */
    public void setTitle(String title){
        setTile(title,null);
    }

    public ImageView getCom_btn_back() {
        return com_btn_back;
    }

    public TextView getCom_header_title() {
        return com_header_title;
    }
}
