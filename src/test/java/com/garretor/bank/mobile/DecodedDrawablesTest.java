package com.garretor.bank.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawables the code decodes as bitmaps are real images. */
@RunWith(RobolectricTestRunner.class)
public class DecodedDrawablesTest {

    @Test
    public void drawablesReadAsBitmapsDecode() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // BitmapFactory.decodeResource (SplashActivity, MyQrCodeActivity, QrCodeSaveRunnable) and
        // BitmapDescriptorFactory.fromResource (map markers)
        int[] decoded = { R.drawable.start_image, R.drawable.logo_copy, R.drawable.lanvelix_red_logo,
                R.drawable.marker, R.drawable.icon_st, R.drawable.icon_en, R.drawable.home_sale_show_picture1 };
        for (int id : decoded) {
            Bitmap b = BitmapFactory.decodeResource(res, id);
            assertNotNull(res.getResourceEntryName(id), b);
            assertTrue(res.getResourceEntryName(id), b.getWidth() > 0 && b.getHeight() > 0);
        }
        // openRawResource + decodeStream (MainActivity.loadGuideBitmap, FirstGuildActivity)
        int[] streamed = { R.drawable.guide_image_1, R.drawable.guide_image_3, R.drawable.guide_image1,
                R.drawable.guide_image2, R.drawable.guide_image3, R.drawable.guide_image4 };
        for (int id : streamed) {
            InputStream in = res.openRawResource(id);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            assertNotNull(res.getResourceEntryName(id), b);
        }
        // LinesView casts getDrawable to BitmapDrawable
        int[] circles = { R.drawable.process_red_circle, R.drawable.process_gray_circle, R.drawable.process_red_circle_1,
                R.drawable.process_red_circle_2, R.drawable.process_red_circle_3, R.drawable.process_red_circle_4 };
        for (int id : circles) {
            assertTrue(res.getResourceEntryName(id), res.getDrawable(id, null) instanceof BitmapDrawable);
            assertNotNull(((BitmapDrawable) res.getDrawable(id, null)).getBitmap());
        }
    }
}
