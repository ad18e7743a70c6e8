/* Stand-in for the push channel's service (outside SDK, push): no push connection is made; the latch that the
   channel's start waits on is kept so that the launcher can release it. */
package org.android.agoo.accs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public class AgooService extends Service {

    /** Released by the launcher once the app's start lets the push channel proceed. */
    public static final CountDownLatch countDownLatch = new CountDownLatch(1);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
