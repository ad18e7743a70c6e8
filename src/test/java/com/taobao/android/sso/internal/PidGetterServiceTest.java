/*
 * Binds PidGetterService in process and calls its binder directly. A REPORT_PID transaction
 * carrying 77 must land in the static sTokenArray under the calling pid, with an expiry
 * PID_INVALIDATE_TIME ahead. A FETCH_ADDACCOUNT_PIDSTATE transaction must answer the static
 * sIsAddAccountHasPid flag as a one-element boolean array.
 */
package com.taobao.android.sso.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-on pid service: a bound caller reports its token, which is kept for a minute under its pid. */
@RunWith(RobolectricTestRunner.class)
public class PidGetterServiceTest {

    @Test
    public void keepsAReportedTokenUnderTheCallersPidAndAnswersThePidStates() throws Exception {
        IBinder binder = Robolectric.buildService(PidGetterService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(77);
        // The expiry comes from the clock during the call, so it is bounded by the times read
        // before and after the transaction.
        long before = System.currentTimeMillis();
        assertTrue(binder.transact(PidGetterService.REPORT_PID, data, reply, 0));
        // The transaction runs in this process, so Binder.getCallingPid() here gives the same pid
        // the service saw.
        TokenInfo info = PidGetterService.sTokenArray.get(Binder.getCallingPid());
        long expiry = info.mTokens.get(77);
        assertTrue(expiry >= before + PidGetterService.PID_INVALIDATE_TIME
                && expiry <= System.currentTimeMillis() + PidGetterService.PID_INVALIDATE_TIME);

        // The flag is static; setting it to false makes the answer distinguishable from the value
        // restored at the end.
        PidGetterService.sIsAddAccountHasPid = false;
        Parcel state = Parcel.obtain();
        assertTrue(binder.transact(PidGetterService.FETCH_ADDACCOUNT_PIDSTATE, Parcel.obtain(), state, 0));
        // The reply is rewound before reading, because the service's writes left the position at
        // the end.
        state.setDataPosition(0);
        boolean[] answer = new boolean[1];
        state.readBooleanArray(answer);
        assertArrayEquals(new boolean[] {false}, answer);
        // an unknown code is left to Binder, which does not handle it
        assertFalse(binder.transact(IBinder.FIRST_CALL_TRANSACTION + 9, Parcel.obtain(), Parcel.obtain(), 0));
        // Restores the static flag for the tests that follow.
        PidGetterService.sIsAddAccountHasPid = true;
    }
}
