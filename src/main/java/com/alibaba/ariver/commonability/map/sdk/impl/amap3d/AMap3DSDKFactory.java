/*
 * Builds the 3D map implementation objects behind the SDK-neutral map interfaces. Methods whose
 * names start with new return a fresh object on every call, while each static method creates its
 * object on first use, keeps it in one of this factory's fields and returns that same object
 * afterwards. newCustomMapStyleOptions builds nothing itself: it delegates to a V7 factory held in
 * MapSDKProxyPool and may return null. Every method first reads the static $ipChange hook; when it
 * is set, the call is forwarded there with a method descriptor and its arguments, and that result
 * is returned instead of running the body.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.AnimationSetImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.ScaleAnimationImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.TranslateAnimationImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.mapcore.MapProjectionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MarkerOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MyLocationStyleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolygonOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayOptionsImpl;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class AMap3DSDKFactory implements IAMap3DSDKFactory {
    /**
     * Shared by all instances; while it is null, every method below runs its own body, and once
     * set, each method hands its call to it instead.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Each of these eight fields caches the result of one static method; it stays null until that
     * method's first call and is never reset in this class, so the cache lives per factory
     * instance, not per process, whatever the field names suggest.
     */
    private IAMap mGlobalAMap;
    private IAMapOptions mGlobalAMapOptions;
    private IAMapUtils mGlobalAMapUtils;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapProjection mGlobalMapProjection;
    private IMapsInitializer mGlobalMapsInitializer;
    private IMyLocationStyle mGlobalMyLocationStyle;
    public IAnimationSet newAnimationSet(boolean shareInterpolator) {
        // The hook is read into a local once, so the null check and the dispatch use the same
        // object even if the static field changes in between.
        IpChange change = $ipChange;
        if (change != null) {
            // The string is the method name plus its JVM descriptor, with Z for boolean and the
            // return type as a class path, which tells overloads apart; the array holds this, then
            // the arguments, with primitives boxed.
            return (IAnimationSet) change.ipc$dispatch("newAnimationSet.(Z)Lcom/alibaba/ariver/commonability/map/sdk/api/animation/IAnimationSet;",
                    new Object[]{this, Boolean.valueOf(shareInterpolator)});
        }
        // shareInterpolator is passed straight through; this factory adds no defaults or checks.
        return new AnimationSetImpl(shareInterpolator);
    }

    public IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY) {
        IpChange change = $ipChange;
        if (change != null) {
            // (FFFF) in the descriptor marks four float parameters, matching the four
            // Float.valueOf boxes in the same order.
            return (IScaleAnimation) change.ipc$dispatch("newScaleAnimation.(FFFF)Lcom/alibaba/ariver/commonability/map/sdk/api/animation/IScaleAnimation;",
                    new Object[]{this, Float.valueOf(fromX), Float.valueOf(toX), Float.valueOf(fromY), Float.valueOf(toY)});
        }
        // The four values keep their order, fromX, toX, fromY, toY; no range check happens here.
        return new ScaleAnimationImpl(fromX, toX, fromY, toY);
    }

    public ITranslateAnimation newTranslateAnimation(ILatLng target) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ITranslateAnimation) change.ipc$dispatch("newTranslateAnimation.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;)Lcom/alibaba/ariver/commonability/map/sdk/api/animation/ITranslateAnimation;",
                    new Object[]{this, target});
        }
        // target is forwarded as-is, null included.
        return new TranslateAnimationImpl(target);
    }

    public ILatLng newLatLng(double lat, double lng) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ILatLng) change.ipc$dispatch("newLatLng.(DD)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;",
                    new Object[]{this, Double.valueOf(lat), Double.valueOf(lng)});
        }
        // Latitude and longitude are handed over without range checks or normalization in this
        // method.
        return new LatLngImpl(lat, lng);
    }

    public IMapsInitializer staticMapsInitializer() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMapsInitializer) change.ipc$dispatch("staticMapsInitializer.()Lcom/alibaba/ariver/commonability/map/sdk/api/IMapsInitializer;",
                    new Object[]{this});
        }
        // The first call creates the initializer and later calls return that same object, so state
        // set on it is seen by every later caller of this factory.
        if (mGlobalMapsInitializer == null) {
            mGlobalMapsInitializer = new MapsInitializerImpl();
        }
        return mGlobalMapsInitializer;
    }

    public IMapView newMapView(Context context, IAMapOptions aMapOptions) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMapView) change.ipc$dispatch("newMapView.(Landroid/content/Context;Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;)Lcom/alibaba/ariver/commonability/map/sdk/api/IMapView;",
                    new Object[]{this, context, aMapOptions});
        }
        // The four newMapView overloads each map to the MapViewImpl constructor with the same
        // parameters: options, context alone, attrs, or attrs with defStyleAttr.
        return new MapViewImpl(context, aMapOptions);
    }

    public IMapView newMapView(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMapView) change.ipc$dispatch("newMapView.(Landroid/content/Context;)Lcom/alibaba/ariver/commonability/map/sdk/api/IMapView;",
                    new Object[]{this, context});
        }
        return new MapViewImpl(context);
    }

    public IMapView newMapView(Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMapView) change.ipc$dispatch("newMapView.(Landroid/content/Context;Landroid/util/AttributeSet;)Lcom/alibaba/ariver/commonability/map/sdk/api/IMapView;",
                    new Object[]{this, context, attrs});
        }
        return new MapViewImpl(context, attrs);
    }

    /**
     * (Landroid/content/Context;Landroid/util/AttributeSet;I) in the descriptor separates this
     * overload from the two-argument one, and defStyleAttr is boxed with Integer.valueOf.
     */
    public IMapView newMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMapView) change.ipc$dispatch("newMapView.(Landroid/content/Context;Landroid/util/AttributeSet;I)Lcom/alibaba/ariver/commonability/map/sdk/api/IMapView;",
                    new Object[]{this, context, attrs, Integer.valueOf(defStyleAttr)});
        }
        return new MapViewImpl(context, attrs, defStyleAttr);
    }

    public ITextureMapView newTextureMapView(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ITextureMapView) change.ipc$dispatch("newTextureMapView.(Landroid/content/Context;)Lcom/alibaba/ariver/commonability/map/sdk/api/ITextureMapView;",
                    new Object[]{this, context});
        }
        // The newTextureMapView overloads mirror newMapView one to one, but build
        // TextureMapViewImpl objects, returned as ITextureMapView.
        return new TextureMapViewImpl(context);
    }

    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ITextureMapView) change.ipc$dispatch("newTextureMapView.(Landroid/content/Context;Landroid/util/AttributeSet;)Lcom/alibaba/ariver/commonability/map/sdk/api/ITextureMapView;",
                    new Object[]{this, context, attrs});
        }
        return new TextureMapViewImpl(context, attrs);
    }

    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ITextureMapView) change.ipc$dispatch("newTextureMapView.(Landroid/content/Context;Landroid/util/AttributeSet;I)Lcom/alibaba/ariver/commonability/map/sdk/api/ITextureMapView;",
                    new Object[]{this, context, attrs, Integer.valueOf(defStyleAttr)});
        }
        return new TextureMapViewImpl(context, attrs, defStyleAttr);
    }

    public ITextureMapView newTextureMapView(Context context, IAMapOptions aMapOptions) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ITextureMapView) change.ipc$dispatch("newTextureMapView.(Landroid/content/Context;Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;)Lcom/alibaba/ariver/commonability/map/sdk/api/ITextureMapView;",
                    new Object[]{this, context, aMapOptions});
        }
        return new TextureMapViewImpl(context, aMapOptions);
    }

    public IMyLocationStyle newMyLocationStyle() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMyLocationStyle) change.ipc$dispatch("newMyLocationStyle.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/IMyLocationStyle;",
                    new Object[]{this});
        }
        // Unlike staticMyLocationStyle, this builds a new style on each call through the
        // no-argument constructor, so changes to it never touch the cached one.
        return new MyLocationStyleImpl();
    }

    public IMyLocationStyle staticMyLocationStyle() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMyLocationStyle) change.ipc$dispatch("staticMyLocationStyle.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/IMyLocationStyle;",
                    new Object[]{this});
        }
        if (mGlobalMyLocationStyle == null) {
            // The cached style comes from a one-argument constructor given null, unlike
            // newMyLocationStyle; the other static caches use the same null-argument pattern.
            mGlobalMyLocationStyle = new MyLocationStyleImpl(null);
        }
        return mGlobalMyLocationStyle;
    }

    public IAMap staticAMap() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IAMap) change.ipc$dispatch("staticAMap.()Lcom/alibaba/ariver/commonability/map/sdk/api/IAMap;",
                    new Object[]{this});
        }
        if (mGlobalAMap == null) {
            // Created once per factory with a null argument and reused by every later staticAMap
            // call on this factory.
            mGlobalAMap = new AMapImpl(null);
        }
        return mGlobalAMap;
    }

    public IAMapOptions newAMapOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IAMapOptions) change.ipc$dispatch("newAMapOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;",
                    new Object[]{this});
        }
        // A fresh options object on each call, separate from the one cached by staticAMapOptions,
        // so settings on one do not affect the other.
        return new AMapOptionsImpl();
    }

    public IAMapOptions staticAMapOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IAMapOptions) change.ipc$dispatch("staticAMapOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;",
                    new Object[]{this});
        }
        if (mGlobalAMapOptions == null) {
            // Same lazy pattern as staticAMap: built once with a null argument, then returned
            // unchanged.
            mGlobalAMapOptions = new AMapOptionsImpl(null);
        }
        return mGlobalAMapOptions;
    }

    public IAMapUtils staticAMapUtils() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IAMapUtils) change.ipc$dispatch("staticAMapUtils.()Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapUtils;",
                    new Object[]{this});
        }
        if (mGlobalAMapUtils == null) {
            // Built on first request only; later calls return this same utilities object.
            mGlobalAMapUtils = new AMapUtilsImpl(null);
        }
        return mGlobalAMapUtils;
    }

    public ICameraUpdateFactory staticCameraUpdateFactory() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ICameraUpdateFactory) change.ipc$dispatch("staticCameraUpdateFactory.()Lcom/alibaba/ariver/commonability/map/sdk/api/ICameraUpdateFactory;",
                    new Object[]{this});
        }
        if (mGlobalCameraUpdateFactory == null) {
            // Cached like the other static objects, so every caller of this factory shares one
            // camera update factory.
            mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);
        }
        return mGlobalCameraUpdateFactory;
    }

    public ISupportMapFragment newSupportMapFragment() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ISupportMapFragment) change.ipc$dispatch("newSupportMapFragment.()Lcom/alibaba/ariver/commonability/map/sdk/api/ISupportMapFragment;",
                    new Object[]{this});
        }
        // Uses the no-argument SupportMapFragmentImpl constructor; the overload below falls back
        // to this method.
        return new SupportMapFragmentImpl();
    }

    public ISupportMapFragment newSupportMapFragment(IAMapOptions aMapOptions) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ISupportMapFragment) change.ipc$dispatch("newSupportMapFragment.(Lcom/alibaba/ariver/commonability/map/sdk/api/IAMapOptions;)Lcom/alibaba/ariver/commonability/map/sdk/api/ISupportMapFragment;",
                    new Object[]{this, aMapOptions});
        }
        // Null options fall back to the no-argument overload, so passing null gives the same kind
        // of fragment as newSupportMapFragment(); that fallback call reads $ipChange again on its
        // own.
        return aMapOptions != null ? new SupportMapFragmentImpl(aMapOptions) : newSupportMapFragment();
    }

    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ILatLngBounds.IBuilder) change.ipc$dispatch("newLatLngBoundsBuilder.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLngBounds$IBuilder;",
                    new Object[]{this});
        }
        // A new builder on each call, so points added to one builder stay out of any other.
        return new LatLngBoundsBuilderImpl();
    }

    public IMapProjection staticMapProjection() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMapProjection) change.ipc$dispatch("staticMapProjection.()Lcom/alibaba/ariver/commonability/map/sdk/api/mapcore/IMapProjection;",
                    new Object[]{this});
        }
        if (mGlobalMapProjection == null) {
            // Cached per factory after the first call, like the other static objects.
            mGlobalMapProjection = new MapProjectionImpl(null);
        }
        return mGlobalMapProjection;
    }

    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IBitmapDescriptorFactory) change.ipc$dispatch("staticBitmapDescriptorFactory.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/IBitmapDescriptorFactory;",
                    new Object[]{this});
        }
        if (mGlobalBitmapDescriptorFactory == null) {
            // Created with a null argument on first use and shared by all later callers of this
            // factory.
            mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);
        }
        return mGlobalBitmapDescriptorFactory;
    }

    public ICameraPosition newCameraPosition(ILatLng latLng, float zoom, float aLong, float bearing) {
        IpChange change = $ipChange;
        if (change != null) {
            // The descriptor (ILatLng;FFF) matches latLng followed by three floats, boxed in the
            // order zoom, aLong, bearing.
            return (ICameraPosition) change.ipc$dispatch("newCameraPosition.(Lcom/alibaba/ariver/commonability/map/sdk/api/model/ILatLng;FFF)Lcom/alibaba/ariver/commonability/map/sdk/api/model/ICameraPosition;",
                    new Object[]{this, latLng, Float.valueOf(zoom), Float.valueOf(aLong), Float.valueOf(bearing)});
        }
        // All four values reach CameraPositionImpl in the same positions, aLong third, with no
        // checks here.
        return new CameraPositionImpl(latLng, zoom, aLong, bearing);
    }

    public ICircleOptions newCircleOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ICircleOptions) change.ipc$dispatch("newCircleOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ICircleOptions;",
                    new Object[]{this});
        }
        return new CircleOptionsImpl();
    }

    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ICustomMapStyleOptions) change.ipc$dispatch("newCustomMapStyleOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ICustomMapStyleOptions;",
                    new Object[]{this});
        }
        // The only method here that builds nothing of its own: it takes the V7 factory from the
        // shared MapSDKProxyPool and delegates to it.
        IAMap3DSDKFactoryV7 factoryV7 = MapSDKProxyPool.INSTANCE.aMap3DSDKFactoryV7.get();
        if (factoryV7 != null) {
            return factoryV7.newCustomMapStyleOptions();
        }
        // When the pool yields no V7 factory the result is null, so callers must handle a missing
        // custom style options object.
        return null;
    }

    public IGroundOverlayOptions newGroundOverlayOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IGroundOverlayOptions) change.ipc$dispatch("newGroundOverlayOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/IGroundOverlayOptions;",
                    new Object[]{this});
        }
        // This and the remaining option methods each return a fresh object with no state shared
        // with other calls.
        return new GroundOverlayOptionsImpl();
    }

    public IMarkerOptions newMarkerOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IMarkerOptions) change.ipc$dispatch("newMarkerOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/IMarkerOptions;",
                    new Object[]{this});
        }
        return new MarkerOptionsImpl();
    }

    public IPolygonOptions newPolygonOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolygonOptions) change.ipc$dispatch("newPolygonOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolygonOptions;",
                    new Object[]{this});
        }
        return new PolygonOptionsImpl();
    }

    public IPolylineOptions newPolylineOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (IPolylineOptions) change.ipc$dispatch("newPolylineOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/IPolylineOptions;",
                    new Object[]{this});
        }
        return new PolylineOptionsImpl();
    }

    public ITileOverlayOptions newTileOverlayOptions() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ITileOverlayOptions) change.ipc$dispatch("newTileOverlayOptions.()Lcom/alibaba/ariver/commonability/map/sdk/api/model/ITileOverlayOptions;",
                    new Object[]{this});
        }
        return new TileOverlayOptionsImpl();
    }
}
