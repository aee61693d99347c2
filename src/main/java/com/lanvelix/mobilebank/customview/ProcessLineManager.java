package com.lanvelix.mobilebank.customview;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 流程图描绘
 */
public interface ProcessLineManager {

    /**
     * 设置进度条左右边距
     */
    public void setLRMargin(int dip);

    /**
     * 圆点参数括
     * 
     * @param tv
     * @param size 大小圆点的dp
     * @param resId 圆点的drawable
     * @param text 显示的文本
     */
    public ViewGroup.LayoutParams setParam(TextView tv, int size, int resId, String text);

    /**
     * 设置进度条
     * 
     * @param process 第几步
     */
    public void setProcess(int process);

}
