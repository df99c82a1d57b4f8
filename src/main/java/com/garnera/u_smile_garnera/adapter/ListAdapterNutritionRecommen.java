/*
 * Shows nutrition recommendations as rows of a name above a message, taken in order from the
 * caller's AnalysisInfo list. Rows are recycled, and their text views are found through
 * BaseViewHolder.get.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.bean.diet.AnalysisInfo;

import java.util.List;

public class ListAdapterNutritionRecommen extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list show the next time rows are
     * drawn.
     */
    private List<AnalysisInfo> list_ana;

    public ListAdapterNutritionRecommen(Context context, List<AnalysisInfo> info) {
        this.mContext = context;
        this.list_ana = info;
    }

    @Override
    public int getCount() {
        return list_ana.size();
    }

    @Override
    public Object getItem(int i) {
        return list_ana.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (view == null) {
            // Inflates against the parent for its layout params without attaching, since the
            // ListView adds the row itself.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_nutrition_recommen, viewGroup, false);
        }

        TextView title = BaseViewHolder.get(v, R.id.text_title);
        title.setText(list_ana.get(i).getName());
        // This local TextView named context hides nothing of mContext, which is still used for
        // inflation.
        TextView context = BaseViewHolder.get(v, R.id.text_context);
        context.setText(list_ana.get(i).getMsg());

        return v;
    }

}
