/*
 * Checks CartNotificationLeadManager.isNeedShow against the system notification setting, making
 * the guide due through the ILSDB store before each ask. dueGuide sets the shadowed
 * NotificationManager's enabled flag, writes cart_hasShow as false and cart_first as 1, then asks.
 * The test expects 2 with notifications off, 0 on an immediate second ask without the reset, and 1
 * once notifications are on and the keys are written again.
 */
package com.taobao.etao.newcart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.ali.protodb.lsdb.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;

/** The cart guide, once due: with notifications off it offers the button to the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class CartNotificationLeadManagerTest {

    private int dueGuide(boolean notificationsEnabled) {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(notificationsEnabled);
        ILSDB lsdb = UNWManager.getInstance().getService(ILSDB.class);
        lsdb.insertBool(new Key("cart_hasShow"), false);
        lsdb.insertLong(new Key("cart_first"), 1L);
        return CartNotificationLeadManager.getInstance().isNeedShow();
    }

    @Test
    public void notificationsOffGiveTheTwoStepGuide() {
        assertEquals(2, dueGuide(false));
        assertEquals(0, CartNotificationLeadManager.getInstance().isNeedShow());
        assertEquals(1, dueGuide(true));
    }
}
