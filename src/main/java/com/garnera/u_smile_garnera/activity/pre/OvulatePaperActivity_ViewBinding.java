/*
 * Looks up the views of an ovulation-paper screen inside a source view, stores them in the target
 * activity's fields, and routes clicks on seven of them to the activity's single onViewClicked
 * method. The constructor does all of the binding in one pass, and unbind() reverses it by nulling
 * the activity's fields and detaching the listeners. unbind() may run only once per binding,
 * because the cleared target reference is what marks the binding as finished.
 */
package com.garnera.u_smile_garnera.activity.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

/**
 * Holds the activity plus the seven clickable views, so that unbind() can still reach the views
 * after the activity's fields are cleared.
 */
public class OvulatePaperActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value means the bindings are already
   * cleared.
   */
  private OvulatePaperActivity target;

  /**
   * Kept separately from target.btnSelect01 so the listener can be removed in unbind() after that
   * field has been nulled; the six fields below serve the same purpose.
   */
  private View btnSelect01View;

  private View btnSelect02View;

  private View btnSelect03View;

  private View btnResult01View;

  private View btnResult02View;

  private View btnResult03View;

  private View btnSaveView;

  @UiThread
  public OvulatePaperActivity_ViewBinding(OvulatePaperActivity target) {
    // Searches the window's decor view, so the activity must already have called setContentView,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OvulatePaperActivity_ViewBinding(final OvulatePaperActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing from the layout, and uses
    // the description string to build the message.
    target.vLine01 = Utils.findRequiredView(source, R.id.v_line_01, "field 'vLine01'");
    view = Utils.findRequiredView(source, R.id.btn_select_01, "field 'btnSelect01' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws if the layout declares some
    // other type under that id.
    target.btnSelect01 = Utils.castView(view, R.id.btn_select_01, "field 'btnSelect01'", RelativeLayout.class);
    btnSelect01View = view;
    // Each of the seven listeners calls the same target.onViewClicked, which has to tell the views
    // apart by the clicked view's id; the debouncing base class drops a click that arrives while
    // an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.vLine02 = Utils.findRequiredView(source, R.id.v_line_02, "field 'vLine02'");
    view = Utils.findRequiredView(source, R.id.btn_select_02, "field 'btnSelect02' and method 'onViewClicked'");
    target.btnSelect02 = Utils.castView(view, R.id.btn_select_02, "field 'btnSelect02'", RelativeLayout.class);
    btnSelect02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.vLine03 = Utils.findRequiredView(source, R.id.v_line_03, "field 'vLine03'");
    view = Utils.findRequiredView(source, R.id.btn_select_03, "field 'btnSelect03' and method 'onViewClicked'");
    target.btnSelect03 = Utils.castView(view, R.id.btn_select_03, "field 'btnSelect03'", RelativeLayout.class);
    btnSelect03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without a click handler are found and cast in one call, so they keep no separate view
    // field.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_record_date, "field 'tvRecordDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_result_01, "field 'btnResult01' and method 'onViewClicked'");
    target.btnResult01 = Utils.castView(view, R.id.btn_result_01, "field 'btnResult01'", LinearLayout.class);
    btnResult01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_02, "field 'btnResult02' and method 'onViewClicked'");
    target.btnResult02 = Utils.castView(view, R.id.btn_result_02, "field 'btnResult02'", LinearLayout.class);
    btnResult02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_03, "field 'btnResult03' and method 'onViewClicked'");
    target.btnResult03 = Utils.castView(view, R.id.btn_result_03, "field 'btnResult03'", LinearLayout.class);
    btnResult03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.img01 = Utils.findRequiredViewAsType(source, R.id.img_01, "field 'img01'", ImageView.class);
    target.img02 = Utils.findRequiredViewAsType(source, R.id.img_02, "field 'img02'", ImageView.class);
    target.img03 = Utils.findRequiredViewAsType(source, R.id.img_03, "field 'img03'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulatePaperActivity target = this.target;
    // A second unbind() call, or one made after a failed unbind, stops here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the state counts as unbound even if a later step
    // throws.
    this.target = null;

    target.vLine01 = null;
    target.btnSelect01 = null;
    target.vLine02 = null;
    target.btnSelect02 = null;
    target.vLine03 = null;
    target.btnSelect03 = null;
    target.vpContent = null;
    target.tvRecordDate = null;
    target.btnResult01 = null;
    target.btnResult02 = null;
    target.btnResult03 = null;
    target.btnSave = null;
    target.img01 = null;
    target.img02 = null;
    target.img03 = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so a view
    // that outlives the activity does not keep it reachable.
    btnSelect01View.setOnClickListener(null);
    btnSelect01View = null;
    btnSelect02View.setOnClickListener(null);
    btnSelect02View = null;
    btnSelect03View.setOnClickListener(null);
    btnSelect03View = null;
    btnResult01View.setOnClickListener(null);
    btnResult01View = null;
    btnResult02View.setOnClickListener(null);
    btnResult02View = null;
    btnResult03View.setOnClickListener(null);
    btnResult03View = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
