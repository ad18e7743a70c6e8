package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

/** Which release of an app is asked for: the online one, a trial (preview) build or a debug build. */
public enum AppInfoScene {
    ONLINE,
    TRIAL,
    DEBUG;

    /** The scene the start parameters ask for ("nbsn"), ONLINE when they name none. */
    public static AppInfoScene extractScene(Bundle startParams) {
        if (startParams == null) {
            return ONLINE;
        }
        String nbsn = startParams.getString("nbsn");
        if (nbsn == null) {
            return ONLINE;
        }
        for (AppInfoScene scene : values()) {
            if (scene.name().equalsIgnoreCase(nbsn)) {
                return scene;
            }
        }
        return ONLINE;
    }
}
