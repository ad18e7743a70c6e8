/*
 * Stores a user feature and a global resource under the same scheme name. getFeatureWithName
 * returns the resource's data until the resource is marked used.
 */
package com.taobao.android.upp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.taobao.android.upp.features.UppGlobalResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UppStoreTest {

    @Test
    public void globalResourceDataLeavesTheUserFeatureOnceUsed() {
        UppStore store = new UppStore();
        store.addUserFeature("behavior", JSON.parseObject("{\"scheme1\":{\"a\":1}}"));
        UppGlobalResource resource = new UppGlobalResource("scheme1");
        resource.setResourceData(JSON.parseObject("{\"b\":2}"));
        store.addGlobalResource(resource);
        assertEquals(2, store.getFeatureWithName("scheme1").getIntValue("b"));

        // Marking the same resource object as used, without adding it again, is enough to drop its
        // data from the next lookup.
        resource.setUsed(true);
        assertFalse(store.getFeatureWithName("scheme1").containsKey("b"));
    }
}
