/*
 * Butter Knife binder for BabyMomActivity that sets its tabLayout field from the tab_layout view.
 * unbind clears both the field and the target, so a second unbind throws.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class BabyMomActivity_ViewBinding implements Unbinder {
  private BabyMomActivity target;

  @UiThread
  public BabyMomActivity_ViewBinding(BabyMomActivity target) {
    // The one-argument form searches the window's decor view for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyMomActivity_ViewBinding(BabyMomActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or of another type, and the quoted
    // field name appears in that message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyMomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
