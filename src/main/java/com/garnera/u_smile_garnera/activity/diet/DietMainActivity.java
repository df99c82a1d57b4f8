/*
 * Hosts two diet fragments in one container and switches between them when a fragment calls
 * onFragmentChange, choosing the slide animation by target index. On the first visit, flagged in
 * LogonState, a translucent overlay steps through three guide images placed from the screen size
 * measured in onCreate. The third tap hides the overlay and saves the flag as false. A static
 * OnDateChange slot lets other classes register a date listener.
 */
package com.garnera.u_smile_garnera.activity.diet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.bean.LogonState;
import com.garnera.u_smile_garnera.fragment.diet.FragmentDietMainFirst;
import com.garnera.u_smile_garnera.fragment.diet.FragmentDietMainTwo;
import com.garnera.u_smile_garnera.fragment.diet.OnFragmentChange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DietMainActivity extends HttpSupportBaseActivity implements View.OnClickListener, OnFragmentChange {

  private List<Fragment> fragments;
  private FragmentTransaction ft;
  /**
   * Index of the visible fragment; it starts at 0 because initView adds fragment 0 first, and
   * showTab hides it before switching.
   */
  private int currentTab = 0;
  private ImageView img_guide_dietrecord;
  private ImageView img_guide_dietanalysis;
  private ImageView img_guide_dietplan;
  /**
   * Pixel sizes filled by getAndroiodScreenProperty; onCreate calls it before initView, so the
   * guide margins use real sizes rather than 0.
   */
  private int screenWidth = 0;
  private int screenHeight = 0;
  private LinearLayout ll_touming;
  /**
   * Guide step from 0 to 2; each tap on the overlay advances it by one.
   */
  private int guide_index = 0;
  /**
   * Static, so a single listener is shared across instances and kept until it is replaced.
   */
  public static OnDateChange onDateChange;

  public static void setOnDateChange(OnDateChange onDateChange) {
    DietMainActivity.onDateChange = onDateChange;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The diet fragments take their callback in the constructor and can't be restored, so the
    // saved state is not handed on: they are added anew below.
    super.onCreate(null);
    setContentView(R.layout.activity_diet_main_new);
    getAndroiodScreenProperty();
    setFinishOnTouchOutside(true);
    setActionBar();
    isHasFragment = true;
    initView();
  }

  @Override
  protected void onResume() {

    super.onResume();
  }

  private void setActionBar() {
    getTitleLayout().setVisibility(View.GONE);
  }

  private void initView() {
    img_guide_dietrecord = (ImageView) findViewById(R.id.img_guide_dietrecord);
    img_guide_dietanalysis = (ImageView) findViewById(R.id.img_guide_dietanalysis);
    img_guide_dietplan = (ImageView) findViewById(R.id.img_guide_dietplan);
    ll_touming = (LinearLayout) findViewById(R.id.ll_touming);
    if (LogonState.get().isDietFirst()) {
      ll_touming.setVisibility(View.VISIBLE);
      // Top and bottom margins of screenHeight/2 - 70 px: on an 800 px screen that is 330 each,
      // with a left margin of 10.
      setMargins(img_guide_dietrecord, 10, screenHeight / 2 - 70, 0, screenHeight / 2 - 70);
      ll_touming.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (guide_index) {
            case 0:
              guide_index = 1;
              img_guide_dietrecord.setVisibility(View.GONE);
              img_guide_dietanalysis.setVisibility(View.VISIBLE);
              // The second image moves right to a quarter of the width (120 px on a 480 px
              // screen); the third moves to half the width (240 px).
              setMargins(img_guide_dietanalysis, screenWidth / 4, screenHeight / 2 - 70, 0, screenHeight / 2 - 70);
              break;
            case 1:
              guide_index = 2;
              img_guide_dietanalysis.setVisibility(View.GONE);
              img_guide_dietplan.setVisibility(View.VISIBLE);
              setMargins(img_guide_dietplan, screenWidth / 2, screenHeight / 2 - 70, 0, screenHeight / 2 - 70);
              break;
            // Persisting the false flag makes initView take the else branch on later visits.
            case 2:
              v.setVisibility(View.GONE);
              LogonState.get().setDietFirst(false);
              LogonState.get().save();
              break;
          }
        }
      });
    } else {
      ll_touming.setVisibility(View.GONE);
    }
    // List order fixes the indices: 0 is FragmentDietMainFirst and 1 is FragmentDietMainTwo; only
    // 0 is added now, and 1 is added by showTab on its first use.
    fragments = new ArrayList<Fragment>();
    fragments.add(new FragmentDietMainFirst(this));
    fragments.add(new FragmentDietMainTwo(this));
    ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.fl_main, fragments.get(0));
    ft.commit();
  }

  public void getAndroiodScreenProperty() {
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
    d.getMetrics(dm);
    int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
    int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）

    float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
    int densityDpi = dm.densityDpi; // 屏幕密度dpi（120 / 160 / 240）
    // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
    this.screenWidth = dm.widthPixels;
    this.screenHeight = dm.heightPixels;
    int screenWidthDip = (int) (screenWidth / density); // 屏幕宽（dp，如：320dp）
    int screenHeightDip = (int) (screenHeight / density);// 屏幕高（dp，如：533dp）

    Log.d("h_bl", "屏幕宽度（像素）：" + screenWidth);
    Log.d("h_bl", "屏幕高度（像素）：" + screenHeight);
    Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
    Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
    Log.d("h_bl", "屏幕宽度（dp）：" + screenWidthDip);
    Log.d("h_bl", "屏幕高度（dp）：" + screenHeightDip);
  }

  /**
   * 设置MARGIN值
   */
  public static void setMargins(View v, int l, int t, int r, int b) {
    // Views whose layout params do not support margins are left unchanged.
    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
      p.setMargins(l, t, r, b);
      v.requestLayout();
    }
  }

  /**
   * Opens DietRecordActivity for btn_diet_jilu; other ids are ignored.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_diet_jilu: //饮食记录按钮
        startActivity(new Intent(this, DietRecordActivity.class));
        break;
    }
  }

  private void showTab(int idx) {
    // A fragment is added on its first visit and only shown on later ones, so a hidden fragment
    // keeps its view state between switches.
    FragmentTransaction ft = obtainFragmentTransaction(idx);
    // 判断fragment是否已经添加
    if (!fragments.get(idx).isAdded()) {
      // 隐藏当前的fragment，add下一个到Activity中
      ft.hide(fragments.get(currentTab)).add(R.id.fl_main, fragments.get(idx)).commit();
    } else {
      // 隐藏当前的fragment，显示下一个
      ft.hide(fragments.get(currentTab)).show(fragments.get(idx)).commit();
    }
    // If idx equals currentTab, the same fragment is hidden and then shown within one transaction.
    currentTab = idx; // 更新目标tab为当前tab
  }

  /**
   * Uses the slide_right pair for index 0 and the slide_left pair for any other index.
   */
  private FragmentTransaction obtainFragmentTransaction(int index) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (index == 0) {
      ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
    } else {
      ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    return ft;
  }


  @Override
  public void onFragmentChange(int i) {
    showTab(i);
  }


  /**
   * Callback taking a Date, held in the static onDateChange slot.
   */
  public interface OnDateChange {
    void onDtaeChange(Date date);
  }

}
