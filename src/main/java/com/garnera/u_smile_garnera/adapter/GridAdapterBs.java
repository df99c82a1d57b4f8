/*
 * Shows blood glucose readings as a RecyclerView grid with one row per BsItemData. The first cell
 * shows the day followed by 日, and the next ten cells show the readings from getMealTime1 through
 * getMealTime10. onCreateViewHolder inflates a_layout_bs_list_value, and the ViewHolder binds its
 * eleven cells. onBindViewHolder then fills them, sending each reading through setTextColor.
 * setDataList swaps in a new list and redraws the grid.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.health.BsItemData;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.ILog;

import java.util.List;

/**
 *
 * 血糖监测GridView
 *
 */
public class GridAdapterBs extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * May be null when the one-argument constructor is used; getItemCount then reports zero rows
     * until setDataList supplies a list.
     */
    private List<BsItemData> dataList;

    public List<BsItemData> getDataList() {
        return dataList;
    }

    /**
     * 刷新列表
     */
    public void setDataList(List<BsItemData> dataList) {
        this.dataList = dataList;
        // Every row is redrawn, since the new list may differ from the old one in size as well as
        // content.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public GridAdapterBs(Context context, List<BsItemData> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public GridAdapterBs(Context context ) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.a_layout_bs_list_value, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BsItemData data;
        // Nothing is written for a null or empty list, though getItemCount already reports zero
        // rows in that case.
        if (dataList != null && dataList.size() > 0) {
            ILog.x("Grid : position = " + position);
            data = dataList.get(position);
            viewHolder.tvValue0.setText(data.getDay() + "日");
            setTextColor(viewHolder.tvValue1, data.getMealTime1());
            setTextColor(viewHolder.tvValue2, data.getMealTime2());
            setTextColor(viewHolder.tvValue3, data.getMealTime3());
            setTextColor(viewHolder.tvValue4, data.getMealTime4());
            setTextColor(viewHolder.tvValue5, data.getMealTime5());
            setTextColor(viewHolder.tvValue6, data.getMealTime6());
            setTextColor(viewHolder.tvValue7, data.getMealTime7());
            setTextColor(viewHolder.tvValue8, data.getMealTime8());
            setTextColor(viewHolder.tvValue9, data.getMealTime9());
            setTextColor(viewHolder.tvValue10, data.getMealTime10());
        }

    }

    //显示数值，空值时清空
    private void setTextColor(TextView mCurrentValueTv, String value) {
        if (!AndroidUtils.isEmpty(value)) {
            mCurrentValueTv.setText(""+Float.valueOf(value));
        }else{
            mCurrentValueTv.setText("");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_value_0)
        TextView tvValue0;
        @BindView(R.id.tv_value_1)
        TextView tvValue1;
        @BindView(R.id.tv_value_2)
        TextView tvValue2;
        @BindView(R.id.tv_value_3)
        TextView tvValue3;
        @BindView(R.id.tv_value_4)
        TextView tvValue4;
        @BindView(R.id.tv_value_5)
        TextView tvValue5;
        @BindView(R.id.tv_value_6)
        TextView tvValue6;
        @BindView(R.id.tv_value_7)
        TextView tvValue7;
        @BindView(R.id.tv_value_8)
        TextView tvValue8;
        @BindView(R.id.tv_value_9)
        TextView tvValue9;
        @BindView(R.id.tv_value_10)
        TextView tvValue10;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
