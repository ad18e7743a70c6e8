package com.taobao.alimama.cpm;

import java.util.Map;

/**
 * A CPM ad slot set of one namespace: initialised with its config and pids, it loads the cached ads, updates
 * them from the server (forced or on a schedule) and tells its listener; the ads are by pid.
 */
public interface ITelnenorCpmAd {

    void init(TelnenorCpmAdConfig config, String[] initPids);

    void updateAdvertises(String[] pids);

    void updateAdvertises(String[] pids, boolean isForceUpdate, String scene);

    boolean isAdvertisesUpdating();

    TelnenorCpmAdConfig getConfig();

    void scheduleForceUpdate(String scene);

    void setAdUpdateListener(TelnenorCpmAdUpdateListener listener);

    Map<String, CpmAdvertise> getAdvertises();

    void dispatchAdEvents(String eventType, String[] pids, Map<String, String> trackInfo);
}
