/* Stand-in for the map search SDK's geocoder (outside SDK): hands the searches to
 * android.location.Geocoder on a background thread and answers on the main thread. The error code
 * is 0 on success, ERROR_NO_GEOCODER where the device has no geocoder and ERROR_IO when the
 * lookup fails. Android knows no administrative area codes, so results carry none. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    public static final int ERROR_NO_GEOCODER = 1;
    public static final int ERROR_IO = 2;
    private static final int MAX_RESULTS = 10;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success is reported as 0 here, whereas the map search SDK reports
                // AMapException.CODE_AMAP_SUCCESS (1000), so a listener that compares the code
                // with that constant treats every answer from this stub as a failure.
                int code = 0;
                List<GeocodeAddress> found = null;
                if (!Geocoder.isPresent()) {
                    code = ERROR_NO_GEOCODER;
                } else {
                    try {
                        String name = TextUtils.isEmpty(query.getCity()) ? query.getLocationName()
                                : query.getCity() + query.getLocationName();
                        List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(name, MAX_RESULTS);
                        found = new ArrayList<GeocodeAddress>();
                        if (addresses != null) {
                            for (Address address : addresses) {
                                found.add(new GeocodeAddress(formatAddress(address), address.getAdminArea(),
                                        address.getLocality(), address.getSubLocality(), null,
                                        new LatLonPoint(address.getLatitude(), address.getLongitude())));
                            }
                        }
                    } catch (Exception e) {
                        code = ERROR_IO;
                    }
                }
                final int errorCode = code;
                final GeocodeResult result = new GeocodeResult(query, found);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(result, errorCode);
                        }
                    }
                });
            }
        }, "geocode-search").start();
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                RegeocodeAddress found = null;
                if (!Geocoder.isPresent()) {
                    code = ERROR_NO_GEOCODER;
                } else {
                    try {
                        LatLonPoint point = query.getPoint();
                        // Only the point is used: the query's radius and coordinate type are
                        // ignored and at most one address is asked for, whereas the map search SDK
                        // searches within the given radius around the point.
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            List<PoiItem> pois = new ArrayList<PoiItem>();
                            if (address.getFeatureName() != null) {
                                pois.add(new PoiItem("", new LatLonPoint(address.getLatitude(), address.getLongitude()),
                                        address.getFeatureName(), formatAddress(address)));
                            }
                            found = new RegeocodeAddress(formatAddress(address), address.getAdminArea(),
                                    address.getLocality(), address.getSubLocality(), null, pois);
                        } else {
                            found = new RegeocodeAddress(null, null, null, null, null, Collections.<PoiItem>emptyList());
                        }
                    } catch (Exception e) {
                        code = ERROR_IO;
                    }
                }
                final int errorCode = code;
                final RegeocodeResult result = new RegeocodeResult(query, found);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, errorCode);
                        }
                    }
                });
            }
        }, "regeocode-search").start();
    }

    private static String formatAddress(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }
}
