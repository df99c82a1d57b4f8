/*
 * Connects a TemListActivity to its layout. The constructor finds the two date TextViews, the max,
 * min and average TextViews and the pull-to-refresh list by id and stores them in the activity's
 * fields. Clicks on both date views are routed to the activity's onViewClicked, which opens the
 * date dialog. The clickable views are kept here so that unbind can remove their listeners and
 * null every bound field.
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

public class TemListActivity_ViewBinding implements Unbinder {
  private TemListActivity target;

  private View tvDate1View;
  private View tvDate2View;

  @UiThread
  public TemListActivity_ViewBinding(TemListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemListActivity_ViewBinding(final TemListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description naming the field and method, if the layout
    // has no such id, so a missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onViewClicked'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    tvDate1View = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap opens at most one date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_2, "field 'tvDate2' and method 'onViewClicked'");
    target.tvDate2 = Utils.castView(view, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    tvDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAverage'", TextView.class);
    target.lvGraph = Utils.findRequiredViewAsType(source, R.id.lv_graph, "field 'lvGraph'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemListActivity target = this.target;
    // Calling unbind twice throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvMax = null;
    target.tvMin = null;
    target.tvAverage = null;
    target.lvGraph = null;

    // Clearing the listeners removes the views' reference, through the anonymous listeners, to the
    // activity.
    tvDate1View.setOnClickListener(null);
    tvDate1View = null;
    tvDate2View.setOnClickListener(null);
    tvDate2View = null;
  }
}
