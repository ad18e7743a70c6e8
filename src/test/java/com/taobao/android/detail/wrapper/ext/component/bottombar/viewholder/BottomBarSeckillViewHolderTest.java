/*
 * Sends two seckill events that cannot reach the SDK to the bottom bar holder and checks that the
 * detail page's mask stays hidden afterwards, so the page remains usable.
 */
package com.taobao.android.detail.wrapper.ext.component.bottombar.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.trade.StartSecKillEvent;
import com.taobao.android.detail.datasdk.event.params.BaseTradeParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A seckill event that cannot be sent to the SDK leaves the detail page usable. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarSeckillViewHolderTest {

    @Test
    public void anEventWithoutParamsOrCountLeavesNoMask() {
        DetailCoreActivity activity = Robolectric.buildActivity(DetailCoreActivity.class).setup().get();
        BottomBarSeckillViewHolder holder = new BottomBarSeckillViewHolder(activity);
        // A null params object is the first case that cannot be sent.
        holder.handleEvent(new StartSecKillEvent(null));
        assertEquals(View.GONE, activity.getMask().getVisibility());
        // The second case has params whose last argument is 0, the missing count named in the
        // test.
        holder.handleEvent(new StartSecKillEvent(new BaseTradeParams("1", "2", 0)));
        assertEquals(View.GONE, activity.getMask().getVisibility());
    }
}
