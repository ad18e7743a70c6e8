/* Stand-in for the map search SDK's RouteSearch (outside SDK, a map service): no route service stands behind
 * it, so every query is answered, on the main thread, with no result and NO_ROUTE_FOUND. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Keeps only a listener and a main-thread handler; each calculate call ignores its query and posts
 * a task that reports a null result with NO_ROUTE_FOUND, where the SDK would work out a route from
 * the query.
 */
public class RouteSearch {
    /** The error code of an answer that found no route. */
    public static final int NO_ROUTE_FOUND = 3003;

    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int BUS_DEFAULT = 0;
    public static final int WALK_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo mFromAndTo;
        private final int mMode;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, WALK_DEFAULT);
        }

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            mFromAndTo = fromAndTo;
            mMode = mode;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public int getMode() {
            return mMode;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo mFromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            mFromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo mFromAndTo;
        private final int mMode;
        private final List<LatLonPoint> mPassedByPoints;
        private final List<List<LatLonPoint>> mAvoidpolygons;
        private final String mAvoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mMode = mode;
            mPassedByPoints = passedByPoints;
            mAvoidpolygons = avoidpolygons;
            mAvoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public int getMode() {
            return mMode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return mPassedByPoints;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo mFromAndTo;
        private final int mMode;
        private final String mCity;
        private final int mNightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            mFromAndTo = fromAndTo;
            mMode = mode;
            mCity = city;
            mNightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public int getMode() {
            return mMode;
        }

        public String getCity() {
            return mCity;
        }

        public int getNightFlag() {
            return mNightFlag;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    /**
     * The context is ignored here, while the SDK uses it to reach its route service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        mHandler.post(() -> {
            // The listener is read when the task runs, not when it is posted, so one set just
            // after the call still gets the answer.
            if (mListener != null) {
                mListener.onWalkRouteSearched(null, NO_ROUTE_FOUND);
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onRideRouteSearched(null, NO_ROUTE_FOUND);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onDriveRouteSearched(null, NO_ROUTE_FOUND);
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onBusRouteSearched(null, NO_ROUTE_FOUND);
            }
        });
    }
}
