/*
 * Connects a MuscleListActivity to its layout. The constructor looks up the two date TextViews,
 * the max and min TextViews and the pull-to-refresh list by id and stores them in the activity's
 * fields. Clicks on both date views go to the activity's onViewClicked. The two clickable views
 * are also kept here so that unbind can later detach their listeners and clear every bound field.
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

public class MuscleListActivity_ViewBinding implements Unbinder {
  private MuscleListActivity target;

  private View tvDate1View;
  private View tvDate2View;

  @UiThread
  public MuscleListActivity_ViewBinding(MuscleListActivity target) {
    // The window's decor view is the search root, so every id below must already be in the content
    // view the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MuscleListActivity_ViewBinding(final MuscleListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in this description string, when the id
    // is missing, so a layout without the view fails here rather than as a later null.
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onViewClicked'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    tvDate1View = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls onViewClicked once.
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
    target.lvGraph = Utils.findRequiredViewAsType(source, R.id.lv_graph, "field 'lvGraph'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MuscleListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvMax = null;
    target.tvMin = null;
    target.lvGraph = null;

    // Removing the listeners drops the views' last link, through the anonymous listeners, to the
    // activity.
    tvDate1View.setOnClickListener(null);
    tvDate1View = null;
    tvDate2View.setOnClickListener(null);
    tvDate2View = null;
  }
}
