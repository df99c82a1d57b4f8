/*
 * Lists the foods added to a day's diet record. Each row shows a picture, name, grams and kcal,
 * with a delete button and a tappable picture. A row whose getImgSrc is null acts as an
 * empty-state row: it hides the button and picture and shows a hint that no food has been added
 * yet. Button taps report the food's getFoodRecordId through OnClickDeleteFood, and picture taps
 * report the FoodsInfoNew through OnClickFoodIMG; both callbacks come from the constructor.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
 * 日常饮食界面已添加食物列表
 *
 */
public class ListAdapterDietRecord extends android.widget.BaseAdapter {
    private Context mContext;
    private OnClickDeleteFood ondelete;
    private OnClickFoodIMG onfoodimg;
    /**
     * Must not be null, because getCount and getView read it without a check.
     */
    private List<FoodsInfoNew> foods;
    private DisplayImageOptions options;

    public ListAdapterDietRecord(Context mContext, List<FoodsInfoNew> foods, OnClickDeleteFood ondelete, OnClickFoodIMG onfoodimg) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_diet_record, viewGroup, false);
        }
        ImageView imageViewICON = BaseViewHolder.get(view, R.id.img_food);
        TextView textViewName = BaseViewHolder.get(view, R.id.text_food_name);
        TextView textViewNum = BaseViewHolder.get(view, R.id.text_food_num);
        Button button = BaseViewHolder.get(view, R.id.btn_jiaohuan);
        // A null image address marks the empty-state row. Its name text is cleared because a
        // recycled view may still hold another food's name.
        if (foods.get(index).getImgSrc() == null) {
            imageViewICON.setImageBitmap(Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ssgl_nofood)));
            textViewName.setText("");
            textViewNum.setText("还没有添加食物哦");
            button.setVisibility(View.GONE);
            imageViewICON.setVisibility(View.GONE);
        } else {
            // The button and the image are shown again because the recycled view may come from the
            // empty-state row.
            button.setVisibility(View.VISIBLE);
            imageViewICON.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(foods.get(index).getImgSrc().replace("\r", "").replace("\n", ""), imageViewICON, options);
            textViewName.setText(foods.get(index).getName());

            DecimalFormat df = new DecimalFormat("0");
            // The pattern "0" rounds both amounts to whole numbers with half-even rounding, so
            // 200.6 grams and 95.5 kcal show as "201g  96kcal".
            textViewNum.setText(df.format(foods.get(index).getComestible()) + "g  " + df.format(foods.get(index).getCalorie()) + "kcal");

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The food's getFoodRecordId is passed, not the row index. It is read when the
                    // button is tapped, from whatever food is at the captured index then.
                    ondelete.onClickDeleteFood(foods.get(index).getFoodRecordId());
                }
            });
            imageViewICON.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onfoodimg.OnClickFoodIMG(foods.get(index));
                }
            });
            // This check runs after the button was made visible above, so a getFoodDELETEvisible
            // of 0 still hides the delete button for that food.
            if (foods.get(index).getFoodDELETEvisible() == 0) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public interface OnClickDeleteFood {
        public void onClickDeleteFood(int foodRecordId);
    }

    public interface OnClickFoodIMG {
        public void OnClickFoodIMG(FoodsInfoNew food);
    }
}
