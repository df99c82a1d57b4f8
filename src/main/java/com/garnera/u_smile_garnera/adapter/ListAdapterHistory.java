/*
 * Shows saved search strings as list rows, each with a delete area. The caller's single click
 * listener is attached to every row's delete area. Each row's position is stored as that area's
 * tag, so the listener can tell which entry was tapped.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;

import java.util.ArrayList;

public class ListAdapterHistory extends android.widget.BaseAdapter {
	private Context mContext;
	/**
	 * A raw ArrayList; any element type works, because each row shows only the element's toString.
	 */
	private ArrayList historys;
	private View.OnClickListener mOnClickListener;

	public ListAdapterHistory(Context c, ArrayList history, View.OnClickListener mOnClickListener) {
		mContext = c;
		this.historys = history;
		this.mOnClickListener = mOnClickListener;
	}

	@Override
	public int getCount() {
		return historys.size();
	}

	@Override
	public Object getItem(int position) {
		return historys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			// Inflates against the parent for its layout params without attaching, since the
			// ListView adds the row itself.
			v = LayoutInflater.from(mContext).inflate(R.layout.item_tv_search, parent, false);
		}
		TextView tv = BaseViewHolder.get(v, R.id.text_search);
		tv.setText(historys.get(position).toString());
		RelativeLayout rl =(RelativeLayout) BaseViewHolder.get(v, R.id.rl_delete);
		// The tag holds the row position as an Integer, which the shared listener reads to find
		// the entry to remove.
		rl.setTag(position);
		rl.setOnClickListener(mOnClickListener);
		return v;
	}
}
