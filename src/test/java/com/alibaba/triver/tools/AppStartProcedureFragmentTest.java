/*
 * Opens TriverAnalyzerActivity, turns its ViewPager to the start page and the API page, and finds
 * each page's fragment among the child fragments of the finder fragment. The first test checks the
 * nine stage groups and the tip view, then passes single failed ManifestItems to
 * findPossibleErrorInfo and reads the tip text and colour that result. The second test detaches
 * and reattaches the start page and checks that the stage list still has nine groups. page() and
 * groupText() are shared lookups for both tests.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.EtaoTriverMonitor;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The trouble finder's start and API pages (TroubleFinderFragment's second and third tab): the start page lists
 * the nine start stages; each page turns a failed step into its tip, the API page naming the API (an exception before an error code).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartProcedureFragmentTest {

    @Test
    public void startStagesAndTipsOfFailedSteps() {
        RVProxy.set(ITriverAppMonitorProxy.class, new EtaoTriverMonitor());
        TriverAnalyzerActivity activity = Robolectric.buildActivity(TriverAnalyzerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.c8x);
        // Selecting a page queues the work that creates its fragment; idling the main looper runs
        // it before page() searches.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        AppStartProcedureFragment start = page(activity, AppStartProcedureFragment.class);
        ExpandableListAdapter stages = ((ExpandableListView) start.getView().findViewById(R.id.a5s)).getExpandableListAdapter();
        // Nine groups, one per start stage.
        assertEquals(9, stages.getGroupCount());
        // Joining the first and last group texts with "|" checks both ends of the list in one
        // assertion.
        assertEquals("识别Url&容器启动|数据预取", groupText(stages, 0) + "|" + groupText(stages, 8));
        TextView tip = start.getView().findViewById(R.id.b5y);
        assertEquals(View.INVISIBLE, tip.getVisibility()); // nothing logged, nothing to suggest
        // The stage name and failure name are given, and the remaining text and number are left
        // empty and -1. The extra info set next is the part that names the denied page.
        AppStartProcedureFragment.ManifestItem denied = AppStartProcedureFragment.ManifestItem.from("FirstScreen", "PermissionFailed", "", -1);
        denied.extraInfo = "page permission deny: /pages/a";
        start.findPossibleErrorInfo(Collections.singletonList(denied));
        assertEquals("要访问的页面地址无权限打开，请检查是否配置了域名白名单", tip.getText().toString());
        // The failure tip is drawn in red.
        assertEquals(Color.RED, tip.getCurrentTextColor());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ApiCallProcedureFragment api = page(activity, ApiCallProcedureFragment.class);
        // An API failure item; its api field supplies the name that begins the tip.
        ApiCallProcedureFragment.ManifestItem failed = ApiCallProcedureFragment.ManifestItem.from("Api", "RENDER_API_FAILED", "", -1);
        failed.api = "getLocation";
        failed.extraInfo = "getLocation____cb1 error=12";
        api.findPossibleErrorInfo(Collections.singletonList(failed));
        TextView apiTip = api.getView().findViewById(R.id.b5y);
        // With only an error code in the extra info, the tip asks the user to check the error
        // code.
        assertEquals("getLocation 调用失败;请检查相关错误码", apiTip.getText().toString());
        failed.extraInfo = "getLocation____cb1 Exception: null"; // an exception outranks the error code
        api.findPossibleErrorInfo(Collections.singletonList(failed));
        assertEquals("getLocation 调用失败，出现异常，请反馈到接入群", apiTip.getText().toString());
    }

    @Test
    public void startPageShownAgainListsEachStageOnce() {
        RVProxy.set(ITriverAppMonitorProxy.class, new EtaoTriverMonitor());
        TriverAnalyzerActivity activity = Robolectric.buildActivity(TriverAnalyzerActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.c8x)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        AppStartProcedureFragment start = page(activity, AppStartProcedureFragment.class);
        // its view is made again, as on a return from the back stack
        start.getFragmentManager().beginTransaction().detach(start).commitNow();
        start.getFragmentManager().beginTransaction().attach(start).commitNow();
        ShadowLooper.idleMainLooper();
        ExpandableListView stages = start.getView().findViewById(R.id.a5s);
        // Nine, not eighteen, means the rebuilt view did not add the stages to the list a second
        // time.
        assertEquals(9, stages.getExpandableListAdapter().getGroupCount());
    }

    /**
     * Returns the first child fragment of the finder that is an instance of the given type, and
     * fails the test with an AssertionError naming the type when none is found.
     */
    private static <T extends Fragment> T page(TriverAnalyzerActivity activity, Class<T> type) {
        Fragment finder = activity.getSupportFragmentManager().findFragmentById(R.id.ub);
        for (Fragment fragment : finder.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String groupText(ExpandableListAdapter adapter, int position) {
        // A null convertView makes the adapter build a fresh row; the new FrameLayout only serves
        // as a parent for it.
        View row = adapter.getGroupView(position, false, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.ui)).getText().toString();
    }
}
