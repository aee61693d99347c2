/*
 * A ViewPager that wraps its adapter in a LoopPagerAdapter and converts positions between real
 * pages and the wrapper's virtual ones, so callers work with real indices. Touch interception can
 * be switched off through a static flag shared by all instances.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.ui.adapter.LoopPagerAdapter;

public class LoopViewPager extends ViewPager {

    private PagerAdapter sourceAdapter;
    private LoopPagerAdapter wrapperAdapter;
    public static int lastPage = 0;
    public static int lastOffset = 0;
    /**
     * While false, no touch event is intercepted; the next ACTION_UP sets it back to true and is
     * itself not intercepted.
     */
    public static boolean interceptEnabled = true;
    
    @Override
    public int getCurrentItem(){
        int position = 0;
        if (wrapperAdapter != null){
            position = wrapperAdapter.toRealPosition(super.getCurrentItem());
        }
        if (CyberMainMenuUtil.mAllMenuAdapterList.size() == 2)
        {
            // With exactly two adapters in the shared list, a real position of 3 becomes 1.
            position = position %2;
        }
        return position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter){
        sourceAdapter = adapter;
        wrapperAdapter = new LoopPagerAdapter(adapter);
        super.setAdapter(wrapperAdapter);

        // Needs sourceAdapter and wrapperAdapter assigned above, since setCurrentItem reads both.
        setCurrentItem(0, true);
    }

    @Override
    public PagerAdapter getAdapter(){
        return wrapperAdapter != null ? wrapperAdapter.getRealAdapter() : wrapperAdapter;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // A single page is passed through unmapped; otherwise the real index goes through
        // toVirtualPosition.
        if (sourceAdapter.getCount()==1){
            super.setCurrentItem(item, smoothScroll);
        }else{
            super.setCurrentItem(wrapperAdapter.toVirtualPosition(item), smoothScroll);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
                if (!interceptEnabled){
                    interceptEnabled = true;
                    return result;
                }
                break;
            default:
                if (!interceptEnabled){
                    return result;
                }           
        }
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    protected LoopViewPager() {
        super(null);
    }

}
