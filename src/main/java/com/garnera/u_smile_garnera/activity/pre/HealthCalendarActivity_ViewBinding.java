/*
 * Binds HealthCalendarActivity's view fields to views found by id and routes clicks on the two
 * date arrows to target.onViewClicked. The constructor looks each id up under source and casts it,
 * failing if a view is absent or of another type. unbind then clears every field and both click
 * listeners. Calling unbind a second time throws, because target is already null by then.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.views.MyGridView;
import com.garnera.u_smile_garnera.views.WarpLinearLayout;

public class HealthCalendarActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, after which null marks the binding as cleared.
   */
  private HealthCalendarActivity target;

  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View imgDateLeftView;
  private View imgDateRightView;

  @UiThread
  public HealthCalendarActivity_ViewBinding(HealthCalendarActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity layout;
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthCalendarActivity_ViewBinding(final HealthCalendarActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method and appears in the error if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.img_date_left, "field 'imgDateLeft' and method 'onViewClicked'");
    target.imgDateLeft = Utils.castView(view, R.id.img_date_left, "field 'imgDateLeft'", ImageButton.class);
    imgDateLeftView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so one tap leads to one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click method are looked up and cast in one step.
    target.tvTitleDate = Utils.findRequiredViewAsType(source, R.id.tv_title_date, "field 'tvTitleDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_date_right, "field 'imgDateRight' and method 'onViewClicked'");
    target.imgDateRight = Utils.castView(view, R.id.img_date_right, "field 'imgDateRight'", ImageButton.class);
    imgDateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvCalendar = Utils.findRequiredViewAsType(source, R.id.gv_calendar, "field 'gvCalendar'", MyGridView.class);
    target.btnAiAi = Utils.findRequiredViewAsType(source, R.id.tbtn_aiai, "field 'btnAiAi'", ToggleButton.class);
    target.llMensesDetail = Utils.findRequiredViewAsType(source, R.id.ll_menses_detail, "field 'llMensesDetail'", LinearLayout.class);
    target.wlMenstrualDetail1 = Utils.findRequiredViewAsType(source, R.id.rg_menstrual_detail_1, "field 'wlMenstrualDetail1'", WarpLinearLayout.class);
    target.wlMenstrualDetail2 = Utils.findRequiredViewAsType(source, R.id.rg_menstrual_detail_2, "field 'wlMenstrualDetail2'", WarpLinearLayout.class);
    target.wlMenstrualDetail3 = Utils.findRequiredViewAsType(source, R.id.rg_menstrual_detail_3, "field 'wlMenstrualDetail3'", WarpLinearLayout.class);
    target.wlMenstrualDetail4 = Utils.findRequiredViewAsType(source, R.id.rg_menstrual_detail_4, "field 'wlMenstrualDetail4'", WarpLinearLayout.class);
    // The class passed here must match the view's class in the layout, or the cast fails during
    // binding.
    target.llSleepMass = Utils.findRequiredViewAsType(source, R.id.ll_sleep_mass, "field 'llSleepMass'", WarpLinearLayout.class);
    target.llMood = Utils.findRequiredViewAsType(source, R.id.ll_mood, "field 'llMood'", LinearLayout.class);
    target.wlMood1 = Utils.findRequiredViewAsType(source, R.id.rg_mood_1, "field 'wlMood1'", WarpLinearLayout.class);
    target.wlMood2 = Utils.findRequiredViewAsType(source, R.id.rg_mood_2, "field 'wlMood2'", WarpLinearLayout.class);
    target.wlMood3 = Utils.findRequiredViewAsType(source, R.id.rg_mood_3, "field 'wlMood3'", WarpLinearLayout.class);
    target.wlMood4 = Utils.findRequiredViewAsType(source, R.id.rg_mood_4, "field 'wlMood4'", WarpLinearLayout.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", WarpLinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvRecirded = Utils.findRequiredViewAsType(source, R.id.tv_recorded, "field 'tvRecirded'", TextView.class);
    target.tvOvulateResult = Utils.findRequiredViewAsType(source, R.id.tv_ovulate_result, "field 'tvOvulateResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCalendarActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.imgDateLeft = null;
    target.tvTitleDate = null;
    target.imgDateRight = null;
    target.gvCalendar = null;
    target.btnAiAi = null;
    target.llMensesDetail = null;
    target.wlMenstrualDetail1 = null;
    target.wlMenstrualDetail2 = null;
    target.wlMenstrualDetail3 = null;
    target.wlMenstrualDetail4 = null;
    target.llSleepMass = null;
    target.llMood = null;
    target.wlMood1 = null;
    target.wlMood2 = null;
    target.wlMood3 = null;
    target.wlMood4 = null;
    target.llState = null;
    target.tvDistance = null;
    target.tvRecirded = null;
    target.tvOvulateResult = null;

    // Listeners are removed before the references are dropped, so the arrows no longer reach the
    // target through the anonymous listeners.
    imgDateLeftView.setOnClickListener(null);
    imgDateLeftView = null;
    imgDateRightView.setOnClickListener(null);
    imgDateRightView = null;
  }
}
