/*
 * Binds ToolTallActivity's three height TextViews for ButterKnife. The constructors look each id
 * up in the given view and cast it, failing if one is missing. unbind clears the fields again.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class ToolTallActivity_ViewBinding implements Unbinder {
  private ToolTallActivity target;

  @UiThread
  public ToolTallActivity_ViewBinding(ToolTallActivity target) {
    // Uses the decor view so lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolTallActivity_ViewBinding(ToolTallActivity target, View source) {
    this.target = target;

    target.tvMomTall = Utils.findRequiredViewAsType(source, R.id.tv_mom_tall, "field 'tvMomTall'", TextView.class);
    target.tvDadTall = Utils.findRequiredViewAsType(source, R.id.tv_dad_tall, "field 'tvDadTall'", TextView.class);
    target.tvBabyTall = Utils.findRequiredViewAsType(source, R.id.tv_baby_tall, "field 'tvBabyTall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolTallActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMomTall = null;
    target.tvDadTall = null;
    target.tvBabyTall = null;
  }
}
