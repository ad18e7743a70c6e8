/*
 * Checks which item links NewDetailRouter sends to the new detail page, setting SwitchConfig's
 * static switches and channel JSON directly before each decision. The old router is gated by
 * enableNewDetail and matched against a channel list. The new router is gated by
 * enableNewDetailNewRouter and the orange switch, and it also honours a downgrade parameter, an
 * all-channel white list and a minor channel list. A last test stores and reads the A/B route flag
 * through the application context. The After method resets every switch.
 */
package com.taobao.android.detail.core.newdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.utils.SwitchConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which item pages go to the new detail page: the remote switches and channel lists against the page's address. */
@RunWith(RobolectricTestRunner.class)
public class NewDetailRouterTest {

    /**
     * SwitchConfig's fields are static, so each one set by a test must be cleared here or the next
     * test would inherit its routes.
     */
    @After
    public void resetSwitches() {
        SwitchConfig.enableNewDetail = false;
        SwitchConfig.enableNewDetailOrange = false;
        SwitchConfig.enableNewDetailFeature = false;
        SwitchConfig.enableNewDetailNewRouter = false;
        SwitchConfig.enableNewDetailAllChannelOrange = false;
        SwitchConfig.enableNewDetailAllChannelFeature = false;
        SwitchConfig.newDetailChannelJSON = null;
        SwitchConfig.newDetailMinorChannelJSON = null;
        SwitchConfig.newDetailAllChannelWhiteListJSON = null;
    }

    /**
     * Builds the view intent the router inspects; the tests vary only its data URI.
     */
    private static Intent open(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void oldRouterMatchesAChannelListByPartOfTheValue() {
        SwitchConfig.enableNewDetail = true;
        SwitchConfig.newDetailChannelJSON = JSONObject.parseObject("{\"spm\":[\"a2141.7631\"]}");
        // The listed a2141.7631 occurs inside x.a2141.7631.9, so containing the value is enough.
        assertTrue(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?id=1&spm=x.a2141.7631.9")));
        // a2141.1 shares only a2141 with the listed value, which is not enough.
        assertFalse(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?id=1&spm=a2141.1")));
        // a listed key the address lacks ends the match
        assertFalse(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?id=1")));
        SwitchConfig.enableNewDetail = false;
        // With the master switch off, a link that would match is refused.
        assertFalse(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?id=1&spm=a2141.7631")));
    }

    @Test
    public void newRouterHonoursTheDowngradeAndMarksAllChannelPages() {
        SwitchConfig.enableNewDetailNewRouter = true;
        SwitchConfig.enableNewDetailOrange = true;
        SwitchConfig.enableNewDetailAllChannelOrange = true;
        SwitchConfig.enableNewDetailAllChannelFeature = true;
        SwitchConfig.newDetailAllChannelWhiteListJSON = JSONObject.parseObject("{\"isAll\":true}");
        // downgrade_new_detail=true refuses the route even with every switch on.
        assertFalse(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?id=1&downgrade_new_detail=true")));
        Intent intent = open("https://item.example/detail?id=1");
        assertTrue(NewDetailRouter.routeToNewDetail(intent));
        // Routing through the isAll white list rewrites the intent's data to carry
        // allChannelNewDetailRoute=true.
        assertEquals("true", intent.getData().getQueryParameter("allChannelNewDetailRoute"));
    }

    @Test
    public void newRouterFallsBackToTheMinorChannelOnlyForNewSources() {
        SwitchConfig.enableNewDetailNewRouter = true;
        SwitchConfig.enableNewDetailOrange = true;
        SwitchConfig.newDetailMinorChannelJSON = JSONObject.parseObject("{\"channel\":[\"feeds\"]}");
        // The minor list applies when newDetailSource is new; the same channel with source old is
        // refused.
        assertTrue(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?newDetailChannel=feeds&newDetailSource=new")));
        assertFalse(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?newDetailChannel=feeds&newDetailSource=old")));
        // exact match only
        assertFalse(NewDetailRouter.routeToNewDetail(open("https://item.example/detail?newDetailChannel=feeds2&newDetailSource=new")));
    }

    @Test
    public void theStoredExperimentDecidesTheAbRoute() {
        // With nothing stored yet, the flag reads as false.
        assertFalse(NewDetailRouter.getABNewDetailRouteFeature(RuntimeEnvironment.getApplication()));
        NewDetailRouter.saveNewDetailRouteFeature(RuntimeEnvironment.getApplication(), true, null, null);
        assertTrue(NewDetailRouter.getABNewDetailRouteFeature(RuntimeEnvironment.getApplication()));
        // a null answer leaves the stored one
        NewDetailRouter.saveNewDetailRouteFeature(RuntimeEnvironment.getApplication(), null, null, null);
        assertTrue(NewDetailRouter.getABNewDetailRouteFeature(RuntimeEnvironment.getApplication()));
        // An explicit false replaces the stored true.
        NewDetailRouter.saveNewDetailRouteFeature(RuntimeEnvironment.getApplication(), false, null, null);
        assertFalse(NewDetailRouter.getABNewDetailRouteFeature(RuntimeEnvironment.getApplication()));
    }
}
