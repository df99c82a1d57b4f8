/*
 * Draws a grid of text labels that acts like a radio group. The label at lastPosition gets a pink
 * background and white text; the others get a gray background and gray text. setStr supplies the
 * labels and must run before the grid asks for its count. setcanBoolstatu can mark each label as
 * selectable or not, and setSelection picks the highlighted label. Views are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

/**
 *
 * GridView文字加框 单选按钮效果
 *
 */
public class GridViewRadioAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * -1 matches no position, so no label is highlighted until setSelection is called.
     */
    private int lastPosition = -1;
    private String[] labels=null;
    /**
     * When null, every label is selectable. Otherwise it needs an entry for each label index, and
     * a false entry draws that label as disabled even when it is the selected one.
     */
    private Boolean[] canBoolstatu=null;

    public GridViewRadioAdapter(Context context) {
        this.mContext = context;
    }

    public void setStr(String[] strs){
        this.labels=strs;
    }

    public void setcanBoolstatu(Boolean[] setcanBoolstatu){
        this.canBoolstatu=setcanBoolstatu;
    }

    public void setSelection(int position) {
        // Only the stored index changes; the grid shows the new selection once the caller triggers
        // a redraw, such as notifyDataSetChanged.
        lastPosition = position;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, not the label.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            //通过LayoutInflater获取View
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            // The holder is kept in the tag so that a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(labels[position]);
        //canBoolstatu为空时所有项均可选
        if (canBoolstatu==null) {
            if (lastPosition == position) {
                //根据状态，设置对应文字的背景
                holder.imageView.setBackgroundResource(R.drawable.shape_txt_bg_pink);
                //设置对应的文字颜色
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.imageView.setBackgroundResource(R.drawable.shape_txt_bg_gray);
                //设置对应的文字颜色
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
        }else{
            if(canBoolstatu[position]){//可选择项目
                if (lastPosition == position) {
                    //根据状态，设置对应文字的背景
                    holder.imageView.setBackgroundResource(R.drawable.shape_txt_bg_pink);
                    //设置对应的文字颜色
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.shape_txt_bg_gray);
                    //设置对应的文字颜色
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }
            }else{//不可选项
                holder.imageView.setBackgroundResource(R.drawable.shape_bg_gray);
                //设置对应的文字颜色
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
        private ImageView imageView;
    }
}
