/*
 * Hosts one two-step, one three-step and one four-step indicator from process_line_view and shows
 * at most one of them. dispatchProcessLine takes a ProcessLine value, makes the matching indicator
 * visible, hides the other two, and passes the step number to that indicator's setProcess.
 * PROCESSLINE0 hides all three.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 流程图描绘
 */
public class ProcessLineManagerImp extends RelativeLayout implements ProcessLineManager {

    /**
     * Set by init to the value inflate returns, which is this view itself because it was passed as
     * root.
     */
    private RelativeLayout root; // 流程线父控件
    private ProcessLine4 processLine4; // 四步流程线
    private ProcessLine3 processLine3; // 三步流程线
    private ProcessLine2 processLine2; // 二步流程线

    public ProcessLineManagerImp(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public ProcessLineManagerImp(Context context) {
        super(context, null);
        init(context);
    }

    public ProcessLineManagerImp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.process_line_view, this);
        // The layout must declare views with these ids as the matching custom classes; otherwise a
        // lookup returns null or a cast fails.
        processLine2 = (ProcessLine2) findViewById(R.id.processline2);
        processLine3 = (ProcessLine3) findViewById(R.id.processline3);
        processLine4 = (ProcessLine4) findViewById(R.id.processline4);
    }

    /**
     * 设置进步进度步奏
     * 
     * @param process 第几步
     */
    @Override
    public void setProcess(int process) {
    }

    /**
     * 圆点参数括号
     * 
     * @param tv
     * @param size 大小圆点的dp
     * @param resId 圆点的drawable
     * @param text 显示的文本
     */
    @Override
    public LayoutParams setParam(TextView tv, int size, int resId, String text) {
        return null;
    }

    /**
     * 设置进度条左右边距
     */
    @Override
    public void setLRMargin(int dip) {
    }

    /**
     * 进度条对象分配
     * 
     * @param processLine 进度条类型和进度状态
     */
    public void dispatchProcessLine(ProcessLine processLine) {
        // A null argument makes the switch throw NullPointerException, since a switch on an enum
        // reads its ordinal.
        switch (processLine) {
        case PROCESSLINE2_1:
        case PROCESSLINE2_2:
            processLine2.setVisibility(VISIBLE);
            processLine4.setVisibility(GONE);
            processLine3.setVisibility(GONE);
            // ProcessLine does not override toString, so each comparison matches the constant's
            // name; PROCESSLINE2_2, for example, becomes setProcess(2).
            if (processLine.toString().equals("PROCESSLINE2_1")) {
                processLine2.setProcess(1);
            } else if (processLine.toString().equals("PROCESSLINE2_2")) {
                processLine2.setProcess(2);
            }
            break;
        case PROCESSLINE3_1:
        case PROCESSLINE3_2:
        case PROCESSLINE3_3:
            processLine3.setVisibility(VISIBLE);
            processLine2.setVisibility(GONE);
            processLine4.setVisibility(GONE);
            // The suffix after the underscore becomes the step number, so PROCESSLINE3_3 calls
            // setProcess(3) on the three-step view.
            if (processLine.toString().equals("PROCESSLINE3_1")) {
                processLine3.setProcess(1);
            } else if (processLine.toString().equals("PROCESSLINE3_2")) {
                processLine3.setProcess(2);
            } else if (processLine.toString().equals("PROCESSLINE3_3")) {
                processLine3.setProcess(3);
            }
            break;
        case PROCESSLINE4_1:
        case PROCESSLINE4_2:
        case PROCESSLINE4_3:
        case PROCESSLINE4_4:
            // Hiding the other two before updating means only the four-step indicator is shown,
            // whichever one was visible before.
            processLine2.setVisibility(GONE);
            processLine3.setVisibility(GONE);
            processLine4.setVisibility(VISIBLE);
            if (processLine.toString().equals("PROCESSLINE4_1")) {
                processLine4.setProcess(1);
            } else if (processLine.toString().equals("PROCESSLINE4_2")) {
                processLine4.setProcess(2);
            } else if (processLine.toString().equals("PROCESSLINE4_3")) {
                processLine4.setProcess(3);
            } else if (processLine.toString().equals("PROCESSLINE4_4")) {
                processLine4.setProcess(4);
            }
            break;
        // Hides all three indicators and sets no step, so the step state each indicator already
        // holds is left as it was.
        case PROCESSLINE0:
            processLine2.setVisibility(GONE);
            processLine4.setVisibility(GONE);
            processLine3.setVisibility(GONE);
            break;
        default:
            break;
        }
    }

}
