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
        // Always takes the first adapter in the list. An empty list throws here.
        gridView.mMoveAdapter = CyberMainMenuUtil.mAllMenuAdapterList.get(0);
        // The item at mMovePosition is marked hidden before the floating image is built from
        // mDragBitmap at the touch-down point mDownX, mDownY.
        gridView.mMoveAdapter.setHideItem(gridView.mMovePosition);
        LoggerUtil.warn("mCreateDragImageRunnable", "====>mCreateDragImageRunnable mMoveAdapter.setHideItem(mMovePosition)===>"
                + gridView.mMovePosition);
        LoggerUtil.warn("mCreateDragImageRunnable", "====>mCreateDragImageRunnable createDragImage===>" + gridView.mDragBitmap + "=====" + gridView.mDownX + "=====" + gridView.mDownY);
        
        gridView.createDragImage(gridView.mDragBitmap, gridView.mDownX, gridView.mDownY);
    }
}
