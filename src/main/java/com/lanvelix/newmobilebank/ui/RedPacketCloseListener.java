/*
 * Closes the red packet guide on MainActivity. It hides guideImage3, drops guideDrawable3,
 * recycles the first bitmap of guideBitmaps, logs each bitmap's recycled state and saves Yes under
 * redPacket. Unlike FirstLaunchRedPacketListener, it does not write isFirstLaunch.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;

import java.util.Iterator;

class RedPacketCloseListener implements View.OnClickListener {
    final MainActivity owner;

    RedPacketCloseListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The image is hidden before the bitmap is recycled.
        this.owner.guideImage3.setVisibility(View.GONE);
        this.owner.guideDrawable3 = null;
        // Index 0 is the same bitmap FirstLaunchRedPacketListener recycles, and the isRecycled
        // check keeps either listener from recycling it twice.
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
    }
}
