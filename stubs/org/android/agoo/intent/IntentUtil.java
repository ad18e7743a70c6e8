/* Stand-in for the push service's hand-over of a third-party channel's token (outside SDK; push channel): push
 * channels are not connected in this build, so the token is only logged. */
package org.android.agoo.intent;

import android.content.Context;
import android.util.Log;

public class IntentUtil {

    public static void sendOtherChannel(Context context, String token, String channelType) {
        Log.i("IntentUtil", "push channel not connected; token of channel " + channelType + " not sent");
    }
}
