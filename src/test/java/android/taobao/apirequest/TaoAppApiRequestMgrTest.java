package android.taobao.apirequest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old request layer's connect timeout grows by a step on each timeout up to its limit, and a success resets it. */
@RunWith(RobolectricTestRunner.class)
public class TaoAppApiRequestMgrTest {

    @Test
    public void timeoutGrowsToItsLimitAndResetsOnSuccess() {
        TaoAppApiRequestMgr mgr = TaoAppApiRequestMgr.getInstance();
        mgr.onConnectSucc(0);
        assertEquals(35000, mgr.getTimeout());
        mgr.onTimeout();
        assertEquals(38000, mgr.getTimeout());
        mgr.onTimeout();
        mgr.onTimeout();
        assertEquals(41000, mgr.getTimeout());
        mgr.onConnectSucc(1);
        assertEquals(35000, mgr.getTimeout());
    }
}
