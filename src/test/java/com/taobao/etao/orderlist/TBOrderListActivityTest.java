package com.taobao.etao.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.content.Intent;
import android.view.View;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order list: on a failing answer its page shows the error view (the error and a retry button) over the list, and
 * the page closes to hand over to the H5 list (a system error, as the gateway reports an answer it could not read).
 */
@RunWith(RobolectricTestRunner.class)
public class TBOrderListActivityTest {

    @Test
    public void aFailingAnswerShowsTheErrorViewAndTheListClosesForItsH5Page() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        try (Gateway gateway = Gateway.serve("fail")) {
            TBOrderListActivity list = Robolectric.buildActivity(TBOrderListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TBOrderListActivity.class)).setup().get();
            Gateway.waitFor(list::isFinishing);
            assertTrue(list.isFinishing());
            StartScreen.settle();
            View error = list.findViewById(R.id.order_error_ll);
            assertTrue(error.isShown() && error.getHeight() > 0);
            assertEquals("返回JSONDATA为空|ANDROID_SYS_JSONDATA_BLANK|刷新|", shown(error));
            // the loading overlay is gone
            assertEquals(View.GONE, list.findViewById(R.id.order_ext_container).getVisibility());
        }
    }
}
