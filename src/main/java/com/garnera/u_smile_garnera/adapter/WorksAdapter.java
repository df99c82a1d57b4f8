/*
 * List adapter for the work-intensity choices. Each row shows a PersonWorkBean's title and a
 * checked or unchecked tick taken from its isChecked flag. Checking rows is left to the caller,
 * which updates the beans and refreshes the list.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.PersonWorkBean;

import java.util.ArrayList;

/**
 * 工作强度列表: the work level name and a tick for the checked row.
 */
public class WorksAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private ArrayList<PersonWorkBean> datas = new ArrayList<PersonWorkBean>();

    public WorksAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(ArrayList<PersonWorkBean> datas) {
        // This replaces the data without redrawing, so the caller must call notifyDataSetChanged
        // afterwards.
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_power_work, parent, false);
        }
        TextView title = BaseViewHolder.get(convertView, R.id.tv_work_title);
        ImageView check = BaseViewHolder.get(convertView, R.id.img_work_check);
        PersonWorkBean bean = datas.get(position);
        title.setText(bean.getTitle());
        // The tick reflects only the bean's current flag, so changing which row is checked means
        // updating the beans and notifying the list.
        check.setImageResource(bean.isChecked() ? R.mipmap.btn_checked : R.mipmap.btn_unchecked);
        return convertView;
    }
}
