/* Stand-in for the map SDK's SupportMapFragment (outside SDK, a map renderer): a fragment whose view is a
 * MapView. */
package com.amap.api.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Only onCreate reaches the MapView here, while the SDK fragment also passes its later lifecycle
 * calls on to its map.
 */
public class SupportMapFragment extends Fragment {
    private AMapOptions mOptions;
    private MapView mMapView;

    public static SupportMapFragment newInstance() {
        return newInstance(null);
    }

    public static SupportMapFragment newInstance(AMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.mOptions = options;
        return fragment;
    }

    public AMap getMap() {
        if (mMapView == null && getActivity() != null) {
            mMapView = new MapView(getActivity(), mOptions);
        }
        return mMapView != null ? mMapView.getMap() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMapView == null) {
            mMapView = new MapView(inflater.getContext(), mOptions);
        }
        mMapView.onCreate(savedInstanceState);
        return mMapView;
    }
}
