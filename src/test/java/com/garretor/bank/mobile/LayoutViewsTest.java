package com.garretor.bank.mobile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.lanvelix.newmobilebank.common.util.CiticMobilebankInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inflates every layout the code uses and finds in it each id the code looks up there, as the class
 * the code casts it to. The table (src/test/resources/layout_ids.txt) lists per layout the ids and types.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutViewsTest {

    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        if (name.startsWith("c.")) {
            name = "com.lanvelix.mobilebank.customview." + name.substring(2);
        } else if (name.startsWith("v.")) {
            name = "com.lanvelix.newmobilebank.ui.view." + name.substring(2);
        } else if (name.startsWith("t.")) {
            name = "com.lanvelix.newmobilebank.ui.view.timewheel." + name.substring(2);
        } else if (name.indexOf('.') < 0) {
            for (String p : new String[] { "android.widget.", "android.view.", "android.webkit." }) {
                try {
                    return Class.forName(p + name);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        }
        return Class.forName(name);
    }

    @Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Screens inflate after BaseActivity's first onCreate has started the framework (the secure keyboard).
        CiticMobilebankInit.getInstance().initCMBFramework(activity.getApplication());
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<String>();
        int layouts = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("layout_ids.txt"), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split(" ");
            String layout = parts[0];
            layouts++;
            View root;
            try {
                root = inflater.inflate(R.layout.class.getField(layout).getInt(null), new FrameLayout(activity), false);
            } catch (Throwable e) {
                Throwable c = e;
                while (c.getCause() != null) {
                    c = c.getCause();
                }
                failures.add(layout + ": does not inflate: " + c);
                continue;
            }
            for (int i = 1; i < parts.length; i++) {
                String[] idType = parts[i].split(":");
                View v = root.findViewById(R.id.class.getField(idType[0]).getInt(null));
                if (v == null) {
                    failures.add(layout + ": no view " + idType[0]);
                } else if (idType.length > 1 && !typeOf(idType[1]).isInstance(v)) {
                    failures.add(layout + ": " + idType[0] + " is " + v.getClass().getName() + ", not " + idType[1]);
                }
            }
        }
        in.close();
        assertTrue("no layouts read", layouts > 190);
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
