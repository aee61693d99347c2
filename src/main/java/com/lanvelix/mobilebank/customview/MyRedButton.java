/*
 * A Button that keeps its normal text color and turns the text red while pressed and enabled,
 * using a two-state ColorStateList built at construction.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class MyRedButton extends Button {
    private Context mContext;

    private int txt_common_color;


    private static final int[][] states = new int[][]{
            PRESSED_ENABLED_STATE_SET,
            ENABLED_STATE_SET};

    /**
     * Field initializers run after super() returns, so init already sees red here.
     */
    private int txt_pressed_color = Color.RED;

    public MyRedButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MyRedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Captures the enabled color from XML or theme before it is replaced, so it must run
        // before setTextPressedColor installs the new list.
        txt_common_color=getTextColors().getDefaultColor();
        setTextPressedColor(txt_pressed_color);
    }


    /**
     * Only the pressed color changes; the normal color stays the one captured in init.
     */
    public void setTextPressedColor(int color) {
        txt_pressed_color = color;
        int[] colors = new int[]{
                txt_pressed_color,
                txt_common_color};
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
    }

}
