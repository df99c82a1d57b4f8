/*
 * Shows one page of menses records as an ExpandableListView. Each group is a month title, and each
 * child row string starts with a day, then a weekday, then content. setList swaps in the data and
 * expands every group. splitRow recovers the three parts of a row for display, and in memo mode
 * for opening the memo screen through MensesActivity. Call setListView before setList so the
 * groups can be expanded. The Context must be a MensesActivity for taps to work.
 */
package com.garnera.u_smile_garnera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.MensesActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of the menses records: groups are months ("yyyy年MM月"), rows are
 * day ("dd日") + weekday ("EE") + content, as MensesActivity builds them. In memo mode a tapped
 * row opens the memo of that day.
 */
public class MensesAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ExpandableListView listView;
    private List<String> groups = new ArrayList<String>();
    private List<List<String>> children = new ArrayList<List<String>>();
    /**
     * Memo mode makes rows selectable and turns taps into memo navigation. In other modes rows
     * only display.
     */
    private boolean isMemo;

    public MensesAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Attaches this adapter to the list; memo rows open the memo screen when tapped.
     */
    public void setListView(ExpandableListView listView) {
        this.listView = listView;
        // The adapter attaches itself, so callers pass the list here instead of calling
        // setAdapter.
        listView.setAdapter(this);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                if (!isMemo) {
                    // Returning false leaves the tap to the list's default handling.
                    return false;
                }
                String month = groups.get(groupPosition);
                // row[2] is the record content and row[0] the day. Together with the month they
                // form the date string handed on. mContext is cast to MensesActivity, so any other
                // Context throws ClassCastException.
                String[] row = splitRow(month, children.get(groupPosition).get(childPosition));
                // month + day, e.g. "2024年03月05日"; MemoActivity strips it to yyyyMMdd.
                ((MensesActivity) mContext).toMemoActivity(row[2], month + row[0]);
                // True consumes the tap.
                return true;
            }
        });
    }

    /**
     * months: group titles; rows: the rows of each month, in the same order. All groups open.
     */
    public void setList(List<String> months, List<List<String>> rows) {
        // Both lists are held by reference, and rows.get(i) must exist for every group i, because
        // getChildrenCount reads it unchecked.
        this.groups = months;
        this.children = rows;
        notifyDataSetChanged();
        // Expansion needs the list view. If setListView has not run yet, groups are not expanded
        // here.
        if (listView != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    public void setIsMemo(boolean isMemo) {
        this.isMemo = isMemo;
        // The refresh makes the list ask isChildSelectable again under the new mode.
        notifyDataSetChanged();
    }

    /**
     * Splits a row into {day, weekday, content}. The weekday is formatted again from the month and
     * day, the way the row was built, so its length is known in any locale.
     */
    private String[] splitRow(String month, String row) {
        // The day is the first three characters, for example "05日". A shorter row counts entirely
        // as the day.
        String day = row.length() >= 3 ? row.substring(0, 3) : row;
        String week = "";
        try {
            // Both formats use the default locale, so "EE" yields the same weekday text the row
            // was built with. Example: month "2024年03月" and row "05日Tue经期" in an English locale
            // parse to 5 March 2024, a Tuesday, so week becomes "Tue". If parsing fails, week
            // stays empty.
            Date date = new SimpleDateFormat("yyyy年MM月dd日").parse(month + day);
            week = new SimpleDateFormat("EE").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the row does not carry that weekday right after the day, week is dropped, so the
        // content starts right after the day instead of losing characters.
        if (!row.startsWith(week, day.length())) {
            week = "";
        }
        // The earlier startsWith check keeps this substring in range. The example gives {"05日",
        // "Tue", "经期"}, and a bare "05日" gives empty content.
        return new String[]{day, week, row.substring(day.length() + week.length())};
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow a record when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menses_group, parent, false);
        }
        TextView month = BaseViewHolder.get(convertView, R.id.tv_menses_month);
        month.setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menses_child, parent, false);
        }
        TextView date = BaseViewHolder.get(convertView, R.id.tv_menses_date);
        TextView content = BaseViewHolder.get(convertView, R.id.tv_menses_content);
        // Rows are split again on every bind, so each time a row is shown, its date is parsed and
        // its weekday formatted afresh.
        String[] row = splitRow(groups.get(groupPosition), children.get(groupPosition).get(childPosition));
        // Day and weekday share one label, for example "05日 Tue". An empty weekday leaves a
        // trailing space.
        date.setText(row[0] + " " + row[1]);
        content.setText(row[2]);
        return convertView;
    }

    /**
     * Only memo rows react to taps.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return isMemo;
    }
}
