/*
 * Binds the activity's RadioGroup field by view id. The one-argument constructor uses the window's
 * decor view as the lookup root, and unbind clears both the field and the stored target.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class DietFoodAppraiseActivity_ViewBinding implements Unbinder {
  private DietFoodAppraiseActivity target;

  @UiThread
  public DietFoodAppraiseActivity_ViewBinding(DietFoodAppraiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DietFoodAppraiseActivity_ViewBinding(DietFoodAppraiseActivity target, View source) {
    this.target = target;

    target.rgFoodtype = Utils.findRequiredViewAsType(source, R.id.rg_foodtype, "field 'rgFoodtype'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietFoodAppraiseActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgFoodtype = null;
  }
}
