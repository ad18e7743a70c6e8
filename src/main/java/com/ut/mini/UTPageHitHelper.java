package com.ut.mini;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the pages that UTTracker has seen appear: their names and properties, and which one is
 * on screen now.
 */
public class UTPageHitHelper {
    private static final UTPageHitHelper sInstance = new UTPageHitHelper();

    static class PageRecord {
        String pageName;
        final Map<String, String> properties = new HashMap<String, String>();
        UTPageStatus status;
        String utparam;
        long appearTime;
    }

    private final Map<Object, PageRecord> mPages = new WeakHashMap<Object, PageRecord>();
    private final Map<String, String> mNextPageProperties = new HashMap<String, String>();
    private String mNextPageUtparam;
    private Object mCurrentPage;
    private String mCurrentPageName;

    public static UTPageHitHelper getInstance() {
        return sInstance;
    }

    synchronized PageRecord record(Object page) {
        PageRecord record = mPages.get(page);
        if (record == null) {
            record = new PageRecord();
            record.pageName = page instanceof String ? (String) page : page.getClass().getSimpleName();
            mPages.put(page, record);
        }
        return record;
    }

    synchronized void pageAppear(Object page, String pageName) {
        PageRecord record = record(page);
        if (pageName != null) {
            record.pageName = pageName;
        }
        record.appearTime = System.currentTimeMillis();
        record.properties.putAll(mNextPageProperties);
        mNextPageProperties.clear();
        if (mNextPageUtparam != null) {
            record.utparam = mNextPageUtparam;
            mNextPageUtparam = null;
        }
        mCurrentPage = page;
        mCurrentPageName = record.pageName;
    }

    /** Returns the page's record and forgets the page, or null when it never appeared. */
    synchronized PageRecord pageDisAppear(Object page) {
        PageRecord record = mPages.remove(page);
        if (page == mCurrentPage) {
            mCurrentPage = null;
        }
        return record;
    }

    synchronized void updatePageName(Object page, String pageName) {
        record(page).pageName = pageName;
        if (page == mCurrentPage) {
            mCurrentPageName = pageName;
        }
    }

    synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties != null) {
            record(page).properties.putAll(properties);
        }
    }

    synchronized void updatePageStatus(Object page, UTPageStatus status) {
        record(page).status = status;
    }

    synchronized void updatePageUtparam(Object page, String utparam) {
        record(page).utparam = utparam;
    }

    synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            mNextPageProperties.putAll(properties);
        }
    }

    synchronized void updateNextPageUtparam(String utparam) {
        mNextPageUtparam = utparam;
    }

    /** Adds the properties to the page on screen now; without one they wait for the next page. */
    public synchronized void updatePageProperties(Map<String, String> properties) {
        if (mCurrentPage != null) {
            updatePageProperties(mCurrentPage, properties);
        } else {
            updateNextPageProperties(properties);
        }
    }

    /** The name of the page on screen now, or of the last one that was, or null before any. */
    public synchronized String getCurrentPageName() {
        return mCurrentPageName;
    }
}
