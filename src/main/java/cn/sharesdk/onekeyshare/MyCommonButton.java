package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class MyCommonButton extends Button {
    public static int SHALLOW_BLUE= 0xff6db3f8;
    private int txt_pressed_color = Color.WHITE;
    private int txt_common_color;
    private Context mContext;
    private static final int[][] states = new int[][] {
            PRESSED_ENABLED_STATE_SET, ENABLED_STATE_SET
    };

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
        txt_common_color = SHALLOW_BLUE;
        setTextPressedColor(txt_pressed_color);
    }

    public void setTextPressedColor(int color) {
        int[] colors = new int[] {
                txt_pressed_color = color, txt_common_color
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
    }

    public void setColorStyle(int normalColor, int pressedColor) {
        int[] colors = new int[] {
                txt_pressed_color = pressedColor, txt_common_color = normalColor
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
    }
}
