/*
 * Swaps the IOrange service for one that answers only the app_config key etao_hidenavbar, with
 * "true". The hide-nav switch then reads on, while the recovery switch, which asks under a
 * different key, gets its default and stays off.
 */
package com.taobao.sns.downgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbaseimpl.UNWOrange;

/** Each switch follows its own remote key in app_config. */
@RunWith(RobolectricTestRunner.class)
public class SwitchConsultTest {

    @After
    public void close() {
        // The registration lives in the UNWManager singleton, so a plain UNWOrange is put back
        // after each test to keep the override from reaching later tests.
        UNWManager.getInstance().registerService(IOrange.class, new UNWOrange());
    }

    @Test
    public void hidingTheNavBarLeavesRecoveryToHomeOff() {
        UNWManager.getInstance().registerService(IOrange.class, new UNWOrange() {
            @Override
            public String getConfig(String namespace, String key, String defaultValue) {
                // Every other namespace or key falls through to the caller's default, so only the
                // one switch sees a remote value.
                return "app_config".equals(namespace) && "etao_hidenavbar".equals(key) ? "true" : defaultValue;
            }
        });
        assertTrue(SwitchConsult.isHideEtaoNav());
        assertFalse(SwitchConsult.isRecoveryGotoHome());
    }
}
