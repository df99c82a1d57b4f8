/*
 * Binds BpListActivity's views to the fields it marks with BindView. The two date labels also get
 * click listeners that call onViewClicked, which switches on the view id to pick which date to
 * edit. The four max and min labels and the pull-to-refresh list are only looked up and cast.
 * unbind clears every field, removes both listeners and throws if it is called a second time.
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

public class BpListActivity_ViewBinding implements Unbinder {
  private BpListActivity target;

  /**
   * The label views are stored apart from the target's fields so unbind can still reach them after
   * those fields are nulled.
   */
  private View tvDate1View;
  private View tvDate2View;

  @UiThread
  public BpListActivity_ViewBinding(BpListActivity target) {
    // The search starts at the window's decor view, so setContentView must already have run, as it
    // does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BpListActivity_ViewBinding(final BpListActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView throws with this description. Otherwise the
    // view is cast to TextView and stored.
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onViewClicked'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    tvDate1View = view;
    // DebouncingOnClickListener passes the tap to doClick, which hands the view to onViewClicked
    // so its id can be switched on.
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
    // These views get fields only, with no listeners, so unbind does not need to keep them.
    target.tvMaxBps = Utils.findRequiredViewAsType(source, R.id.tv_max_bps, "field 'tvMaxBps'", TextView.class);
    target.tvMinBps = Utils.findRequiredViewAsType(source, R.id.tv_min_bps, "field 'tvMinBps'", TextView.class);
    target.tvMaxBpd = Utils.findRequiredViewAsType(source, R.id.tv_max_bpd, "field 'tvMaxBpd'", TextView.class);
    target.tvMinBpd = Utils.findRequiredViewAsType(source, R.id.tv_min_bpd, "field 'tvMinBpd'", TextView.class);
    target.lvGraph = Utils.findRequiredViewAsType(source, R.id.lv_graph, "field 'lvGraph'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BpListActivity target = this.target;
    // target is cleared before the fields, so an unbind called twice fails here instead of running
    // the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvMaxBps = null;
    target.tvMinBps = null;
    target.tvMaxBpd = null;
    target.tvMinBpd = null;
    target.lvGraph = null;

    // The listeners are removed so the views no longer hold references to the activity.
    tvDate1View.setOnClickListener(null);
    tvDate1View = null;
    tvDate2View.setOnClickListener(null);
    tvDate2View = null;
  }
}
