/*
 * Connects UiTestActivity's annotated fields and click method to its views. The constructor looks
 * up each required view by id, casts it to the field's type and stores it in the activity. It also
 * attaches debounced listeners that send clicks from both buttons to onViewClicked. The two button
 * views are remembered so that unbind can detach their listeners, and unbind may run only once.
 */
package com.garnera.u_smile_garnera.zzz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class UiTestActivity_ViewBinding implements Unbinder {
  private UiTestActivity target;

  private View view2131296313;

  private View view2131296388;

  @UiThread
  public UiTestActivity_ViewBinding(UiTestActivity target) {
    // The window's decor view is used as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UiTestActivity_ViewBinding(final UiTestActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails if the id is not under source or the view has the wrong type, and the string
    // names the field in that error.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", EditText.class);
    target.etForce = Utils.findRequiredViewAsType(source, R.id.et_force, "field 'etForce'", EditText.class);
    target.etAddressType = Utils.findRequiredViewAsType(source, R.id.et_address_type, "field 'etAddressType'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onViewClicked'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    // The view is kept so that unbind can remove its listener later.
    view2131296313 = view;
    // Both buttons share onViewClicked, which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'onViewClicked'");
    target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", Button.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UiTestActivity target = this.target;
    // Clearing target here makes a second unbind call throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.etType = null;
    target.etForce = null;
    target.etAddressType = null;
    target.etRemark = null;
    target.btnAction = null;
    target.btnTest = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
