/*
 * Handles a moveToLocation request by animating the embedded map's camera to coordinates given in
 * the request or to the device's current location. Explicit latitude and longitude are applied
 * directly and keep the current zoom. Without them, the request may first trigger a location
 * authorization call over the bridge, whose result re-enters the same method with authorization
 * skipped. The method then requires the location layer to be shown and uses the cached location,
 * or, if configured, waits up to five seconds for a location update. Moves to the current location
 * use the default scale.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class MoveToLocationAPI extends H5MapAPI{
	
	/**
	 * authLocation treats this bridge error code as a denial, together with 5 and 2001.
	 */
	public static final int ERROR_CODE_SILENT_DENY = 2002;
	
	@Override
	public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
		// Coordinates are used only when both keys exist; with either absent, the request becomes
		// a move to the current location.
		if ( JSONUtils.contains( data, "latitude"  ) && JSONUtils.contains( data, "longitude" ) ) {
			double latitude = H5MapUtils.getDoubleValue( data, "latitude", Double.NaN );
			double longitude = H5MapUtils.getDoubleValue( data, "longitude", Double.NaN );
			// A missing value comes back as NaN and fails this check.
			if ( Double.isNaN(latitude) || Double.isNaN(longitude) ) {
				callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
				return;
			}

			RVAMap map = mapContainer.getMap();
			if ( map == null ) {
				callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
				return;
			}

			// newLatLng changes only the camera target, unlike doMoveToLocation, which also sets
			// the zoom.
			map.animateCamera(RVCameraUpdateFactory.newLatLng(new RVLatLng(map, latitude, longitude)));
			callback.sendSuccess();
			RVLogger.d("RVEmbedMapView", "moveToLocation: "+latitude + " " +longitude);
		} else {
			call(mapContainer, data, callback, true);
		}
	}
	
	/**
	 * Performs the move to the current location; first is true only on the entry call and the
	 * authorization callback passes false, so authorization is attempted at most once per request.
	 */
	public void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback, boolean first) {
			
			// When authLocation returns true, the outcome arrives later through this callback:
			// null is reported as error 2001, and anything else restarts the flow without
			// authorization. When it returns false, the method goes on at once.
			if ( first && authLocation(mapContainer, new H5DataCallback<JSONObject>() {
			
			@Override
			public void callback(JSONObject cb) {
				if ( cb == null ) {
					callback.sendError(2001, "user not grant");
				} else {
					call(mapContainer, data, callback, false);
				}
			}
		}) ) return;
		
		// The location comes from the location controller, so the map view must exist and the
		// location display must be on.
		if ( mapContainer.getMapView() == null || !mapContainer.locationController.isShowLocation() ) {
			callback.sendError(3, "mapView is null or not show location");
			return;
		}

		
		final H5MapLocation location = mapContainer.locationController.getLocation();
		if ( location != null ) {
			doMoveToLocation(mapContainer, location.getLatitude(), location.getLongitude(), callback);
		} else {
			
			// Without a cached location the request fails at once unless config enables waiting
			// for an update.
			if ( !mapContainer.configController.isMoveToLocationByTimeout() ) {
				callback.sendError(3, "location is null");
				return;
			}

			// The timeout runs on a handler bound to the main looper and created for this request,
			// so clearing all its messages below cancels only this timeout.
			final Handler timeoutHandler = new Handler(Looper.getMainLooper());
			final RVLocationSource.OnLocationChangedListener locationListener = new RVLocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					// The listener unregisters itself and cancels the pending timeout so the
					// timeout runnable does not also reply.
					mapContainer.locationController.removeLocationChangeLister(this);
					timeoutHandler.removeCallbacksAndMessages(null);
					// A null location or a nonzero error code counts as failure; only a non-null
					// location has its code logged and reported.
					if ( location == null || H5MapLocation.getErrorCode(location) != 0 ) {
						if ( location != null ) {
							RVLogger.e("RVEmbedMapView", "moveToLocation: "+H5MapLocation.getErrorCode(location) + " " +H5MapLocation.getErrorInfo(location));
							mapContainer.reportController.reportJsApiError("moveToLocation", H5MapLocation.getErrorCode(location), "error");
						}
						callback.sendError(3, "location error");
					} else {
						doMoveToLocation(mapContainer, location.getLatitude(), location.getLongitude(), callback);
					}
				}
			};
			// If no location callback arrives within 5000 ms, the listener is removed and the
			// request fails with a timeout error.
			timeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mapContainer.locationController.removeLocationChangeLister(locationListener);
					mapContainer.reportController.reportJsApiError("moveToLocation", 3, "timeout");
					callback.sendError(3, "timeout");
				}
			}, 5000);
			mapContainer.locationController.addLocationChangeLister(locationListener);
		}
	}
	
	/**
	 * Animates to the given point at H5MapContainer.SCALE_DEFAULT, then reports success; the map
	 * is read from the container on each call.
	 */
	public void doMoveToLocation(H5MapContainer mapContainer, double latitude, double longitude, H5JsCallback callback) {
		RVAMap map = mapContainer.getMap();
		
		map.animateCamera(RVCameraUpdateFactory.newLatLngZoom(new RVLatLng(map, latitude, longitude), H5MapContainer.SCALE_DEFAULT));

		callback.sendSuccess();
		RVLogger.d("RVEmbedMapView", "moveToLocation: "+latitude + " " +longitude);
	}
	
	/**
	 * Returns false when authorization is disabled or posting to the main handler throws, so the
	 * caller goes on without it. Returns true once the work is posted, after which the outcome
	 * comes only through callback.
	 */
	public boolean authLocation(final H5MapContainer mapContainer, final H5DataCallback<JSONObject> callback) {
		if ( !mapContainer.configController.isMapAuthLocationEnabled() ) {
			return false;
		}
		
		if (mapContainer.debuggable) {
			RVLogger.d("RVEmbedMapView", "start authLocation");
		}
		
		try {
			mapContainer.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					
					try {
						String action;
						// Config chooses which bridge action performs the authorization.
						if ( mapContainer.configController.isMapAuthLocationByLbs() ) {
							action = "getCurrentLocation";
						} else {
							action = "authMapLocation";
						}
						
						Page page = mapContainer.getPage();
						NativeCallContext callContext = new NativeCallContext.Builder()
								.node(page)
								.name(action)
								.params(new JSONObject())
								.id(String.valueOf(NativeCallContext.generateUniqueId()))
								.build();
						
						SendToNativeCallback bridgeCallback = new SendToNativeCallback() {
							@Override
							public void onCallback(final JSONObject jsonObject, boolean b) {
								if (mapContainer.debuggable) {
									RVLogger.d("RVEmbedMapView", "authLocation: "+jsonObject);
								}
								// Codes 5, 2001 and ERROR_CODE_SILENT_DENY are taken as denial and
								// passed on as null; any other code, or a response with no error
								// field (default 0), counts as granted and forwards the response.
								int error = JSONUtils.getInt(jsonObject, "error", 0);
								if ( error == 5 || error == 2001 || error == ERROR_CODE_SILENT_DENY ) {
									RVLogger.d("RVEmbedMapView", "authLocation failed");
									ExecutorUtils.runOnMain(new Runnable() {
										@Override
										public void run() {
											if ( callback != null ) {
												callback.callback(null);
											}
										}
									});
								} else {
									ExecutorUtils.runOnMain(new Runnable() {
										@Override
										public void run() {
											if ( callback != null ) {
												callback.callback(jsonObject);
											}
										}
									});
								}
							}
						};
						
						page.getApp().getEngineProxy().getBridge().sendToNative(callContext, bridgeCallback, true);
					} catch ( Throwable t ) {
						RVLogger.e("RVEmbedMapView", t);
						if ( callback != null ) {
							callback.callback(null);
						}
					}
				}
			});
		} catch ( Throwable t ) {
			RVLogger.e("RVEmbedMapView", t);
			return false;
		}
		
		return true;
	}
}
