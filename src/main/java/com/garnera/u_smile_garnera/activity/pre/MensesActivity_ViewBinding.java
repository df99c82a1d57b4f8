/*
 * Binds MensesActivity's tabLayout and vpContent to the views with ids tab_layout and vp_content,
 * searched under the decor view or a given root. unbind nulls both fields, and a second unbind
 * throws IllegalStateException.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class MensesActivity_ViewBinding implements Unbinder {
  private MensesActivity target;

  @UiThread
  public MensesActivity_ViewBinding(MensesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MensesActivity_ViewBinding(MensesActivity target, View source) {
    this.target = target;

    // Required lookups: if the layout lacks either id or holds a different view class, binding
    // fails with an error naming the quoted field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MensesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binding holds no activity, so a repeated unbind throws.
    this.target = null;

    target.tabLayout = null;
    target.vpContent = null;
  }
}
