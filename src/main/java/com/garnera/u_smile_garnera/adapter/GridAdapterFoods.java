/*
 * Feeds a grid of foods from a FoodsInfoNew list. Each cell shows the food's name and loads its
 * picture from getImgSrc through the shared ImageLoader, using the options from ImageLoaderUtil. A
 * marker icon appears when the food is selected. Cells are reused through the view passed in, and
 * child views are found with BaseViewHolder.get.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfoNew;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;

import java.util.List;

/**
 *
 * 全部食物列表
 *
 */
public class GridAdapterFoods extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * Must not be null, because getCount and getView read it without a check. The adapter holds a
     * reference to the caller's list, not its own copy.
     */
    private List<FoodsInfoNew> list;
    private DisplayImageOptions options;

    public GridAdapterFoods(Context context, List<FoodsInfoNew> list) {
        this.mContext = context;
        this.list = list;
        options = ImageLoaderUtil.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_foods, viewGroup, false);
        }
        TextView textView = BaseViewHolder.get(view, R.id.tv_name);
        ImageView imageView = BaseViewHolder.get(view, R.id.img_item);
        ImageView imageView2 = BaseViewHolder.get(view, R.id.img_ssgl_change);
        // Visibility is set in both branches because a recycled cell may still show the marker
        // from the food it held before.
        if (list.get(index).isSelect()) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(list.get(index).getImgSrc(), imageView, options);
        textView.setText(list.get(index).getName());
        return view;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
}
