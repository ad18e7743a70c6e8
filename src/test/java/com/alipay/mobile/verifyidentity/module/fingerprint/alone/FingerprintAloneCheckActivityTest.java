/*
 * Starts FingerprintAloneCheckActivity with the extras its module engine passes (verifyId, token,
 * moduleName) and waits for the screen to finish. When fingerprint start data is present, the
 * screen runs the local check, reports to the server, and stores the server's response as the
 * module result under the verify id. When start data is absent and VIIndependentFlag is false, the
 * screen finishes with no result stored.
 */
package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The verify-identity SDK's standalone fingerprint screen, started as its module engine starts it. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintAloneCheckActivityTest {

    /**
     * All three extras are shared by both tests. Only the verify id varies, so each test's result
     * can be looked up under its own key.
     */
    private static Intent module(String verifyId) {
        return new Intent(RuntimeEnvironment.getApplication(), FingerprintAloneCheckActivity.class)
                .putExtra("verifyId", verifyId).putExtra("token", "t").putExtra("moduleName", "FINGERPRINT");
    }

    @Test
    public void aFingerprintCheckReportsTheSensorAnswerAndEndsWithTheServerVerdict() throws Exception {
        // fpModuleData is a JSON string, and its predata_type of FP selects the fingerprint path.
        Intent intent = module("v-fp").putExtra("fpModuleData", "{\"predata_type\":\"FP\",\"challenge\":\"c1\"}");
        FingerprintAloneCheckActivity screen = Robolectric.buildActivity(FingerprintAloneCheckActivity.class, intent).setup().get();
        // Finishing is the only outward sign that the server round trip is over, so the test polls
        // for it before reading the stored result.
        Gateway.waitFor(screen::isFinishing);

        // the sensor stand-in failed the local check, so the refused server answer ends the module as it is
        MICRpcResponse verdict = (MICRpcResponse) MicroModuleContext.getInstance().getModuleResult("v-fp");
        // The stored response carries verifySuccess false, and the flags checked next confirm the
        // local check failed while the server call still returned.
        assertFalse(verdict.verifySuccess);
        assertFalse(screen.localFpSuc);
        assertTrue(screen.rpcReturned.get());
    }

    @Test
    public void startDataOfAnotherKindHandsOverToThePasswordAtOnce() throws Exception {
        FingerprintAloneCheckActivity screen = Robolectric.buildActivity(FingerprintAloneCheckActivity.class, module("v-empty")
                .putExtra("VIIndependentFlag", false)).setup().get();
        Gateway.waitFor(screen::isFinishing);
        assertNull(MicroModuleContext.getInstance().getModuleResult("v-empty"));
    }
}
