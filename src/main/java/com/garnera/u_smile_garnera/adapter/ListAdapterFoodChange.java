/*
 * Binds FoodsInfoNew entries into item_activity_changefood rows for a food-change screen, with two
 * callbacks supplied by the host. getView builds each row in one of two ways. An entry with no
 * image source becomes a placeholder row with a prompt and no swap button. An entry with an image
 * gets a loaded picture, rounded grams and kilocalories, and a swap button. The swap button
 * reports the food's id to OnClickDeleteFood, and tapping the image hands the whole entry to
 * OnClickFoodIMG. The list is held by reference, so edits to it appear once the host notifies the
 * adapter.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ListAdapterFoodChange extends BaseAdapter {

    private List<FoodsInfoNew> foods;

    private Context mContext;

    private OnClickDeleteFood ondelete;
    private OnClickFoodIMG onfoodimg;

    /**
     * Fetched once in the constructor and reused for every image load in getView.
     */
    private DisplayImageOptions options;

    public ListAdapterFoodChange(Context mContext, List<FoodsInfoNew> foods, OnClickDeleteFood ondelete, OnClickFoodIMG onfoodimg) {
        super();
        this.mContext = mContext;
        this.foods = foods;
        this.ondelete = ondelete;
        this.onfoodimg = onfoodimg;
        options = ImageLoaderUtil.getDisplayImageOptions();
    }

    /**
     * Receives the food id, not the position, of the row whose swap button was tapped.
     */
    public interface OnClickDeleteFood {
        void onClickDeleteFood( int foodID );
    }

    public interface OnClickFoodIMG {
        void OnClickFoodIMG( FoodsInfoNew food );
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem( int i ) {
        return foods.get( i );
    }

    @Override
    public long getItemId( int i ) {
        return i;
    }

    @Override
    public View getView( final int index, View view, ViewGroup viewGroup ) {
        if ( view == null ) {
            view = LayoutInflater.from( mContext ).inflate( R.layout.item_activity_changefood, viewGroup, false );
        }

        ImageView img_food = BaseViewHolder.get( view, R.id.img_food );
        TextView text_food_name = BaseViewHolder.get( view, R.id.text_food_name );
        TextView text_food_num = BaseViewHolder.get( view, R.id.text_food_num );
        Button btn_jiaohuan = BaseViewHolder.get( view, R.id.btn_jiaohuan );

        // A null image source marks an empty slot. A bundled placeholder picture, the entry's name
        // and a prompt text are shown, and the swap button is hidden.
        if ( foods.get( index ).getImgSrc() == null ) {
            img_food.setImageBitmap( Bitmap.createBitmap( BitmapFactory.decodeResource( mContext.getResources(), R.drawable.ssgl_nofood ) ) );
            text_food_name.setText( foods.get( index ).getName() );
            text_food_num.setText( "请点击+号添加要记录的食物" );
            btn_jiaohuan.setVisibility( View.GONE );
        } else {

            btn_jiaohuan.setVisibility( View.VISIBLE );

            // The image loader runs asynchronously, so a recycled row can briefly keep its
            // previous picture until the new one arrives.
            ImageLoader.getInstance().displayImage( foods.get( index ).getImgSrc(), img_food, options );

            text_food_name.setText( foods.get( index ).getName() );
            // Pattern "0" prints no decimals and rounds half-even, so comestible 120.4 and calorie
            // 85.6 show as "120g  86kcal".
            DecimalFormat df = new DecimalFormat( "0" );
            text_food_num.setText( df.format( foods.get( index ).getComestible() ).toString() + "g  " + df.format( foods.get( index ).getCalorie() ).toString() + "kcal" );

            btn_jiaohuan.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    ondelete.onClickDeleteFood( foods.get( index ).getFoodid() );
                }
            } );
        }

        // This check runs after both branches, so a flag of 0 hides the swap button even on a row
        // that just made it visible.
        if ( foods.get( index ).getFoodDELETEvisible() == 0 ) {
            btn_jiaohuan.setVisibility( View.GONE );
        }

        // Set in both branches, so tapping an empty slot's placeholder image also reports its
        // entry.
        img_food.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onfoodimg.OnClickFoodIMG( foods.get( index ) );
            }
        } );

        return view;
    }
}
