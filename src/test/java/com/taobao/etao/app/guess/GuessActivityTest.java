package com.taobao.etao.app.guess;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.app.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guess page: without a category config it shows the one "all" tab over one pager page, and a tap on the tab keeps the pager on it. */
@RunWith(RobolectricTestRunner.class)
public class GuessActivityTest {

    @Test
    public void withoutConfigItShowsTheAllCategory() throws Exception {
        GuessActivity screen = (GuessActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), GuessActivity.class.getName()));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.guess_viewpager);
        int pages = pager.getAdapter().getCount();
        assertEquals(1, pages);
        java.util.List<android.widget.TextView> titles = new java.util.ArrayList<>();
        collect((ViewGroup) screen.findViewById(R.id.guess_tab_indicator_view), titles);
        assertEquals(pages, titles.size());
        assertEquals("全部", titles.get(0).getText().toString());
        titles.get(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    private static void collect(ViewGroup group, java.util.List<android.widget.TextView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && child.getTag() instanceof Integer) {
                out.add((android.widget.TextView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }
}
