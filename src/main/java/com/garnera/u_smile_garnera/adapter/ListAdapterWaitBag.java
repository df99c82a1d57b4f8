/*
 * Shows a list of week entries that the adapter owns, refilled only through setDatas. A title of
 * "0" marks an entry drawn in black; any other title turns it gray. The icon on each row depends
 * on isSelect, the title and isCheck. Tapping the check area sends all six of the entry's fields
 * to the caller's OnClicRight callback.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.InspectionInfo;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterWaitBag extends  android.widget.BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter: setDatas copies elements in, so later changes to the caller's list
     * have no effect until setDatas is called again.
     */
    private List<InspectionInfo> listview = new ArrayList<InspectionInfo>();
    private OnClicRight onClicRight;

    public ListAdapterWaitBag(Context context,OnClicRight onClicRight){
        this.mContext=context;
        this.onClicRight=onClicRight;
    }

    /**
     * Clears, copies and then notifies, so the ListView redraws against the new contents. A null
     * argument throws NullPointerException in addAll after the old rows are already cleared. The
     * raw List type means an element that is not an InspectionInfo fails only later, with a
     * ClassCastException in getView.
     */
    public void setDatas(List list){
        listview.clear();
        listview.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listview.size();
    }

    @Override
    public Object getItem(int i) {
        return listview.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if(convertView!=null){
            holder=(ViewHolder)convertView.getTag();
        }else{
            convertView= View.inflate(mContext,R.layout.item_list_waitbag,null);
            holder=new ViewHolder();
            holder.text_food_name=(TextView)convertView.findViewById(R.id.text_food_name);
            holder.text_food_num=(TextView)convertView.findViewById(R.id.text_food_num);
            holder.tv_ischeck=(TextView)convertView.findViewById(R.id.tv_ischeck);
            holder.rl_check=(RelativeLayout) convertView.findViewById(R.id.rl_check);
            convertView.setTag(holder);
        }

        synchronized(listview){
            // Declared final so the click listener below keeps this entry; a tap reports the entry
            // bound here, even if the list changes afterwards.
            final InspectionInfo data=listview.get(i);
            // A null title throws NullPointerException here.
            if(data.getTitle().equals("0")){
                holder.text_food_name.setTextColor(mContext.getResources().getColor(R.color.text_black));
                holder.text_food_num.setTextColor(mContext.getResources().getColor(R.color.text_black));
            }else {
                holder.text_food_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.text_food_num.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            holder.text_food_name.setText(data.getText_week());
            holder.text_food_num.setText(data.getCheck_items());
            holder.rl_check.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //获取选中的周信息
                            onClicRight.OnClicRight(data.getNum(),data.getTitle(),data.isCheck(),data.isSelect(),data.getText_week(),data.getCheck_items());
                        }
                    }
            );
            // For a selected entry, a title of "0" shows the pink delete icon and any other title
            // hides the icon. For an unselected entry, the icon always shows, and isCheck picks
            // the selected or unselected image. Every path sets visibility, so a recycled row
            // never keeps the previous entry's state.
            if(data.isSelect()){
                if(data.getTitle().equals("0")){
                    holder.tv_ischeck.setVisibility(View.VISIBLE);
                    holder.tv_ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.icons_detele_pink));
                }else{
                    holder.tv_ischeck.setVisibility(View.GONE);
                }
            }else{
                holder.tv_ischeck.setVisibility(View.VISIBLE);
                if(data.isCheck()){
                    holder.tv_ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.home_record_selected));
                }else{
                    holder.tv_ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.home_record_unselected));
                }
            }
        }
        return convertView;
    }

    /**
     * Callback for a tap on a row's check area, receiving the entry's num, title, isCheck,
     * isSelect, week text and check-items text.
     */
    public interface OnClicRight {
        public void OnClicRight(int num, String title, boolean check, boolean isselect,String week,String item);
    }

    private class ViewHolder {
        TextView text_food_name,text_food_num,tv_ischeck;
        RelativeLayout rl_check;
    }

}
