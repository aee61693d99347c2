/*
 * Draws a four-step progress indicator: four circle TextViews joined by three line views, inflated
 * from process_line_four. setProcess highlights the current step through setParam and dip2px.
 * setProcessLineWidth divides the screen width, recorded during init, evenly among the three
 * lines. Because init casts the context to Activity, the view can only be built with an Activity
 * context.
 */
package com.lanvelix.mobilebank.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;

/**
 * 四步流程图
 */
public class ProcessLine4 extends RelativeLayout implements ProcessLineManager {

    /**
     * Named step values; step 4 is matched by a literal in setProcess, and any value other than 1
     * to 4 changes nothing.
     */
    private static final int process_1 = 1; // 第一步进度条
    private static final int process_2 = 2; // 第二步进度条
    private static final int process_3 = 3; // 第三步进度条

    private TextView yuan1;
    private TextView yuan2;
    private TextView yuan3;
    private TextView yuan4;
    private TextView line1;
    private TextView line2;
    private TextView line3;
    /**
     * Static, so every instance shares the screen width recorded by the most recent init.
     */
    private static int displayWidth;
    private Context context;

    public ProcessLine4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ProcessLine4(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {

        // Width in pixels of the default display; the cast throws ClassCastException when the
        // context is not an Activity.
        displayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.process_line_four, this);
        yuan1 = (TextView) view.findViewById(R.id.yuan1);
        yuan2 = (TextView) view.findViewById(R.id.yuan2);
        yuan3 = (TextView) view.findViewById(R.id.yuan3);
        yuan4 = (TextView) view.findViewById(R.id.yuan4);
        line1 = (TextView) view.findViewById(R.id.tv1);
        line2 = (TextView) view.findViewById(R.id.tv2);
        line3 = (TextView) view.findViewById(R.id.tv3);
    }

    /**
     * 设置进步进度步奏
     * 
     * @param process 第几步
     */
    @Override
    public void setProcess(int process) {
        // Each case sets only the views it names, so a lower step after a higher one leaves the
        // later circles and lines styled.
        switch (process) {
        case process_1:
            setParam(yuan1, 30, R.drawable.circ_big_red, process + "");
            break;
        case process_2:
            setParam(yuan1, 20, R.drawable.circ_smial_red, "");
            setParam(yuan2, 30, R.drawable.circ_big_red, process + "");
            line1.setBackgroundColor(Color.RED);
            break;
        case process_3:
            LoggerUtil.debug("fyg", "CompleteActivity :--->  3 ");
            setParam(yuan1, 20, R.drawable.circ_smial_red, "");
            setParam(yuan2, 20, R.drawable.circ_smial_red, "");
            setParam(yuan3, 30, R.drawable.circ_big_red, process + "");
            line1.setBackgroundColor(Color.RED);
            line2.setBackgroundColor(Color.RED);
            // At step 3 the third line is set to gray, so it stays gray even if an earlier call
            // had made it red.
            line3.setBackgroundColor(Color.GRAY);
            break;
        // Final step: the first three circles drop to 20 dp with no text, circle 4 becomes 30 dp
        // showing "4", and all three lines turn red.
        case 4:
            setParam(yuan1, 20, R.drawable.circ_smial_red, "");
            setParam(yuan2, 20, R.drawable.circ_smial_red, "");
            setParam(yuan3, 20, R.drawable.circ_smial_red, "");
            setParam(yuan4, 30, R.drawable.circ_big_red, process + "");
            line1.setBackgroundColor(Color.RED);
            line2.setBackgroundColor(Color.RED);
            line3.setBackgroundColor(Color.RED);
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
        return (int) (dip * density + 0.5f);
    }

    /**
     * px转砖dp
     */
    public int px2dip(float px) {
        float density = getResources().getDisplayMetrics().density;
        // Same rounding as dip2px in reverse: 1080 px at density 3.0 gives 360.5, truncated to 360
        // dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * 设置进度条宽度（实线或污点总和）
     * 
     */
    public void setProcessLineWidth() {
        // Keeps 100 dp for the circles and margins and splits the rest across three lines; the
        // division is on ints. Example: 1080 px at density 3.0 is 360 dp, (360 - 100) / 3 = 86 dp,
        // and dip2px(86) is 258 px.
        float pw = (px2dip(displayWidth) - 100) / 3;
        // The same width is written into each line's existing params object.
        ViewGroup.LayoutParams layoutParams = line1.getLayoutParams();
        layoutParams.width = dip2px(pw);

        layoutParams = line2.getLayoutParams();
        layoutParams.width = dip2px(pw);

        layoutParams = line3.getLayoutParams();
        layoutParams.width = dip2px(pw);
    }

    /**
     * 设置进度条左右边距 (无效)
     */
    @Override
    public void setLRMargin(int dip) {

    }

}
