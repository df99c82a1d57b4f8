/*
 * Binds the four @BindView fields of AddThingsActivity to their views and clears them again. The
 * one-argument constructor, used by ButterKnife.bind on the activity, searches the window's decor
 * view. Each lookup fails with an exception when the id is absent or the view has another type.
 * unbind nulls the fields and throws if it is called a second time.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class AddThingsActivity_ViewBinding implements Unbinder {
  private AddThingsActivity target;

  @UiThread
  public AddThingsActivity_ViewBinding(AddThingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddThingsActivity_ViewBinding(AddThingsActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.tvCatalogue = Utils.findRequiredViewAsType(source, R.id.tv_catalogue, "field 'tvCatalogue'", TextView.class);
    target.spUnit = Utils.findRequiredViewAsType(source, R.id.sp_unit, "field 'spUnit'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddThingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.etName = null;
    target.etNum = null;
    target.tvCatalogue = null;
    target.spUnit = null;
  }
}
