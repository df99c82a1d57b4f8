/*
 * Supplies a ListView with blood-sugar readings from a caller-owned list, in list order. Each row
 * shows getmonitorValue as its first label and getbloodValue followed by "mmol/L". A third label,
 * with a colour, is picked from the record's type code.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.health.BstodayData;

import java.util.List;

public class ListAdapterHealthTodayBS extends android.widget.BaseAdapter  {

    private Context mContext;
    /**
     * Held by reference and read directly at each position, with no reversal.
     */
    private List<BstodayData> temDatas;

    public ListAdapterHealthTodayBS(Context context,List<BstodayData> datas){
        this.mContext=context;
        this.temDatas=datas;
    }

    @Override
    public int getCount() {
        return temDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return temDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView!=null){
            holder=(ViewHolder)convertView.getTag();
        }else{
            convertView= View.inflate(mContext,R.layout.item_activity_bs_today,null);
            holder=new ViewHolder();
            holder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
            holder.tv_value=(TextView)convertView.findViewById(R.id.tv_value);
            holder.tv_value_1=(TextView)convertView.findViewById(R.id.tv_value_1);
            convertView.setTag(holder);
        }
        // Locks the list object while a row is bound, so code that locks the same list cannot
        // change it mid-read.
        synchronized(temDatas){
            BstodayData test=temDatas.get(i);
            holder.tv_date.setText(test.getmonitorValue());
            // The unit is appended as text; a bloodValue of 5.6 displays as "5.6mmol/L".
            holder.tv_value.setText(test.getbloodValue()
                    +"mmol/L");
            // Type "0" gives the low label in blue, "1" gives the normal label in green, and "2"
            // gives the high label in red. Any other code leaves tv_value_1 as it was, so a
            // recycled row keeps the label and colour it last showed. A null type throws
            // NullPointerException at this equals call.
            if(test.gettype().equals("0")){
                holder.tv_value_1.setText("偏低");
                holder.tv_value_1.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            }else if(test.gettype().equals("1")){
                holder.tv_value_1.setText("正常");
                holder.tv_value_1.setTextColor(mContext.getResources().getColor(R.color.text_green));
            }else if(test.gettype().equals("2")){
                holder.tv_value_1.setText("偏高");
                holder.tv_value_1.setTextColor(mContext.getResources().getColor(R.color.text_red));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_date,tv_value,tv_value_1;
    }

}
