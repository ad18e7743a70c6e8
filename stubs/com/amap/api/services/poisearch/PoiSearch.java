/* Stand-in for the map search SDK's PoiSearch (outside SDK, a map service): no map service is on board, so a
 * search answers on the main thread with no places and the success code, and an id lookup fails. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stores a query, an optional bound and a listener, but searchPOIAsyn reads only the listener, so
 * neither the query nor the bound shapes the answer as they would in the SDK's real search.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mQuery;
        private final String mCategory;
        private final String mCity;
        private int mPageNum;
        private int mPageSize = 20;
        private boolean mCityLimit;
        private LatLonPoint mLocation;

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            mQuery = query;
            mCategory = category;
            mCity = city;
        }

        public String getQueryString() { return mQuery; }
        public String getCategory() { return mCategory; }
        public String getCity() { return mCity; }
        public int getPageNum() { return mPageNum; }
        public void setPageNum(int pageNum) { mPageNum = pageNum; }
        public int getPageSize() { return mPageSize; }
        public void setPageSize(int pageSize) { mPageSize = pageSize; }
        public boolean getCityLimit() { return mCityLimit; }
        public void setCityLimit(boolean cityLimit) { mCityLimit = cityLimit; }
        public LatLonPoint getLocation() { return mLocation; }
        public void setLocation(LatLonPoint location) { mLocation = location; }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }

        public LatLonPoint getCenter() { return mCenter; }
        public int getRange() { return mRadius; }
    }

    private Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setQuery(Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public SearchBound getBound() {
        return mBound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(new ArrayList<PoiItem>()), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public PoiItem searchPOIId(String poiId) throws AMapException {
        // Throws for every id, null included, where the SDK fetches that place synchronously and
        // returns it.
        throw new AMapException("no map service for " + poiId);
    }
}
