/*
 * Pages a fixed list of prebuilt views in a ViewPager. The package-visible pages list has to be
 * assigned before the pager calls getCount. Views are added to the container when instantiated but
 * are never removed on destroy, so each page stays attached once it has been shown.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 页面适配器
 */
public class ViewPagerAdapter2 extends PagerAdapter {
    List<View> pages;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If addView throws, for example because the view already has a parent after an earlier
        // instantiate, the exception is swallowed and the same view is still returned.
        try {
            ((ViewPager) container).addView(pages.get(position));
        } catch (Exception e) {

        }
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面不从容器中移除
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so an identity check matches the two.
        return view == object;
    }
}
