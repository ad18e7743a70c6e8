/*
 * Builds a location picker from a map with a fixed center marker, a search box and a list of
 * nearby places. On start it asks the shared AMap location client for one fix and animates the
 * camera there. Each time the camera settles, a POI search around the new center refills the list
 * through poiSearchResultItemListener. Typing asks for input tips, which are turned into POIs and
 * fed to that same listener, so the list shows whichever answer arrived last. Picking a row moves
 * the camera and is remembered for the confirm callback, scrolling the list grows or shrinks the
 * map, and destory releases the location listener and the map view.
 */
package com.alibaba.triver.basic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

import utils.PoiSearchUtils;

/**
 * Acts as listener for its own buttons, list picks, camera moves and input-tip replies.
 * onItemSelectedToUpdateCamera swaps out the camera listener for one move and then puts this view
 * back.
 */
public class ChooseLocationView extends FrameLayout
        implements View.OnClickListener, ChooseLocationListAdapter.LocationSelectedListener,
        AMap.OnCameraChangeListener, Inputtips.InputtipsListener {

    /**
     * Log tag; it is public and not final, so other code can reassign it.
     */
    public static String TAG = "location_view";

    private ViewStatusListener statusListener;
    private TextureMapView textureMapView;
    public RecyclerView resultListView;
    private ImageView closeImage;
    /**
     * Rebuilt on every search result and handed to the list adapter in updateDataInRecycleView;
     * null until the first result arrives.
     */
    public ChooseLocationListAdapter.IChooseLocationListDataAdapter dataAdapter;
    /**
     * Guards the map resize animations: it is set true before an animation starts and false when
     * it ends, so a second scroll event cannot start an overlapping resize.
     */
    public boolean isScaleAnimation = false;
    private ProgressBar progressBar;
    private Marker centerMarker;
    /**
     * Holds either a PoiItem or a Tip, whichever was picked last; the confirm button reports it,
     * and it stays null until a row is chosen.
     */
    private Object lastSelectedItem = null;
    /**
     * Callback the map hands over through LocationSource.activate, null again after deactivate;
     * startLoadData falls back to it when called without a listener.
     */
    private LocationSource.OnLocationChangedListener mapLocationChangedListener;
    /**
     * Kept so destory can unregister it from the shared location client.
     */
    private AMapLocationListener locationListener;

    private TBEditText searchEditText;
    private Button confirmButton;
    private TextView cancelButton;

    /**
     * Replaced by each search's result list rather than appended to.
     */
    public List<PoiItem> dataList = new ArrayList<>();

    public ChooseLocationView(Context context) {
        super(context);
        init();
    }

    public ChooseLocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChooseLocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChooseLocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void initRootLayout() {
        // Inflated with no parent, so the layout root's own params are not applied; the
        // match-parent params below make it fill this FrameLayout instead.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.a4f, null);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
        addView(rootView, layoutParam);
    }

    private void initMapComponent() {
        TextureMapView mapView = getMapView();
        // The map view needs its onCreate lifecycle call before its map is used; destory makes the
        // matching onDestroy call.
        mapView.onCreate(new Bundle());
        // Each finished camera move starts a new nearby search through onCameraChangeFinish.
        mapView.getMap().setOnCameraChangeListener(this);
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
        mapView.getMap().getUiSettings().setMyLocationButtonEnabled(true);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        // The map pulls positions from this source instead of its own locator: activate stores the
        // map's callback and runs a one-shot fix through startLoadData, which then pushes the fix
        // into that callback.
        mapView.getMap().setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener locationChangedListener) {
                mapLocationChangedListener = locationChangedListener;
                startLoadData(locationChangedListener);
            }

            @Override
            public void deactivate() {
                mapLocationChangedListener = null;
            }
        });
        // The map's built-in location indicator is hidden; the pixel-pinned center marker marks
        // the chosen spot instead.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(0);
        mapView.getMap().setMyLocationStyle(myLocationStyle);
        // Enabling my-location is what lets the map call activate on the source above, for example
        // when its location button is tapped.
        mapView.getMap().setMyLocationEnabled(true);
        initCenterMarker();
    }

    private void initCenterMarker() {
        // Clearing the map first removes any markers left from before, so only one center marker
        // exists.
        getMapView().getMap().clear();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.a7));
        // Stored so selection, resize and camera handlers can retitle, hide or re-pin it.
        centerMarker = getMapView().getMap().addMarker(markerOption);
        updateMarkerPosition();
    }

    public void updateMarkerPosition() {
        if (centerMarker == null) {
            return;
        }

        // Pins the marker to screen pixels instead of a coordinate, so it stays put while the map
        // pans. For a 1080 px wide screen and a map whose bottom edge is at 700 px it sits at
        // (540, 350).
        centerMarker.setPositionByPixels(ScreenUtil.getScreenWidth()/2, getMapView().getBottom()/2);
    }

    public void hideCenterMarker() {
        if (centerMarker == null) {
            return;
        }
        centerMarker.setVisible(false);
    }

    public void showCenterMarker() {
        centerMarker.setVisible(true);
    }

    /**
     * The search box, map and list are set up before the listeners and the first location request.
     * startLoadData(null) may replace a listener that activate already put on the shared client;
     * because a null argument falls back to mapLocationChangedListener, the map still receives the
     * fix.
     */
    public void init() {
        initRootLayout();
        initSearchComponent();
        initMapComponent();
        initSearchItemList();
        initListener();
        initProgressBar();
        startLoadData(null);
    }

    private void initProgressBar() {
        progressBar = (ProgressBar) this.findViewById(R.id.ql);
    }

    /**
     * Called when a search result arrives; nothing in this class shows the bar again.
     */
    public void hideProgressBar() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(GONE);
    }

    /**
     * Checks each of the three views in turn; close and confirm only notify the status listener if
     * one is set, and cancel leaves search mode.
     */
    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            if (statusListener != null) {
                statusListener.onViewClose();
            }
        }

        if (v == confirmButton) {
            if (statusListener != null) {
                // Passes the last picked PoiItem or Tip, or null if the user has not picked one.
                statusListener.onConfirmButtonClick(lastSelectedItem);
            }
        }

        if (v == cancelButton) {
            onSearchCanceled();
        }
    }

    /**
     * Wires the close and confirm buttons; the cancel button is wired in initSearchCancelButton.
     */
    private void initListener() {
        closeImage =  (ImageView) this.findViewById(R.id.qf);
        confirmButton = (Button) this.findViewById(R.id.qg);

        closeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Requests a single location fix from the client shared through AMapLocationClientManager; if
     * the manager yields no client, nothing happens and no listener is set.
     */
    public void startLoadData(final LocationSource.OnLocationChangedListener locationChangedListener) {
        AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(getContext());
        if (client == null) {
            return;
        }

        client.setLocationOption(getLocationOption());

        // Setting the listener on the shared client replaces any earlier one, so only the latest
        // request's callback runs; the field copy lets destory remove it.
        client.setLocationListener(locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Detaches and stops on the first callback, so each request uses exactly one fix
                // even though the client is shared.
                client.setLocationListener(null);
                client.stopLocation();

                // A null fix ends here, after the client has already been stopped, so no retry
                // follows.
                if (aMapLocation == null) {
                    return;
                }

                // Moves the camera first; when that move finishes, onCameraChangeFinish starts the
                // nearby search.
                onLocation(aMapLocation);

                // Uses the listener passed in, else whatever the map registered through activate,
                // so a request started from init still updates the map.
                LocationSource.OnLocationChangedListener listener = locationChangedListener != null
                        ? locationChangedListener : mapLocationChangedListener;
                if (listener != null) {
                    listener.onLocationChanged(aMapLocation);
                }
            }
        });

        client.startLocation();
    }

    /**
     * Animates to the fix; the camera-finish callback then loads places around it.
     */
    public void onLocation(AMapLocation aMapLocation) {
        RVLogger.e(TAG, "onLocation  = " + aMapLocation);
        moveCameraToLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    /**
     * Builds a nearby search: empty keyword, radius 3000 in whatever unit PoiSearchUtils takes,
     * first page of 50 results. Every caller here passes null for provinceCode, so no city is set.
     */
    private PoiSearchUtils.PoiSearchRequest getRequest(double latitude, double longitude, String provinceCode) {
        PoiSearchUtils.PoiSearchRequest request = new PoiSearchUtils.PoiSearchRequest();
        request.setKeyWord("");
        request.setRadius(3000d);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setCity(provinceCode);
        request.setPageSize(50);
        request.setPageNum(1);
        return request;
    }

    /**
     * Shared by the nearby search and the input-tips path, so the list shows whichever response
     * arrives last. Each result replaces dataList and builds a fresh data adapter before the list
     * is refreshed.
     */
    private PoiSearchUtils.OnSearchResultListener poiSearchResultItemListener = new PoiSearchUtils.OnSearchResultListener() {

        @Override
        public void onResult(List<PoiItem> poiItems, int pageCount) {
            RVLogger.e(TAG, "poi request on result = " + poiItems +
                    "\n" + "pageCount = " + pageCount);
            dataList = poiItems;
            dataAdapter = new ChooseLocationListAdapter.PoiItemListDataAdapter(dataList);
            hideProgressBar();
            updateDataInRecycleView(pageCount);
        }
    };

    private void startRequestPoiData(final PoiSearchUtils.PoiSearchRequest poiItem, final boolean clearOld) {

        // Only the request is passed on; results come back through poiSearchResultItemListener.
        PoiSearchUtils.searchPoiByRequest(getContext(), poiItem, poiSearchResultItemListener);

    }

    /**
     * Asks for suggestions for the typed text with an empty city string; replies arrive in
     * onGetInputtips. A new request goes out on every text change.
     */
    public void startInputTipsSearch(String input) {
        InputtipsQuery inputQuery = new InputtipsQuery(input, "");
        Inputtips inputTips = new Inputtips(getContext(), inputQuery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Keyword search centered on the current camera target; it reuses getRequest's radius and page
     * settings, then sets the keyword and turns the bound flag off.
     */
    private void startInputSearch(String keyword) {
        CameraPosition position = getMapView().getMap().getCameraPosition();
        PoiSearchUtils.PoiSearchRequest request = getRequest(position.target.latitude, position.target.longitude,
                null);
        request.setWithBound(false);
        request.setKeyWord(keyword);
        startRequestPoiData(request, true);
    }

    /**
     * Posted so the adapter change runs on the view's message queue, since results arrive from
     * search callbacks. The first call creates the adapter and routes picks back to this view;
     * later calls only swap its data.
     */
    public void updateDataInRecycleView(int pageSize) {
        post(new Runnable() {
            @Override
            public void run() {
                if (resultListView.getAdapter() == null) {
                    ChooseLocationListAdapter adapter = new ChooseLocationListAdapter(dataAdapter);
                    adapter.setLocationSelectedListener(ChooseLocationView.this);
                    resultListView.setAdapter(adapter);
                } else if (resultListView.getAdapter() instanceof ChooseLocationListAdapter) {
                    ((ChooseLocationListAdapter)resultListView.getAdapter()).setData(dataAdapter);
                }
            }
        });
    }

    /**
     * Moves the camera to the picked place and titles the marker with it. If the map is hidden the
     * pick came from the search list, so search mode is left as well.
     */
    @Override
    public void onLocationSelected(PoiItem item) {
        if (item == null) {
            return;
        }

        lastSelectedItem = item;

        onItemSelectedToUpdateCamera(item.getLatLonPoint(), item.getTitle());

        if (getMapView().getVisibility() == GONE) {
            onSearchCanceled();
        }
    }

    /**
     * Tips are picked while searching, so search mode is always left after the camera move starts.
     */
    @Override
    public void onLocationSelected(Tip tipItem) {
        if (tipItem == null) {
            return;
        }

        lastSelectedItem = tipItem;

        onItemSelectedToUpdateCamera(tipItem.getPoint(), tipItem.getName());

        onSearchCanceled();

    }

    /**
     * Swaps in a one-time camera listener so this move only titles the marker and then restores
     * this view as listener; picking a row therefore does not start a nearby search that would
     * replace the list.
     */
    private void onItemSelectedToUpdateCamera(LatLonPoint point, final String title) {
        final LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        getMapView().getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                showMarker(title);
                getMapView().getMap().setOnCameraChangeListener(ChooseLocationView.this);
            }
        });
        moveCameraToLocation(latLng.latitude, latLng.longitude);
    }

    /**
     * Sets the marker title (onCameraChangeFinish passes null to clear it) and re-pins the marker
     * at the map's center in pixels.
     */
    public void showMarker(String title) {
        if (centerMarker == null) {
            return;
        }

        centerMarker.setTitle(title);

        updateMarkerPosition();
    }

    /**
     * Always zooms to level 16 regardless of the current zoom, and animates rather than jumps, so
     * camera-finish callbacks fire once the animation ends.
     */
    private void moveCameraToLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                        .target(latLng)
                        .zoom(16).build());
        getMapView().getMap().animateCamera(cameraUpdate);
    }

    /**
     * 获取定位参数
     */
    private AMapLocationClientOption getLocationOption() {
        // One-shot, high-accuracy fix with address data and GPS-first turned off.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        // A static setter, so the HTTPS protocol applies to the class as a whole, not only to this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        return option;
    }

    private void initSearchItemList() {
        resultListView = (RecyclerView) this.findViewById(R.id.qk);
        // Resizes the map while the list scrolls: a step of more than 30 px with positive dy
        // shrinks the map toward 100 dp, and one with negative dy grows it toward 250 dp.
        resultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Resize limits in px; they match the end heights the two animations set.
            private int dp250 = ScreenUtil.dpToPx(250);
            private int dp100 = ScreenUtil.dpToPx(100);

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                boolean scrollUp;
                //向下滚动
                if (dy >= 0) {
                    scrollUp = false;
                }
                //向上滚动
                else {
                    scrollUp = true;
                }

                float animationScrollSpan = 30;
                // For example dy = 20 is ignored, dy = 45 can shrink the map and dy = -45 can grow
                // it.
                if (Math.abs(dy) <= animationScrollSpan) {
                    return;
                }

                int curMapHeight = getMapView().getLayoutParams().height;

                if (!scrollUp) {
                    // Already at or below the small height, so there is nothing to shrink.
                    if (curMapHeight <= dp100) {
                        return;
                    }
                    startMapAnimationSmall();
                } else {
                    if (curMapHeight >= dp250) {
                        return;
                    }
                    startMapAnimationBig();
                }
            }
        });
        resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    /**
     * 拉伸地图
     */
    public void startMapAnimationBig() {

        // Below API 18 the map never resizes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (isScaleAnimation) {
            return;
        }

        if (getMapView().getVisibility() != VISIBLE) {
            return;
        }

        // The scale is 1 to 1 on both axes, so the animation changes nothing itself; it serves as
        // a 500 ms timer whose interpolator below sets the real height on each frame.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 1f);
        scaleAnimation.setDuration(500);
        // The marker is hidden while the height changes and re-pinned at the end, because its
        // pixel position is computed from the map's bottom edge.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isScaleAnimation = true;
                hideCenterMarker();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isScaleAnimation = false;
                ViewGroup.LayoutParams layoutParams = getMapView().getLayoutParams();
                // Sets the final height exactly, independent of where the last interpolated frame
                // left it.
                layoutParams.height = ScreenUtil.dpToPx(250);
                getMapView().setLayoutParams(layoutParams);
                updateMarkerPosition();
                showCenterMarker();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float y) {
                ViewGroup.LayoutParams layoutParams = getMapView().getLayoutParams();
                // Height runs from 100 dp at y = 0 to 250 dp at y = 1; at y = 0.5 it is 100 dp
                // plus dpToPx(75). The int cast truncates, so the added amount moves in whole dp.
                layoutParams.height = ScreenUtil.dpToPx(100) + ScreenUtil.dpToPx((int) (150f * y));
                getMapView().setLayoutParams(layoutParams);
                return super.getInterpolation(y);
            }
        });
        // Set before starting as well as in onAnimationStart, so a scroll event arriving before
        // the first frame is already blocked.
        isScaleAnimation = true;
        getMapView().startAnimation(scaleAnimation);

    }

    /**
     * 收缩地图
     */
    public void startMapAnimationSmall() {

        // Mirrors startMapAnimationBig with the same guards and the same no-op scale timer, but
        // the height runs down from 250 dp to 100 dp.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (isScaleAnimation) {
            return;
        }

        if (getMapView().getVisibility() != VISIBLE) {
            return;
        }

        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 1f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isScaleAnimation = true;
                hideCenterMarker();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isScaleAnimation = false;
                ViewGroup.LayoutParams layoutParams = getMapView().getLayoutParams();
                layoutParams.height = ScreenUtil.dpToPx(100);
                getMapView().setLayoutParams(layoutParams);
                updateMarkerPosition();
                showCenterMarker();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float y) {
                ViewGroup.LayoutParams layoutParams = getMapView().getLayoutParams();
                // At y = 0.5 the height is 250 dp minus dpToPx(75); at y = 1 it reaches 100 dp.
                layoutParams.height = ScreenUtil.dpToPx(250) - ScreenUtil.dpToPx((int) (150f * y));
                getMapView().setLayoutParams(layoutParams);
                return super.getInterpolation(y);
            }
        });
        isScaleAnimation = true;
        getMapView().startAnimation(scaleAnimation);
    }

    private void initSearchComponentIcon() {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to a 16 dp square
        // first; the icon sits left of the text.
        Drawable drawable = getResources().getDrawable(R.mipmap.a8);
        drawable.setBounds(0, 0, ScreenUtil.dpToPx(16), ScreenUtil.dpToPx(16));
        searchEditText.setCompoundDrawables(drawable, null, null, null);
        searchEditText.setCompoundDrawablePadding(ScreenUtil.dpToPx(6.5f));
    }

    private void initSearchCancelButton() {
        cancelButton = (TextView) this.findViewById(R.id.qe);
        cancelButton.setOnClickListener(this);
        hideCancelSearchButton();
    }

    /**
     * Hides the soft keyboard, then notifies the search box that the keyboard is gone.
     */
    private void  onSearchCanceled() {
        hideKeyBoard();
        searchEditText.notifyOnKeyBoardHide();
    }

    private void hideKeyBoard() {
        // Any failure reaching the input method service is printed and otherwise ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every text change starts an input-tips request; gaining focus enters search mode (map
     * hidden, cancel shown) and the key-board-hide callback clears focus and leaves it.
     */
    private void initSearchComponent() {
        searchEditText = (TBEditText) this.findViewById(R.id.qn);
        initSearchComponentIcon();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // invoke search;
                startInputTipsSearch(s.toString());
            }
        });
        // Local final copy so the anonymous listener below can refer to it.
        final TBEditText searchEditText = this.searchEditText;
        searchEditText.setKeyBordHideListener(new TBEditText.OnKeyBordHideListener() {
            @Override
            public void onKeyBordHide() {
                searchEditText.clearFocus();
                onSearchEditTextCancel();
            }
        });

        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onSearchEditTextClick();
                }
            }
        });

        initSearchCancelButton();
    }

    /**
     * Leaves search mode: the map comes back, cancel is hidden, and the idle background and icon
     * return.
     */
    public void onSearchEditTextCancel() {
        reShowMapView();
        hideCancelSearchButton();
        searchUnFocus();
    }

    /**
     * Enters search mode, in which the map is gone and onLocationSelected treats picks as search
     * results.
     */
    public void onSearchEditTextClick() {
        hideMapView();
        showCancelSearchButton();
        searchFocus();
    }

    private void showCancelSearchButton() {
        cancelButton.setVisibility(VISIBLE);
    }

    private void hideCancelSearchButton() {
        cancelButton.setVisibility(GONE);
    }

    private void searchFocus() {
        // Focused background without the search icon; searchUnFocus puts both back.
        Drawable drawable = getResources().getDrawable(R.drawable.y3);
        searchEditText.setBackgroundDrawable(drawable);
        searchEditText.setCompoundDrawables(null, null, null, null);
    }

    private void searchUnFocus() {
        Drawable drawable = getResources().getDrawable(R.drawable.y2);
        searchEditText.setBackgroundDrawable(drawable);
        initSearchComponentIcon();
    }

    private void hideMapView() {
        getMapView().setVisibility(GONE);
    }

    private void reShowMapView() {
        getMapView().setVisibility(VISIBLE);
    }

    /**
     * Looked up lazily and cached, so any init step can use it regardless of order.
     */
    public TextureMapView getMapView() {
        if (textureMapView == null) {
            textureMapView =(TextureMapView) this.findViewById(R.id.qm);
        }
        return textureMapView;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Runs after every settled camera move except those made by onItemSelectedToUpdateCamera: it
     * clears the marker title and reloads places around the new center.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        showMarker(null);
        startRequestPoiData(getRequest(cameraPosition.target.latitude, cameraPosition.target.longitude, null), true);
    }

    /**
     * A null list is dropped; otherwise the tips are turned into POIs and delivered through the
     * same result listener as the nearby search, replacing the list.
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (tipList == null) {
            return;
        }
        PoiSearchUtils.searchPoiByTipList(getContext(), tipList, poiSearchResultItemListener);
    }

    public void setStatusListener(ViewStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Implemented by the host to close the picker and to receive the chosen PoiItem or Tip.
     */
    public interface ViewStatusListener {
        void onViewClose();
        void onConfirmButtonClick(Object selectedItem);
    }

    /**
     * Call when the view is discarded: it removes this view's listener from the shared client and
     * ends the map view's lifecycle.
     */
    public void destory() {
        AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(getContext());
        if (client != null && locationListener != null) {
            client.unRegisterLocationListener(locationListener);
        }
        getMapView().onDestroy();
    }
}
