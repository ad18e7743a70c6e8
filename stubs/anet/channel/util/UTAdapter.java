/* Stand-in for the network SDK's UTAdapter (outside SDK, analytics): the event goes to the log only. */
package anet.channel.util;

import android.util.Log;

public class UTAdapter {

    public static void commit(String page, int eventId, Object arg1, Object arg2, Object arg3, Object args) {
        Log.d("UTAdapter", page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + args);
    }
}
