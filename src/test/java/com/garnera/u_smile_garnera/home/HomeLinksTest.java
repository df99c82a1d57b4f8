/*
 * Checks the home tab's links: the daily reads list, whose items depend on the pregnancy stage,
 * the home shortcuts, and the tools hub. Web links are followed into the web view activity, whose
 * title and last loaded address are compared. Every other link is checked only by the class its
 * intent names, without starting that screen.
 */
package com.garnera.u_smile_garnera.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.MyWebViewActivity;
import com.garnera.u_smile_garnera.activity.assistant.BabyMomActivity;
import com.garnera.u_smile_garnera.activity.assistant.InspectionRecordActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolBloodTypeActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolDueDateActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolFetalMoveActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolMainActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolSportInvestiActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolTallActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolWaitFordeliveryActivity;
import com.garnera.u_smile_garnera.activity.assistant.ToolWeightActivity;
import com.garnera.u_smile_garnera.activity.diet.DietContrastActivity;
import com.garnera.u_smile_garnera.activity.diet.DietFoodAppraiseActivity;
import com.garnera.u_smile_garnera.activity.pre.FoodTipsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily reads opened as web pages; the home shortcuts and the tools hub. */
public class HomeLinksTest extends HomeTestBase {

    /** Starts the web page the intent names; returns "title | url" as it shows them. */
    private String page(Intent i) throws Exception {
        // Every web link must open the one web view activity, so its class is checked before
        // starting it.
        assertEquals(MyWebViewActivity.class.getName(), i.getComponent().getClassName());
        Activity web = start(i);
        WebView v = (WebView) web.findViewById(R.id.web_view);
        // The address is the last one the WebView shadow recorded as loaded.
        return text(web, R.id.action_bar_title) + " | " + shadowOf(v).getLastLoadedUrl();
    }

    private Intent openRead(Activity main, int position) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.lv_week);
        // The row view from the adapter is passed with the position also as id, which is enough
        // for the list's item click listener to fire as for a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns the intent the click started, without starting it.
        return nextIntent(main);
    }

    @Test
    public void dailyReadsOfTheStageOpenAsPages() throws Exception {
        Activity early = home("13800000011", 30);
        // texts includes each row's arrow, so two rows read "title | > | title | >".
        assertEquals("孕早期为什么要补充叶酸 | > | 孕吐难受，饮食上怎么调整 | >", texts(early.findViewById(R.id.lv_week)));
        assertEquals("每日必读 | http://www.health-portal.example/reads/12.html", page(openRead(early, 1)));
    }

    @Test
    public void lateStageHasItsOwnReads() throws Exception {
        // Day 200 is a late stage, so the list holds other reads than on day 30.
        Activity late = home("13800000012", 200);
        assertEquals("怎样区分真假宫缩 | > | 待产包里要准备什么 | >", texts(late.findViewById(R.id.lv_week)));
        assertEquals("每日必读 | http://www.health-portal.example/reads/31.html", page(openRead(late, 0)));
    }

    @Test
    public void homeShortcutsOpenTheirScreens() throws Exception {
        Activity main = home("13800000013", 100);
        assertEquals("孕期百科 | http://www.health-portal.example/pregnancy/index.html", page(tap(main, R.id.ll_baike)));
        // Each pair is a view id and the activity class its tap must start. The pairs are cast
        // back in the loop.
        Object[][] links = {{R.id.img_baby, BabyMomActivity.class}, {R.id.ll_babymom, BabyMomActivity.class},
                {R.id.ll_nutrition, FoodTipsActivity.class}, {R.id.ll_nutritinpk, DietContrastActivity.class},
                {R.id.ll_food_gu, DietFoodAppraiseActivity.class}, {R.id.ll_height, ToolTallActivity.class},
                {R.id.ll_weight, ToolWeightActivity.class}, {R.id.ll_bloodtype, ToolBloodTypeActivity.class},
                {R.id.ll_more, ToolMainActivity.class}};
        for (Object[] l : links) {
            assertEquals(((Class<?>) l[1]).getName(), tap(main, (Integer) l[0]).getComponent().getClassName());
        }
    }

    @Test
    public void toolsHubOpensEveryTool() throws Exception {
        Activity main = home("13800000014", 100);
        // The tools hub is started for real so its own buttons can be tapped.
        ToolMainActivity hub = open(main, R.id.ll_more, ToolMainActivity.class);
        // The hub's encyclopedia link opens a different site than the home shortcut of the same
        // id.
        assertEquals("孕期百科 | http://www.maternity-guide.example/pregnancy/index.html", page(tap(hub, R.id.ll_baike)));
        assertEquals("膳食原则 | http://www.maternity-guide.example/shanshiyuanze/index.html", page(tap(hub, R.id.ll_food_prin)));
        Object[][] links = {{R.id.ll_nutrition, FoodTipsActivity.class}, {R.id.ll_nutritinpk, DietContrastActivity.class},
                {R.id.ll_food_gu, DietFoodAppraiseActivity.class}, {R.id.ll_manual, InspectionRecordActivity.class},
                {R.id.btn_tool_tall, ToolTallActivity.class}, {R.id.btn_tool_weight, ToolWeightActivity.class},
                {R.id.btn_tool_xuexing, ToolBloodTypeActivity.class}, {R.id.btn_tool_yuchan, ToolDueDateActivity.class},
                {R.id.btn_fetalmove, ToolFetalMoveActivity.class}, {R.id.btn_waitfordelivery, ToolWaitFordeliveryActivity.class},
                {R.id.btn_sportinvesti, ToolSportInvestiActivity.class}};
        for (Object[] l : links) {
            assertEquals(((Class<?>) l[1]).getName(), tap(hub, (Integer) l[0]).getComponent().getClassName());
        }
        // img_data_left is the hub's back button. It finishes the hub.
        click(hub, R.id.img_data_left);
        assertTrue(hub.isFinishing());
    }
}
