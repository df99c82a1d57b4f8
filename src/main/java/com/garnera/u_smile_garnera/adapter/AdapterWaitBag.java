/*
 * Shows a RecyclerView list of InspectionInfo items, each with a name, a count text and a
 * right-hand icon. onBindViewHolder picks text colours and the icon from the item's title,
 * isSelect and isCheck values. A tap on the item's rl_check area reports that item's fields to the
 * OnClicRight callback passed to the constructor. The list is held by reference, so after the
 * caller changes it, the caller must notify the adapter.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.InspectionInfo;

import java.util.List;

public class AdapterWaitBag extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InspectionInfo> mList;
    private Context mContext;
    /**
     * Called from every rl_check tap without a null check, so the constructor must receive a
     * non-null callback.
     */
    private OnClicRight onClicRight;


    public AdapterWaitBag(Context context, List<InspectionInfo> list, OnClicRight clicRight) {
        mContext = context;
        mList = list;
        onClicRight = clicRight;
    }

    public interface OnClicRight {
        /**
         * 点击时进行回调
         */
        void OnClicRight(int num, String title, boolean ischeck, boolean select, String text, String num_text);
    }

    /**
     * 必须重写的方法
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 创建新View，被LayoutManager所调用
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with no parent, and every position uses the same item layout.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_list_waitbag, null);
        return new ViewHolder(view);
    }

    /**
     * 数据的绑定显示
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final InspectionInfo inspectionInfo = mList.get(position);
        // Title "0" gives black name and count text, and any other title gives gray. getTitle()
        // must not return null, because equals is called on it.
        if (inspectionInfo.getTitle().equals("0")) {
            holder.text_food_name.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.text_food_num.setTextColor(mContext.getResources().getColor(R.color.text_black));
        } else {
            holder.text_food_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holder.text_food_num.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        holder.text_food_name.setText(inspectionInfo.getText_week());
        holder.text_food_num.setText(inspectionInfo.getCheck_items());

        // A new listener is set on every bind and captures the item being bound, so a recycled
        // holder reports the item now shown, not the one it showed before.
        holder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicRight.OnClicRight(inspectionInfo.getNum(), inspectionInfo.getTitle(), inspectionInfo.isCheck(), inspectionInfo.isSelect(), inspectionInfo.getText_week(), inspectionInfo.getCheck_items());
            }
        });

        //根据状态设置右侧图标
        if (inspectionInfo.isSelect()) {
            if (inspectionInfo.getTitle().equals("0")) {
                //title=0时显示删除图标
                holder.tv_ischeck.setVisibility(View.VISIBLE);
                holder.tv_ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.icons_detele_pink));
            } else {
                holder.tv_ischeck.setVisibility(View.GONE);
            }
        } else {
            holder.tv_ischeck.setVisibility(View.VISIBLE);
            if (inspectionInfo.isCheck()) {
                holder.tv_ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.home_record_selected));
            } else {
                holder.tv_ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.home_record_unselected));
            }
        }

    }

    /**
     * 自定义的ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The four child views are found once per holder, when it is created, and reused on every
         * later bind.
         */
        public TextView text_food_num, text_food_name, tv_ischeck;
        public RelativeLayout rl_check;

        public ViewHolder(View view) {
            super(view);
            text_food_num = (TextView) view.findViewById(R.id.text_food_num);
            text_food_name = (TextView) view.findViewById(R.id.text_food_name);
            tv_ischeck = (TextView) view.findViewById(R.id.tv_ischeck);
            rl_check = (RelativeLayout) view.findViewById(R.id.rl_check);
        }
    }
}
