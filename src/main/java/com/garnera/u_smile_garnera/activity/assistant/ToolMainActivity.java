/*
 * Serves as the hub of the assistant tools. It hides the inherited title bar and wires every tool
 * entry in its layout to one click handler. That handler either closes the screen or starts the
 * matching activity. Two entries open web pages through MyWebViewActivity, passing the page title
 * and address as intent extras; the rest start native tool screens with a plain intent. No state
 * is kept between clicks.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MyWebViewActivity;
import com.garnera.u_smile_garnera.activity.diet.DietContrastActivity;
import com.garnera.u_smile_garnera.activity.diet.DietFoodAppraiseActivity;
import com.garnera.u_smile_garnera.activity.pre.FoodTipsActivity;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;

/**
 * 辅助工具首页
 */
public class ToolMainActivity extends HttpSupportBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before setActionBar and initView, because both look up views that
		// only exist once activity_tool_main is inflated.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_main);
		setActionBar();
		initView();
	}

	private void setActionBar() {
		// The layout supplies its own back control, img_data_left, which onClick answers with
		// finish(), so the base activity's title layout is hidden instead of used.
		getTitleLayout().setVisibility(View.GONE);
	}

	private void initView() {
		// Every id registered here needs a matching case in onClick; an id without one falls into
		// the default branch and the tap does nothing.
		findViewById(R.id.img_data_left).setOnClickListener(this);
		findViewById(R.id.ll_baike).setOnClickListener(this);
		findViewById(R.id.ll_nutrition).setOnClickListener(this);
		findViewById(R.id.ll_nutritinpk).setOnClickListener(this);
		findViewById(R.id.ll_food_gu).setOnClickListener(this);
		findViewById(R.id.ll_food_prin).setOnClickListener(this);
		findViewById(R.id.ll_manual).setOnClickListener(this);
		findViewById(R.id.btn_tool_tall).setOnClickListener(this);
		findViewById(R.id.btn_tool_weight).setOnClickListener(this);
		findViewById(R.id.btn_tool_xuexing).setOnClickListener(this);
		findViewById(R.id.btn_tool_yuchan).setOnClickListener(this);
		findViewById(R.id.btn_fetalmove).setOnClickListener(this);
		findViewById(R.id.btn_waitfordelivery).setOnClickListener(this);
		findViewById(R.id.btn_sportinvesti).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_data_left:
				finish();
				break;
			case R.id.ll_baike://孕产百科
				// MyWebViewActivity receives the page title under the "title" extra and the
				// address under "url"; the title is read from string resources so it follows the
				// device language.
				Intent intent1 = new Intent(this, MyWebViewActivity.class);
				intent1.putExtra("title", getString(R.string.title_encyclopedia_pregnancy));
				intent1.putExtra("url", "http://www.maternity-guide.example/pregnancy/index.html");
				startActivity(intent1);
				break;
			case R.id.ll_nutrition://食物营养素
				startActivity(new Intent(this, FoodTipsActivity.class));
				break;
			case R.id.ll_nutritinpk://营养成分对比
				startActivity(new Intent(this, DietContrastActivity.class));
				break;
			case R.id.ll_food_gu://今日食物评估
				startActivity(new Intent(this, DietFoodAppraiseActivity.class));
				break;
			case R.id.ll_food_prin://膳食原则
				Intent intent2 = new Intent(this, MyWebViewActivity.class);
				intent2.putExtra("title", getString(R.string.title_principle_diet));
				intent2.putExtra("url", "http://www.maternity-guide.example/shanshiyuanze/index.html");
				startActivity(intent2);
				break;
			case R.id.ll_manual://检验记录
				startActivity(new Intent(this, InspectionRecordActivity.class));
				break;
			case R.id.btn_tool_weight://称体重
				startActivity(new Intent(this, ToolWeightActivity.class));
				break;
			case R.id.btn_tool_tall:
				startActivity(new Intent(this, ToolTallActivity.class));
				break;
			case R.id.btn_tool_yuchan://预产期
				startActivity(new Intent(this, ToolDueDateActivity.class));
				break;
			case R.id.btn_tool_xuexing:
				startActivity(new Intent(this, ToolBloodTypeActivity.class));
				break;
			case R.id.btn_fetalmove:
				startActivity(new Intent(this, ToolFetalMoveActivity.class));
				break;
			case R.id.btn_waitfordelivery:
				startActivity(new Intent(this, ToolWaitFordeliveryActivity.class));
				break;
			case R.id.btn_sportinvesti:
				startActivity(new Intent(this, ToolSportInvestiActivity.class));
				break;
			default:
				break;
		}
	}

}
