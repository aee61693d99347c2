/*
 * Builds the floating drag image for a menu grid item when run, working on the first adapter in
 * the shared adapter list.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

class CreateDragImageRunnable implements Runnable
{
    final CyberPagerMenuGridView gridView;

    CreateDragImageRunnable(CyberPagerMenuGridView owner)
    {
        super();
        gridView = owner;
    }

    @Override
    public void run()
    {
        // Index 0 of the shared list is always taken, so the drag acts on the first adapter; an
        // empty list makes this get throw IndexOutOfBoundsException.
        gridView.currentAdapter = CyberMainMenuUtil.mAllMenuAdapterList.get(0);
        // The item at dragPosition is marked hidden before the floating image is built from
        // dragBitmap at the touch-down point downX, downY.
        gridView.currentAdapter.setHideItem(gridView.dragPosition);
        LoggerUtil.warn("mCreateDragImageRunnable", "====>mCreateDragImageRunnable mMoveAdapter.setHideItem(mMovePosition)===>"
                + gridView.dragPosition);
        LoggerUtil.warn("mCreateDragImageRunnable", "====>mCreateDragImageRunnable createDragImage===>" + gridView.dragBitmap + "=====" + gridView.downX + "=====" + gridView.downY);
        
        gridView.createDragImage(gridView.dragBitmap, gridView.downX, gridView.downY);
    }
}
