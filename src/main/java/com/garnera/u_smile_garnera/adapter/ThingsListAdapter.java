/*
 * RecyclerView adapter for the tool items of one tab on the good-pregnancy tool screen. Each row
 * is a horizontal scroll view whose content is stretched to the list's width, so the delete button
 * sits off-screen until the row is swiped. On release, a touch listener snaps the row fully open
 * or closed. The buy tick and the delete button call GoodPregToolActivity with the item id. The
 * activity then supplies fresh data through setData.
 */
package com.garnera.u_smile_garnera.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.GoodPregToolActivity;
import com.garnera.u_smile_garnera.bean.pre.ThingsBean;

import java.util.ArrayList;

/**
 * 好孕工具 items of one tab. Tapping the tick marks an item bought or not bought; swiping a row to
 * the left uncovers its delete button. Both go to the activity, which reloads the lists.
 */
public class ThingsListAdapter extends RecyclerView.Adapter<ThingsListAdapter.ThingHolder> {

    private GoodPregToolActivity mActivity;
    /**
     * setData replaces this list by reference, and a null list shows no rows.
     */
    private ArrayList<ThingsBean> list = new ArrayList<ThingsBean>();

    public ThingsListAdapter(GoodPregToolActivity activity) {
        this.mActivity = activity;
    }

    public void setData(ArrayList<ThingsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ThingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_good_thing, parent, false);
        ThingHolder holder = new ThingHolder(itemView);
        // The content fills the list's width; the delete button sits beyond it.
        int width = parent.getWidth() > 0 ? parent.getWidth()
                : mActivity.getResources().getDisplayMetrics().widthPixels;
        // Each holder is sized once. If the parent is not measured yet (width 0), the screen width
        // is used instead, for example 1080 px on a 1080-px-wide display.
        holder.content.getLayoutParams().width = width;
        return holder;
    }

    @Override
    public void onBindViewHolder(ThingHolder holder, int position) {
        final ThingsBean bean = list.get(position);
        // Holders are recycled, so a row left open by a swipe is closed again before showing
        // another item.
        holder.scrollView.scrollTo(0, 0);
        holder.name.setText(bean.getToolName());
        holder.number.setText(bean.getToolNumber());
        holder.describe.setText(bean.getToolDescribe());
        // An empty description is removed from layout instead of leaving a blank line.
        holder.describe.setVisibility(TextUtils.isEmpty(bean.getToolDescribe()) ? View.GONE : View.VISIBLE);
        // Only a necessary flag of exactly 1 shows the marker.
        holder.necessary.setVisibility(bean.getNecessary() == 1 ? View.VISIBLE : View.GONE);
        // The state is captured at bind time. A tap sends the opposite value, 1 becoming 0 and 0
        // becoming 1, and the row only changes after the activity reloads the list.
        final boolean bought = bean.getAlreadyBuy() == 1;
        holder.buy.setImageResource(bought ? R.drawable.chekbox_s : R.drawable.chekbox_n);
        // Listeners are set again on every bind, so a recycled row never acts on the id of its
        // previous item.
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.commitThing(bean.getId(), bought ? 0 : 1);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.delectThing(bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ThingHolder extends RecyclerView.ViewHolder {
        HorizontalScrollView scrollView;
        View content;
        ImageView buy;
        TextView name, necessary, describe, number, delete;

        ThingHolder(View itemView) {
            super(itemView);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.hsv_thing);
            content = itemView.findViewById(R.id.rl_thing_content);
            buy = (ImageView) itemView.findViewById(R.id.img_thing_buy);
            name = (TextView) itemView.findViewById(R.id.tv_thing_name);
            necessary = (TextView) itemView.findViewById(R.id.tv_thing_necessary);
            describe = (TextView) itemView.findViewById(R.id.tv_thing_describe);
            number = (TextView) itemView.findViewById(R.id.tv_thing_number);
            delete = (TextView) itemView.findViewById(R.id.tv_thing_delete);
            // On release the row settles fully open or fully closed.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false below leaves dragging to the HorizontalScrollView itself.
                    // This listener only adds the snap on release or cancel.
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Posting defers the snap until the scroll view has handled the up event
                        // itself.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                int menuWidth = delete.getWidth();
                                // Snaps to whichever edge is nearer. With a 200-px delete button,
                                // a release at scrollX 120 opens the row to 200, and one at 80
                                // closes it to 0.
                                scrollView.smoothScrollTo(scrollView.getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                            }
                        });
                    }
                    return false;
                }
            });
        }
    }
}
