/*
 * Connects WeightListActivity's view fields to the views in its layout and routes clicks on the
 * two date labels to onViewClicked. The constructor looks up each required id under the given root
 * and writes the field directly. unbind then nulls those fields and detaches the click listeners
 * it kept, and it may run only once.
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

public class WeightListActivity_ViewBinding implements Unbinder {
  private WeightListActivity target;

  private View date1View;
  private View date2View;

  @UiThread
  public WeightListActivity_ViewBinding(WeightListActivity target) {
    // With no root given, the activity window's decor view is searched, which covers the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeightListActivity_ViewBinding(final WeightListActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view produces a readable
    // error.
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onViewClicked'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    date1View = view;
    // Clicks go through ButterKnife's debouncing listener, which suppresses rapid repeated clicks
    // on the label.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_2, "field 'tvDate2' and method 'onViewClicked'");
    target.tvDate2 = Utils.castView(view, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    date2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTheory = Utils.findRequiredViewAsType(source, R.id.tv_theory, "field 'tvTheory'", TextView.class);
    target.tvPractical = Utils.findRequiredViewAsType(source, R.id.tv_practical, "field 'tvPractical'", TextView.class);
    target.lvGraph = Utils.findRequiredViewAsType(source, R.id.lv_graph, "field 'lvGraph'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightListActivity target = this.target;
    // A second unbind fails at once instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvTheory = null;
    target.tvPractical = null;
    target.lvGraph = null;

    // The views are kept only so that their listeners, which hold the activity, can be removed
    // here.
    date1View.setOnClickListener(null);
    date1View = null;
    date2View.setOnClickListener(null);
    date2View = null;
  }
}
