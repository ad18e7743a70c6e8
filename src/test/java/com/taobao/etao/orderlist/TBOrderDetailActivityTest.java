/*
 * Starts the order detail screen for order 3001 against an answer set that ends in a business
 * error. It checks that the request went to the detail API, that the recycler list is gone and
 * that the error view shows. The privacy flag and app init run first, as in the app's start, and
 * try-with-resources closes the gateway whatever the outcome.
 */
package com.taobao.etao.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order detail (mtop.taobao.order.query.detail 1.0): an ordinary business error of the answer puts the error
 * view in place of the order's list.
 */
@RunWith(RobolectricTestRunner.class)
public class TBOrderDetailActivityTest {

    @Test
    public void aBusinessErrorShowsTheErrorViewInPlaceOfTheOrder() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        try (Gateway gateway = Gateway.serve("orderdetail-bizfail")) {
            TBOrderDetailActivity detail = Robolectric.buildActivity(TBOrderDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TBOrderDetailActivity.class)
                            .putExtra("orderId", "3001")).setup().get();
            View list = detail.findViewById(R.id.orderDetailRecyclerView);
            // The list hides only once the failed answer is handled, so waiting for GONE marks
            // that point before the assertions run.
            Gateway.waitFor(() -> list.getVisibility() == View.GONE);
            // gateway.asked holds request paths of the form answer set, API name, version. The
            // message lists them all so a wrong API or version is visible.
            assertTrue(gateway.asked.toString(),
                    gateway.asked.contains("/orderdetail-bizfail/mtop.taobao.order.query.detail/1.0"));
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_error).getVisibility());
        }
    }
}
