/*
 * Shows a map centred on a location passed in the intent extras, with a marker and an info window,
 * and lets the user hand that destination to an installed external map app for route planning.
 * onCreate runs parseArgs to read the target coordinates, the zoom ("scale"), the name, the
 * address and an optional current position into fields; initViews then builds the map view, the
 * marker and the my-location layer from those fields. Tapping the info window opens showNaviDlg,
 * which lists the installed apps from getMapAppList. A choice goes through openMap to openAMap or
 * openBaiduMap, which build route URIs from LocationWithName values.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlibabaOpenLocationActivity extends AppCompatActivity {
    /**
     * When non-null, each method hands its signature string and arguments to this object and
     * returns its result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private final static String BAIDU_SCHEME = "baidumap://map/direction?";
    private final static String AMAP_SCHEME = "amapuri://route/plan/?";

    /**
     * openMap matches Item ids against these constants, while getMapAppList assigns the same
     * package names as literals, so the two must stay equal.
     */
    private final static String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private final static String AMAP_MAP_PACKAGE  = "com.autonavi.minimap";

    private String         mName;
    private String         mAddress;
    private Bundle         args;
    /**
     * -1 means no target was parsed. initViews falls back to a bare map view when either value is
     * still -1, so a parsed value of exactly -1 is treated the same way.
     */
    private double         mLat = -1;
    private double         mLng = -1;
    /**
     * Kept as the raw extra strings and set only when both current-position extras exist.
     * move2MyLocation parses them; the route builders pass them through as text.
     */
    private String         mOriginLat;
    private String         mOriginLng;
    private FrameLayout    mMapContainer;
    private TextureMapView mMapView;
    private View           myLocationBtn;
    /**
     * Application label sent as the source parameter in both route URIs; stays null if the label
     * lookup fails.
     */
    private String         mAppName;

    /**
     * Default zoom, overridden by the "scale" extra. It is used both for the initial camera and by
     * move2MyLocation.
     */
    private float currentZoomLevel = 15f;

    public static final String TAG = "AlibabaOpenLocationActivity";

    /**
     * One installed map app: id is the package name, used both for the install check and for
     * openMap dispatch, and title is the dialog label.
     */
    public class Item implements Serializable {
        public static transient volatile IpChange $ipChange;
        public String id;
        public String title;
    }

    /**
     * Holds coordinates as strings exactly as given, with no parsing, so whatever text is stored
     * ends up verbatim in the route URIs.
     */
    public static class LocationWithName {
        public static transient volatile IpChange $ipChange;
        private String name;

        private String latitude;
        private String longitude;

        public LocationWithName(String latitude, String longitude, String name) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
        }

        /**
         * Valid when both coordinates are non-empty, or otherwise when the name is non-empty. For
         * example, ("", "120.1", "X") is valid through its name, while ("", "", "") is not.
         */
        public boolean isValid() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return ((Boolean) ipChange$.ipc$dispatch("isValid.()Z", new Object[]{this})).booleanValue();
            }
            if (TextUtils.isEmpty(this.latitude) || TextUtils.isEmpty(this.longitude)) {
                return (!TextUtils.isEmpty(this.name)) ? true : false;
            }
            return true;
        }

        /**
         * Example: name "Home", latitude "30.1", longitude "120.2" gives
         * "name:Home|latlng:30.1,120.2". Without a name the result starts with "|latlng:". An
         * invalid location gives "".
         */
        public String formatBaidu() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("formatBaidu.()Ljava/lang/String;", new Object[]{this});
            } else if (!isValid()) {
                return "";
            } else {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(this.name)) {
                    builder.append("name:").append(this.name);
                }
                if (!TextUtils.isEmpty(this.latitude) && !TextUtils.isEmpty(this.longitude)) {
                    builder.append("|").append("latlng:").append(this.latitude).append(",").append(this.longitude);
                }
                return builder.toString();
            }
        }

        /**
         * The prefix is "s" for the origin and "d" for the destination. For example, origin=false
         * with "Shop", "30.1", "120.2" gives "dname=Shop&dlat=30.1&dlon=120.2&dev=0". Unlike
         * formatBaidu there is no isValid check: empty fields just drop their parts, and with no
         * name the string begins with "&".
         */
        public String formatAMap(boolean origin) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("formatAMap.(Z)Ljava/lang/String;", new Object[]{this, Boolean.valueOf(origin)});
            }
            StringBuilder builder = new StringBuilder();
            String prefix = origin ? "s" : "d";
            if (!TextUtils.isEmpty(this.name)) {
                builder.append(prefix).append("name=").append(this.name);
            }
            if (!TextUtils.isEmpty(this.latitude) && !TextUtils.isEmpty(this.longitude)) {
                builder.append("&").append(prefix).append("lat=").append(this.latitude);
                builder.append("&").append(prefix).append("lon=").append(this.longitude).append("&dev=0");
            }
            return builder.toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1v);
        // parseArgs must run before initViews, which reads args, mLat, mLng and currentZoomLevel.
        parseArgs();
        initViews();
    }

    private void initViews() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("initViews.()V", new Object[]{this});
            return;
        }
        mMapContainer = (FrameLayout) findViewById(R.id.ayx);
        myLocationBtn = findViewById(R.id.bv1);
        initActionBar();
        // With no extras or no parsed target, a plain view without options is created but not
        // added to the container and given no listeners. It is assigned so the lifecycle methods
        // still find a non-null mMapView.
        if (this.args == null || this.args.isEmpty() || mLat == -1 || mLng == -1) {
            this.mMapView = new TextureMapView(this);
            return;
        }
        AMapOptions options = new AMapOptions();
        options.zoomControlsEnabled(false);
        LatLng center = new LatLng(mLat, mLng);
        options.camera(new CameraPosition.Builder().target(center).zoom(this.currentZoomLevel).build());
        this.mMapView = new TextureMapView(this, options);
        // Forwards the create call the map view needs before its map is used; the saved state is
        // not passed on.
        this.mMapView.onCreate((Bundle) null);
        this.mMapView.getMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            public void onInfoWindowClick(Marker marker) {
                AlibabaOpenLocationActivity.this.showNaviDlg();
            }
        });
        // Returning true consumes marker taps, so the SDK's default marker handling does not run
        // and only info-window taps open the navigation dialog.
        this.mMapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        mMapContainer.addView(mMapView);
        // Keeps the button above the map view that was just added to the same container.
        myLocationBtn.bringToFront();
        myLocationBtn.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    AlibabaOpenLocationActivity.this.move2MyLocation();
                }
            }
        });
        addCenterMarker(center);
        showLocation();
    }

    public void initActionBar() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("initActionBar.()V", new Object[]{this});
        } else {
            getSupportActionBar().setTitle("位置");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{this, item})).booleanValue();
        }
        // This fixed item id finishes the activity; the event is still passed to super afterwards.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void move2MyLocation() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("move2MyLocation.()V", new Object[]{this});
            return;
        }
        // Acts only when both current-position strings are present. A parse failure is logged and
        // leaves the camera where it is. Otherwise the camera animates to, for example,
        // "30.2"/"120.1" at the current zoom.
        if (!TextUtils.isEmpty(this.mOriginLat) && !TextUtils.isEmpty(this.mOriginLng)) {
            LatLng latLng = null;
            try {
                latLng = new LatLng(Double.valueOf(this.mOriginLat).doubleValue(), Double.valueOf(this.mOriginLng).doubleValue());
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            if (latLng != null) {
                this.mMapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(this.currentZoomLevel).build()));
            }
        }
    }

    private void showLocation() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("showLocation.()V", new Object[]{this});
            return;
        }
        MyLocationStyle style = new MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ac8));
        // Location updates every 1000 ms. The type value 5 is passed to the SDK as is.
        style.interval(1000);
        style.myLocationType(5);
        AMap aMap = this.mMapView.getMap();
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationEnabled(true);
    }

    public void showNaviDlg() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("showNaviDlg.()V", new Object[]{this});
            return;
        }
        // When no supported app is installed, a toast is shown and no dialog opens. Otherwise the
        // list is captured by the click listener, which maps the tapped index straight back into
        // it.
        final List<Item> mapApplist = getMapAppList();
        String[] nameList = getAppNameList(mapApplist);
        if (nameList.length < 1) {
            TriverToastUtils.showToast((Context) this, "没有找到地图应用");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setItems(nameList, new DialogInterface.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }
                dialog.dismiss();
                AlibabaOpenLocationActivity.this.openMap(mapApplist.get(which).id);
            }
        });
        builder.create().show();
    }

    private String[] getAppNameList(List<Item> mapApplist) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String[]) ipChange$.ipc$dispatch("getAppNameList.(Ljava/util/List;)[Ljava/lang/String;", new Object[]{this, mapApplist});
        }
        // One title per item in list order, so a dialog index equals a list index.
        String[] nameList = new String[mapApplist.size()];
        for (int i = 0; i < mapApplist.size(); i++) {
            nameList[i] = mapApplist.get(i).title;
        }
        return nameList;
    }

    @Override
    public void onResume() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Relies on initViews having assigned mMapView on both of its paths.
        this.mMapView.onResume();
    }

    private void addCenterMarker(LatLng center) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("addCenterMarker.(Lcom/amap/api/maps/model/LatLng;)V", new Object[]{this, center});
            return;
        }
        // The adapter captures mName and mAddress as they are now, so parseArgs must already have
        // run. showInfoWindow makes the window visible at once, which gives the user the tap
        // target for the navigation dialog.
        this.mMapView.getMap().setInfoWindowAdapter(new MapInfoWindowAdapter(this, this.mName, this.mAddress));
        MarkerOptions options = new MarkerOptions();
        options.position(center).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ac9)));
        Marker marker = this.mMapView.getMap().addMarker(options);
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        this.mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        this.mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onSaveInstanceState.(Landroid/os/Bundle;)V", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        this.mMapView.onSaveInstanceState(outState);
    }

    private void parseArgs() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("parseArgs.()V", new Object[]{this});
            return;
        }
        // Missing extras become an empty Bundle, so the containsKey calls below work and initViews
        // sees isEmpty().
        Bundle bundle = null;
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            bundle = getIntent().getExtras();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        this.args = bundle;
        if (this.args.containsKey("longitude") && this.args.containsKey("latitude")) {
            // Both values are read with getString, so an extra stored under another type reads as
            // null and its parse throws. If the latitude parses but the longitude throws, mLat
            // keeps its value while mLng stays -1, which still triggers the fallback in initViews.
            try {
                this.mLat = Double.parseDouble(this.args.getString("latitude"));
                this.mLng = Double.parseDouble(this.args.getString("longitude"));
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
        if (this.args.containsKey("scale")) {
            try {
                this.currentZoomLevel = Float.parseFloat(this.args.getString("scale"));
            } catch (Exception e2) {
                RVLogger.w(Log.getStackTraceString(e2));
            }
        }
        if (this.args.containsKey("name")) {
            this.mName = this.args.getString("name");
        }
        if (this.args.containsKey("address")) {
            this.mAddress = this.args.getString("address");
        }
        // The current position is recorded only as a pair; a single key is ignored.
        if (this.args.containsKey("currentLatitude") && this.args.containsKey("currentLongitude")) {
            this.mOriginLat = this.args.getString("currentLatitude");
            this.mOriginLng = this.args.getString("currentLongitude");
        }
        try {
            // On failure mAppName stays null and appears as "null" in the route URIs.
            this.mAppName = getResources().getString(getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes);
        } catch (Throwable e3) {
            RVLogger.w(TAG, Log.getStackTraceString(e3));
        }
    }

    /**
     * Checks installation through getPackageInfo; the AMap entry, when present, is listed before
     * the Baidu one.
     */
    private List<Item> getMapAppList() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (List) ipChange$.ipc$dispatch("getMapAppList.()Ljava/util/List;", new Object[]{this});
        }
        ArrayList<Item> list = new ArrayList<>();
        if (getPackageInfo(this, "com.autonavi.minimap") != null) {
            Item aMapLocationMgr = new Item();
            aMapLocationMgr.id = "com.autonavi.minimap";
            aMapLocationMgr.title = "高德地图";
            list.add(aMapLocationMgr);
        }
        if (getPackageInfo(this, "com.baidu.BaiduMap") != null) {
            Item info = new Item();
            info.id = "com.baidu.BaiduMap";
            info.title = "百度地图";
            list.add(info);
        }
        return list;
    }

    public void openMap(String id) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("openMap.(Ljava/lang/String;)V", new Object[]{this, id});
        } else if (!TextUtils.isEmpty(id)) {
            // The string switch is done as a hash check followed by equals; c keeps 65535 for any
            // other id, which reaches the default branch and does nothing. An empty id is ignored
            // as well.
            char c = 65535;
            int hashCode = id.hashCode();
            if (hashCode != 744792033) {
                if (hashCode == 1254578009 && id.equals(AMAP_MAP_PACKAGE)) {
                    c = 0;
                }
            } else if (id.equals(BAIDU_MAP_PACKAGE)) {
                c = 1;
            }
            switch (c) {
                case 0:
                    openAMap();
                    return;
                case 1:
                    openBaiduMap();
                    return;
                default:
                    return;
            }
        }
    }

    private void openBaiduMap() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("openBaiduMap.()V", new Object[]{this});
            return;
        }
        Intent intent = new Intent();
        // The origin always carries a non-empty name, so it passes isValid even when mOriginLat
        // and mOriginLng are null, and baiduDirectionUri always takes its origin branch. The
        // destination coordinates come from String.valueOf, for example 30.5 becomes "30.5".
        intent.setData(baiduDirectionUri(new LocationWithName(this.mOriginLat, this.mOriginLng, "我的位置"), new LocationWithName(String.valueOf(this.mLat), String.valueOf(this.mLng), this.mName)));
        startActivity(intent);
    }

    private Uri baiduDirectionUri(LocationWithName origin, LocationWithName dest) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Uri) ipChange$.ipc$dispatch("baiduDirectionUri.(Lcom/alibaba/triver/alibaba/api/openlocation/AlibabaOpenLocationActivity$LocationWithName;Lcom/alibaba/triver/alibaba/api/openlocation/AlibabaOpenLocationActivity$LocationWithName;)Landroid/net/Uri;", new Object[]{this, origin, dest});
        } else if (dest == null || !dest.isValid()) {
            return null;
        } else {
            String uri;
            if (origin.isValid()) {
                uri = "baidumap://map/direction?origin=" + origin.formatBaidu() + "&destination=" + dest.formatBaidu() + "&coord_type=gcj02&src=" + this.mAppName;
            } else {
                uri = "baidumap://map/direction?destination=" + dest.formatBaidu() + "&coord_type=gcj02&src=" + this.mAppName;
            }
            return Uri.parse(uri);
        }
    }

    private void openAMap() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("openAMap.()V", new Object[]{this});
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(AMAP_MAP_PACKAGE);
        LocationWithName dest = new LocationWithName(String.valueOf(this.mLat), String.valueOf(this.mLng), this.mName);
        LocationWithName origin = null;
        // Unlike the Baidu path, the origin is left out entirely when no current position was
        // passed.
        if (!TextUtils.isEmpty(this.mOriginLat) && !TextUtils.isEmpty(this.mOriginLng)) {
            origin = new LocationWithName(this.mOriginLat, this.mOriginLng, "我的位置");
        }
        intent.setData(amapDirectionUri(origin, dest));
        startActivity(intent);
    }

    private Uri amapDirectionUri(LocationWithName origin, LocationWithName dest) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Uri) ipChange$.ipc$dispatch("amapDirectionUri.(Lcom/alibaba/triver/alibaba/api/openlocation/AlibabaOpenLocationActivity$LocationWithName;Lcom/alibaba/triver/alibaba/api/openlocation/AlibabaOpenLocationActivity$LocationWithName;)Landroid/net/Uri;", new Object[]{this, origin, dest});
        } else if (dest == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("amapuri://route/plan/?");
            builder.append("sourceApplication=").append(this.mAppName);
            if (origin != null) {
                builder.append("&").append(origin.formatAMap(true));
            }
            builder.append("&").append(dest.formatAMap(false)).append("&t=0");
            return Uri.parse(builder.toString());
        }
    }

    /**
     * Returns null when the package is not installed, which serves as the install check.
     */
    private PackageInfo getPackageInfo(Context context, String packageName) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (PackageInfo) ipChange$.ipc$dispatch("getPackageInfo.(Landroid/content/Context;Ljava/lang/String;)Landroid/content/pm/PackageInfo;", new Object[]{this, context, packageName});
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // Routes super calls requested by the hot-patch runtime
    public static Object ipc$super(AlibabaOpenLocationActivity activity, String method, Object... params) {
        try {
            // Dispatches on the hash of the method name. Any unmatched name throws
            // InstantReloadException, and every throwable is rethrown through rethrow$ unchanged.
            switch (method.hashCode()) {
                case -2147180915:
                    activity.super$onSaveInstanceState((Bundle) params[0]);
                    return null;
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    activity.super$onCreate((Bundle) params[0]);
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                case 1893326613:
                    return Boolean.valueOf(activity.super$onOptionsItemSelected((MenuItem) params[0]));
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            method, Integer.valueOf(method.hashCode()),
                            "com/alibaba/triver/alibaba/api/openlocation/AlibabaOpenLocationActivity"));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, escape without a
     * throws clause. The RuntimeException return type only allows callers to write "throw
     * rethrow$(...)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The super$ helpers give ipc$super direct access to the superclass implementations, bypassing
     * the overrides, which would hand the call back to $ipChange while it is set.
     */
    private void super$onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onPause() {
        super.onPause();
    }

    private boolean super$onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the full info-window view with the name and address passed at construction;
     * getInfoContents returns null because the whole window comes from getInfoWindow.
     */
    public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
        private Context context;
        private String  name;
        private String  address;

        public MapInfoWindowAdapter(Context context, String name, String address) {
            this.context = context;
            this.name = name;
            this.address = address;
        }

        public View getInfoWindow(Marker marker) {
            // A new view is inflated on every call, without a parent.
            View view = LayoutInflater.from(this.context).inflate(R.layout.a1u, null);
            ((TextView) view.findViewById(R.id.ayy)).setText(this.name);
            ((TextView) view.findViewById(R.id.ayw)).setText(this.address);
            return view;
        }

        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
