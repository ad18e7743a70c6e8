package com.taobao.message.uibiz.chat.goodsrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dialog in which a shop's recommended goods show (MPRecommendItemComponent.show): it shows the component's
 * view, taken from wherever it was before, and tells its listener when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MPRecommendItemFragmentTest {

    @Test
    public void showsTheGivenViewAgainAndReportsItsClosing() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView goods = new TextView(chat);
        goods.setText("推荐商品");
        int[] closed = {0};
        for (int round = 1; round <= 2; round++) { // a second show takes the view out of the first dialog
            MPRecommendItemFragment dialog = MPRecommendItemFragment.newInstance();
            dialog.setContentView(goods);
            dialog.setOnDismissListener(() -> closed[0]++);
            dialog.show(chat.getSupportFragmentManager(), MPRecommendItemComponent.NAME);
            ShadowLooper.idleMainLooper();
            assertTrue(dialog.getDialog().isShowing());
            assertSame(goods, dialog.getView());
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
            assertEquals(round, closed[0]);
        }
    }

    /** The activity is recreated (a rotation) while the dialog shows: the restored dialog has no view and closes. */
    @Test
    public void aDialogRestoredAfterRotationClosesInsteadOfCrashing() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity chat = controller.get();
        MPRecommendItemFragment dialog = MPRecommendItemFragment.newInstance();
        dialog.setContentView(new TextView(chat));
        dialog.show(chat.getSupportFragmentManager(), MPRecommendItemComponent.NAME);
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(MPRecommendItemComponent.NAME));
    }
}
