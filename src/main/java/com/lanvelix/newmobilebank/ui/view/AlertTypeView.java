/*
 * Lets the user pick one of three alert types from inflated text views. The choice is kept in
 * selectedType as 1, 2 or 3 and mirrored in the views' selected state. Each click works out the
 * new type, then clears the previous type's view and selects the new one, so a click moves the
 * highlight from the old view to the new one.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 日历添加提醒类型选择视图
 * 
 */
public class AlertTypeView extends FrameLayout implements View.OnClickListener {

    /**
     * 0 until a type is chosen; 1 is income, 2 is pay and 3 is other, as mapped in
     * setTypeSelected.
     */
    public int selectedType;

    TextView incomeView, payView, otherView;


    public AlertTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before binding, because bindClickListeners uses the views that
        // inflateView looks up.
        inflateView(context);
        bindClickListeners();
    }

    public AlertTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
        bindClickListeners();
    }

    public AlertTypeView(Context context) {
        super(context);
        inflateView(context);
        bindClickListeners();
    }

    private void bindClickListeners() {
        incomeView.setOnClickListener(this);
        payView.setOnClickListener(this);
        otherView.setOnClickListener(this);
    }

    /**
     * Preselects income without a click; since selectedType becomes 1, the next click clears the
     * income view's highlight.
     */
    public void selectIncome() {
        selectedType = 1;
        incomeView.setSelected(true);
    }

    private void onTypeClicked(View view) {
        int previousType = selectedType;

        // Only the three type views carry this listener, so any view other than income or pay is
        // the other view.
        if (view == incomeView) {
            selectedType = 1;
        } else if (view == payView) {
            selectedType = 2;
        } else {
            selectedType = 3;
        }

        // Clicking the type that is already selected clears and then re-selects the same view, so
        // it stays selected; with previousType 0 the clear step matches no case and does nothing.
        switchSelection(previousType, selectedType);
    }

    private void switchSelection(int previous, int selected) {
        setTypeSelected(previous, false);
        setTypeSelected(selected, true);
    }

    private void setTypeSelected(int type, boolean selected) {
        switch (type) {
            case 1:
                incomeView.setSelected(selected); // 收入
                break;
            case 2:
                payView.setSelected(selected); // 支出
                break;
            case 3:
                otherView.setSelected(selected); // 其它
                break;
            default:
                break;
        }
    }

    private void inflateView(Context context) {
        View view = View.inflate(context, R.layout.calendar_day_add_alert_type_view, this);

        incomeView = (TextView) view.findViewById(R.id.calendar_add_alert_income);
        payView = (TextView) view.findViewById(R.id.calendar_add_alert_pay);
        otherView = (TextView) view.findViewById(R.id.calendar_add_alert_other);
    }

    @Override
    public void onClick(View view) {
        onTypeClicked(view);
    }
}
