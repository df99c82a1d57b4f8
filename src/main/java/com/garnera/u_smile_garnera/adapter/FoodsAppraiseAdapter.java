/*
 * Feeds a ListView with food appraisal rows. Each row is inflated once and then recycled; its
 * picture is loaded by URL through Universal Image Loader and its description is set as text.
 * Every row uses the same display options, taken from ImageLoaderUtil. Because the list is held by
 * reference, the caller changes it in place and then calls notifyDataSetChanged.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.diet.FoodsSimple;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 食物评估列表: each row is the food picture and its description. The list is the caller's own,
 * so the caller refreshes with notifyDataSetChanged.
 */
public class FoodsAppraiseAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private ArrayList<FoodsSimple> list;
    private DisplayImageOptions options;

    public FoodsAppraiseAdapter(Context context, ArrayList<FoodsSimple> list) {
        this.mContext = context;
        this.list = list;
        // The display options are fetched once per adapter and shared by every row's image
        // request.
        options = ImageLoaderUtil.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null: count and item lookups read it
        // without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when the list has no recycled one to offer. Otherwise the
        // old row is refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_food_appraise, parent, false);
        }
        ImageView img = BaseViewHolder.get(convertView, R.id.img_appraise);
        TextView des = BaseViewHolder.get(convertView, R.id.tv_appraise_des);
        FoodsSimple food = list.get(position);
        // displayImage loads asynchronously, so a recycled row may briefly show its previous
        // picture until the new URL's image arrives.
        ImageLoader.getInstance().displayImage(food.getUrl(), img, options);
        des.setText(food.getDes());
        return convertView;
    }
}
