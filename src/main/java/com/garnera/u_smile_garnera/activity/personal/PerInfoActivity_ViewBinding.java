/*
 * Binds the three @BindView fields of PerInfoActivity. The constructor looks up each required view
 * by id under the given root, which defaults to the window's decor view, and assigns it to the
 * activity's field. unbind nulls those fields and the target reference. A second unbind throws
 * IllegalStateException, because the target is already null at that point.
 */
package com.garnera.u_smile_garnera.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class PerInfoActivity_ViewBinding implements Unbinder {
  private PerInfoActivity target;

  @UiThread
  public PerInfoActivity_ViewBinding(PerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerInfoActivity_ViewBinding(PerInfoActivity target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.imgPersonalHead = Utils.findRequiredViewAsType(source, R.id.img_personal_head, "field 'imgPersonalHead'", ImageView.class);
    target.btnPersonalHead = Utils.findRequiredViewAsType(source, R.id.btn_personal_head, "field 'btnPersonalHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.imgPersonalHead = null;
    target.btnPersonalHead = null;
  }
}
