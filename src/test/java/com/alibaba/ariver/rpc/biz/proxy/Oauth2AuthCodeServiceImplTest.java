package com.alibaba.ariver.rpc.biz.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.taobao.sns.Gateway;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A mini app's user authorization through the wallet gateway: the skip decision and a failed grant. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Oauth2AuthCodeServiceImplTest {

    private Gateway gateway;

    @After
    public void tearDown() {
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
        AuthExecuteResultModel result = service.executeAuth(grant);
        assertFalse(result.isSuccess());
        assertEquals("FAIL_SYS_SESSION_EXPIRED", result.getErrorCode());
    }
}
