/*
 * Shows the fetal movement history in an ExpandableListView. gData holds one Group per day, and
 * iData holds that day's Items at the same index. The group row shows the date and the effective
 * count. Each child row shows one counting session's start–end time, taps and effective movements,
 * with times cut to hour and minute. Both lists are held by reference and must be non-null and
 * parallel.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.Group;
import com.garnera.u_smile_garnera.bean.Item;

import java.util.ArrayList;

/**
 * 胎动历史: one group per record day (date + that day's effective count), one row per counting
 * session (time span, taps, effective movements).
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    private ArrayList<Group> gData;
    private ArrayList<ArrayList<Item>> iData;
    private Context mContext;

    public MyBaseExpandableListAdapter(ArrayList<Group> gData, ArrayList<ArrayList<Item>> iData, Context context) {
        this.gData = gData;
        this.iData = iData;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // iData must have an entry for every group index, even if that entry is an empty list.
        return iData.get(groupPosition).size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fetal_move_group, parent, false);
        }
        TextView date = BaseViewHolder.get(convertView, R.id.tv_fetal_date);
        TextView total = BaseViewHolder.get(convertView, R.id.tv_fetal_total);
        Group group = gData.get(groupPosition);
        date.setText(group.getgName());
        // The day's total comes from Group.gettime and is shown as the count of effective
        // movements.
        total.setText("有效胎动 " + group.gettime() + " 次");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fetal_move_child, parent, false);
        }
        TextView time = BaseViewHolder.get(convertView, R.id.tv_fetal_time);
        TextView click = BaseViewHolder.get(convertView, R.id.tv_fetal_click);
        TextView effective = BaseViewHolder.get(convertView, R.id.tv_fetal_effective);
        Item item = iData.get(groupPosition).get(childPosition);
        // Both ends are shortened by toHourMinute. For example, "2024-03-05 14:30:00" and
        // "2024-03-05 15:30:00" display as "14:30~15:30".
        time.setText(toHourMinute(item.getstartTime()) + "~" + toHourMinute(item.getendTime()));
        click.setText("点击 " + item.getclickNum() + " 次");
        effective.setText("有效 " + item.geteffectiveNum() + " 次");
        return convertView;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "HH:mm"; other forms are shown as they are.
     */
    private String toHourMinute(String time) {
        // Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are the HH:mm part. Any string of 16 or
        // more characters is cut the same way, whatever its format. Null is returned unchanged,
        // and string concatenation prints it as "null".
        if (time != null && time.length() >= 16) {
            return time.substring(11, 16);
        }
        return time;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // History rows are display-only and never selectable.
        return false;
    }
}
