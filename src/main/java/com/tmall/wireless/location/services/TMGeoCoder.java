/*
 * Wraps the AMap GeocodeSearch service for forward lookup (address text to coordinates) and
 * reverse lookup (coordinates to address and nearby POIs), and reports results through
 * ITMGeoCoderListener. getLatlon and getAddress each store the caller's listener in a field,
 * create a new GeocodeSearch registered with this object, and start an asynchronous query. AMap
 * then calls onGeocodeSearched or onRegeocodeSearched. These copy the SDK result into the
 * TMGeocodeAddress, TMRegeoCodeAddress and PoiInfo holders and pass them to whichever listener is
 * stored at that moment. Forward and reverse lookups use separate listener fields, so one kind of
 * call never replaces the other's listener.
 */
package com.tmall.wireless.location.services;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

public final class TMGeoCoder implements GeocodeSearch.OnGeocodeSearchListener {
    private Context mContext;

    public interface ITMGeoCoderListener {
        /**
         * 地址反查（经纬度查地址）结果回调
         *
         * @param regeoCodeAddress 地址反查结果
         * @param errorCode        错误码
         */
        void onAddressSearched(TMRegeoCodeAddress regeoCodeAddress, int errorCode);

        /**
         * 经纬度查询（地址反查经纬度）结果回调
         *
         * @param geocodeAddressList 地址列表
         * @param errorCode          错 误码
         */
        void onLatLonSearched(List<TMGeocodeAddress> geocodeAddressList, int errorCode);
    }

    /**
     * Set by getLatlon and read when onGeocodeSearched fires; a second getLatlon before the first
     * result arrives replaces it, so both results reach the newer listener.
     */
    private ITMGeoCoderListener mGeoCodeListener;
    /**
     * Counterpart for getAddress and onRegeocodeSearched, replaced in the same way by overlapping
     * calls.
     */
    private ITMGeoCoderListener mRegeoCodeListener;

    public TMGeoCoder(Context context) {
        mContext = context;
    }

    public void getLatlon(String address, String city, ITMGeoCoderListener listener) {
        // An empty or null address returns at once without storing or calling the listener, so the
        // caller gets no callback at all.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        mGeoCodeListener = listener;

        // A fresh GeocodeSearch per call; the result arrives on this object through the
        // OnGeocodeSearchListener methods, not through a return value.
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(address, city);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * No input check here: any coordinates are sent and the listener is stored unconditionally.
     */
    public void getAddress(double latitude, double longitude, ITMGeoCoderListener listener) {
        mRegeoCodeListener = listener;

        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        // Radius 200 around the point, with "autonavi" passed as the coordinate type string.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
        // Code 0 means success; any other code sends null plus that code to the listener.
        if (errorCode == 0) {
            TMRegeoCodeAddress regeoCodeAddress = null;
            // If the result, its address or its formatted address is missing, the listener still
            // gets a success call with a null address, so callers must null-check even when
            // errorCode is 0.
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                regeoCodeAddress = new TMRegeoCodeAddress();
                regeoCodeAddress.mAdCode = result.getRegeocodeAddress().getAdCode();
                regeoCodeAddress.mAddress = result.getRegeocodeAddress().getFormatAddress();
                regeoCodeAddress.mProvince = result.getRegeocodeAddress().getProvince();
                regeoCodeAddress.mCityName = result.getRegeocodeAddress().getCity();
                regeoCodeAddress.mDistrict = result.getRegeocodeAddress().getDistrict();
                List<PoiInfo> poilist = new ArrayList<PoiInfo>();
                // Each POI keeps only its title and coordinates; other PoiItem data is dropped.
                for (PoiItem poiitem : result.getRegeocodeAddress().getPois()) {
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.mLatitude = poiitem.getLatLonPoint().getLatitude();
                    poiInfo.mLongitude = poiitem.getLatLonPoint().getLongitude();
                    poiInfo.mName = poiitem.getTitle();
                    poilist.add(poiInfo);
                }
                regeoCodeAddress.mPoiItemList = poilist;
            }
            if (mRegeoCodeListener != null) {
                mRegeoCodeListener.onAddressSearched(regeoCodeAddress, errorCode);
            }
        } else {
            if (this.mRegeoCodeListener != null) {
                this.mRegeoCodeListener.onAddressSearched(null, errorCode);
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int errorCode) {
        if (errorCode == 0) {
            List<TMGeocodeAddress> geocodeAddresses = null;
            // A missing or empty address list leaves the list null rather than empty, and the
            // listener receives null with code 0.
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                geocodeAddresses = new ArrayList<TMGeocodeAddress>();
                for (GeocodeAddress address : result.getGeocodeAddressList()) {
                    TMGeocodeAddress geocodeAddress = new TMGeocodeAddress();
                    geocodeAddress.mAdCode = address.getAdcode();
                    geocodeAddress.mAddress = address.getFormatAddress();
                    geocodeAddress.mProvince = address.getProvince();
                    geocodeAddress.mCityName = address.getCity();
                    geocodeAddress.mDistrict = address.getDistrict();
                    geocodeAddress.mLatitude = address.getLatLonPoint().getLatitude();
                    geocodeAddress.mLongitude = address.getLatLonPoint().getLongitude();
                    geocodeAddresses.add(geocodeAddress);
                }
            }
            if (mGeoCodeListener != null) {
                // Literal 0, equal to errorCode in this branch.
                mGeoCodeListener.onLatLonSearched(geocodeAddresses, 0);
            }
        } else {
            if (mGeoCodeListener != null) {
                mGeoCodeListener.onLatLonSearched(null, errorCode);
            }
        }
    }

    /**
     * 地址信息结构体
     */
    public class TMGeocodeAddress {
        public String mAdCode;
        public String mAddress;
        public String mProvince;
        public String mCityName;
        public String mDistrict;
        public double mLatitude;
        public double mLongitude;
    }

    /**
     * 地址反查信息结构体
     */
    public class TMRegeoCodeAddress {
        public String mAdCode;
        public String mAddress;
        public String mProvince;
        public String mCityName;
        public String mDistrict;
        public List<PoiInfo> mPoiItemList;
    }

    /**
     * POI信息
     */
    public class PoiInfo {
        public String mName;
        public double mLatitude;
        public double mLongitude;
    }
}
