/*
 * Guide ViewPager adapter over fixed prebuilt page views. Each page is added to the container on
 * demand and removed when destroyed, and the page view doubles as its key.
 */
package com.garnera.u_smile_garnera.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Guide pages: one ready-made view per page.
 */
public class NaviagtionPagerAdapter extends PagerAdapter {

    private ArrayList<View> list;

    public NaviagtionPagerAdapter(ArrayList<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is attached to the container while its page is alive, and destroyItem detaches
        // it so it can be attached again later.
        View view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
