/*
 * Connects a LoginBizNotifier that wraps a recording hook to an AliUserLoginResultReceiver through
 * LocalBroadcastManager. A second receiver listens on the NOTIFYLOGIN action and records each
 * currentStep it gets. Every step is sent on NOTIFYBIZ, followed by a main looper idle. One list
 * holds both the hook's calls and the steps broadcast back, so the test checks their order and not
 * only their presence.
 */
package com.ali.user.mobile.common.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.OnLoginCaller;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sign-in result receiver: each login step broadcast reaches the app's login hook, whose finish is broadcast back. */
@RunWith(RobolectricTestRunner.class)
public class AliUserLoginResultReceiverTest {

    @Test
    public void passesEachLoginStepToTheHookAndAnnouncesItsFinish() {
        Context app = RuntimeEnvironment.getApplication();
        // The hook and the NOTIFYLOGIN receiver append to this one list, so it records the order
        // in which they ran relative to each other.
        List<String> seen = new ArrayList<>();
        OnLoginCaller hook = new OnLoginCaller() {
            @Override
            public void filterLogin(UnifyLoginRes loginRes, AbsNotifyFinishCaller caller) {
                seen.add("filter");
                // Each hook method finishes through caller.notifyPacelable(null). The expected
                // list shows each finish answered by a NOTIFYLOGIN broadcast whose step ends in
                // Finish, for example filter followed by preFinish.
                caller.notifyPacelable(null);
            }

            @Override
            public void postFinishLogin(UnifyLoginRes loginRes, AbsNotifyFinishCaller caller) {
                seen.add("post");
                caller.notifyPacelable(null);
            }

            @Override
            public void failLogin(AbsNotifyFinishCaller caller) {
                seen.add("fail");
                caller.notifyPacelable(null);
            }

            @Override
            public void cancelLogin(AbsNotifyFinishCaller caller) {
                seen.add("cancel");
                caller.notifyPacelable(null);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.registerReceiver(new AliUserLoginResultReceiver(new LoginBizNotifier(app, hook)),
                new IntentFilter("com.ali.user.login.biz.NOTIFYBIZ"));
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the step name of each finish broadcast sent back by the notifier.
                seen.add(intent.getStringExtra("currentStep"));
            }
        }, new IntentFilter("com.ali.user.login.biz.NOTIFYLOGIN"));

        // The steps map to the hook in this order: loginPre to filter, loginPost to post,
        // loginFail to fail, loginCancel to cancel. loginLater adds nothing to the expected list.
        for (String step : new String[] {"loginPre", "loginPost", "loginFail", "loginCancel", "loginLater"}) {
            broadcasts.sendBroadcast(new Intent("com.ali.user.login.biz.NOTIFYBIZ").putExtra("currentStep", step));
            // LocalBroadcastManager.sendBroadcast delivers through a main looper handler. Idling
            // after each send lets one step's entries and its finish land before the next step is
            // sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("filter", "preFinish", "post", "postFinish", "fail", "failFinish", "cancel",
                "cancelFinish"), seen);
    }
}
