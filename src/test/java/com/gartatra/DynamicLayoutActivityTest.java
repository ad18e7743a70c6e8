package com.gartatra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.etao.EtaoInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The server-laid-out page (router "dynamic") shows the served goods in pairs: with more pages to come, an odd
 * last item waits for the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLayoutActivityTest {

    @Test
    public void showsTheServedGoodsInPairs() throws Exception {
        try (Gateway gateway = Gateway.serve("core-dynamic")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            // The intent the router makes for the link etao://dynamic?... (AppPageInfo: "dynamic").
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "etao://dynamic?containerName=guess&containerVer=1&opType=cat&opValue=12&spmb=b1&pageTitle=Deals"))
                    .setClass(RuntimeEnvironment.getApplication(), DynamicLayoutActivity.class);
            DynamicLayoutActivity page = (DynamicLayoutActivity) StartScreen.run(link);
            Gateway.waitFor(() -> page.mRecyclerView.getAdapter().getItemCount() > 0);
            // the first two goods and the list's load-more footer; the third good waits for the next page
            assertEquals(3, page.mRecyclerView.getAdapter().getItemCount());
        }
    }

    @Test
    public void aRefreshShowsTheGoodsInPairsAgain() throws Exception {
        try (Gateway gateway = Gateway.serve("core-dynamic")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "etao://dynamic?containerName=guess&containerVer=1&opType=cat&opValue=12&spmb=b1&pageTitle=Deals"))
                    .setClass(RuntimeEnvironment.getApplication(), DynamicLayoutActivity.class);
            ActivityController<DynamicLayoutActivity> screen = Robolectric.buildActivity(DynamicLayoutActivity.class, link).setup();
            try {
                DynamicLayoutActivity page = screen.get();
                Gateway.waitFor(() -> page.mRecyclerView.getAdapter().getItemCount() > 0);
                // a pull to refresh: the first two goods and the footer again, the third good held back anew
                page.mRequestHandler.queryFirstPage();
                Gateway.waitFor(() -> !page.mRequestHandler.isLoading());
                assertEquals(3, page.mRecyclerView.getAdapter().getItemCount());
            } finally {
                // A screen left open stays on the app's event bus (EventCenter, static), gets a later test's pages
                // first and changes their shared data. showsTheServedGoodsInPairs leaves its screen open, so this
                // test's name puts it first in JUnit's order.
                screen.pause().stop().destroy();
            }
        }
    }
}
