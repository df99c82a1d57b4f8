/*
 * Connects FatListActivity's annotated fields to its layout. The constructor finds each required
 * view by id under the given root, casts it and stores it on the activity. Both date views get
 * debounced click listeners that forward to onViewClicked. unbind nulls every field and removes
 * both listeners; a second call throws because target is already cleared.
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

public class FatListActivity_ViewBinding implements Unbinder {
  private FatListActivity target;

  private View tvDate1View;

  private View tvDate2View;

  @UiThread
  public FatListActivity_ViewBinding(FatListActivity target) {
    // With no root given, the activity's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FatListActivity_ViewBinding(final FatListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onViewClicked'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    tvDate1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both date views share one handler method, and onViewClicked tells them apart by view id.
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
    FatListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvMax = null;
    target.tvMin = null;
    target.lvGraph = null;

    // Removing the listeners drops their references to the activity held through the captured
    // target.
    tvDate1View.setOnClickListener(null);
    tvDate1View = null;
    tvDate2View.setOnClickListener(null);
    tvDate2View = null;
  }
}
