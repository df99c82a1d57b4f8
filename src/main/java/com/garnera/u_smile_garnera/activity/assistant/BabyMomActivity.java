/*
 * Shows fetal development day by day on a strip of 294 tabs, one for each day of 42 weeks. The
 * user's day count from UserInfo picks the tab selected at start. Each tab's label pairs its
 * week-and-day text with the calendar date that day falls on, counted from today. Selecting a tab,
 * by touch or with the left and right arrows, stores its position in selecetid and fetches that
 * day's data, which fills the weight, height, image and the two text panels.
 */
package com.garnera.u_smile_garnera.activity.assistant;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.base.HttpSupportBaseActivity;
import com.garnera.u_smile_garnera.base.SimpleResponseHandler;
import com.garnera.u_smile_garnera.bean.UserInfo;
import com.garnera.u_smile_garnera.utils.AndroidUtils;
import com.garnera.u_smile_garnera.utils.HostProfile;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 胎儿发育
 */
public class BabyMomActivity extends HttpSupportBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
	
	/**
	 * Bound by ButterKnife.bind in onCreate, which runs before initView, so initArrays can use it.
	 */
	@BindView(R.id.tab_layout)
	TabLayout tabLayout;
	private String[] days;
	private TextView text_baby_weight;
	private TextView text_baby_height;
	private ImageView img_baby;
	private TextView tv_content_mom;
	private TextView tv_content_baby;
	/**
	 * The user's current day of pregnancy; after initArrays clamps it, it is a 1-based tab index
	 * in 1..294.
	 */
	private int currentdays;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babymom_layout);
		ButterKnife.bind(this);
		initView();
	}
	
	private void initView() {
		setTitle("胎儿发育");
		this.initArrays();
		img_baby = (ImageView) findViewById(R.id.img_baby);
		text_baby_weight = (TextView) findViewById(R.id.text_baby_weight);
		text_baby_height = (TextView) findViewById(R.id.text_baby_height);
		this.tv_content_baby = (TextView) findViewById(R.id.tv_content_baby);
		this.tv_content_mom = (TextView) findViewById(R.id.tv_content_mom);
		findViewById(R.id.img_left).setOnClickListener(this);
		findViewById(R.id.img_right).setOnClickListener(this);
	}
	
	private void initArrays() {
		tabLayout.addOnTabSelectedListener(this);
		currentdays = UserInfo.get().getYihuanyun();
		days = new String[42 * 7];
		for (int i = 0; i < days.length; i++) {
			int day = i + 1;
			days[i] = day + "";
			// Each label's date offset is day - currentdays, using the unclamped value: with
			// currentdays 100, tab 100 reads "14周+2天" over today's date and tab 1 over the date 99
			// days earlier.
			tabLayout.addTab(tabLayout.newTab().setText(getweekDate(day) + "\n" + getOldDate(day - currentdays)));
		}
		// Clamps to 1..294 so getTabAt(currentdays - 1) stays inside the tab range: 0 or a
		// negative value becomes day 1, and anything past 294 becomes 294.
		currentdays = currentdays <= days.length ? currentdays : days.length;
		currentdays = currentdays > 0 ? currentdays : 1;
		// Selecting the tab 200 ms later fires onTabSelected, which loads that day's data.
		tabLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				tabLayout.getTabAt(currentdays - 1).select();
				selecetid = currentdays - 1;
			}
		}, 200);
		
	}
	
	/**
	 * Position the arrows step from; onTabSelected keeps it in step, and the arrow checks hold it
	 * within 0..tabCount-1.
	 */
	private int selecetid = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			if (selecetid <= 0) {
				break;
			}
			selecetid--;
			// The runnable reads selecetid when it runs 200 ms later, not at click time.
			tabLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					tabLayout.getTabAt(selecetid).select();
				}
			}, 200);
			break;
		case R.id.img_right:
			if (selecetid >= tabLayout.getTabCount() - 1) {
				break;
			}
			selecetid++;
			tabLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					tabLayout.getTabAt(selecetid).select();
				}
			}, 200);
			break;
		}
	}	
	
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Ignores a repeat callback for the tab already loaded, so the same day is not requested
		// twice in a row.
		if (currentTab == tab) {
			return;
		}
		currentTab = tab;
		// Keeping selecetid in step here makes the arrows continue from a tab the user picked
		// directly.
		selecetid = tab.getPosition();
		getSysBabyDataByDays(tab.getPosition());
	}
	
	/**
	 * Sends the 0-based position as the only parameter, so tab 0 stands for day 1; a reply that
	 * fails to parse is only logged.
	 */
	private void getSysBabyDataByDays(int pos) {
		String path = HostProfile.getInstance().getGarneraHealthPath() + "/app/getSysBabyDataByDays";
		List<Object> params = new LinkedList<Object>();
		params.add(0, pos);
		httpGetNew(path, params, new SimpleResponseHandler(this, "/app/getSysBabyDataByDays") {
			
			@Override
			public void onResponse(String json) {
				try {
					ongetSysBabyDataByDaysResponse(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	/**
	 * Code 1000 means success; any other code shows the server's desc as a toast. The "0" pattern
	 * rounds weight to whole grams, so 123.6 shows as "124g". An empty babyImg skips the load and
	 * leaves the current picture.
	 */
	private void ongetSysBabyDataByDaysResponse(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		int code = jsonObject.getInt("code");
		if (code == 1000) {
			JSONObject extras = jsonObject.optJSONObject("extras");
			JSONObject sysBabyData = extras.optJSONObject("sysBabyData");
			DecimalFormat f = new DecimalFormat("0");
			text_baby_weight.setText("胎儿体重\n" + f.format(sysBabyData.optDouble("weight")) + "g");
			text_baby_height.setText("胎儿身长\n" + sysBabyData.optString("bheight") + "cm");
			if (!AndroidUtils.isEmpty(sysBabyData.optString("babyImg")))
				Glide.with(this).load(sysBabyData.optString("babyImg")).crossFade().into(img_baby);
			tv_content_baby.setText(sysBabyData.optString("content"));
			tv_content_mom.setText(sysBabyData.optString("key6"));
		} else {
			showToast(jsonObject.getString("desc"));
		}
	}
	
	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		
	}
	    
	private TabLayout.Tab currentTab;

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	
	}

	/**
	 * 根据天数显示周
	 */
	public static String getweekDate(int days) {
		// Splits a day count into whole weeks and leftover days: 10 gives "1周+3天", and 14 gives
		// "2周" with no day part.
		int week = days / 7;
		int day = days % 7;
		if (day == 0) {
			return week + "周";
		} else {
			return week + "周+" + day + "天";
		}
	}
    
    /**
     * 今天 +- 天
     *
     * @param delta     加减的天数
     * @return MM月dd日 格式的日期
     */
    public static String getOldDate(int delta) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        Date date = new Date();
        // Date ---> Calendar
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A lenient Calendar rolls an overflowing day-of-month into the next month: the 30th plus
        // 5 becomes the 4th of the next month after a 31-day month. A negative delta rolls back
        // into earlier months.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)
                + delta);
        // Calendar --> Date
        try {
            // The round trip through MM月dd日 drops the year, but the final format still returns the
            // same month-day text.
            date = format.parse(format.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        } // 日期格式变换
        return format.format(date);
    }
	
}
