package com.taobao.message.chat.config.usersetting;

import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserSettingManagerTest {

    /** A sync made before anyone signs in pulls nothing, so the next sync tries the pull again instead of waiting a day. */
    @Test
    public void aSyncWhileSignedOutDoesNotPutOffTheNextPull() throws Exception {
        MessageSdkSetup.inject();
        TaoIdentifierProvider.setIdentifier(null, null); // nobody: an earlier test's sign-in is the shared identifier
        for (int i = 1; i <= 2; i++) {
            final CountDownLatch tried = new CountDownLatch(1);
            UserSettingManager.getInstance().sync(new DataCallback() {
                @Override public void onData(Object data) { }
                @Override public void onComplete() { tried.countDown(); }
                @Override public void onError(String errorCode, String errorMsg, Object errorData) { }
            });
            assertTrue("sync " + i + " tried no pull", tried.await(5, TimeUnit.SECONDS));
        }
    }
}
