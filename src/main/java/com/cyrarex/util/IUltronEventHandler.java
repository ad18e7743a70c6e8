package com.cyrarex.util;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;

/**
 * Handles the ultron events of one scene (the detail page's, say): getScene names the scene, and
 * handleEvents gets the scene's event array with the page it happened on.
 */
public interface IUltronEventHandler {

    String getScene();

    void handleEvents(JSONArray array, Activity activity);
}
