/*
 * Connects BmrListActivity's view fields to views found by id under a root view, and sends clicks
 * on both date labels to onViewClicked. The one-argument constructor uses the activity window's
 * decor view as that root. unbind clears the fields and both click listeners and may be called
 * only once per binding.
 */
package com.garnera.u_smile_garnera.activity.health.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnera.u_smile_garnera.R;

public class BmrListActivity_ViewBinding implements Unbinder {
  private BmrListActivity target;

  private View view2131297093;

  private View view2131297094;

  @UiThread
  public BmrListActivity_ViewBinding(BmrListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BmrListActivity_ViewBinding(final BmrListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing, and the message names the field and method it was
    // for.
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onViewClicked'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    view2131297093 = view;
    // Debouncing listeners drop rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_2, "field 'tvDate2' and method 'onViewClicked'");
    target.tvDate2 = Utils.castView(view, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.lvGraph = Utils.findRequiredViewAsType(source, R.id.lv_graph, "field 'lvGraph'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmrListActivity target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvMax = null;
    target.tvMin = null;
    target.lvGraph = null;

    // Listeners are removed from the kept views so they no longer refer to the activity.
    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
  }
}
