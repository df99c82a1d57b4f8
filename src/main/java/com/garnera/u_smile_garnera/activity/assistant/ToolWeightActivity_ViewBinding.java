/*
 * Binds the four TextView fields of ToolWeightActivity to their views by id, and unbind sets them
 * back to null. The one-argument constructor searches the window's decor view. Because the first
 * unbind clears target, a second unbind throws IllegalStateException.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class ToolWeightActivity_ViewBinding implements Unbinder {
  private ToolWeightActivity target;

  @UiThread
  public ToolWeightActivity_ViewBinding(ToolWeightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolWeightActivity_ViewBinding(ToolWeightActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.tvBabyDiameter = Utils.findRequiredViewAsType(source, R.id.tv_baby_diameter, "field 'tvBabyDiameter'", TextView.class);
    target.tvBabyAc = Utils.findRequiredViewAsType(source, R.id.tv_baby_ac, "field 'tvBabyAc'", TextView.class);
    target.tvBabyFl = Utils.findRequiredViewAsType(source, R.id.tv_baby_fl, "field 'tvBabyFl'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolWeightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.tvBabyDiameter = null;
    target.tvBabyAc = null;
    target.tvBabyFl = null;
    target.tvResult = null;
  }
}
