/*
 * Form view for changing a password: optional current password, new password and confirmation,
 * each in a secure keyboard field. init inflates reset_pwd_view, finds the fields and the strength
 * bars, watches only the new-password field, and gives all three fields one keyboard config. While
 * the new password is typed, the watcher reads a strength level from the keyboard handler's sink,
 * colours three bars and a label to match, and reports weakness to any CheckListener. The getters
 * read each field's tag, not its visible text.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.securitykeyboard.impl.CBDefaultSecurityEditText;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.newmobilebank.common.util.CyberpayInputStatistician;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.MyTextWatcher;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdView extends LinearLayout {

    private LinearLayout current_pwd_layout;

    private CBDefaultSecurityEditText current_pwd;
    private CBDefaultSecurityEditText newPwd;
    private CBDefaultSecurityEditText newPwdAgain;

    private boolean current_pwd_Valid;
    private StorageRegistry storageManager = StorageRegistry.INSTANCE;
    private TextView tv_strength;
    private TextView note;
    View bg1;
    View bg2;
    View bg3;
    private boolean PWD_Valid = false;
    private boolean pwd_Again_Valid = false;
    private Context context = null;

    private LinearLayout root;

    private static final String TAG = ResetPwdView.class.getSimpleName();
    /**
     * Optional; the watcher checks for null before calling it, so no listener needs to be set.
     */
    private CheckListener mListener;
    /**
     * Row holding the strength bars and label; hidden while the new-password field is empty.
     */
    private LinearLayout li;

    public ResetPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResetPwdView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root makes root this view itself, so root lookups and plain
        // findViewById search the same children.
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.reset_pwd_view, this);
        current_pwd_layout = (LinearLayout) findViewById(R.id.current_pwd_layout);
        tv_strength = (TextView) root.findViewById(R.id.tv_strength);
        note = (TextView) root.findViewById(R.id.note);
        current_pwd = (CBDefaultSecurityEditText) findViewById(R.id.current_pwd);
        newPwd = (CBDefaultSecurityEditText) root.findViewById(R.id.pwd);
        newPwdAgain = (CBDefaultSecurityEditText) root.findViewById(R.id.pwd_again);

        bg1 = (View) findViewById(R.id.bg1);
        bg2 = (View) findViewById(R.id.bg2);
        bg3 = (View) findViewById(R.id.bg3);
        li = (LinearLayout) findViewById(R.id.li);
        // Only the new-password field gets the strength watcher; the current and confirmation
        // fields have none.
        newPwd.addTextChangedListener(new keyboardListener(newPwd));

        // 键盘是否随机排列的配置
        JSONObject json = new JSONObject();
        try {
            // Reads the stored MOBILEBANK_KEYBOARD_IS_RANDOM setting, defaulting to "false", and
            // puts it under the key random.
            json.put("random", StorageRegistry.getString("MOBILEBANK_KEYBOARD_IS_RANDOM", "false"));
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
        // The same JSON object is given to all three fields, so they share one random setting.
        newPwd.setKeyboardConfig(json);
        newPwdAgain.setKeyboardConfig(json);
        current_pwd.setKeyboardConfig(json);
    }

    public String getCurrentPwd() {
        // The value comes from the field's tag, not its text. A missing tag gives an empty string,
        // and surrounding whitespace is trimmed.
        return current_pwd.getTag() == null ? "" : current_pwd.getTag().toString().trim();
    }

    public void setBackground(int resId) {
        root.setBackgroundResource(resId);
    }

    public String getNewPwd() {

        return newPwd.getTag() == null ? "" : newPwd.getTag().toString().trim();
    }

    public String getNewPwdAgain() {
        return newPwdAgain.getTag() == null ? "" : newPwdAgain.getTag().toString().trim();
    }

    /**
     * 隐藏输入当前密码的布局
     */
    public void hideCurrentPwdLayout() {
        current_pwd_layout.setVisibility(GONE);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setCheckListener(CheckListener listener) {
        mListener = listener;
    }

    public interface CheckListener {
        /**
         * isWeak is true only when strength is 0 (low); this view always passes true for isUpper6.
         */
        public void onResult(boolean isWeak, boolean isUpper6);

    }

    /**
     * Watches one secure field: it clears the strength bars on a focus change while the field is
     * empty, and recolours them on each text change.
     */
    class keyboardListener extends MyTextWatcher {
        private CBDefaultSecurityEditText editText;
        private CyberpayInputStatistician cis = null;

        public keyboardListener(CBDefaultSecurityEditText editText) {
            this.editText = editText;
            if (editText != null && editText instanceof EditText) {
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Only an empty field resets all three bars to gray, so gaining or losing
                        // focus with text typed keeps the current colours.
                        if (editText.getText().toString().length() == 0) {
                            bg1.setBackgroundResource(R.drawable.rectangle_gray_shape);
                            bg2.setBackgroundResource(R.drawable.rectangle_gray_shape);
                            bg3.setBackgroundResource(R.drawable.rectangle_gray_shape);
                        }
                    }
                });
            }
            // Fetched once per watcher; every later strength reading comes from this sink rather
            // than from the field's own text.
            cis = (CyberpayInputStatistician) FrameworkManager2.getKeyboardHandler().getSink();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE, so the strength row keeps its space and the layout does
            // not shift while typing.
            if (editText.getText().toString().length() == 0) {
                li.setVisibility(View.INVISIBLE);

            } else {
                // Limits the strength display to the new-password field.
                if (newPwd == editText && editText != null) {
                    li.setVisibility(View.VISIBLE);

                    if (mListener != null) {
                        // Reports weak only when the level is 0. The second argument is always
                        // true here.
                        mListener.onResult(cis.getStrengthString() == 0 ? true : false, true);
                    }

                    LoggerUtil.debug("------ getStrengthString ----->", "" + cis.getStrengthString());
                    // Levels map to bars: 0 gives one red bar and "低", 1 gives two and "中", 2 or 3
                    // give three and "高". Any other level leaves the bars and label as they were.
                    if (0 == cis.getStrengthString()) {
                        bg1.setBackgroundResource(R.drawable.rectangle_red_shape);
                        bg2.setBackgroundResource(R.drawable.rectangle_gray_shape);
                        bg3.setBackgroundResource(R.drawable.rectangle_gray_shape);
                        tv_strength.setText("密码强度：低");
                    } else if (1 == cis.getStrengthString()) {
                        bg1.setBackgroundResource(R.drawable.rectangle_red_shape);
                        bg2.setBackgroundResource(R.drawable.rectangle_red_shape);
                        bg3.setBackgroundResource(R.drawable.rectangle_gray_shape);
                        tv_strength.setText("密码强度：中");
                    } else if (2 == cis.getStrengthString() || 3 == cis.getStrengthString()) {

                        bg1.setBackgroundResource(R.drawable.rectangle_red_shape);
                        bg2.setBackgroundResource(R.drawable.rectangle_red_shape);
                        bg3.setBackgroundResource(R.drawable.rectangle_red_shape);
                        tv_strength.setText("密码强度：高");
                    }
                }
            }

        }
    }

}
