/*
 * Generic list adapter base that keeps the rows in one ArrayList and answers count, item and id
 * from it. Subclasses write only getView.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one ArrayList of items. Subclasses only write getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    private ArrayList<T> mData;

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<T>();
    }

    /**
     * Keeps the list by reference and redraws.
     */
    public void setData(ArrayList<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // A null list set through setData counts as zero rows, so getItem is then never asked for
        // a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }
}
