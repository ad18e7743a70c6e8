package com.taobao.avplayer;

import java.util.Map;

/**
 * Reports a user action of the video pages: the page, the control type and name, and two sets of
 * parameters.
 */
public interface IDWUserTrackAdapter {

    void commit(String page, String controlType, String controlName, Map<String, String> params,
                Map<String, String> trackerParams);
}
