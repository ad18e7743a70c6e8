package com.alibaba.triver.inside.impl;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.kernel.common.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.mtop.SendMtopResponse;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.prefetch.mtop.MtopRequestCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * requestAsync answers from the prefetch cache: with a callback it hands over the cached body, and
 * with no callback it just ends there, without going to the network.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMtopProxyImplTest {

    @Test
    public void cacheHitAnswersCallbackAndNeedsNone() {
        final int[] built = {0};
        SendMtopProxyImpl proxy = new SendMtopProxyImpl() {
            @Override
            public String getDomain(EnvModeEnum mode, Mtop mtop) {
                built[0]++; // only a request being built for the network asks for its domains
                return super.getDomain(mode, mtop);
            }
        };
        RequestParams cached = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                return Collections.<String, Object>singletonMap("id", "1");
            }
        };
        cached.api = "mtop.test.cached";
        cached.version = "1.0";
        MtopRequestCache.cacheRequest(cached, "{\"data\":{}}", 60000);
        SendMtopParams params = new SendMtopParams("mtop.test.cached", "1.0");
        params.addData("id", "1");

        final List<SendMtopResponse> results = new ArrayList<>();
        proxy.requestAsync(params, new SendMtopProxyImpl.Callback() {
            @Override
            public void onResult(SendMtopResponse response) {
                results.add(response);
            }
        });
        assertEquals("{\"data\":{}}", new String(results.get(0).data));

        proxy.requestAsync(params, null);
        assertEquals(0, built[0]);
    }
}
