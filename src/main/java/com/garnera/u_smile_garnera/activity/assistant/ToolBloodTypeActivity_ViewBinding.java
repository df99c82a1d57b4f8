/*
 * Wires ToolBloodTypeActivity's six @BindView TextView fields to the views with matching ids, and
 * nulls them again on unbind. The one-argument constructor searches the activity's window decor
 * view, while the two-argument one searches any given root. Binding happens as soon as the object
 * is constructed, and unbind throws if it is called a second time.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class ToolBloodTypeActivity_ViewBinding implements Unbinder {
  private ToolBloodTypeActivity target;

  @UiThread
  public ToolBloodTypeActivity_ViewBinding(ToolBloodTypeActivity target) {
    // The whole window serves as the search root, so this constructor must run after the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolBloodTypeActivity_ViewBinding(ToolBloodTypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. Its error
    // message names the field.
    target.tvMomBloodType = Utils.findRequiredViewAsType(source, R.id.tv_mom_blood_type, "field 'tvMomBloodType'", TextView.class);
    target.tvDadBloodType = Utils.findRequiredViewAsType(source, R.id.tv_dad_blood_type, "field 'tvDadBloodType'", TextView.class);
    target.tvAPossible = Utils.findRequiredViewAsType(source, R.id.tv_a_possible, "field 'tvAPossible'", TextView.class);
    target.tvBPossible = Utils.findRequiredViewAsType(source, R.id.tv_b_possible, "field 'tvBPossible'", TextView.class);
    target.tvABPossible = Utils.findRequiredViewAsType(source, R.id.tv_ab_possible, "field 'tvABPossible'", TextView.class);
    target.tvOPossible = Utils.findRequiredViewAsType(source, R.id.tv_o_possible, "field 'tvOPossible'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolBloodTypeActivity target = this.target;
    // A second unbind fails here at once rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on.
    target.tvMomBloodType = null;
    target.tvDadBloodType = null;
    target.tvAPossible = null;
    target.tvBPossible = null;
    target.tvABPossible = null;
    target.tvOPossible = null;
  }
}
