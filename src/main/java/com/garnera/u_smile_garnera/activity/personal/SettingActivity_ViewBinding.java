/*
 * Binds SettingActivity's tvCache field to the TextView with id tv_cache, searched under the
 * window's decor view or a given root. unbind clears the field again, and it may run only once.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails at bind time if the id is missing or the view is
    // not a TextView, and the quoted field name appears in its error message.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling fields is what makes a second unbind throw instead of
    // silently repeating.
    this.target = null;

    target.tvCache = null;
  }
}
