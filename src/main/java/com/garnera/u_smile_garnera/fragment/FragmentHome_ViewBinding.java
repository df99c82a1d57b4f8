/*
 * Binds a FragmentHome instance to the views of its layout and clears that binding again. The
 * constructor looks up each view by id in the source view, checks its type and assigns it to the
 * matching fragment field. Seven of those views also get a click listener that forwards to the
 * fragment's single onViewClicked. unbind must be called at most once after construction: it nulls
 * every bound field, detaches the seven listeners and throws if the binding was already cleared.
 */
package com.garnera.u_smile_garnera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnera.u_smile_garnera.R;

public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, and a null here is how a second
   * unbind call is detected.
   */
  private FragmentHome target;

  /**
   * These seven fields keep the views that received click listeners so unbind can remove those
   * listeners after the fragment's own fields are nulled.
   */
  private View rlRemindView;
  private View rlRemindBeiyunView;
  private View rlMainHealthmonitorView;
  private View rlDietView;
  private View btnJianhaoView;
  private View btnJiahaoView;
  private View btnFollowAddView;

  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    target.svHomeFull = Utils.findRequiredViewAsType(source, R.id.sv_home_fragment, "field 'svHomeFull'", ScrollView.class);
    target.tvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    target.tvYunWeek = Utils.findRequiredViewAsType(source, R.id.tv_yun_week, "field 'tvYunWeek'", TextView.class);
    target.tvIscheck = Utils.findRequiredViewAsType(source, R.id.tv_ischeck, "field 'tvIscheck'", TextView.class);
    target.tvIscheckBeiyun = Utils.findRequiredViewAsType(source, R.id.tv_ischeck_beiyun, "field 'tvIscheckBeiyun'", TextView.class);
    // Reused for every clickable view: found once, cast into the fragment field, remembered in the
    // matching *View field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_remind, "field 'rlRemind' and method 'onViewClicked'");
    target.rlRemind = Utils.castView(view, R.id.rl_remind, "field 'rlRemind'", RelativeLayout.class);
    rlRemindView = view;
    // The debouncing listener drops a click that arrives before an earlier click has been handled
    // on the main thread, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remind_beiyun, "field 'rlRemindBeiyun' and method 'onViewClicked'");
    target.rlRemindBeiyun = Utils.castView(view, R.id.rl_remind_beiyun, "field 'rlRemindBeiyun'", RelativeLayout.class);
    rlRemindBeiyunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener; only ids whose description also names onViewClicked are wired for
    // clicks.
    target.rlDietFoodYuer = Utils.findRequiredViewAsType(source, R.id.rl_diet_food_yuer, "field 'rlDietFoodYuer'", RelativeLayout.class);
    target.tvTests = Utils.findRequiredViewAsType(source, R.id.tv_tests, "field 'tvTests'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_main_healthmonitor, "field 'rlMainHealthmonitor' and method 'onViewClicked'");
    target.rlMainHealthmonitor = Utils.castView(view, R.id.rl_main_healthmonitor, "field 'rlMainHealthmonitor'", RelativeLayout.class);
    rlMainHealthmonitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDiet = Utils.findRequiredViewAsType(source, R.id.tv_diet, "field 'tvDiet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_diet, "field 'rlDiet' and method 'onViewClicked'");
    target.rlDiet = Utils.castView(view, R.id.rl_diet, "field 'rlDiet'", RelativeLayout.class);
    rlDietView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jianhao, "field 'btnJianhao' and method 'onViewClicked'");
    target.btnJianhao = Utils.castView(view, R.id.btn_jianhao, "field 'btnJianhao'", Button.class);
    btnJianhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tvWater'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_jiahao, "field 'btnJiahao' and method 'onViewClicked'");
    target.btnJiahao = Utils.castView(view, R.id.btn_jiahao, "field 'btnJiahao'", Button.class);
    btnJiahaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlWater = Utils.findRequiredViewAsType(source, R.id.rl_water, "field 'rlWater'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_follow_add, "field 'btnFollowAdd' and method 'onViewClicked'");
    // Despite its button-style name this field is cast to RelativeLayout, so the layout must
    // declare btn_follow_add as a RelativeLayout or castView throws.
    target.btnFollowAdd = Utils.castView(view, R.id.btn_follow_add, "field 'btnFollowAdd'", RelativeLayout.class);
    btnFollowAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBox = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'llBox'", LinearLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_home_head, "field 'llHead'", LinearLayout.class);
    target.lvWeek = Utils.findRequiredViewAsType(source, R.id.lv_week, "field 'lvWeek'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied to a local and the field nulled before any clearing, so a second unbind
    // call reaches the exception instead of clearing twice.
    FragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references keeps the fragment from holding views of a layout that is being torn
    // down.
    target.svHomeFull = null;
    target.tvConcern = null;
    target.tvYunWeek = null;
    target.tvIscheck = null;
    target.tvIscheckBeiyun = null;
    target.rlRemind = null;
    target.rlRemindBeiyun = null;
    target.rlDietFoodYuer = null;
    target.tvTests = null;
    target.rlMainHealthmonitor = null;
    target.tvDiet = null;
    target.rlDiet = null;
    target.btnJianhao = null;
    target.tvWater = null;
    target.btnJiahao = null;
    target.rlWater = null;
    target.btnFollowAdd = null;
    target.llBox = null;
    target.llHead = null;
    target.lvWeek = null;

    // Each listener's inner class captures target, so the views must lose their listeners as well;
    // otherwise a view that outlives the binding would still reach the fragment.
    rlRemindView.setOnClickListener(null);
    rlRemindView = null;
    rlRemindBeiyunView.setOnClickListener(null);
    rlRemindBeiyunView = null;
    rlMainHealthmonitorView.setOnClickListener(null);
    rlMainHealthmonitorView = null;
    rlDietView.setOnClickListener(null);
    rlDietView = null;
    btnJianhaoView.setOnClickListener(null);
    btnJianhaoView = null;
    btnJiahaoView.setOnClickListener(null);
    btnJiahaoView = null;
    btnFollowAddView.setOnClickListener(null);
    btnFollowAddView = null;
  }
}
