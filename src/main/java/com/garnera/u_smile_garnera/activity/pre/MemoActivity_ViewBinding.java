/*
 * Binds MemoActivity.editContent to the edit_content view, searched under the decor view unless a
 * source is given, and clears it in unbind. Unbinding twice throws IllegalStateException.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class MemoActivity_ViewBinding implements Unbinder {
  private MemoActivity target;

  @UiThread
  public MemoActivity_ViewBinding(MemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoActivity_ViewBinding(MemoActivity target, View source) {
    this.target = target;

    // Fails if edit_content is missing or is not an EditText.
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContent = null;
  }
}
