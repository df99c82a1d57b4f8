/*
 * ViewPager adapter over a list of prebuilt page views. A page is attached to the container when
 * the pager asks for it and detached when the pager destroys it. The page view itself serves as
 * the key object. setList replaces the list by reference and notifies the pager.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a list of ready-made page views (one per tab).
 */
public class MyPagerAdaper extends PagerAdapter {

    private Context mContext;
    private ArrayList<View> list = new ArrayList<View>();

    public MyPagerAdaper() {
    }

    public MyPagerAdaper(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<View> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList counts as zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity comparison is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // A view can have only one parent, so a page must not already be attached elsewhere when
        // the pager requests it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching makes the same view reusable when the pager comes back to this position.
        container.removeView((View) object);
    }
}
