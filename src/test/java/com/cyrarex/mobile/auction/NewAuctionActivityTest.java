package com.cyrarex.mobile.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.taobao.etao.R;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The item detail opened as an etao://item link opens it (nid, src and wpartner extras) finds its tagged
 * section fragments and asks for the item; a failed answer only closes the loading dialog and keeps no result.
 * (A served item is not shown here: Robolectric's TabHost shadow puts the tab views outside the TabWidget,
 * where the tab section looks for them.)
 */
@RunWith(RobolectricTestRunner.class)
public class NewAuctionActivityTest {

    @Test
    public void failedDetailClosesLoadingAndKeepsNoResult() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-auction-fail")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAuctionActivity.class);
            intent.putExtra("nid", "5201314");
            intent.putExtra("src", "huanqi");
            intent.putExtra("wpartner", "w1");
            NewAuctionActivity activity = (NewAuctionActivity) StartScreen.run(intent);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertNotNull(loading);
            Gateway.waitFor(() -> !loading.isShowing());
            assertFalse(activity.isFinishing());
            assertNull(activity.getAuctionResult());
        }
    }

    /** Copying the title before the item has come keeps the screen open (and copies nothing). */
    @Test
    public void copyingTheTitleOfAFailedDetailKeepsTheScreen() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-auction-fail")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAuctionActivity.class);
            intent.putExtra("nid", "5201314");
            NewAuctionActivity activity = (NewAuctionActivity) StartScreen.run(intent);
            Gateway.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            activity.findViewById(R.id.auction_title).performClick();
            activity.findViewById(R.id.cp_title).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.action_layout).getVisibility());
            assertFalse(activity.isFinishing());
        }
    }
}
