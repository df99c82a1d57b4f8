/*
 * Spinner adapter for choosing a diet plan. It inflates or recycles one row per DietPlanBean and
 * shows the plan name. The list is held by reference and must be non-null.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.diet.DietPlanBean;

import java.util.List;

/**
 * Drop-down rows of the diet plan chooser: one plan name per row.
 */
public class MySpinnerAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<DietPlanBean> list;

    public MySpinnerAdapter(Context context, List<DietPlanBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a chosen id says nothing about which plan it was once the
        // list changes.
        return position;
    }

    /**
     * android.widget.BaseAdapter's default getDropDownView calls getView, so the open drop-down
     * uses this same row layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_diet_plan_spinner, parent, false);
        }
        TextView name = BaseViewHolder.get(convertView, R.id.tv_plan_name);
        name.setText(list.get(position).getName());
        return convertView;
    }
}
