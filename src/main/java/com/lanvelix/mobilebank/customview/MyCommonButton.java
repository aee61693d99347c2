/*
 * A Button whose text color comes from a two-state ColorStateList: one color while pressed and
 * enabled, another while merely enabled. Both setters rebuild the list from the current pair of
 * fields and apply it, so each call replaces whatever text colors were set before, including those
 * from XML.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class MyCommonButton extends Button {
    /**
     * A fully opaque ARGB value; being public and not final, a change to it affects buttons
     * created afterwards, since init reads it.
     */
    public static int SHALLOW_BLUE = 0xff6db3f8;
    private Context mContext;

    private int txt_common_color;
    private int txt_pressed_color = Color.WHITE;


    /**
     * States are matched in order, so the pressed entry must stay first; a disabled button matches
     * neither entry and gets the list's default color.
     */
    private static final int[][] states = new int[][]{
            PRESSED_ENABLED_STATE_SET,
            ENABLED_STATE_SET};

    public MyCommonButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MyCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        getTextColors();
        // The normal color is set to SHALLOW_BLUE at construction, whatever text color the layout
        // gave.
        txt_common_color=SHALLOW_BLUE;
        setTextPressedColor(txt_pressed_color);
    }


    /**
     * Reads txt_common_color for the normal state, so it must run after that field is set, as init
     * does.
     */
    public void setTextPressedColor(int color) {
        txt_pressed_color = color;
        int[] colors = new int[]{
                txt_pressed_color,
                txt_common_color};
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
    }

    public void setColorStyle(int commonColor,int pressedColor) {
        txt_common_color=commonColor;
        txt_pressed_color=pressedColor;
        int[] colors = new int[]{
                txt_pressed_color,
                txt_common_color};
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
    }

}
