/*
 * Supplies a ListView with one row per body-data record, showing its date and its getViscera
 * value. Rows are read from the caller's list in reverse, so the last element is shown first, and
 * recycled rows keep their looked-up views in a ViewHolder tag.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.health.BodyData;

import java.util.List;

/**
 * 健康检测 - 内脏脂肪 历史记录
 */
public class ListAdapterHealthGraphVfat extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so any change the caller makes to this list shows the next time rows are
     * drawn.
     */
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> vfatDatas;

    public ListAdapterHealthGraphVfat(Context context, List<BodyData.ExtrasBean.SysUserIngredientsListBean> datas) {
        this.mContext = context;
        this.vfatDatas = datas;
    }

    @Override
    public int getCount() {
        return vfatDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return vfatDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if(convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = View.inflate(mContext,R.layout.item_activity_graph,null);
            holder = new ViewHolder();
            holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
            holder.tv_value = (TextView)convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        }
        // Locks the list itself, so code that locks the same list cannot change its size between
        // the index calculation and get.
        synchronized(vfatDatas) {
            // Reverse index: with 3 records, position 0 reads index 2 and position 2 reads index
            // 0.
            BodyData.ExtrasBean.SysUserIngredientsListBean vfatData = vfatDatas.get(vfatDatas.size() - i -1);
            // The label is the first ten characters of createTime. A shorter string throws
            // StringIndexOutOfBoundsException.
            String date = vfatData.getCreateTime().substring(0,10);
            holder.tv_date.setText(date);
            holder.tv_value.setText(vfatData.getViscera() + "");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_date, tv_value;
    }
}
