/*
 * Fills one calendar-grid cell for each DateEntity in a month view. A cell with an empty date is
 * padding outside the month; other cells show the day number with a frame. A circle behind the day
 * marks a menstrual date, an ovulation date or today, in that order of priority. Each setter
 * replaces one input and calls notifyDataSetChanged, so the grid redraws with the new value.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.pre.DateEntity;
import com.garnera.u_smile_garnera.utils.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择gridview类
 */

public class DateMonthAdapter extends BaseAdapter<DateEntity> {

    private int selectedPosition = -1;// 选中的位置
    /**
     * Compared with entity.date; the one matching cell gets the orange frame, and all other
     * in-month cells get grey.
     */
    private String defaultSelect;
    private List<String> menstrualDate; //月经期
    private List<String> ovulateDate; //排卵期

    public DateMonthAdapter(Context context) {
        super(context);
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
        notifyDataSetChanged();
    }

    @Override
    public void setData(ArrayList<DateEntity> data) {
        super.setData(data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setMenstrualdate(ArrayList<String> mList) {
        this.menstrualDate = mList;
        notifyDataSetChanged();
    }

    public void setOvulateDate(ArrayList<String> mList) {
        this.ovulateDate = mList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DateEntity entity = getData().get(position);
        // A fresh cell is inflated on every call, ignoring convertView, so each cell starts from
        // the layout defaults and the BaseViewHolder cache on it is new.
        convertView = View.inflate(mContext, R.layout.item_calendar_day, null);
        View frame = BaseViewHolder.get(convertView, R.id.item_bg_frame);
        View bgCricle = BaseViewHolder.get(convertView, R.id.item_bg_circle);
        TextView day = BaseViewHolder.get(convertView, R.id.item_day);
        // An empty date means a cell outside the shown month: no number, grey frame, no circle.
        if (!TextUtils.isEmpty(entity.date)) {
            ILog.x("adapter date = " + entity.date);
            //当前月
            day.setText(entity.day);
            day.setTextColor(mContext.getResources().getColor(R.color.garnera_txt_black));
            if (entity.date.equals(defaultSelect)) {
                // The frame drawable is applied to the cell's root view here, while out-of-month
                // cells set it on the item_bg_frame child.
                convertView.setBackgroundResource(R.drawable.shape_bg_orange_frame);
            } else {
                convertView.setBackgroundResource(R.drawable.shape_bg_grey_frame);
            }
        } else {
            //其他月
            day.setText("");
            frame.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_grey_frame));
            bgCricle.setVisibility(View.GONE);
        }
        //设置月经期颜色
        if (menstrualDate != null && menstrualDate.size() > 0 && menstrualDate.contains(entity.date)) {
            day.setTextColor(mContext.getResources().getColor(R.color.white));
            bgCricle.setVisibility(View.VISIBLE);
            day.setText(entity.day);
            bgCricle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_pink));
        } else if (ovulateDate != null && ovulateDate.size() > 0 && ovulateDate.contains(entity.date)) {
            day.setTextColor(mContext.getResources().getColor(R.color.white));
            bgCricle.setVisibility(View.VISIBLE);
            day.setText(entity.day);
            bgCricle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_green));
        } else if (entity.isToday) {
            day.setTextColor(mContext.getResources().getColor(R.color.white));
            bgCricle.setVisibility(View.VISIBLE);
            bgCricle.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_orange));
        }
        // Runs after the colouring, so today's number is always replaced by "今". A today cell in
        // the menstrual list keeps the pink circle but shows "今".
        if (entity.isToday) {
            day.setText("今");
        }
        return convertView;
    }
}
