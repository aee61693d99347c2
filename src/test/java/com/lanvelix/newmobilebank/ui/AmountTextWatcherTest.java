package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The amount fields of the query screens keep what is typed a decimal with at most two places.
 */
@RunWith(RobolectricTestRunner.class)
public class AmountTextWatcherTest {

    @Test
    public void typedAmountIsKeptToTwoDecimals() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText min = new EditText(activity);
        EditText max = new EditText(activity);
        AmountTextWatcher watcher = new AmountTextWatcher(activity);
        min.addTextChangedListener(watcher);
        max.addTextChangedListener(watcher);

        for (char c : "0012.3456".toCharArray()) {
            min.append(String.valueOf(c));
        }
        max.setText(".5.");

        assertEquals("12.34", min.getText().toString());
        assertEquals("0.5", max.getText().toString());
    }
}
