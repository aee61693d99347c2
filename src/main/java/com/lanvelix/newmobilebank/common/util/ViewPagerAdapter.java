/*
 * Pager adapter over a fixed list of prebuilt views. Each page object is the view itself, so
 * isViewFromObject is an identity check, and pages are attached and detached by list position.
 */
package com.lanvelix.newmobilebank.common.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter { 
	
	List<View> list;
	
	@Override
	public Object instantiateItem(View container, int position) {
		// This older overload returns the view without attaching it to the container.
		return list.get(position);
	}
	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// A position past the end of the list returns null and adds nothing.
		if (position >= list.size()){
			return null;
		}
		else{
			((ViewPager)container).addView(list.get(position), 0);
			return list.get(position);
		}
	}
	

	public ViewPagerAdapter(List<View> list) { 
		this.list = list; 
	}
	
	@Override
	public int getCount() {
		return list.size();
	} 
	
	@Override 
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	} 
	
	@Override 
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(list.get(position));
	} 
	

	
}
