/*
 * Binds PerfectInfoActivity's view fields to views in its layout and sends clicks on eleven views
 * (nine rows, text_button and ll_huaiyun) to the activity's single onViewClicked handler. The
 * constructor fills eighteen target fields and attaches a listener to each clickable view, keeping
 * the clickable views in this object's own fields. unbind() reverses this: it nulls the same
 * eighteen target fields, then detaches every listener. Construction must come first, and unbind()
 * may run only once per instance.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() sets it to null, and that null is how a
   * second unbind() call is detected and rejected.
   */
  private PerfectInfoActivity target;

  /**
   * Each of these keeps the clicked view itself so unbind() can detach its listener. This works
   * even where the target has no field for the view (textButtonView).
   */
  private View btnCurrentStatusView;
  private View btnNameView;
  private View btnTallView;
  private View btnAgeView;
  private View btnWorkView;
  private View btnWorkHelpView;
  private View btnWeightMenstrualView;
  private View btnWeightCurrentView;
  private View btnLastMenstruationView;
  private View textButtonView;
  private View llHuaiyunView;

  @UiThread
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectInfoActivity_ViewBinding(final PerfectInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Clickable rows follow the same steps: find the view once, cast it for the typed target
    // field, keep the plain view for unbind(), then attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_current_status, "field 'btnCurrentStatus' and method 'onViewClicked'");
    target.btnCurrentStatus = Utils.castView(view, R.id.btn_current_status, "field 'btnCurrentStatus'", RelativeLayout.class);
    btnCurrentStatusView = view;
    // The debouncing listener passes the clicked view through as p0, so onViewClicked can tell the
    // rows apart by the view it receives, for example its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_name, "field 'btnName' and method 'onViewClicked'");
    target.btnName = Utils.castView(view, R.id.btn_name, "field 'btnName'", RelativeLayout.class);
    btnNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTall = Utils.findRequiredViewAsType(source, R.id.tv_tall, "field 'tvTall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tall, "field 'btnTall' and method 'onViewClicked'");
    target.btnTall = Utils.castView(view, R.id.btn_tall, "field 'btnTall'", RelativeLayout.class);
    btnTallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvSymptom = Utils.findRequiredViewAsType(source, R.id.tv_symptom, "field 'tvSymptom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_age, "field 'btnAge' and method 'onViewClicked'");
    target.btnAge = Utils.castView(view, R.id.btn_age, "field 'btnAge'", RelativeLayout.class);
    btnAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_huaiyun is looked up twice from the same source: here for the typed field, and again
    // further down to attach its click listener.
    target.llHuaiyun = Utils.findRequiredViewAsType(source, R.id.ll_huaiyun, "field 'llHuaiyun'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_work, "field 'btnWork' and method 'onViewClicked'");
    target.btnWork = Utils.castView(view, R.id.btn_work, "field 'btnWork'", RelativeLayout.class);
    btnWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_work_help, "field 'btnWorkHelp' and method 'onViewClicked'");
    target.btnWorkHelp = Utils.castView(view, R.id.btn_work_help, "field 'btnWorkHelp'", RelativeLayout.class);
    btnWorkHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_weight_menstrual, "field 'btnWeightMenstrual' and method 'onViewClicked'");
    target.btnWeightMenstrual = Utils.castView(view, R.id.btn_weight_menstrual, "field 'btnWeightMenstrual'", RelativeLayout.class);
    btnWeightMenstrualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeightMenstrual = Utils.findRequiredViewAsType(source, R.id.tv_weight_menstrual, "field 'tvWeightMenstrual'", TextView.class);
    target.tvWeightCurrent = Utils.findRequiredViewAsType(source, R.id.tv_weight_current, "field 'tvWeightCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_weight_current, "field 'btnWeightCurrent' and method 'onViewClicked'");
    target.btnWeightCurrent = Utils.castView(view, R.id.btn_weight_current, "field 'btnWeightCurrent'", RelativeLayout.class);
    btnWeightCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLastMenstruation = Utils.findRequiredViewAsType(source, R.id.tv_last_menstruation, "field 'tvLastMenstruation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_last_menstruation, "field 'btnLastMenstruation' and method 'onViewClicked'");
    target.btnLastMenstruation = Utils.castView(view, R.id.btn_last_menstruation, "field 'btnLastMenstruation'", RelativeLayout.class);
    btnLastMenstruationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // text_button only gets a listener; the target has no field for it, so textButtonView is the
    // only reference used to detach it later.
    view = Utils.findRequiredView(source, R.id.text_button, "method 'onViewClicked'");
    textButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_huaiyun, "method 'onViewClicked'");
    llHuaiyunView = view;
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
    // The target is copied to a local and the field cleared before any other work, so a second
    // call fails immediately with IllegalStateException instead of nulling fields again.
    PerfectInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same eighteen fields the constructor set, so the activity no longer holds views
    // after unbinding.
    target.tvStatus = null;
    target.btnCurrentStatus = null;
    target.btnName = null;
    target.tvTall = null;
    target.btnTall = null;
    target.tvAge = null;
    target.tvSymptom = null;
    target.btnAge = null;
    target.llHuaiyun = null;
    target.btnWork = null;
    target.btnWorkHelp = null;
    target.tvWork = null;
    target.btnWeightMenstrual = null;
    target.tvWeightMenstrual = null;
    target.tvWeightCurrent = null;
    target.btnWeightCurrent = null;
    target.tvLastMenstruation = null;
    target.btnLastMenstruation = null;

    // Each listener holds a reference to target, so the listeners must be removed from the views.
    // These fields are non-null here because the constructor either assigned all of them or threw
    // before the binding existed.
    btnCurrentStatusView.setOnClickListener(null);
    btnCurrentStatusView = null;
    btnNameView.setOnClickListener(null);
    btnNameView = null;
    btnTallView.setOnClickListener(null);
    btnTallView = null;
    btnAgeView.setOnClickListener(null);
    btnAgeView = null;
    btnWorkView.setOnClickListener(null);
    btnWorkView = null;
    btnWorkHelpView.setOnClickListener(null);
    btnWorkHelpView = null;
    btnWeightMenstrualView.setOnClickListener(null);
    btnWeightMenstrualView = null;
    btnWeightCurrentView.setOnClickListener(null);
    btnWeightCurrentView = null;
    btnLastMenstruationView.setOnClickListener(null);
    btnLastMenstruationView = null;
    textButtonView.setOnClickListener(null);
    textButtonView = null;
    llHuaiyunView.setOnClickListener(null);
    llHuaiyunView = null;
  }
}
