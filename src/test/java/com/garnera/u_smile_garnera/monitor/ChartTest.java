/*
 * Drives each body-composition list screen into its chart screen and checks the plotted points and
 * the dashed band, then opens the BMI chart on several days. Both tests first seed the shared
 * readings with bodyReadings from MonitorTest, because the screens load rows when they start.
 * curve flattens a whole chart into one string, "xIndex:value" pairs, then " |" and the limit
 * values, so one assertEquals compares a full chart.
 */
package com.garnera.u_smile_garnera.monitor;

import android.app.Activity;
import android.widget.ListView;

import com.garnera.u_smile_garnera.R;
import com.garnera.u_smile_garnera.activity.health.GraphBmiActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBmrActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphBoneActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphFatActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphMuscleActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphThinActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphVfatActivity;
import com.garnera.u_smile_garnera.activity.health.chart.GraphWaterActivity;
import com.garnera.u_smile_garnera.activity.health.list.BmrListActivity;
import com.garnera.u_smile_garnera.activity.health.list.BoneListActivity;
import com.garnera.u_smile_garnera.activity.health.list.FatListActivity;
import com.garnera.u_smile_garnera.activity.health.list.MuscleListActivity;
import com.garnera.u_smile_garnera.activity.health.list.ThinListActivity;
import com.garnera.u_smile_garnera.activity.health.list.VfatListActivity;
import com.garnera.u_smile_garnera.activity.health.list.WaterListActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The weekly pregnancy curves (from each list's 查看图表), and the BMI history. */
public class ChartTest extends MonitorTest {

    /** Points "week:value ..." and the dashed normal band "max/min" of a chart screen. */
    private static String curve(Activity a) {
        // Assumes the chart already holds data; getData() would be null on a screen that has not
        // loaded yet, and the loop below would throw.
        LineChart chart = (LineChart) a.findViewById(R.id.line_chart);
        StringBuilder sb = new StringBuilder();
        // Points of every data set are joined in set order, with a space only once the builder is
        // non-empty, so the string never starts with a space.
        for (LineDataSet set : chart.getData().getDataSets()) {
            for (Entry e : set.getYVals()) {
                sb.append(sb.length() > 0 ? " " : "").append(e.getXIndex()).append(':').append(e.getVal());
            }
        }
        // " |" is always appended, so a chart without limit lines ends in "|", which is what the
        // BMR row expects.
        sb.append(" |");
        // Limit lines come out in axis order; the expected strings list the upper value before the
        // lower, e.g. "30.0 18.0" for fat.
        for (LimitLine l : chart.getAxisLeft().getLimitLines()) {
            sb.append(' ').append(l.getLimit());
        }
        return sb.toString();
    }

    @Test
    public void weeklyCurvesFromTheLists() throws Exception {
        bodyReadings();
        // Each row holds the list class, the chart class it must open and the whole curve. Fat has
        // four points because the day-1 reading stores fat but no water, so water stops at three;
        // the weight-only day-10 reading adds a point to none of them.
        Object[][] charts = {
                {FatListActivity.class, GraphFatActivity.class, "9:25.0 12:26.0 14:26.8 15:27.1 | 30.0 18.0"},
                {WaterListActivity.class, GraphWaterActivity.class, "9:50.1 12:51.0 14:51.9 | 70.0 40.0"},
                {MuscleListActivity.class, GraphMuscleActivity.class, "9:40.2 12:41.0 14:40.5 | 58.0 38.0"},
                {VfatListActivity.class, GraphVfatActivity.class, "9:3.0 12:3.5 14:4.0 | 9.0 1.0"},
                // bone by the latest weight (56.2 kg), lean mass 0.70-0.82 x the latest BMI (22.0)
                {BoneListActivity.class, GraphBoneActivity.class, "9:2.1 12:2.2 14:2.3 | 3.8 1.8"},
                {ThinListActivity.class, GraphThinActivity.class, "9:15.1 12:15.4 14:15.9 | 18.0 15.4"},
                // no band for the metabolic rate
                {BmrListActivity.class, GraphBmrActivity.class, "9:1350.0 12:1380.0 14:1401.4 |"}};
        for (Object[] c : charts) {
            // The array is Object[][], so the class must be cast back; each list is opened on
            // today through its selectDate extra.
            @SuppressWarnings("unchecked")
            Activity list = start((Class<? extends Activity>) c[0], "selectDate", day(0));
            // The list's right action-bar button starts the chart; next(list) returns the activity
            // that click started.
            click(list, R.id.action_bar_right);
            Activity chart = next(list);
            assertEquals(c[1], chart.getClass());
            // The chart's simple name is the failure message, so a mismatch names the metric.
            assertEquals(chart.getClass().getSimpleName(), c[2], curve(chart));
        }
    }

    @Test
    public void bmiHistoryAndTheDaysBand() throws Exception {
        bodyReadings();
        // A weight-only reading 30 days back: 46.0 / 1.6² = 17.97, shown as 18.0, which the check
        // on the `thin` screen expects.
        store("ingredients", day(30) + " 08:00", "weight", "46.0");
        // GraphBmiActivity takes its date as "yyyyMMdd", so the dashes are removed.
        String date = day(5).replace("-", "");
        Activity a = start(GraphBmiActivity.class, "date", date);
        // The header is rebuilt from the year, month and day substrings with the characters the
        // screen uses between them.
        assertEquals(date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6) + "日", text(a, R.id.tv_graph_date));
        // 55.6 kg at 160 cm
        assertEquals("21.7 正常", text(a, R.id.tv_graph_value) + " " + text(a, R.id.tv_tem_range));
        ListView lv = (ListView) a.findViewById(R.id.lv_graph);
        // Six weight readings exist (days 40, 30, 20, 10, 5, 1); the list holds all of them,
        // including day 1, which is after the picked day 5.
        assertEquals(6, lv.getAdapter().getCount());
        // Row 0 is the newest reading (day 1), so the list runs newest first while the chart below
        // runs oldest first.
        String newest = texts(lv.getAdapter().getView(0, null, lv));
        assertEquals(day(1).substring(0, 4) + "年" + day(1).substring(5, 7) + "月" + day(1).substring(8) + "日 | 22.0", newest);
        LineChart chart = (LineChart) a.findViewById(R.id.line_chart);
        // Weight / 2.56 rounded to one place, oldest first: 53.0 gives 20.7, 46.0 gives 18.0, 54.5
        // gives 21.3, 55.1 gives 21.5, 55.6 gives 21.7, 56.2 gives 22.0.
        assertEquals("20.7 18.0 21.3 21.5 21.7 22.0", values(chart.getData().getDataSets().get(0)));
        // The first x label is the oldest reading's date without dashes.
        assertEquals(day(40).replace("-", ""), chart.getData().getXVals().get(0));

        Activity thin = start(GraphBmiActivity.class, "date", day(30).replace("-", ""));
        assertEquals("18.0 偏瘦", text(thin, R.id.tv_graph_value) + " " + text(thin, R.id.tv_tem_range));
        // a day without a reading keeps the header empty
        Activity none = start(GraphBmiActivity.class, "date", day(2).replace("-", ""));
        // With no reading on the picked day, the value shows "--".
        assertEquals("--", text(none, R.id.tv_graph_value));
    }

    /**
     * Only the y values, without x indexes, space-separated; used for the BMI data set.
     */
    private static String values(LineDataSet set) {
        StringBuilder sb = new StringBuilder();
        for (Entry e : set.getYVals()) {
            sb.append(sb.length() > 0 ? " " : "").append(e.getVal());
        }
        return sb.toString();
    }
}
