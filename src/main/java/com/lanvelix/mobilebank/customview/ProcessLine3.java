/*
 * Draws a three-step progress indicator: three circle TextViews joined by two line views, inflated
 * from process_line_three into this layout. setProcess enlarges and numbers the circle for the
 * current step, shrinks the circles before it and turns the lines up to it red, doing the resizing
 * through setParam and dip2px. setLRMargin is accepted from the shared interface but changes
 * nothing here.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 三步流程图
 */
public class ProcessLine3 extends RelativeLayout implements ProcessLineManager {

    /**
     * Valid arguments for setProcess; other values reach the default case and leave the view as it
     * is.
     */
    private static final int process_1 = 1; // 第一步进度条
    private static final int process_2 = 2; // 第二步进度条
    private static final int process_3 = 3; // 第三步进度条

    private TextView yuan1;
    private TextView yuan2;
    private TextView yuan3;
    private TextView line1;
    private TextView line2;
    private Context context;

    public ProcessLine3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ProcessLine3(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // The children are attached to this view, so every field below refers to a view inside
        // this indicator.
        View view = li.inflate(R.layout.process_line_three, this);
        yuan1 = (TextView) view.findViewById(R.id.yuan1);
        yuan2 = (TextView) view.findViewById(R.id.yuan2);
        yuan3 = (TextView) view.findViewById(R.id.yuan3);
        line1 = (TextView) view.findViewById(R.id.tv1);
        line2 = (TextView) view.findViewById(R.id.tv2);
    }

    /**
     * 设置进步进度步奏
     * 
     * @param process 第几步
     */
    @Override
    public void setProcess(int process) {
        // Only the named views are changed; a later call with a lower step does not restore views
        // enlarged or coloured earlier.
        switch (process) {
        case process_1:
            setParam(yuan1, 30, R.drawable.circ_big_red, process + "");
            break;
        case process_2:
            setParam(yuan1, 20, R.drawable.circ_smial_red, "");
            setParam(yuan2, 30, R.drawable.circ_big_red, process + "");
            line1.setBackgroundColor(Color.RED);
            break;
        // Step 3: circles 1 and 2 drop to 20 dp with empty text, circle 3 becomes 30 dp showing
        // "3", and both lines turn red.
        case process_3:
            setParam(yuan1, 20, R.drawable.circ_smial_red, "");
            setParam(yuan2, 20, R.drawable.circ_smial_red, "");
            setParam(yuan3, 30, R.drawable.circ_big_red, process + "");
            line1.setBackgroundColor(Color.RED);
            line2.setBackgroundColor(Color.RED);
            break;
        default:
            break;
        }
    }

    /**
     * 
     * @param tv
     * @param size 大小圆点的dp
     * @param resId 圆点的drawable
     * @param text 显示的文本
     * @return
     */
    @Override
    public ViewGroup.LayoutParams setParam(TextView tv, int size, int resId, String text) {
        // Edits the circle's existing params in place, so the circle needs a parent that has
        // already given it params.
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        layoutParams.width = dip2px(size);
        layoutParams.height = dip2px(size);
        tv.setLayoutParams(layoutParams);
        tv.setBackgroundResource(resId);
        tv.setText(text);
        return layoutParams;
    }

    /**
     * dp转砖px
     */
    public int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        // Example: 20 dp at density 3.0 gives 60.5, truncated to 60 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 设置进度条左右边距 (无效)
     */
    @Override
    public void setLRMargin(int dip) {

    }

}
