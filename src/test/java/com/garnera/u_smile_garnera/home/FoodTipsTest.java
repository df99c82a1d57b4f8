/*
 * Checks the diet tips screen opened from the home tab's nutrition shortcut. It has one tab per
 * pregnancy week, and tab position is the week number minus one. The screen opens on the week that
 * the account's last period date falls in, and the clamp applies past week 40. Picking another tab
 * loads that week's texts.
 */
package com.garnera.u_smile_garnera.home;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.pre.FoodTipsActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/** Diet tips of the current pregnancy week, and of any other week. */
public class FoodTipsTest extends HomeTestBase {

    /**
     * Starts signed in with a last period daysAgo days back and opens the tips screen. The wait
     * lets the tips for the opening week load before any text is read.
     */
    private FoodTipsActivity tips(String phone, int daysAgo) throws Exception {
        FoodTipsActivity f = open(home(phone, daysAgo), R.id.ll_nutrition, FoodTipsActivity.class);
        passTime(Duration.ofMillis(500));
        return f;
    }

    private String selected(Activity a) {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        // Returns only the tab's label text, such as the week number shown to the user.
        return String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void opensOnTheCurrentWeekAndOtherWeeksLoad() throws Exception {
        // day 100: 14 whole weeks, so the 15th week
        FoodTipsActivity f = tips("13800000041", 100);
        assertEquals("孕15周", selected(f));
        assertEquals("孕中期宝宝生长加快，每天增加约300千卡能量，多吃含钙和铁的食物。", text(f, R.id.tv_content_01));
        assertEquals("每天喝300至500毫升牛奶，适量吃红肉补铁。", text(f, R.id.tv_content_03));

        ((TabLayout) f.findViewById(R.id.tab_layout)).getTabAt(29).select();
        settle();
        assertEquals("孕30周", selected(f));
        assertEquals("孕晚期控制体重增长，少吃高糖高油食物，保证优质蛋白。", text(f, R.id.tv_content_01));
    }

    @Test
    public void earlyPregnancyOpensOnItsWeek() throws Exception {
        // Day 30 is 4 whole weeks and 2 days, so the 5th week.
        FoodTipsActivity early = tips("13800000042", 30);
        assertEquals("孕5周", selected(early));
        assertEquals("早餐：小米粥、煮鸡蛋；午餐：米饭、清炒菠菜、番茄炒蛋；晚餐：面条、清蒸鱼。", text(early, R.id.tv_content_02));
    }

    @Test
    public void pastFortyWeeksShowsTheLastWeek() throws Exception {
        // Day 287 is 41 whole weeks, one past the last tab, so week 40 is shown.
        FoodTipsActivity late = tips("13800000043", 287);
        assertEquals("孕40周", selected(late));
        assertEquals("临近分娩，吃易消化、能量足的食物，为分娩储备体力。", text(late, R.id.tv_content_01));
    }
}
