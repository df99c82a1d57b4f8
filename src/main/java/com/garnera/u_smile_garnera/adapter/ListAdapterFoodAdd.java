/*
 * Lists the foods being added to a preferred diet. Each row shows a picture, name, grams and kcal,
 * plus a remove area that reports the row index through OnClickDeleteFood. A row whose getImgSrc
 * is null is drawn as a placeholder with the no-food picture, the food's name, and a hint to tap +
 * to add a food. Rows are reused through the view passed in, and child views are found with
 * BaseViewHolder.get.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 *
 * 偏好膳食添加食物列表
 *
 */
public class ListAdapterFoodAdd extends android.widget.BaseAdapter {
    private Context mContext;
    private OnClickDeleteFood ondelete;
    private List<FoodsInfoNew> foods;
    private DisplayImageOptions options;

    public ListAdapterFoodAdd(Context mContext, List<FoodsInfoNew> foods, OnClickDeleteFood ondelete) {
        this.mContext = mContext;
        this.foods = foods;
        this.ondelete = ondelete;
        options = ImageLoaderUtil.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int index) {
        return foods.get(index);
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_addfood, viewGroup, false);
        }
        ImageView imageViewICON = BaseViewHolder.get(view, R.id.img_food);
        TextView textViewName = BaseViewHolder.get(view, R.id.text_food_name);
        TextView textViewNum = BaseViewHolder.get(view, R.id.text_food_num);
        // The remove control here is the RelativeLayout with id btn_jiaohuan, not a Button as in
        // the other food lists.
        RelativeLayout relativeLayout = BaseViewHolder.get(view, R.id.btn_jiaohuan);
        if (foods.get(index).getImgSrc() == null) {
            imageViewICON.setImageBitmap(Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ssgl_nofood)));
            textViewName.setText(foods.get(index).getName());
            textViewNum.setText("请点击+号添加要记录的食物");
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(foods.get(index).getImgSrc(), imageViewICON, options);
            textViewName.setText(foods.get(index).getName());

            DecimalFormat df = new DecimalFormat("0");
            textViewNum.setText(df.format(foods.get(index).getComestible()) + "g  " + df.format(foods.get(index).getCalorie()) + "kcal");

            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Passes the position captured when the row was drawn. It refers to the
                    // caller's list as it was then, and removing items shifts later positions
                    // until the list is redrawn.
                    ondelete.onClickDeleteFood(index);
                }
            });
        }
        // This check runs after both branches, so a getFoodDELETEvisible of 0 hides the remove
        // area even if it was made visible above. A nonzero value leaves whatever the branch
        // chose.
        if (foods.get(index).getFoodDELETEvisible() == 0) {
            relativeLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public interface OnClickDeleteFood {
        public void onClickDeleteFood(int index);
    }
}
