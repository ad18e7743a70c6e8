/*
 * Runs TaobaoIntentService under Robolectric twice with a "common-push" intent and checks what the
 * notification manager holds after each run. The first intent has no id, task_id or body and must
 * post nothing. The second has a JSON body with title, mainTitle, ticker and an exts.url, and must
 * post exactly one notification titled with the body's "title".
 */
package com.taobao.etao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    /** A common push with a url is shown as a notification titled with the push's "title"; an empty body shows none. */
    @Test
    public void showsUrlPushAndDropsEmptyBody() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent empty = new Intent(app, TaobaoIntentService.class).putExtra("type", "common-push");
        // startCommand(0, 1) delivers the intent with no flags and start id 1. The second run
        // below uses start id 2 on a freshly created service.
        Robolectric.buildService(TaobaoIntentService.class, empty).create().startCommand(0, 1);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        Intent push = new Intent(app, TaobaoIntentService.class).putExtra("type", "common-push").putExtra("id", "m1")
                .putExtra("task_id", "t1").putExtra("body", "{\"title\":\"A\",\"mainTitle\":\"B\",\"ticker\":\"C\","
                        + "\"exts\":{\"url\":\"https://127.0.0.1/p\",\"target\":\"web\",\"frm\":{}}}");
        Robolectric.buildService(TaobaoIntentService.class, push).create().startCommand(0, 2);
        // The shadow lists every notification posted through this manager since the test began, so
        // it covers both runs.
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // One in total means the empty push added none and the url push added one.
        assertEquals(1, shown.size());
        // "A" is the body's title; the mainTitle "B" and the ticker "C" must not end up as the
        // content title.
        assertEquals("A", shadowOf(shown.get(0)).getContentTitle().toString());
    }
}
