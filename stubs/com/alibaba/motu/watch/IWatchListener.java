/* Stand-in for the crash/stuck watcher's listener (outside SDK, monitoring): what a watcher asks of the app when
   the main thread is stuck and when it collects extra values. */
package com.alibaba.motu.watch;

import java.util.Map;

public interface IWatchListener {

    void onWatch(Map<String, Object> timeMap);

    Map<String, String> onListener(Map<String, Object> map);

    Map<String, String> onCatch();
}
