package com.alibaba.ariver.commonability.map.sdk.api;

import android.location.Location;

/**
 * Gives the map the user's location: activate starts the updates to the listener, deactivate
 * stops them.
 */
public interface RVLocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
