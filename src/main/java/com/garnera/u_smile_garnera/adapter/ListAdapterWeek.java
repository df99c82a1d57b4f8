/*
 * Shows a single-line list of reading weeks, putting each ReadingWeekInfo's getTitle into the
 * row's text_week view. The caller's list is held by reference and read in order. Rows are
 * recycled, and their text view is found through BaseViewHolder.get.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.ReadingWeekInfo;

import java.util.List;

public class ListAdapterWeek extends  android.widget.BaseAdapter {

    private Context mContext;
    private List<ReadingWeekInfo> weekInfo;

    public ListAdapterWeek(Context context,List<ReadingWeekInfo> info){
        this.mContext=context;
        this.weekInfo=info;
    }

    @Override
    public int getCount() {
        return weekInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return weekInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (view  == null) {
            // Inflates against the parent for its layout params without attaching, since the
            // ListView adds the row itself.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_week, viewGroup, false);
        }
        TextView week=BaseViewHolder.get(v,R.id.text_week);
        week.setText(weekInfo.get(i).getTitle());
        return v;
    }

}
