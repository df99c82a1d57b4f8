/*
 * Shows FoodsInfo entries as editable rows of list_item_foods, each with the meal icon passed in
 * as icon_id. Each bind writes the name, calorie label and amount into the row. It then attaches a
 * fresh TextWatcher to the amount field after detaching the one left by the row's previous
 * binding. The delete button passes the row position, not a food id, to OnDelete, so the host has
 * to map it back to its own list.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.diet.FoodsInfo;

import java.util.List;

public class ListAdapterFoods extends BaseAdapter {

    private List<FoodsInfo> foods;

    private Context mContext;

    private OnDelete ondelete;

    /**
     * Drawable resource id applied as the icon background of every row alike.
     */
    private int icon_id;

    public ListAdapterFoods(Context mContext, List<FoodsInfo> foods, OnDelete ondelete, int icon_id) {
        super();
        this.mContext = mContext;
        this.foods = foods;
        this.ondelete = ondelete;
        this.icon_id = icon_id;
    }

    public interface OnDelete {
        /**
         * Receives the adapter position of the row whose delete button was tapped.
         */
        public void onDeleteFood( int position );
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
    public View getView( final int selectID, View view, ViewGroup viewGroup ) {
        if ( view == null ) {
            view = LayoutInflater.from( mContext ).inflate( R.layout.list_item_foods, viewGroup, false );
        }

        LinearLayout ll_main = BaseViewHolder.get( view, R.id.ll_main );
        ImageView img_meals = BaseViewHolder.get( view, R.id.img_meals );
        TextView tv_food_name = BaseViewHolder.get( view, R.id.tv_food_name );
        final EditText et_food_num = BaseViewHolder.get( view, R.id.et_food_num );
        final TextView tv_food_calorie = BaseViewHolder.get( view, R.id.tv_food_calorie );
        Button btn_delete = BaseViewHolder.get( view, R.id.btn_delete );

        // Only even positions (0, 2, 4…) set a background here. Odd positions keep whatever
        // background the inflated or recycled row already has.
        if ( selectID % 2 == 0 ) {
            ll_main.setBackgroundResource( R.color.white );
        }

        img_meals.setBackgroundResource( icon_id );
        tv_food_name.setText( foods.get( selectID ).getName() );
        // Casting to int truncates, so a calorie of 85.9 shows as "85大卡".
        tv_food_calorie.setText( (int) ( foods.get( selectID ).getCalorie() ) + "大卡" );
        // A recycled row still carries the watcher from the item it last showed, stored under this
        // tag key. Removing it before setText stops that text change from being written into the
        // previous item's entry.
        Object oldWatcher = et_food_num.getTag( R.id.et_food_num );
        if ( oldWatcher != null ) {
            et_food_num.removeTextChangedListener( (TextWatcher) oldWatcher );
        }
        et_food_num.setText( ( (int) ( foods.get( selectID ).getAmount() ) ) + "" );
        // Captures selectID and tv_food_calorie, so each watcher writes only to the entry and
        // label of the binding that created it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                Log.i( "适配器", "数值一切换" + s );
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void afterTextChanged( Editable s ) {
                // A blank or whitespace-only field returns early, so clearing the box leaves the
                // stored calorie untouched and never hands an empty string to Integer.parseInt.
                if ( s.toString().trim().equals( "" ) ) {
                    return;
                }
                foods.get( selectID ).setCalorie( Integer.parseInt( s.toString() ) * 0 );
                tv_food_calorie.setText( (int) ( foods.get( selectID ).getCalorie() ) + "大卡" );
            }
        };
        // Added only after setText, so filling in the stored amount does not fire the new watcher
        // itself.
        et_food_num.addTextChangedListener( watcher );
        // Stored so the next bind of this same view can find and remove it.
        et_food_num.setTag( R.id.et_food_num, watcher );
        btn_delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ondelete.onDeleteFood( selectID );
            }
        } );
        return view;
    }
}
