/*
 * Binds the heart-rate list screen's views. The constructor looks up each required id in the
 * source view, which is the window's decor view by default, and assigns it to the activity's
 * package-private fields. It also routes clicks on both date labels to onViewClicked through
 * debouncing listeners. unbind nulls the fields and detaches those listeners, and it may run only
 * once per binding.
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

public class HrListActivity_ViewBinding implements Unbinder {
  private HrListActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the activity fields are
   * cleared.
   */
  private View tvDate1Click;
  private View tvDate2Click;

  @UiThread
  public HrListActivity_ViewBinding(HrListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HrListActivity_ViewBinding(final HrListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent from the layout, using the quoted description in its
    // message. The same view serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.tv_date_1, "field 'tvDate1' and method 'onViewClicked'");
    target.tvDate1 = Utils.castView(view, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    tvDate1Click = view;
    // Both labels share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_2, "field 'tvDate2' and method 'onViewClicked'");
    target.tvDate2 = Utils.castView(view, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    tvDate2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handling, so they are looked up and cast in one step.
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tvMax'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAverage'", TextView.class);
    target.lvGraph = Utils.findRequiredViewAsType(source, R.id.lv_graph, "field 'lvGraph'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvMax = null;
    target.tvMin = null;
    target.tvAverage = null;
    target.lvGraph = null;

    tvDate1Click.setOnClickListener(null);
    tvDate1Click = null;
    tvDate2Click.setOnClickListener(null);
    tvDate2Click = null;
  }
}
