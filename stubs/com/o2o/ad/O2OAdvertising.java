/* Stand-in for the local-services ad SDK's tracking entry (outside SDK; ads are a plain stand-in):
   exposures are logged and not reported, and an ad click gets no click id (""). */
package com.o2o.ad;

import android.util.Log;

public class O2OAdvertising {
    private static final String TAG = "O2OAdvertising";
    private static final O2OAdvertising sInstance = new O2OAdvertising();

    public static O2OAdvertising instance() {
        return sInstance;
    }

    public IfsExposure buildIfsExposure(String url) {
        return new IfsExposure(url);
    }

    /** @param o2o the ad's o2o parameter, @param etype its event type */
    public String handleAdClickForClickid(String o2o, String etype) {
        Log.d(TAG, "ad click " + o2o + " " + etype);
        return "";
    }

    public static class IfsExposure {
        private final String mUrl;
        private String mNamespace;

        IfsExposure(String url) {
            mUrl = url;
        }

        public IfsExposure withArgNamespace(String namespace) {
            mNamespace = namespace;
            return this;
        }

        public void commit() {
            Log.d(TAG, "exposure " + mNamespace + " " + mUrl);
        }
    }
}
