/*
 * Shows a row of page-indicator dots. setPageCount rebuilds one small dot view per page, and
 * setCurrentPage repaints every dot as normal before marking the dot at the given index as
 * focused. Call setPageCount first; with one page or none the row stays empty.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvelix.cbframework.common.util.AppUtil;
import com.garretor.bank.mobile.R;

/**
 * 广告条视图
 * 
 */
public class AdvLineView extends LinearLayout {

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public AdvLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置页面总数
     * 
     * @param count 页面总数
     */
    public void setPageCount(int count) {
        removeAllViews();
        // With 0 or 1 pages the view is left with no children and its background unchanged, and
        // setCurrentPage then has nothing to mark.
        if (count > 1) {
            setBackgroundResource(R.drawable.adv_bg);
            for (int i = 0; i < count; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.dot_normal);
                // Each dot is a 5 dp square with 1.5 dp on each side, so neighbouring dots sit 3
                // dp apart.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppUtil.dip2px(5f), AppUtil.dip2px(5f));// 调整高度
                param.setMargins(AppUtil.dip2px(1.5f), 0, AppUtil.dip2px(1.5f), 0);
                view.setLayoutParams(param);
                addView(view);
            }
        }
    }

    /**
     * 设置当前页面
     * 
     * @param page 页面索引
     */
    public void setCurrentPage(int page) {
        int size = getChildCount();
        if (size == 0) {// 判断是否为<=1的页面
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(R.drawable.dot_normal);
        }
        // page must lie in 0 to count-1, because getChildAt returns null outside that range.
        getChildAt(page).setBackgroundResource(R.drawable.dot_focused);
    }

}
