/*
 * Compound form row that inflates a layout holding a question label, an answer field and a
 * clickable row, then exposes them through setters and getters. Both constructors run init first,
 * so every view reference is filled before any other method reads it. The question text, its type
 * and its id are kept as plain strings that callers set and read back.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 安全问题答案view
 */
public class PrivateProblemView extends LinearLayout
{
    
    private Context context = null;
    
    public final static String PRI_ISSUE = "PRIVATE_PROBLEM";
    
    /** 问题类别 */
    public final static String PRI_TYPE = "PRIVATE_TYPE";
    
    public final static String PRI_ID = "PRIVATE_ID";
    
    /**
     * Matches the label only when set through setPrivateProblem; setPrivateContent alone leaves
     * the label unchanged.
     */
    private String privateContent;
    
    private String privateType;
    
    private String privateId;
    
    private LinearLayout root;
    
    private TextView tv_problem;
    
    private EditText answer;
    
    private LinearLayout privateIssueLayout;
    
    private CheckListener mListener;
    
    public String getPrivateContent()
    {
        return privateContent;
    }
    
    public void setPrivateContent(String privateContent)
    {
        this.privateContent = privateContent;
    }
    
    public String getPrivateType()
    {
        return privateType;
    }
    
    public void setPrivateType(String privateType)
    {
        this.privateType = privateType;
    }
    
    public String getPrivateId()
    {
        return privateId;
    }
    
    public void setPrivateId(String privateId)
    {
        this.privateId = privateId;
    }
    
    public PrivateProblemView(Context context)
    {
        super(context);
        // Must run here because setPrivateProblem, getAnswerContent and
        // setPrivateIssueOnClickListener dereference the views that init looks up.
        init(context);
    }
    
    public PrivateProblemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    /** 加载布局 **/
    private void init(Context context)
    {
        this.context = context;
        // With this passed as parent, the layout's children are attached to this view and the call
        // returns this view itself, so root refers to this view.
        root = (LinearLayout) View.inflate(context, R.layout.private_problem_view, this);
        tv_problem = (TextView) findViewById(R.id.tv_problem);
        answer = (EditText) findViewById(R.id.answer);
        privateIssueLayout = (LinearLayout) findViewById(R.id.private_issue_layout);
    }
    
    public void setCheckListener(CheckListener mListener)
    {
        this.mListener = mListener;
    }
    
    /**
     * Sets the label and the stored content together so getPrivateContent returns the text on
     * screen.
     */
    public void setPrivateProblem(String str)
    {
        tv_problem.setText(str);
        this.setPrivateContent(str);
    }
    
    public String getAnswerContent()
    {
        // Returns the current text as typed, without trimming; an untouched field gives an empty
        // string.
        return answer.getText().toString();
    }
    
    public interface CheckListener
    {
        void onResult(boolean isVaildPhone, boolean isLegal);
        
    }
    
    /**
     * 
     * 添加监听
     * 
     * @param listener
     */
    public void setPrivateIssueOnClickListener(View.OnClickListener listener)
    {
        // The handler covers the whole issue row, not just the label text.
        privateIssueLayout.setOnClickListener(listener);
    }
    
}
