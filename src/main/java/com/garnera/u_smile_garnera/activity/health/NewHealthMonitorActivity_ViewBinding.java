/*
 * Connects a NewHealthMonitorActivity to the views of its window. The constructor looks up each
 * view by resource id and stores it in the matching activity field. It also attaches a debounced
 * click listener to seventeen of those views, and each listener hands the clicked view to the
 * activity's single onViewClicked method. The same seventeen views are kept in this object's own
 * fields so that unbind can detach their listeners later. unbind clears the activity fields and
 * the listeners, and it may run only once: a second call throws.
 */
package com.garnera.u_smile_garnera.activity.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.views.calendar.CalendarView;
import com.garnera.u_smile_garnera.views.calendar.WeekView;

/**
 * Holds only the target reference and the seventeen clickable views. The activity's other view
 * fields are written into the activity itself and are not tracked here.
 */
public class NewHealthMonitorActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind. Its null value doubles as the marker
   * that the bindings were already cleared.
   */
  private NewHealthMonitorActivity target;

  /**
   * These private copies of the clickable views exist because unbind nulls the activity's fields
   * before it removes listeners. At that point these copies are the only remaining handles on the
   * views whose listeners must be cleared.
   */
  private View btnBeginrecordView;
  private View llGraphWeightView;
  private View llGraphBmiView;
  private View llGraphWaterView;
  private View llGraphMuscleView;
  private View llGraphBoneView;
  private View llGraphFatView;
  private View llGraphBmrView;
  private View llGraphVfatView;
  private View rlGraphThinView;
  private View llGraphBsView;
  private View llGraphBpView;
  private View llGraphHrView;
  private View llGraphTemView;
  private View llGraphFhrView;
  private View llTodeviceView;
  private View vNoneView;

  @UiThread
  public NewHealthMonitorActivity_ViewBinding(NewHealthMonitorActivity target) {
    // Searches the whole window from the decor view, so the activity's content view must already
    // be set when this runs. Otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHealthMonitorActivity_ViewBinding(final NewHealthMonitorActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. It holds the untyped view long enough to
    // cast it, save it and attach its listener.
    View view;
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvYunqi = Utils.findRequiredViewAsType(source, R.id.tv_yunqi, "field 'tvYunqi'", TextView.class);
    target.tvYuchanTxt = Utils.findRequiredViewAsType(source, R.id.tv_yuchan_txt, "field 'tvYuchanTxt'", TextView.class);
    target.tvYuchan = Utils.findRequiredViewAsType(source, R.id.tv_yuchan, "field 'tvYuchan'", TextView.class);
    // The lookup is split from the cast so the same untyped view can be saved and given a
    // listener. The description names both the field and the method so a failure message points at
    // whichever binding needs it.
    view = Utils.findRequiredView(source, R.id.btn_beginrecord, "field 'btnBeginrecord' and method 'onViewClicked'");
    target.btnBeginrecord = Utils.castView(view, R.id.btn_beginrecord, "field 'btnBeginrecord'", TextView.class);
    btnBeginrecordView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has been posted back to the main thread. A quick double tap therefore reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so each clickable view keeps
        // a strong reference to the activity until unbind removes the listener.
        target.onViewClicked(p0);
      }
    });
    // Value text views are bound without listeners. Only the surrounding graph rows respond to
    // clicks.
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_weight, "field 'llGraphWeight' and method 'onViewClicked'");
    // The cast checks the view's real class against RelativeLayout, whatever the field's prefix
    // suggests. The layout must declare a RelativeLayout or a subclass for this id, or binding
    // throws here.
    target.llGraphWeight = Utils.castView(view, R.id.ll_graph_weight, "field 'llGraphWeight'", RelativeLayout.class);
    llGraphWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_bmi, "field 'llGraphBmi' and method 'onViewClicked'");
    target.llGraphBmi = Utils.castView(view, R.id.ll_graph_bmi, "field 'llGraphBmi'", RelativeLayout.class);
    llGraphBmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tvWater'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_water, "field 'llGraphWater' and method 'onViewClicked'");
    target.llGraphWater = Utils.castView(view, R.id.ll_graph_water, "field 'llGraphWater'", RelativeLayout.class);
    llGraphWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMuscle = Utils.findRequiredViewAsType(source, R.id.tv_muscle, "field 'tvMuscle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_muscle, "field 'llGraphMuscle' and method 'onViewClicked'");
    target.llGraphMuscle = Utils.castView(view, R.id.ll_graph_muscle, "field 'llGraphMuscle'", RelativeLayout.class);
    llGraphMuscleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBone = Utils.findRequiredViewAsType(source, R.id.tv_bone, "field 'tvBone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_bone, "field 'llGraphBone' and method 'onViewClicked'");
    target.llGraphBone = Utils.castView(view, R.id.ll_graph_bone, "field 'llGraphBone'", RelativeLayout.class);
    llGraphBoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFat = Utils.findRequiredViewAsType(source, R.id.tv_fat, "field 'tvFat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_fat, "field 'llGraphFat' and method 'onViewClicked'");
    target.llGraphFat = Utils.castView(view, R.id.ll_graph_fat, "field 'llGraphFat'", RelativeLayout.class);
    llGraphFatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBmr = Utils.findRequiredViewAsType(source, R.id.tv_bmr, "field 'tvBmr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_bmr, "field 'llGraphBmr' and method 'onViewClicked'");
    target.llGraphBmr = Utils.castView(view, R.id.ll_graph_bmr, "field 'llGraphBmr'", RelativeLayout.class);
    llGraphBmrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVfat = Utils.findRequiredViewAsType(source, R.id.tv_vfat, "field 'tvVfat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_vfat, "field 'llGraphVfat' and method 'onViewClicked'");
    target.llGraphVfat = Utils.castView(view, R.id.ll_graph_vfat, "field 'llGraphVfat'", RelativeLayout.class);
    llGraphVfatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvThin = Utils.findRequiredViewAsType(source, R.id.tv_thin, "field 'tvThin'", TextView.class);
    // Same pattern as the ll-prefixed graph rows: a RelativeLayout with a click listener
    // forwarding to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_graph_thin, "field 'rlGraphThin' and method 'onViewClicked'");
    target.rlGraphThin = Utils.castView(view, R.id.rl_graph_thin, "field 'rlGraphThin'", RelativeLayout.class);
    rlGraphThinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The one LinearLayout among the non-clickable views. It gets no listener, so taps on it go
    // only to whatever its children handle.
    target.llWeightNum = Utils.findRequiredViewAsType(source, R.id.ll_weight_num, "field 'llWeightNum'", LinearLayout.class);
    target.tvBs = Utils.findRequiredViewAsType(source, R.id.tv_bs, "field 'tvBs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_bs, "field 'llGraphBs' and method 'onViewClicked'");
    target.llGraphBs = Utils.castView(view, R.id.ll_graph_bs, "field 'llGraphBs'", RelativeLayout.class);
    llGraphBsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBp = Utils.findRequiredViewAsType(source, R.id.tv_bp, "field 'tvBp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_bp, "field 'llGraphBp' and method 'onViewClicked'");
    target.llGraphBp = Utils.castView(view, R.id.ll_graph_bp, "field 'llGraphBp'", RelativeLayout.class);
    llGraphBpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHr = Utils.findRequiredViewAsType(source, R.id.tv_hr, "field 'tvHr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_hr, "field 'llGraphHr' and method 'onViewClicked'");
    target.llGraphHr = Utils.castView(view, R.id.ll_graph_hr, "field 'llGraphHr'", RelativeLayout.class);
    llGraphHrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTem = Utils.findRequiredViewAsType(source, R.id.tv_tem, "field 'tvTem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_tem, "field 'llGraphTem' and method 'onViewClicked'");
    target.llGraphTem = Utils.castView(view, R.id.ll_graph_tem, "field 'llGraphTem'", RelativeLayout.class);
    llGraphTemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFhr = Utils.findRequiredViewAsType(source, R.id.tv_fhr, "field 'tvFhr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_graph_fhr, "field 'llGraphFhr' and method 'onViewClicked'");
    target.llGraphFhr = Utils.castView(view, R.id.ll_graph_fhr, "field 'llGraphFhr'", RelativeLayout.class);
    llGraphFhrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the graph rows, this clickable view has no value text view bound next to it, and its
    // cast type is LinearLayout rather than RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ll_todevice, "field 'llTodevice' and method 'onViewClicked'");
    target.llTodevice = Utils.castView(view, R.id.ll_todevice, "field 'llTodevice'", LinearLayout.class);
    llTodeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShowDate = Utils.findRequiredViewAsType(source, R.id.tv_show_date, "field 'tvShowDate'", TextView.class);
    // The calendar views are cast to the app's own WeekView and CalendarView classes. The layout
    // must place those classes, or subclasses, at these ids.
    target.calendarWeek = Utils.findRequiredViewAsType(source, R.id.calendar_week, "field 'calendarWeek'", WeekView.class);
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", CalendarView.class);
    target.imgGuide1 = Utils.findRequiredViewAsType(source, R.id.img_guide_1, "field 'imgGuide1'", ImageView.class);
    target.imgGuide2 = Utils.findRequiredViewAsType(source, R.id.img_guide_2, "field 'imgGuide2'", ImageView.class);
    // Bound as a RelativeLayout without a listener, like the guide images above it.
    target.rlTouming = Utils.findRequiredViewAsType(source, R.id.rl_touming, "field 'rlTouming'", RelativeLayout.class);
    target.llCalendar = Utils.findRequiredViewAsType(source, R.id.ll_calendar, "field 'llCalendar'", LinearLayout.class);
    // This id is bound as a plain View with no cast, so any widget type in the layout satisfies
    // it. It still gets the same forwarding click listener as the rows.
    view = Utils.findRequiredView(source, R.id.v_none, "field 'vNone' and method 'onViewClicked'");
    target.vNone = view;
    vNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHealthMonitorActivity target = this.target;
    // Fails fast on a second call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above rejects every later call even if a step
    // below were to throw.
    this.target = null;

    // Nulls all 43 activity view fields. Code in the activity that reads these fields after unbind
    // gets null and will fail with a NullPointerException.
    target.rlTitle = null;
    target.tvYunqi = null;
    target.tvYuchanTxt = null;
    target.tvYuchan = null;
    target.btnBeginrecord = null;
    target.tvWeight = null;
    target.llGraphWeight = null;
    target.tvBmi = null;
    target.llGraphBmi = null;
    target.tvWater = null;
    target.llGraphWater = null;
    target.tvMuscle = null;
    target.llGraphMuscle = null;
    target.tvBone = null;
    target.llGraphBone = null;
    target.tvFat = null;
    target.llGraphFat = null;
    target.tvBmr = null;
    target.llGraphBmr = null;
    target.tvVfat = null;
    target.llGraphVfat = null;
    target.tvThin = null;
    target.rlGraphThin = null;
    target.llWeightNum = null;
    target.tvBs = null;
    target.llGraphBs = null;
    target.tvBp = null;
    target.llGraphBp = null;
    target.tvHr = null;
    target.llGraphHr = null;
    target.tvTem = null;
    target.llGraphTem = null;
    target.tvFhr = null;
    target.llGraphFhr = null;
    target.llTodevice = null;
    target.tvShowDate = null;
    target.calendarWeek = null;
    target.calendar = null;
    target.imgGuide1 = null;
    target.imgGuide2 = null;
    target.rlTouming = null;
    target.llCalendar = null;
    target.vNone = null;

    // Listeners are removed through the private copies because the activity's fields are already
    // null at this point. This drops the anonymous listeners and their captured reference to the
    // activity.
    btnBeginrecordView.setOnClickListener(null);
    btnBeginrecordView = null;
    llGraphWeightView.setOnClickListener(null);
    llGraphWeightView = null;
    llGraphBmiView.setOnClickListener(null);
    llGraphBmiView = null;
    llGraphWaterView.setOnClickListener(null);
    llGraphWaterView = null;
    llGraphMuscleView.setOnClickListener(null);
    llGraphMuscleView = null;
    llGraphBoneView.setOnClickListener(null);
    llGraphBoneView = null;
    llGraphFatView.setOnClickListener(null);
    llGraphFatView = null;
    llGraphBmrView.setOnClickListener(null);
    llGraphBmrView = null;
    llGraphVfatView.setOnClickListener(null);
    llGraphVfatView = null;
    rlGraphThinView.setOnClickListener(null);
    rlGraphThinView = null;
    llGraphBsView.setOnClickListener(null);
    llGraphBsView = null;
    llGraphBpView.setOnClickListener(null);
    llGraphBpView = null;
    llGraphHrView.setOnClickListener(null);
    llGraphHrView = null;
    llGraphTemView.setOnClickListener(null);
    llGraphTemView = null;
    llGraphFhrView.setOnClickListener(null);
    llGraphFhrView = null;
    llTodeviceView.setOnClickListener(null);
    llTodeviceView = null;
    // The last clickable view is released. After this every field of the binding is null, and the
    // object serves no further purpose.
    vNoneView.setOnClickListener(null);
    vNoneView = null;
  }
}
