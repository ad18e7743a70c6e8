package com.taobao.etao.app.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.app.R;
import com.taobao.etao.app.commonrebate.CommonInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/**
 * The guess page: without a category config it shows the one "all" tab over one pager page, the nine-rebate list
 * (mtop.idata.client.purchase.nineList 1.0) of that category, its goods one row each, and a tap on the tab keeps
 * the pager on it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-nine");
        // the gateway service and the list parsers as the app's init sets them up (EtaoInit.initMtop, CommonInit)
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        CommonInit.init();
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void withoutConfigItShowsTheAllCategoryAndItsGoods() throws Exception {
        GuessActivity screen = (GuessActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), GuessActivity.class.getName()));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.guess_viewpager);
        int pages = pager.getAdapter().getCount();
        assertEquals(1, pages);
        java.util.List<TextView> titles = new java.util.ArrayList<>();
        collect((ViewGroup) screen.findViewById(R.id.guess_tab_indicator_view), titles);
        assertEquals(pages, titles.size());
        assertEquals("全部", titles.get(0).getText().toString());

        View root = screen.getWindow().getDecorView();
        Gateway.waitFor(() -> shown(root).contains("收纳盒|"));
        String shown = shown(root);
        // each goods is a row of its own height: both served goods show at once
        assertTrue(shown, shown.contains("全部|") && shown.contains("收纳盒|￥9.90|返2元|")
                && shown.contains("挂钩 10只装|￥5.90|返1元|"));

        titles.get(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    private static void collect(ViewGroup group, java.util.List<TextView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getTag() instanceof Integer) {
                out.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }
}
