/*
 * Runs Oauth2AuthCodeServiceImpl against answers a gateway serves under "miniX-auth". One test
 * asks for the skip decision for app 3000000001 and scope.userInfo, expecting success, no skip,
 * the requested scope echoed and the served app name and auth text, then sends a grant that fails
 * with FAIL_SYS_SESSION_EXPIRED. The other installs an RVRpcProxy through RVProxy that records
 * each config's tiny app id before delegating, and checks that the last grant went out for the
 * second app. Teardown clears that proxy and closes any gateway, so neither carries into the next
 * test.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.taobao.sns.Gateway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A mini app's user authorization through the wallet gateway: the skip decision and a failed grant; one service
 * serves several mini apps, each call going out for its own app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Oauth2AuthCodeServiceImplTest {

    private Gateway gateway;

    @After
    public void tearDown() {
        // Removes the recording proxy the second test installs, so later tests do not go through
        // it.
        RVProxy.set(RVRpcProxy.class, null);
        // gateway stays null if serving failed before the field was set.
        if (gateway != null) {
            gateway.close();
        }
    }

    @Test
    public void skipDecisionComesBackWithTheTextToShowAndAFailedGrantKeepsItsCode() throws Exception {
        gateway = Gateway.serve("miniX-auth");
        Oauth2AuthCodeServiceImpl service = new Oauth2AuthCodeServiceImpl();

        AuthSkipRequestModel skip = new AuthSkipRequestModel();
        skip.setAppId("3000000001");
        skip.setScopeNicks(Collections.singletonList("scope.userInfo"));
        AuthSkipResultModel decision = service.getAuthSkipResult("channel", null, skip);
        assertTrue(decision.isSuccess());
        assertFalse(decision.isCanSkipAuth());
        assertEquals(Collections.singletonList("scope.userInfo"), decision.getRequestScopeNicks());
        assertEquals("小店", decision.getAuthContentResult().getAppName());
        assertEquals("获取你的公开信息（昵称、头像等）", decision.getAuthContentResult().getAuthText().get(0));

        AuthExecuteRequestModel grant = new AuthExecuteRequestModel();
        grant.setAppId("3000000001");
        grant.setScopeNicks(Collections.singletonList("scope.userInfo"));
        // The served grant answer is a failure, so the result is not successful and keeps the
        // gateway's error code.
        AuthExecuteResultModel result = service.executeAuth(grant);
        assertFalse(result.isSuccess());
        assertEquals("FAIL_SYS_SESSION_EXPIRED", result.getErrorCode());
    }

    @Test
    public void aGrantForASecondAppGoesOutWithThatAppsId() throws Exception {
        gateway = Gateway.serve("miniX-auth");
        final List<String> appIds = new ArrayList<>();
        RVProxy.set(RVRpcProxy.class, new RVRpcProxy() {
            @Override
            public <T> T getPBRpcProxy(Class<T> facade, RVRpcConfig config) {
                // Records the app id of each proxied call in order; super still builds the proxy,
                // so the call still reaches the gateway.
                appIds.add(config.getTinyAppId());
                return super.getPBRpcProxy(facade, config);
            }
        });
        Oauth2AuthCodeServiceImpl service = new Oauth2AuthCodeServiceImpl();

        service.executeAuth(grant("3000000001"));
        service.executeAuth(grant("3000000002"));

        // Only the last recorded id is checked: it must be the second app's, not the first
        // grant's.
        assertEquals("3000000002", appIds.get(appIds.size() - 1));
    }

    /**
     * Builds a grant for one app asking for scope.userInfo.
     */
    private static AuthExecuteRequestModel grant(String appId) {
        AuthExecuteRequestModel grant = new AuthExecuteRequestModel();
        grant.setAppId(appId);
        grant.setScopeNicks(Collections.singletonList("scope.userInfo"));
        return grant;
    }
}
