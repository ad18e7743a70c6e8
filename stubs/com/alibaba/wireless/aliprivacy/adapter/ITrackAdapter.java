/* Stand-in for the privacy-permission SDK's tracking adapter (outside SDK): receives analytics events. */
package com.alibaba.wireless.aliprivacy.adapter;

import java.util.HashMap;

public interface ITrackAdapter {

    void commit(String page, int eventId, String arg1, HashMap<String, String> args);
}
