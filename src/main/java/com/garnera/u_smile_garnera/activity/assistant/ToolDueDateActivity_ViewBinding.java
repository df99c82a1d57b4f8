/*
 * Binds ToolDueDateActivity's three @BindView TextView fields to their layout views at
 * construction and nulls them in unbind. unbind throws if it is called a second time. The
 * one-argument constructor searches the activity's window decor view.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class ToolDueDateActivity_ViewBinding implements Unbinder {
  private ToolDueDateActivity target;

  @UiThread
  public ToolDueDateActivity_ViewBinding(ToolDueDateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolDueDateActivity_ViewBinding(ToolDueDateActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or is not a TextView, so a layout lacking one of
    // these ids fails at bind time.
    target.tvLastMenstruation = Utils.findRequiredViewAsType(source, R.id.tv_last_menstruation, "field 'tvLastMenstruation'", TextView.class);
    target.tvMenstruationDays = Utils.findRequiredViewAsType(source, R.id.tv_menstruation_days, "field 'tvMenstruationDays'", TextView.class);
    target.tvDueDate = Utils.findRequiredViewAsType(source, R.id.tv_due_date, "field 'tvDueDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolDueDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.tvLastMenstruation = null;
    target.tvMenstruationDays = null;
    target.tvDueDate = null;
  }
}
