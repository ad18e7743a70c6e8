/*
 * Starts TriverEnvAnalyzerActivity with an intent that carries Detector results as a serializable
 * list, and reads its expandable list through the adapter. Results are grouped by type into three
 * fixed groups, and a group is marked done when none of its results failed; an empty group counts
 * as done. Each child row shows the tag and code joined by "|". An empty result list makes the
 * activity finish at once.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.triver.tools.detector.Detector;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The mini-app environment check screen: the detector results, grouped, each group marked done or not. */
@RunWith(RobolectricTestRunner.class)
public class TriverEnvAnalyzerActivityTest {

    /**
     * Builds a result with only the four fields that the grouping and row texts read.
     */
    private static Detector.Result result(String tag, Detector.Type type, String code, String message) {
        Detector.Result r = new Detector.Result();
        r.tag = tag;
        r.type = type;
        r.code = code;
        r.message = message;
        return r;
    }

    /** As the tools extension starts it: the results as a serializable list. */
    private static Intent intent(ArrayList<Detector.Result> results) {
        // The intent is built from the application context.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverEnvAnalyzerActivity.class);
        intent.putExtra("results", results);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * A negative child index selects the group row; otherwise the row for that child is built.
     * Both rows are fresh views read from the same text view id.
     */
    private static String text(ExpandableListAdapter adapter, int group, int child) {
        View row = child < 0 ? adapter.getGroupView(group, false, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                : adapter.getChildView(group, child, false, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.ui)).getText().toString();
    }

    @Test
    public void showsEachGroupDoneOrNotWithItsResults() {
        ArrayList<Detector.Result> results = new ArrayList<>();
        results.add(result("mtop", Detector.Type.CORESDK, "SUCCESS", "ok"));
        results.add(result("orange", Detector.Type.COREENV, "NOT_INIT", "orange is not initialized"));
        TriverEnvAnalyzerActivity activity = Robolectric.buildActivity(TriverEnvAnalyzerActivity.class, intent(results)).setup().get();

        ExpandableListView list = activity.findViewById(R.id.a5p);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The three groups are CORESDK, COREENV and the optional group, and each appears even when
        // it has no results.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("基础依赖：接入完成", text(adapter, 0, -1));
        // The NOT_INIT result under COREENV marks its group as not set up correctly.
        assertEquals("基础依赖初始化状态：未正常初始化，点击查看", text(adapter, 1, -1));
        assertEquals("可选组件：接入完成", text(adapter, 2, -1)); // an empty group counts as done
        // The child row joins the tag and the code, not the message.
        assertEquals("orange|NOT_INIT", text(adapter, 1, 0));
        assertEquals(0, adapter.getChildrenCount(2));
    }

    @Test
    public void closesWithoutResults() {
        TriverEnvAnalyzerActivity activity = Robolectric.buildActivity(TriverEnvAnalyzerActivity.class,
                intent(new ArrayList<>())).setup().get();
        // With nothing to show, the activity finishes during setup.
        assertTrue(activity.isFinishing());
    }
}
