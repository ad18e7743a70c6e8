/*
 * Feeds JSON crowd pushes straight into AntAccsService.onData and reads the results from the
 * static CrowdManager.sCrowdServiceMaps. The service fills that map asynchronously, hence the
 * Gateway.waitFor polls. The sequence checks four things: an item already expired is not kept, a
 * push for a service id other than dm_abtest is ignored, a removal with a lower version than the
 * stored one leaves the item valid, and a higher-version removal keeps the entry but marks it
 * invalid.
 */
package com.tmall.wireless.ant.accs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.sns.Gateway;
import com.tmall.wireless.ant.crowd.CrowdManager;
import com.tmall.wireless.ant.crowd.CrowdServiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The experiment crowd push service: pushed crowd items are kept by key, newest version first, expired ones dropped. */
@RunWith(RobolectricTestRunner.class)
public class AntAccsServiceTest {

    /**
     * Wraps comma-joined item objects in the service.crowd envelope, for example
     * {"service.crowd":{"items":[{...},{...}]}}, as UTF-8 bytes.
     */
    private static byte[] push(String items) {
        return ("{\"service.crowd\":{\"items\":[" + items + "]}}").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void keepsPushedCrowdsByVersionAndDropsExpiredOnes() throws Exception {
        AntAccsService service = Robolectric.buildService(AntAccsService.class).create().get();
        // One hour ahead, so these items stay unexpired for the whole test; the gone item uses
        // expireTime 1, which is long past.
        long later = System.currentTimeMillis() + 3_600_000L;
        service.onData("dm_abtest", "u1", "d1", push("{\"key\":\"buyers\",\"action\":\"add\",\"version\":2,\"expireTime\":"
                + later + "},{\"key\":\"gone\",\"action\":\"add\",\"version\":1,\"expireTime\":1}"), null);
        Gateway.waitFor(() -> CrowdManager.sCrowdServiceMaps.containsKey("buyers"));
        CrowdServiceItem buyers = CrowdManager.sCrowdServiceMaps.get("buyers");
        assertTrue(buyers.valid);
        assertNull(CrowdManager.sCrowdServiceMaps.get("gone"));

        // pushes of another service are not read, an older removal is ignored, a newer one takes the crowd back
        service.onData("other_service", "u1", "d2", push("{\"key\":\"buyers\",\"action\":\"del\",\"version\":9,\"expireTime\":"
                + later + "}"), null);
        service.onData("dm_abtest", "u1", "d3", push("{\"key\":\"buyers\",\"action\":\"del\",\"version\":1,\"expireTime\":"
                + later + "},{\"key\":\"watchers\",\"action\":\"add\",\"version\":1,\"expireTime\":" + later + "}"), null);
        // Waiting for watchers, which came in the same batch as the version-1 removal, shows that
        // batch was processed before buyers is checked.
        Gateway.waitFor(() -> CrowdManager.sCrowdServiceMaps.containsKey("watchers"));
        assertTrue(CrowdManager.sCrowdServiceMaps.get("buyers").valid);
        assertEquals(2, CrowdManager.sCrowdServiceMaps.get("buyers").version);
        service.onData("dm_abtest", "u1", "d4", push("{\"key\":\"buyers\",\"action\":\"del\",\"version\":3,\"expireTime\":"
                + later + "}"), null);
        Gateway.waitFor(() -> CrowdManager.sCrowdServiceMaps.get("buyers").version == 3);
        assertFalse(CrowdManager.sCrowdServiceMaps.get("buyers").valid);
    }
}
