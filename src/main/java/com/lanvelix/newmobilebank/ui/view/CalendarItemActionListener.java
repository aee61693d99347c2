/*
 * Routes clicks from one calendar event row by comparing the clicked view by reference with the
 * stored delete button, info icon and amend button. Delete and amend clicks go to the
 * OnCalendarActionListener together with the row's detail and position. A view matching none of
 * them, including while a field is still null, is ignored.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.common.util.ToastCreater;

/**
 * 日历事件列表项动作处理
 *
 */
public class CalendarItemActionListener implements View.OnClickListener {
    
    /**
     * 日历详情数据
     */
    public CalendarDetailBean detail;
    
    /**
     * 动作事件处理接口
     */
    OnCalendarActionListener actionListener;
    
    //上下文
    Context context;
    
    //提示图标
    ImageView infoIcon;
    
    //修改按钮
    Button amendButton;
    
    //删除按钮
    Button deleteButton;
    
    //当前列表项位置
    int position;
    
    /**
     * 事件处理接口
     *
     */
    public interface OnCalendarActionListener{
        /**
         * 删除事件
         * @param detail 事件对象
         * @param position 事件位置
         */
        void onDelete(CalendarDetailBean detail, int position);
        
        /**
         * 修改事件
         * @param detail 事件对象
         * @param position 事件位置
         */
        void onAmend(CalendarDetailBean detail, int position);
    }
    
    /**
     * 处理删除、修改按钮及提示图标的点击
     */
    @Override
    public void onClick(View src) {
        if(src == deleteButton){
            // With no action listener set, delete and amend clicks are dropped silently.
            if(null != actionListener){
                actionListener.onDelete(detail, position);
            }
        }else if(src == infoIcon){
            ToastCreater.showToast(context, "click");
        }else if(src == amendButton){
            if(null != actionListener){
                actionListener.onAmend(detail, position);
            }
        }
    }
}
