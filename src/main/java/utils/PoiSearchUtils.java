package utils;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchUtils {

    /**
     * Guards searchPoiByTipList so that one tip lookup batch runs at a time. It is set before the
     * worker thread starts and cleared in that thread's finally block, so a call made while a
     * batch is running returns without ever calling its listener. Being volatile lets callers on
     * other threads see the worker's reset.
     */
    public static volatile boolean isRequest;

    /**
     * Builds an AMap keyword query from the request and runs it asynchronously, calling the
     * listener once with the results. If any argument is null, the method returns without a
     * callback.
     */
    public static void searchPoiByRequest(final Context context, PoiSearchRequest request, final OnSearchResultListener listener) {
        if (context == null || request == null || listener == null) {
            return;
        }

        // The keyword and city come from the request, and the second argument, the category, is
        // passed empty.
        PoiSearch.Query query = new PoiSearch.Query(request.getKeyWord(),
                "", request.getCity());

        query.setPageNum(request.getPageNum());
        query.setPageSize(request.getPageSize());
        // With the city limit off, results outside the request's city can still be returned.
        query.setCityLimit(false);
        query.setLocation(new LatLonPoint(request.getLatitude(), request.getLongitude()));
        PoiSearch poiSearch = new PoiSearch(context, query);
        // With the defaults (withBound true, radius 3000), the search is confined to a circle
        // around the request point. The radius is cast to int, so 2500.9 becomes 2500.
        if (request.isWithBound()) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(request.getLatitude(), request.getLongitude()), (int) request.getRadius()));
        }

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // The listener always receives a non-null list. A success with hits passes the
                // SDK's list, while a success with no hits or any error code passes a new empty
                // list. The rCode still tells a failure apart from zero results.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPois() != null && result.getPois().size() > 0) {
                        listener.onResult(result.getPois(), rCode);
                    } else {
                        listener.onResult(new ArrayList<PoiItem>(), rCode);
                    }
                } else {
                    listener.onResult(new ArrayList<PoiItem>(), rCode);
                }
            }

            // This single-item callback does nothing, since only searchPOIAsyn is started here.
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Invalid tips are removed from the caller's own list. The listener runs on the background
     * thread and always gets result code 0; a lookup that throws is skipped.
     */
    public static void searchPoiByTipList(final Context context, final List<Tip> tips, final OnSearchResultListener listener) {
        if (context == null || tips == null || listener == null) {
            return;
        }

        if (isRequest) {
            return;
        } else {
            isRequest = true;
        }
        // The query is null because each lookup below goes by POI id alone.
        final PoiSearch poiSearch = new PoiSearch(context, null);
        // Filtering runs on the caller's thread before the worker starts, so the worker iterates
        // only tips with a point and an id. The caller must not change the list while the worker
        // runs.
        clearInvaildTips(tips);
        final List<PoiItem> itemList = new ArrayList<PoiItem>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Tip tip : tips) {
                        try {
                            // Each lookup is synchronous and blocks the worker thread, so three
                            // valid tips mean three sequential requests. Items are added in tip
                            // order.
                            PoiItem item = poiSearch.searchPOIId(tip.getPoiID());
                            itemList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onResult(itemList, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The flag is reset in finally so that it clears even if the listener throws,
                    // letting later calls run.
                    isRequest = false;
                }

            }
        }).start();
    }

    // Removes tips that have no location or no POI id.
    private static void clearInvaildTips(List<Tip> tips) {
        // The rejected tips are collected first and removed afterwards, because removing them
        // inside the for-each loop would throw ConcurrentModificationException.
        List<Tip> cleanedTips = new ArrayList<Tip>();
        for (Tip tip : tips) {
            if (tip.getPoint() == null
                    || tip.getPoiID() == null) {
                cleanedTips.add(tip);
            }
        }
        tips.removeAll(cleanedTips);
    }

    public interface OnSearchResultListener {
        void onResult(List<PoiItem> list, int resultCode);
    }

    /**
     * Mutable parameters read by searchPoiByRequest. Unless they are set, pageSize and pageNum
     * stay 0, the keyword and city stay null, and the point stays at 0,0.
     */
    public static class PoiSearchRequest {
        private String keyWord;
        private String city;
        private int pageSize;
        private int pageNum;
        private double latitude;
        private double longitude;
        /**
         * The radius is applied only while withBound is true.
         */
        private double radius = 3000;
        private boolean withBound = true;

        public void setWithBound(boolean withBound) {
            this.withBound = withBound;
        }

        public boolean isWithBound() {
            return withBound;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getRadius() {
            return radius;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
