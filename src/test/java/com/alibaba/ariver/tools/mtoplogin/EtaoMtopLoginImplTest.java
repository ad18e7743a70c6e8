package com.alibaba.ariver.tools.mtoplogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * A login asked for after the gateway found the session invalid is started whether or not a stats
 * uploader is configured.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaoMtopLoginImplTest {

    @Test
    public void sessionInvalidLoginStartsWithoutStatsUploader() {
        EtaoMtopLoginImpl login = EtaoMtopLoginImpl.getEtaoMtopLoginImpl(RuntimeEnvironment.getApplication());
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.test.api");
        request.setVersion("1.0");
        login.setSessionInvalid(request);
        Login.logout(); // an earlier test may have signed in
        assertFalse(Login.checkSessionValid());

        login.login(null, false);

        assertTrue(Login.checkSessionValid());
    }
}
