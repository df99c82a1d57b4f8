/*
 * A ListView adapter that always shows exactly one placeholder row, using either the layout passed
 * in or item_empty_adapter by default.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnera.u_smile_garnera.R;

public class EmptyAdapter extends android.widget.BaseAdapter {
    /**
     * 0 means no custom layout was given, and the default item_empty_adapter is used.
     */
    private int layoutId = 0;//布局文件
    private Context mContext;

    public EmptyAdapter(Context context) {
        this.mContext = context;
    }

    public EmptyAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // There is no data behind the row, so the position itself is returned as the item, and
        // below as the id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (layoutId != 0) {
            // Passing parent with attachToRoot false lets the row keep its layout parameters
            // without being added to the parent twice; a new row is inflated on every call.
            itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_adapter, parent, false);
        }
        return itemView;
    }
}
