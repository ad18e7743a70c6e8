/*
 * Drives MtopProxyHelper.parseNetworkRlt with hand-built NetworkResponse objects in four cases: a
 * full JSON envelope, an envelope with no ret or data, a 420 answer, and a 304 answer paired with
 * a cached response. The 420 case also checks a side effect: ApiLockHelper now reports that
 * request's key as locked at the corrected time.
 */
package mtopsdk.mtop.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import anetwork.channel.aidl.NetworkResponse;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a gateway answer is read: its JSON envelope, a locked API (420) and a not-modified answer (304). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopProxyHelperTest {

    /**
     * A fresh proxy per case, with version 1.0 and a null second argument; only the mtop.locked
     * proxy is used for the 420 case, so the lock never involves mtop.a.
     */
    private static MtopProxy proxy(String api) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        return new MtopProxy(request, null);
    }

    /**
     * A null body leaves the byte data null, as the 420 and 304 answers here carry none.
     */
    private static NetworkResponse answer(int code, String body) {
        NetworkResponse response = new NetworkResponse(code);
        response.setBytedata(body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        return response;
    }

    @Test
    public void envelopeLockAndNotModified() {
        MtopResponse ok = MtopProxyHelper.parseNetworkRlt(answer(200,
                "{\"api\":\"mtop.a\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"t\":\"1\"}}"), null, proxy("mtop.a"));
        assertTrue(ok.isApiSuccess());
        assertEquals("{\"t\":\"1\"}", new String(ok.getData(), StandardCharsets.UTF_8));

        // Only api is present, so with no ret or data the parser reports
        // ANDROID_SYS_JSONDATA_PARSE_ERROR.
        MtopResponse broken = MtopProxyHelper.parseNetworkRlt(answer(200, "{\"api\":\"mtop.a\"}"), null, proxy("mtop.a"));
        assertEquals("ANDROID_SYS_JSONDATA_PARSE_ERROR", broken.getRetCode());

        MtopProxy locked = proxy("mtop.locked");
        MtopResponse lock = MtopProxyHelper.parseNetworkRlt(answer(420, null), null, locked);
        assertEquals("ANDROID_SYS_API_LOCKED_IN_10_SECONDS", lock.getRetCode());
        assertTrue(ApiLockHelper.iSApiLocked(locked.getMtopRequest().getKey(), SDKUtils.getCorrectionTime()));

        MtopResponse cached = new MtopResponse();
        cached.setBytedata("cached".getBytes(StandardCharsets.UTF_8));
        // For 304 the cached response passed as second argument supplies the byte data of the
        // result.
        MtopResponse notModified = MtopProxyHelper.parseNetworkRlt(answer(304, null), cached, proxy("mtop.a"));
        assertArrayEquals(cached.getBytedata(), notModified.getBytedata());
    }
}
