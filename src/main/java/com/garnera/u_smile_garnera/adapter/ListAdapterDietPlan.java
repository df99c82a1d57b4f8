/*
 * Lists the foods of a diet plan menu. Each row shows the food's picture, its name, an amount in
 * grams and a kcal figure, with a swap button and a tappable picture. Button taps go to
 * OnClickChangeFood and picture taps go to OnClickFoodIMG; both callbacks come from the
 * constructor and receive the row's FoodsInfoNew. Rows are reused through the view passed in, and
 * child views are found with BaseViewHolder.get.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * 膳食管理界面的菜单食物列表
 *
 */
public class ListAdapterDietPlan extends android.widget.BaseAdapter {
    private Context mContext;
    private OnClickChangeFood ondelete;
    private OnClickFoodIMG onfoodimg;
    private List<FoodsInfoNew> foods;
    private DisplayImageOptions options;

    public ListAdapterDietPlan(Context mContext, List<FoodsInfoNew> foods, OnClickChangeFood ondelete, OnClickFoodIMG onfoodimg) {
        this.mContext = mContext;
        this.foods = foods;
        this.ondelete = ondelete;
        this.onfoodimg = onfoodimg;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_diet_plan, viewGroup, false);
        }
        ImageView imageViewICON = BaseViewHolder.get(view, R.id.img_food);
        TextView textViewName = BaseViewHolder.get(view, R.id.text_food_name);
        TextView textViewNum = BaseViewHolder.get(view, R.id.text_food_num);
        Button button = BaseViewHolder.get(view, R.id.btn_jiaohuan);
        RelativeLayout relativeLayout = BaseViewHolder.get(view, R.id.rl_new);

        // Carriage returns and line feeds are removed from the image address before it is loaded.
        ImageLoader.getInstance().displayImage(foods.get(index).getImgSrc().replace("\r", "").replace("\n", ""), imageViewICON, options);
        // An asterisk in the name shows the rl_new layout and removes every asterisk from the
        // displayed name, so "Rice*" shows as "Rice" with rl_new visible. Both branches set the
        // visibility because the row may be recycled.
        if(foods.get(index).getName().contains("*")){
            relativeLayout.setVisibility(View.VISIBLE);
            textViewName.setText(foods.get(index).getName().replace("*",""));
        }else{
            relativeLayout.setVisibility(View.GONE);
            textViewName.setText(foods.get(index).getName());
        }

        // The pattern "0" prints whole numbers with half-even rounding: a getComestible of 120.4
        // and a getFoodcode of "85.5" give "120g  86kcal". getFoodcode is parsed as a double, so a
        // code that is not a number throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("0");
        textViewNum.setText(df.format(foods.get(index).getComestible()) + "g  " + df.format(Double.parseDouble(foods.get(index).getFoodcode())) + "kcal");

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The food is read with the captured index when the button is tapped, so the
                // callback gets whatever food sits at that position then.
                ondelete.onClickChangeFood(foods.get(index));
            }
        });
        imageViewICON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onfoodimg.OnClickFoodIMG(foods.get(index));
            }
        });
        return view;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public interface OnClickChangeFood{
        public void onClickChangeFood(FoodsInfoNew food);
    }

    public interface OnClickFoodIMG{
        public void OnClickFoodIMG(FoodsInfoNew food);
    }
}
