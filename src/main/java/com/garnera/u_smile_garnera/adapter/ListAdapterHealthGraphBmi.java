/*
 * Lists BMI entries in reverse list order as item_activity_graph rows, one date and one value per
 * row. Each entry's date field is read as milliseconds since the epoch and formatted with a
 * pattern built from string resources. Rows reuse a ViewHolder stored in the view's tag. getView
 * reads the list from its end, while getItem reads it in order.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.health.BodyGraphBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdapterHealthGraphBmi extends BaseAdapter {

    private List<BodyGraphBean.BodyData> bmiDatas;

    private Context mContext;

    public ListAdapterHealthGraphBmi(Context mContext,
            List<BodyGraphBean.BodyData> bmiDatas) {
        super();
        this.mContext = mContext;
        this.bmiDatas = bmiDatas;
    }

    @Override
    public int getCount() {
        return bmiDatas.size();
    }

    @Override
    public Object getItem( int i ) {
        return bmiDatas.get( i );
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder vh = null;
        if ( view != null ) {
            // Reused rows take their holder from the tag, and only freshly inflated rows look
            // their TextViews up.
            vh = (ViewHolder) view.getTag();
        } else {
            view = View.inflate( mContext, R.layout.item_activity_graph, null );
            vh = new ViewHolder();
            vh.tv_date = (TextView) view.findViewById( R.id.tv_date );
            vh.tv_value = (TextView) view.findViewById( R.id.tv_value );
            view.setTag( vh );
        }

        // Holding the list's own monitor keeps size and get consistent with any writer that locks
        // the same list.
        synchronized ( bmiDatas ) {
            // The index is reversed, so among 3 entries position 0 binds index 2.
            BodyGraphBean.BodyData data = bmiDatas.get( bmiDatas.size() - i - 1);
            long dateTime = data.date;
            // strDate holds the year label first and is overwritten with the formatted date below.
            String strDate = mContext.getResources().getString(R.string.health_year);
            String strMonth = mContext.getResources().getString(R.string.health_month);
            String strDays = mContext.getResources().getString(R.string.health_days);
            Date date = new Date(dateTime);
            // The three resource strings sit between the yyyy, MM and dd fields. A new formatter
            // is built on each bind, using the default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy"+strDate+"MM"+strMonth+"dd"+strDays);
            strDate = dateFormat.format(date);
            vh.tv_date.setText( strDate );
            // The bmi field is shown in its plain string form, with no rounding.
            vh.tv_value.setText( data.bmi + "" );
        }

        return view;
    }

    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_value;
    }

}
