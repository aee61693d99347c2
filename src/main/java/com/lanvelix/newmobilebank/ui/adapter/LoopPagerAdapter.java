package com.lanvelix.newmobilebank.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link PagerAdapter} which wraps around another {@link PagerAdapter} to
 * provide an infinite loop of its items.
 */
public class LoopPagerAdapter extends PagerAdapter {

    // The adapter we are wrapping
    private ViewPagerAdapter2 wrapped;

    /**
     * Construct a new {@link LoopPagerAdapter} to wrap {@code adapter}.
     * 
     * @param adapter
     *            the adapter to wrap.
     */
    public LoopPagerAdapter(PagerAdapter adapter) {
        // Any adapter that is not a ViewPagerAdapter2 throws ClassCastException here.
        wrapped = (ViewPagerAdapter2) adapter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /**
     * Convert a virtual position in this adapter to a real position in the
     * wrapped adapter ({@link #getRealAdapter()}).
     * 
     * @param position
     *            a position in this adapter.
     * @return the position in the wrapped adapter that represents
     *         {@code position}.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();

        // Virtual pages are shifted by one, with a copy at each end. For 3 real pages, virtual 0
        // maps to (-1 % 3) = -1, plus 3 = 2 (the last page). Virtual 1 to 3 map to 0 to 2, and
        // virtual 4 maps to 0. Java's % keeps the dividend's sign, so negative results are
        // corrected.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }

        return realPosition;
    }

    /**
     * Convert a real position in the wrapped adapter ({@link #getRealAdapter()})
     * to a virtual position in this adapter.
     * 
     * @param virtualPosition
     *            position in the wrapped adapter.
     * @return the virtual position in this adapter.
     */
    public int toVirtualPosition(int virtualPosition) {
        // This is the inverse for real pages only. It returns 1 to realCount and never the end
        // copies.
        return virtualPosition + 1;
    }

    @Override
    public int getCount() {
        final int realCount = getRealCount();

        // A single page gets no end copies, so it cannot be swiped past. Otherwise the count is
        // realCount + 2.
        return realCount == 1 ? realCount : realCount + 2;
    }

    /**
     * @return the number of the views in the wrapped {@link PagerAdapter}.
     */
    public int getRealCount() {
        return wrapped.getCount();
    }

    /**
     * @return the {@link PagerAdapter} being wrapped.
     */
    public PagerAdapter getRealAdapter() {
        return wrapped;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int virtualPosition) {
        int realPosition = toRealPosition(virtualPosition);
        return wrapped.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int virtualPosition, Object object) {
        // An end copy maps to the same real position as the page it mirrors, so the wrapped
        // adapter can receive that position twice.
        int realPosition = toRealPosition(virtualPosition);
        wrapped.destroyItem(container, realPosition, object);
    }

    /*
     * Delegated unchanged methods to the wrapped adapter
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        wrapped.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrapped.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        wrapped.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }

}
