/*
 * Lists blood pressure readings in reverse list order as item_activity_graph_two rows, each
 * showing a date and two values. getView maps position i to element size - i - 1, while getItem
 * still returns element i in list order. Rows are recycled with a ViewHolder kept in the view's
 * tag.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.health.BpData;

import java.util.List;

public class ListAdapterHealthGraphBP extends BaseAdapter {

    private List<BpData.ExtrasBean.SphygmometersBean> bpDatas;

    private Context mContext;

    public ListAdapterHealthGraphBP(Context mContext,
            List<BpData.ExtrasBean.SphygmometersBean> bpDatas) {
        super();
        this.mContext = mContext;
        this.bpDatas = bpDatas;
    }

    @Override
    public int getCount() {
        return bpDatas.size();
    }

    @Override
    public Object getItem( int i ) {
        return bpDatas.get( i );
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder vh = null;
        // A recycled row already holds its ViewHolder in the tag, so findViewById runs only when a
        // row is first inflated.
        if ( view != null ) {
            vh = (ViewHolder) view.getTag();
        } else {
            view = View.inflate( mContext, R.layout.item_activity_graph_two, null );
            vh = new ViewHolder();
            vh.tv_date = (TextView) view.findViewById( R.id.tv_date );
            vh.tv_value1 = (TextView) view.findViewById( R.id.tv_value );
            vh.tv_value2 = (TextView) view.findViewById( R.id.tv_value_1 );
            view.setTag( vh );
        }

        // Locks on the list itself, so a writer that synchronizes on the same list cannot change
        // its size between the index calculation and get.
        synchronized ( bpDatas ) {
            // With 5 readings, position 0 shows index 4 and position 4 shows index 0.
            BpData.ExtrasBean.SphygmometersBean data = bpDatas.get( bpDatas.size() - i - 1 );
            // Keeps the first ten characters of createTime, and a shorter string makes substring
            // throw.
            String strDate = data.getCreateTime().substring( 0, 10 );
            vh.tv_date.setText( strDate );
            // Shrink goes into tv_value and diastolic into tv_value_1.
            vh.tv_value1.setText( data.getShrink() + "" );
            vh.tv_value2.setText( data.getDiastolic() + "" );
        }

        return view;
    }

    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_value1;
        public TextView tv_value2;
    }

}
