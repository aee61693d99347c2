/*
 * Closes the first guide image on MainActivity. It hides the image, drops the guideDrawable1
 * reference, recycles the first bitmap in guideBitmaps and logs the recycled state of every
 * bitmap. It then stores Yes under both redPacket and isFirstLaunch in shared preferences.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;

import java.util.Iterator;

class FirstLaunchRedPacketListener implements View.OnClickListener {
    final MainActivity owner;

    FirstLaunchRedPacketListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The image is hidden before its bitmap is recycled, because a recycled
        // bitmap can't be drawn.
        this.owner.guideImage1.setVisibility(View.GONE);
        this.owner.guideDrawable1 = null;
        // guideBitmaps must hold at least one bitmap here, and the isRecycled check lets a repeat
        // tap run without recycling the same bitmap twice.
        if(!this.owner.guideBitmaps.get(0).isRecycled()) {
            this.owner.guideBitmaps.get(0).recycle();
        }

        System.gc();
        Iterator iterator = this.owner.guideBitmaps.iterator();

        while(iterator.hasNext()) {
            Bitmap bitmap = (Bitmap)iterator.next();
            LoggerUtil.warn("MainActivity=======>", "内存加载的图片大小是否已经回收了==========>" + bitmap.isRecycled());
        }

        PhoneUtil.saveValueToSharedPreferences("redPacket", "Yes");
        PhoneUtil.saveValueToSharedPreferences("isFirstLaunch", "Yes");
    }
}
