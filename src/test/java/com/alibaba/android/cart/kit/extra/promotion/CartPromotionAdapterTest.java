/*
 * Builds a single PromotionInfo with a discount fee, a description and an empty own count, and
 * passes it to CartPromotionAdapter. Row 0 is then inflated into a FrameLayout parent. The test
 * passes only if getView completes on the empty count and the take button comes out clickable.
 */
package com.alibaba.android.cart.kit.extra.promotion;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.android.cart.kit.extra.promotion.model.PromotionInfo;
import com.taobao.etao.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A shop promotion row binds, with its take button clickable, when the promotion gives an empty own count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartPromotionAdapterTest {

    @Test
    public void aPromotionWithAnEmptyOwnCountIsShown() {
        Context context = RuntimeEnvironment.getApplication();
        PromotionInfo info = new PromotionInfo();
        info.setDiscountFee("500");
        info.setDesc("满100减5");
        // The case under test is an empty string where a count would normally be.
        info.setOwnNum("");
        CartPromotionAdapter adapter = new CartPromotionAdapter(context, null);
        adapter.setData(Collections.singletonList(info));
        // The FrameLayout is the parent for inflating the row, and no existing view is given to
        // reuse.
        assertTrue(adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.textview_getpromotion).isClickable());
    }
}
