/*
 * A RecyclerView adapter that always shows exactly one item_empty_adapter row, with nothing to
 * bind, as a placeholder list.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

public class EmptyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    public EmptyRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's layout parameters, and the
        // list adds the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_adapter, parent, false);
        EmptyHolder mHolder = new EmptyHolder(itemView);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one, so onCreateViewHolder runs for a single row whatever data the screen has.
        return 1;
    }

    protected class EmptyHolder extends RecyclerView.ViewHolder {
        private TextView tvEmpty;

        public EmptyHolder(View itemView) {
            super(itemView);
            // Keeps a reference to the layout's tv_no_data text view for this row.
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_no_data);
        }
    }
}
