/*
 * Tests RVEmbedMapView without a real map. openMap initialises the runtime, creates the view and
 * renders one page payload with a centre, a scale of 14, one marker and one polyline. Bridge calls
 * then go through onReceivedMessage, and the test checks their answers along with the marker and
 * polyline controllers inside mMapContainer. Every answer lands in one list, so call treats the
 * newest entry as the answer to the message it just sent, which requires the reply to be sent
 * before onReceivedMessage returns.
 */
package com.alibaba.ariver.commonability.map.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The mini app's embedded map: the page's data drawn (no real map) and read back through the map's bridge calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RVEmbedMapViewTest {

    /**
     * Collects answers from all three callback methods in arrival order.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendJSONResponse(JSONObject data) {
            answers.add(data);
        }

        @Override
        public void sendJSONResponse(JSONObject data, boolean keep) {
            answers.add(data);
        }

        @Override
        public void sendBridgeResponse(BridgeResponse response) {
            // Bridge responses are unwrapped to their JSON so that every answer is a JSONObject.
            answers.add(response.get());
        }
    };

    private RVEmbedMapView openMap() {
        // RVInitializer.init runs before the view is constructed.
        RVInitializer.init(RuntimeEnvironment.getApplication());
        RVEmbedMapView view = new RVEmbedMapView();
        view.init("map-1", "map", null);
        view.onCreate(new HashMap<String, String>());
        // getView must return a view for a 360 by 240 size before the render payload is applied.
        assertNotNull(view.getView(360, 240, "map-1", "map", new HashMap<String, String>()));
        // The page payload: centre 30.27, 120.15 at scale 14, marker "shop" at 30.28, 120.16, and
        // a two-point red polyline of width 2.
        view.onReceivedRender(JSON.parseObject("{\"latitude\":30.27,\"longitude\":120.15,\"scale\":14,"
                + "\"markers\":[{\"id\":\"shop\",\"latitude\":30.28,\"longitude\":120.16}],"
                + "\"polyline\":[{\"points\":[{\"latitude\":30.27,\"longitude\":120.15},"
                + "{\"latitude\":30.28,\"longitude\":120.16}],\"color\":\"#FF0000FF\",\"width\":2}]}"), callback);
        return view;
    }

    private JSONObject call(RVEmbedMapView view, String name, String params) {
        view.onReceivedMessage(name, JSON.parseObject(params), callback);
        return answers.get(answers.size() - 1);
    }

    @Test
    public void pageDataIsDrawnAndReadBack() {
        RVEmbedMapView view = openMap();
        // answers[0] is the reply to the render call made in openMap.
        assertEquals(Boolean.TRUE, answers.get(0).get("success"));

        JSONObject center = call(view, "getCenterLocation", "{}");
        assertEquals(30.27, center.getDoubleValue("latitude"), 1e-6);
        assertEquals(120.15, center.getDoubleValue("longitude"), 1e-6);
        assertEquals(14f, center.getFloatValue("scale"), 1e-6);

        // Markers are kept by their page id, so "shop" finds the rendered marker.
        H5MapMarker shop = view.mMapContainer.markerController.h5MapMarkers.get("shop");
        assertEquals(30.28, shop.getPosition().getLatitude(), 1e-6);
        assertEquals(1, view.mMapContainer.polylineController.polylines.size());
        assertEquals(2, view.mMapContainer.polylineController.polylines.get(0).getPoints().size());
    }

    @Test
    public void bridgeCallsMoveTheMapAndRejectBadInput() {
        RVEmbedMapView view = openMap();

        assertEquals(Boolean.TRUE, call(view, "moveToLocation", "{\"latitude\":31.23,\"longitude\":121.47}").get("success"));
        JSONObject center = call(view, "getCenterLocation", "{}");
        assertEquals(31.23, center.getDoubleValue("latitude"), 1e-6);
        // moveToLocation changes only the centre, so the scale stays at the 14 set by the render.
        assertEquals("zoom is kept", 14f, center.getFloatValue("scale"), 1e-6);

        assertEquals(Boolean.TRUE, call(view, "translateMarker",
                "{\"markerId\":\"shop\",\"destination\":{\"latitude\":31.0,\"longitude\":121.0}}").get("success"));
        assertEquals(31.0, view.mMapContainer.markerController.h5MapMarkers.get("shop").getPosition().getLatitude(), 1e-6);

        // Error 2 for a latitude that is not a number.
        assertEquals(2, call(view, "moveToLocation", "{\"latitude\":\"north\",\"longitude\":121.47}").getIntValue("error"));
        // without coordinates it centres on the device's location, which the page did not ask to show
        assertEquals(3, call(view, "moveToLocation", "{}").getIntValue("error"));
        // setMapType with no parameters also gets error 2, while a call name the view does not
        // handle gets error 3.
        assertEquals(2, call(view, "setMapType", "{}").getIntValue("error"));
        assertEquals(3, call(view, "noSuchCall", "{}").getIntValue("error"));
    }

    @Test
    public void southernAndWesternCentresAreShown() {
        RVEmbedMapView view = openMap();
        // A second render replaces the centre with a point south of the equator and west of the
        // prime meridian; the signs must survive both the render and moveToLocation.
        view.onReceivedRender(JSON.parseObject("{\"latitude\":-33.87,\"longitude\":-70.65,\"scale\":12}"), callback);
        JSONObject center = call(view, "getCenterLocation", "{}");
        assertEquals(-33.87, center.getDoubleValue("latitude"), 1e-6);
        assertEquals(-70.65, center.getDoubleValue("longitude"), 1e-6);

        assertEquals(Boolean.TRUE, call(view, "moveToLocation", "{\"latitude\":-34.6,\"longitude\":-58.38}").get("success"));
        center = call(view, "getCenterLocation", "{}");
        assertEquals(-34.6, center.getDoubleValue("latitude"), 1e-6);
        assertEquals(-58.38, center.getDoubleValue("longitude"), 1e-6);
    }

    private static void layout(View view, int width, int height) {
        // Measures with EXACTLY specs and then lays out, so the view has that size without being
        // attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void centerOffsetHoldsWhenTheViewIsResized() {
        RVEmbedMapView view = openMap();
        layout(view.mMapContainer.getMapView(), 360, 240);
        // The offset is a pair of fractions of the view's width and height.
        assertEquals(Boolean.TRUE, call(view, "setCenterOffset", "{\"offset\":[0.5,0.25]}").get("success"));
        layout(view.mMapContainer.getMapView(), 720, 480);
        view.onReceivedRender(JSON.parseObject("{\"latitude\":30.27,\"longitude\":120.15,\"scale\":14}"), callback);
        JSONObject point = call(view, "mapToScreen", "{\"latitude\":30.27,\"longitude\":120.15}");
        // After the resize the centre lands at 0.5 × 720 = 360 across and 0.25 × 480 = 120 down,
        // so the offset tracks the new size.
        assertEquals(360, point.getIntValue("x"));
        assertEquals(120, point.getIntValue("y"));
    }

    @Test
    public void lastLocationIsKeptForTheNextMap() throws Exception {
        RVDPoint point = new RVDPoint();
        // x holds the longitude and y the latitude, as the read-back assertions confirm.
        point.x = 120.15;
        point.y = 30.27;
        MapStorageClient.INSTANCE.postLocation((com.alibaba.ariver.app.api.App) null, point);
        final List<RVDPoint> read = new ArrayList<>();
        MapStorageClient.INSTANCE.requestLocation((com.alibaba.ariver.app.api.App) null,
                new com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback<RVDPoint>() {
                    @Override
                    public void callback(RVDPoint data) {
                        read.add(data);
                    }
                });
        // requestLocation answers through its callback, so the test polls until the point arrives.
        Gateway.waitFor(() -> !read.isEmpty());
        assertEquals(120.15, read.get(0).x, 1e-9);
        assertEquals(30.27, read.get(0).y, 1e-9);
    }
}
