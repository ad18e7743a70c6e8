/*
 * A ViewPager over a FramePagerAdapter with three containers is attached to a started activity.
 * The main looper is idled so the first layout runs, and the pager then jumps to the last page
 * without animation. The child count afterwards shows how many page views the pager still keeps.
 */
package com.taobao.message.x.decoration.operationarea.frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.taobao.message.x.decoration.operationarea.model.ContainerVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The operation area's pages: one page per container in a pager that keeps the pages next to the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class FramePagerAdapterTest {

    @Test
    public void movingPastTheKeptPagesRemovesTheFarPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        FramePagerAdapter adapter = new FramePagerAdapter(new FrameComponent());
        adapter.setData(Arrays.asList(container("a"), container("b"), container("c")));
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // Idling runs the pending layout, so pages exist for the first position before the jump.
        shadowOf(Looper.getMainLooper()).idle();

        // Passing false skips the scroll animation, so the move completes before the assertions
        // that follow at once.
        pager.setCurrentItem(2, false);

        assertEquals(2, pager.getCurrentItem());
        // ViewPager's default offscreen limit is one page on each side, so at index 2 it keeps
        // indices 1 and 2 and drops index 0.
        assertEquals(2, pager.getChildCount()); // the first page went, its neighbour stays
    }

    private static ContainerVO container(String code) {
        // Each container gets an empty resource list rather than null, and its code doubles as its
        // title.
        ContainerVO vo = new ContainerVO();
        vo.containerCode = code;
        vo.title = code;
        vo.resourceList = new ArrayList<>();
        return vo;
    }
}
