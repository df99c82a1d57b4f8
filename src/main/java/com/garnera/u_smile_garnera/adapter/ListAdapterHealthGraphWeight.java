/*
 * Supplies a ListView with weight history rows, each showing a record's date, its getWeight value,
 * and how far that weight lies from the user's preWeight. Rows come from the caller's list in
 * reverse order, with views cached in a ViewHolder tag. The preWeight is read from UserInfo.get()
 * each time a row is bound, so a change there shows on the next redraw.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.bean.health.BodyData;
import com.garnera.u_smile_garnera.utils.ArithUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 健康检测 - 体重历史记录
 */
public class ListAdapterHealthGraphWeight extends android.widget.BaseAdapter {

    private Context mContext;
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> weightDatas;

    public ListAdapterHealthGraphWeight(Context context, List<BodyData.ExtrasBean.SysUserIngredientsListBean> datas) {
        this.mContext = context;
        this.weightDatas = datas;
    }

    @Override
    public int getCount() {
        return weightDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return weightDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            // Uses the two-value row layout, which gives this adapter a third text view,
            // tv_value_1, for the weight difference.
            convertView = View.inflate(mContext,R.layout.item_activity_graph_two,null);
            holder = new ViewHolder();
            holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
            holder.tv_value = (TextView)convertView.findViewById(R.id.tv_value);
            holder.tv_value_1 = (TextView)convertView.findViewById(R.id.tv_value_1);
            convertView.setTag(holder);
        }
        synchronized(weightDatas) {
            // Reverse index: with 5 records, position 0 reads index 4, so the last element is
            // listed first.
            BodyData.ExtrasBean.SysUserIngredientsListBean weightData = weightDatas.get(weightDatas.size() - i -1);
            // A createTime shorter than ten characters throws StringIndexOutOfBoundsException.
            String date = weightData.getCreateTime().substring(0,10);
            double preWeight = Double.valueOf(UserInfo.get().getPreWeight());
            double weightNow = Double.valueOf(weightData.getWeight());
            // The difference is the current weight measured against preWeight, worked out through
            // ArithUtils.sub and then ArithUtils.round with a scale of 2.
            double weightJian = ArithUtils.round(ArithUtils.sub(weightNow, preWeight),2);
            // The pattern "0.0" always prints one fraction digit, so a difference of -1.5 shows as
            // "-1.5" and a difference of 3 shows as "3.0".
            DecimalFormat f = new DecimalFormat("0.0");//格式化
            holder.tv_date.setText(date);
            holder.tv_value.setText(weightData.getWeight() + "");
            holder.tv_value_1.setText(f.format(weightJian));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_date, tv_value, tv_value_1;
    }
}
