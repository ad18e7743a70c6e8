package com.taobao.etao;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.EtaoComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EtaoWVJsPreprocessorTest {

    /** A page's add-to-bag call while no page of the app is in front: the check threw instead of letting it through. */
    @Test
    public void addToBagWithNoPageInFrontIsLetThrough() {
        assertNull(EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity());
        assertTrue(new EtaoWVJsPreprocessor().apiAuthCheck("http://127.0.0.1/p", "", "send", "{\"api\":\"mtop.trade.addBag\"}"));
    }
}
