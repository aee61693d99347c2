/*
 * Draws a two-step progress indicator: two circle TextViews joined by a line view, inflated from
 * process_line_two into this layout. setProcess marks the current step through setParam, which
 * resizes and restyles a circle using dip2px. setProcessLineWidth and setLRMargin change geometry
 * by walking the inflated views, so init must have run first.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 两步流程图
 */
public class ProcessLine2 extends RelativeLayout implements ProcessLineManager {

    /**
     * Step numbers accepted by setProcess; any other value reaches the default case and changes
     * nothing.
     */
    private static final int process_1 = 1; // 第一步进度条
    private static final int process_2 = 2; // 第二步进度条
    /**
     * Sentinel for setProcessLineWidth: passing 1 means match the parent, so a width of exactly 1
     * dp cannot be requested.
     */
    private static final int FILL = 1;

    private TextView yuan1;
    private TextView yuan2;
    private TextView line1;
    private Context context;

    public ProcessLine2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ProcessLine2(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // With this view as root, the layout's children are attached here and the lookups below
        // find them.
        View view = li.inflate(R.layout.process_line_two, this);
        yuan1 = (TextView) view.findViewById(R.id.yuan1);
        yuan2 = (TextView) view.findViewById(R.id.yuan2);
        line1 = (TextView) view.findViewById(R.id.tv1);
    }

    /**
     * 设置进步进度步奏
     * 
     * @param process 第几步
     */
    @Override
    public void setProcess(int process) {
        // Each case touches only the views it names, and earlier changes are kept. Step 2 shrinks
        // circle 1 to 20 dp with no text, enlarges circle 2 to 30 dp showing "2", and turns the
        // line red.
        switch (process) {
        case process_1:
            setParam(yuan1, 30, R.drawable.circ_big_red, process + "");
            break;
        case process_2:
            setParam(yuan1, 20, R.drawable.circ_smial_red, "");
            setParam(yuan2, 30, R.drawable.circ_big_red, process + "");
            line1.setBackgroundColor(Color.RED);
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
        // Width and height get the same value, so the circle stays round.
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
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 1.5 gives
        // 45.5, stored as 45.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 设置进度条宽度（实线或污点总和）
     * 
     * @param dip
     */
    public void setProcessLineWidth(int dip) {
        // The view with id parent must have a LinearLayout as its second child; that
        // LinearLayout's first child is the line being resized.
        RelativeLayout re = (RelativeLayout) findViewById(R.id.parent);
        LinearLayout ll = (LinearLayout) (re.getChildAt(1));
        View v = ll.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Passing 1 gives FILL_PARENT, while 80 at density 2.0 gives 160 px.
        switch (dip) {
        case FILL:
            layoutParams.width = LayoutParams.FILL_PARENT;
            v.setLayoutParams(layoutParams);
            break;
        default:
            layoutParams.width = dip2px(dip);
            v.setLayoutParams(layoutParams);
            break;
        }
    }

    /**
     * 设置进度条左右边距
     */
    @Override
    public void setLRMargin(int dip) {
        RelativeLayout re = (RelativeLayout) findViewById(R.id.parent);
        LayoutParams layoutParams = (LayoutParams) re.getLayoutParams();
        layoutParams.setMargins(dip2px(dip), 0, dip2px(dip), 0);
    }

}
