/*
 * Shows the a_activity_fr layout under the title 扫一扫 with a 取消 button on the right of the action
 * bar. This activity is the click listener for that button, the ll_screen container and the img_qr
 * image, and tapping any of them just finishes the activity.
 */
package com.garnera.u_smile_garnera.zzz;

import android.os.Bundle;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;

public class NewImageActivity extends HttpSupportBaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_fr);
        setActionBar();
        initView();
    }

    private void setActionBar(){
        setLeftButton(false);
        setTitle("扫一扫");
        setupRightActionButton("取消",this);
    }

    private void initView(){
        findViewById(R.id.ll_screen).setOnClickListener(this);
        findViewById(R.id.img_qr).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three ids fall through to the same finish, and any other id is ignored.
        switch (v.getId()){
            case R.id.action_bar_right:
            case R.id.img_qr:
            case R.id.ll_screen:
                finish();
                break;
        }
    }
}
