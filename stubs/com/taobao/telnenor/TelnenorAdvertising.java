/* Stand-in for the advertising SDK's entry (outside SDK; ads are not run): handleAdUrl turns no url into an ad click url and answers null, so callers keep their own url. */
package com.taobao.telnenor;

public class TelnenorAdvertising {
    private static final TelnenorAdvertising sInstance = new TelnenorAdvertising();

    public static TelnenorAdvertising instance() {
        return sInstance;
    }

    /** The ad click url for url; null: no ad handling, keep url. */
    public String handleAdUrl(String url) {
        return null;
    }
}
