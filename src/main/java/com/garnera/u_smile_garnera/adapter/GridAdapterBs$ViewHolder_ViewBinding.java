/*
 * Binds and releases the eleven TextView fields of GridAdapterBs.ViewHolder. The constructor looks
 * up each one under the root view by its tv_value_N id and stores it on the holder. unbind later
 * drops the same references. The holder's own constructor creates this binding through
 * ButterKnife.bind, so unbind can only follow binding and may run only once.
 */
package com.garnera.u_smile_garnera.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class GridAdapterBs$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind throw.
   */
  private GridAdapterBs.ViewHolder target;

  @UiThread
  public GridAdapterBs$ViewHolder_ViewBinding(GridAdapterBs.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks that id or the view
    // there is not a TextView, so the layout must hold all eleven ids.
    target.tvValue0 = Utils.findRequiredViewAsType(source, R.id.tv_value_0, "field 'tvValue0'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tv_value_1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tv_value_2, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tv_value_3, "field 'tvValue3'", TextView.class);
    target.tvValue4 = Utils.findRequiredViewAsType(source, R.id.tv_value_4, "field 'tvValue4'", TextView.class);
    target.tvValue5 = Utils.findRequiredViewAsType(source, R.id.tv_value_5, "field 'tvValue5'", TextView.class);
    target.tvValue6 = Utils.findRequiredViewAsType(source, R.id.tv_value_6, "field 'tvValue6'", TextView.class);
    target.tvValue7 = Utils.findRequiredViewAsType(source, R.id.tv_value_7, "field 'tvValue7'", TextView.class);
    target.tvValue8 = Utils.findRequiredViewAsType(source, R.id.tv_value_8, "field 'tvValue8'", TextView.class);
    target.tvValue9 = Utils.findRequiredViewAsType(source, R.id.tv_value_9, "field 'tvValue9'", TextView.class);
    target.tvValue10 = Utils.findRequiredViewAsType(source, R.id.tv_value_10, "field 'tvValue10'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridAdapterBs.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call finds null and throws instead of
    // running again.
    this.target = null;

    target.tvValue0 = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.tvValue4 = null;
    target.tvValue5 = null;
    target.tvValue6 = null;
    target.tvValue7 = null;
    target.tvValue8 = null;
    target.tvValue9 = null;
    target.tvValue10 = null;
  }
}
