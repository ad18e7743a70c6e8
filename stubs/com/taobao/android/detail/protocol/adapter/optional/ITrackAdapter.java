/* Stand-in for the detail SDK's tracking adapter (outside SDK, analytics): the host reports clicks and events. */
package com.taobao.android.detail.protocol.adapter.optional;

import android.content.Context;
import android.util.Pair;

import com.taobao.android.detail.protocol.model.constant.TrackType;

public interface ITrackAdapter {
    void ctrlClickedOnPage(String pageName, TrackType type, String controlName, String... params);

    void ctrlClickedOnPage(Context context, String pageName, String controlName, Pair<String, String>... params);

    void commitEvent(String pageName, int eventId, String arg1, String arg2, String arg3, String... params);
}
