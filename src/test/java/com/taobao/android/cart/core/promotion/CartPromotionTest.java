/*
 * Checks that a system error on the promotion query request, with no response or context passed,
 * makes the shop promotion panel toast the query-failure string from the app's resources.
 */
package com.taobao.android.cart.core.promotion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop promotion panel's answers to failed requests. */
@RunWith(RobolectricTestRunner.class)
public class CartPromotionTest {

    @Test
    public void systemErrorWithoutResponseShowsTheQueryFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The query request id selects which failure message is shown; both trailing arguments are
        // null.
        new CartPromotion(activity).onSystemError(CartPromotionBusiness.REQ_QUERY_PROMOTION, null, null);
        assertEquals(activity.getString(R.string.cart_query_promotion_fail), ShadowToast.getTextOfLatestToast());
    }
}
