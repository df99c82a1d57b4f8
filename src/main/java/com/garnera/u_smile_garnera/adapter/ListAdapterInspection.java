/*
 * Shows inspection entries with week, title and check-items text, plus a check mark whose image
 * follows the entry's isCheck flag. Tapping the check area passes the entry's num, isCheck and
 * isSelect to the caller's OnClicRight callback. The caller is expected to change its list and
 * refresh the adapter, since this adapter never changes the data itself.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.InspectionInfo;

import java.util.List;

public class ListAdapterInspection extends  android.widget.BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list show the next time rows are
     * drawn.
     */
    private List<InspectionInfo> inspectionInfo;
    private OnClicRight ondelete;

    public ListAdapterInspection(Context context,List<InspectionInfo> info,OnClicRight ondelete){
        this.mContext=context;
        this.inspectionInfo=info;
        this.ondelete=ondelete;
    }

    @Override
    public int getCount() {
        return inspectionInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return inspectionInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (view  == null) {
            // Lookups go through BaseViewHolder.get, with no holder class in this adapter.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_inspection, viewGroup, false);
        }

        TextView week=BaseViewHolder.get(v,R.id.tv_week);
        week.setText(inspectionInfo.get(i).getText_week());
        TextView title=BaseViewHolder.get(v,R.id.tv_title);
        title.setText(inspectionInfo.get(i).getTitle());
        TextView item=BaseViewHolder.get(v,R.id.tv_item);
        item.setText(inspectionInfo.get(i).getCheck_items());
        final TextView ischeck=BaseViewHolder.get(v,R.id.tv_ischeck);
        RelativeLayout rl_check=BaseViewHolder.get(v,R.id.rl_check);
        // A new listener is set each time the row is bound, which replaces the one from any
        // earlier position this recycled view showed.
        rl_check.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the entry at i only when the tap happens, so the values reflect
                        // the list at that moment rather than at bind time.
                        ondelete.OnClicRight(inspectionInfo.get(i).getNum(),inspectionInfo.get(i).isCheck(),inspectionInfo.get(i).isSelect());
                    }
                }
        );
        // Both branches set a background so that a recycled row never keeps the previous entry's
        // check image.
        if(inspectionInfo.get(i).isCheck()){
            ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.btn_checked));
        }else{
            ischeck.setBackground(mContext.getResources().getDrawable(R.mipmap.btn_unchecked));
        }
        return v;
    }

    /**
     * Callback for a tap on an entry's check area; it receives the entry's num, isCheck and
     * isSelect values.
     */
    public interface OnClicRight {
        public void OnClicRight(int num, boolean check, boolean isselect);
    }

}
