/*
 * Binds the seven @BindView fields of FoodTipsActivity (the tab layout, three arrow images and
 * three content texts) and clears them in unbind. The one-argument constructor looks them up in
 * the activity's decor view, which holds the content view set before ButterKnife.bind runs. Each
 * lookup throws when the id is missing or the view is of another type, so the layout must keep all
 * seven ids with these types.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class FoodTipsActivity_ViewBinding implements Unbinder {
  private FoodTipsActivity target;

  @UiThread
  public FoodTipsActivity_ViewBinding(FoodTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodTipsActivity_ViewBinding(FoodTipsActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.ivArrow01 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_01, "field 'ivArrow01'", ImageView.class);
    target.ivArrow02 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_02, "field 'ivArrow02'", ImageView.class);
    target.ivArrow03 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_03, "field 'ivArrow03'", ImageView.class);
    target.tvContent01 = Utils.findRequiredViewAsType(source, R.id.tv_content_01, "field 'tvContent01'", TextView.class);
    target.tvContent02 = Utils.findRequiredViewAsType(source, R.id.tv_content_02, "field 'tvContent02'", TextView.class);
    target.tvContent03 = Utils.findRequiredViewAsType(source, R.id.tv_content_03, "field 'tvContent03'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target now null, a second unbind call throws the exception above instead of clearing
    // the fields twice.
    this.target = null;

    target.tabLayout = null;
    target.ivArrow01 = null;
    target.ivArrow02 = null;
    target.ivArrow03 = null;
    target.tvContent01 = null;
    target.tvContent02 = null;
    target.tvContent03 = null;
  }
}
