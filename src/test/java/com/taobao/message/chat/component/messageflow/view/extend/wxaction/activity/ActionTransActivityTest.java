/*
 * Starts ActionTransActivity with a target intent in its "target_intent" extra and checks that it
 * launched that intent for a result. It then feeds back a picked image URI with RESULT_OK and
 * reads the last broadcast the application sent. That broadcast must carry action
 * "action_callback", the result code under "callback_code" and the returned intent under
 * "callback_data". The activity must be finishing afterwards.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionTransActivityTest {

    /** The page starts the action's intent and broadcasts its result (code and data) back, then closes. */
    @Test
    public void relaysTheResultOfTheTargetIntent() {
        Intent target = new Intent(Intent.ACTION_PICK, Uri.parse("content://media/external/images/media"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActionTransActivity.class).putExtra("target_intent", target);
        ActionTransActivity activity = Robolectric.buildActivity(ActionTransActivity.class, start).setup().get();

        // Robolectric records intents started with startActivityForResult, and matching the action
        // shows that the target intent was passed through.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, started.getAction());
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, picked);

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, so anything broadcast earlier does not affect
        // the result.
        Intent callback = broadcasts.get(broadcasts.size() - 1);
        assertEquals("action_callback", callback.getAction());
        assertEquals(Activity.RESULT_OK, callback.getIntExtra("callback_code", 0));
        assertEquals(picked.getData(), ((Intent) callback.getParcelableExtra("callback_data")).getData());
        assertTrue(activity.isFinishing());
    }
}
