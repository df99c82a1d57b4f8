/*
 * Shows exercise entries, held as FoodsInfoNew records, with a name, a minutes figure from
 * getComestible and a kcal figure from getCalorie. Each row has a button that reports the entry's
 * foodRecordId and foodItemsId to the caller's OnClickDeleteFood callback. Whether the button
 * shows depends on getFoodDELETEvisible.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;

import java.text.DecimalFormat;
import java.util.List;

public class ListAdapterSport extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list show the next time rows are
     * drawn.
     */
    private List<FoodsInfoNew> foods;
    private OnClickDeleteFood ondelete;

    public ListAdapterSport(Context mContext, List<FoodsInfoNew> foods, OnClickDeleteFood ondelete) {
        this.mContext = mContext;
        this.foods = foods;
        this.ondelete = ondelete;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int i) {
        return foods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (view == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_sport, viewGroup, false);
        }

        TextView text_food_name = BaseViewHolder.get(v, R.id.text_food_name);
        TextView text_food_num = BaseViewHolder.get(v, R.id.text_food_num);
        Button btn_jiaohuan = BaseViewHolder.get(v, R.id.btn_jiaohuan);
        btn_jiaohuan.setVisibility(View.VISIBLE);
        text_food_name.setText(foods.get(i).getName());
        // The pattern "0" prints no fraction digits and rounds half-even, so 12.5 becomes "12" and
        // 13.5 becomes "14".
        DecimalFormat f = new DecimalFormat("0");//格式化
        text_food_num.setText(f.format(foods.get(i).getComestible()) +
                "分钟           " + f.format(foods.get(i).getCalorie()) + " kcal");
        btn_jiaohuan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the entry at i when the tap happens and passes its record and item
                        // ids.
                        ondelete.onClickDeleteFood(foods.get(i).getFoodRecordId(),
                                foods.get(i).getFoodItemsId());
                    }
                }
        );
        // A value of 0 hides the button and any other value shows it. Both branches are needed
        // because a recycled row may still have GONE from an earlier entry.
        if (foods.get(i).getFoodDELETEvisible() == 0) {
            btn_jiaohuan.setVisibility(View.GONE);
        } else {
            btn_jiaohuan.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Callback for a tap on a row's button, receiving that entry's foodRecordId and foodItemsId.
     */
    public interface OnClickDeleteFood {
        public void onClickDeleteFood(int foodRecordId, int foodItemsId);
    }

}
