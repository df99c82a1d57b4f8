package com.garnera.u_smile_garnera.activity.diet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.fragment.diet.FragmentDietMainTwo;
import com.garnera.u_smile_garnera.fragment.diet.OnFragmentChange;

/**
 * 饮食计划
 * Hosts the weekly recipe plan FragmentDietMainTwo in fl_main, as DietMainActivity's second tab
 * does. The fragment brings its own title bar; its leave callback (0) closes this screen.
 */
public class DietFoodPlanActivity extends HttpSupportBaseActivity implements OnFragmentChange {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The diet fragments take their callback in the constructor and can't be restored, so the
        // saved state is not handed on: they are added anew below.
        super.onCreate(null);
        setContentView(R.layout.activity_diet_food_plan);
        setTitle("饮食计划");
        getTitleLayout().setVisibility(View.GONE);
        isHasFragment = true;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_main, new FragmentDietMainTwo(this));
        ft.commit();
    }

    @Override
    public void onFragmentChange(int currentTabId) {
        // 0 is the overview, which this screen does not host
        finish();
    }
}
