/*
 * Forwards page lifecycle and update calls to the UTPageHitHelper singleton, which keeps the
 * per-page state, and ignores a null page before that helper is reached. pageDisAppear is the only
 * method here that turns that state into a hit. It builds the leave hit from the record the helper
 * returns and passes it to send. send copies the hit, merges in the shared key cache under its
 * lock, and logs the merged map.
 */
package com.ut.mini;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes page appear and leave calls and hit maps. Nothing is uploaded: every hit, a page's leave
 * hit (2001, with its stay time and properties) included, is written to the debug log.
 */
public class UTTracker {
    private static final String TAG = "UTTracker";

    /**
     * Read in send and written in addTPKCache, always while holding this map's own monitor, so
     * several threads can add keys while hits are being sent.
     */
    private final Map<String, String> mTPKCache = new HashMap<String, String>();

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        // The copy leaves the caller's map untouched, and because putAll runs after it, a cached
        // key replaces a hit value of the same name.
        Map<String, String> log = new HashMap<String, String>(hit);
        synchronized (mTPKCache) {
            log.putAll(mTPKCache);
        }
        Log.d(TAG, "send " + log);
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        if (page != null) {
            UTPageHitHelper.getInstance().pageAppear(page, pageName);
        }
    }

    /**
     * Same path as pageAppear(page, null); the two DonotSkip overloads differ from pageAppear in
     * name only.
     */
    public void pageAppearDonotSkip(Object page) {
        pageAppear(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    public void pageDisAppear(Object page) {
        if (page == null) {
            return;
        }
        UTPageHitHelper.PageRecord record = UTPageHitHelper.getInstance().pageDisAppear(page);
        // When the helper hands back no record for this page, no hit is built or sent.
        if (record == null) {
            return;
        }
        // Record properties go in first, so the page, event id and stay-time fields set next
        // overwrite any property with the same key.
        Map<String, String> hit = new HashMap<String, String>(record.properties);
        hit.put(UTHitBuilders.FIELD_PAGE, record.pageName);
        hit.put(UTHitBuilders.FIELD_EVENT_ID, "2001");
        // Stay time in milliseconds since the recorded appearance; appearing at 10000 and leaving
        // at 12500 gives "2500".
        hit.put(UTHitBuilders.FIELD_ARG3, String.valueOf(System.currentTimeMillis() - record.appearTime));
        // The utparam key is added only when the record has one, so a hit never carries a null
        // utparam value.
        if (record.utparam != null) {
            hit.put("utparam", record.utparam);
        }
        send(hit);
    }

    public void updatePageName(Object page, String pageName) {
        if (page != null) {
            UTPageHitHelper.getInstance().updatePageName(page, pageName);
        }
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null) {
            UTPageHitHelper.getInstance().updatePageProperties(page, properties);
        }
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
        if (page != null) {
            UTPageHitHelper.getInstance().updatePageStatus(page, status);
        }
    }

    public void updatePageUtparam(Object page, String utparam) {
        if (page != null) {
            UTPageHitHelper.getInstance().updatePageUtparam(page, utparam);
        }
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        UTPageHitHelper.getInstance().updateNextPageProperties(properties);
    }

    public void updateNextPageUtparam(String utparam) {
        UTPageHitHelper.getInstance().updateNextPageUtparam(utparam);
    }

    /** Adds a key and value to every hit sent from now on. */
    public void addTPKCache(String key, String value) {
        synchronized (mTPKCache) {
            mTPKCache.put(key, value);
        }
    }
}
