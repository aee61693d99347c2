/*
 * Tracks an item-move animation of the menu grid and, when it ends, commits the move in the
 * adapter.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.animation.Animation;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;

class MenuAnimationListener implements Animation.AnimationListener
{
    final CyberPagerMenuGridView gridView;
    private final int position;

    MenuAnimationListener(CyberPagerMenuGridView owner, int targetPosition)
    {
        super();
        gridView = owner;
        position = targetPosition;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        CyberMainMenuUtil.mAnimationEnd = false;
    }
    
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {

        // If a stop was requested, the reorder is skipped and mAnimationEnd stays false from
        // onAnimationStart.
        if (!CyberMainMenuUtil.mOnStopMove)
        {
            gridView.currentAdapter.reorderItems(gridView.dragPosition, position);
            gridView.currentAdapter.setHideItem(position);
            // Updating dragPosition makes the next reorder start from the slot the item now
            // occupies.
            gridView.dragPosition = position;
            CyberMainMenuUtil.mAnimationEnd = true;
        }
    }
}
