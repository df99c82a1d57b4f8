/*
 * Lists bone values from SysUserIngredientsListBean records in reverse list order, one date and
 * value per item_activity_graph row. The same record type feeds the BMR, fat and muscle adapters,
 * each reading a different getter; this one reads getBone. Rows are recycled with a tag-held
 * ViewHolder. getItem does not apply the reversal that getView uses.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.health.BodyData;

import java.util.List;

public class ListAdapterHealthGraphBone extends BaseAdapter {
    private List<BodyData.ExtrasBean.SysUserIngredientsListBean> boneDatas;

    private Context mContext;

    public ListAdapterHealthGraphBone( Context mContext,
            List<BodyData.ExtrasBean.SysUserIngredientsListBean> boneDatas) {
        super();
        this.mContext = mContext;
        this.boneDatas = boneDatas;
    }

    @Override
    public int getCount() {
        return boneDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return boneDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder vh = null;
        // Recycled rows reuse the holder from the tag instead of searching the layout again.
        if ( view != null ) {
            vh = (ViewHolder) view.getTag();
        } else {
            view = View.inflate( mContext, R.layout.item_activity_graph, null );
            vh = new ViewHolder();
            vh.tv_date = (TextView) view.findViewById( R.id.tv_date );
            vh.tv_value = (TextView) view.findViewById( R.id.tv_value );
            view.setTag( vh );
        }

        // The list's monitor guards the size read and the lookup against writers that lock the
        // same list.
        synchronized ( boneDatas ) {
            // The index is mirrored, so with 6 records position 1 binds index 4.
            BodyData.ExtrasBean.SysUserIngredientsListBean data = boneDatas.get( boneDatas.size() - i - 1 );
            // Shows only the first ten characters of createTime, and shorter strings make
            // substring throw.
            String strDate = data.getCreateTime().substring( 0, 10 );
            vh.tv_date.setText( strDate );
            vh.tv_value.setText( data.getBone() +"");
        }

        return view;
    }

    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_value;
    }

}
