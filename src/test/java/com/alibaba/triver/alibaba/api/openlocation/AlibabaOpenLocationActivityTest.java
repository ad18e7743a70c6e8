/*
 * Starts the open-location activity through Robolectric, with the place passed as string extras.
 * Then it reads the map out of the activity's container to check the camera, the my-location
 * layer, the single marker and its info window texts, and a tap on that window. It also covers a
 * latitude that cannot be parsed. The map helper asserts that the container holds exactly one
 * child, so every test that uses it also checks that a map was added.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The open-location screen: the place on the map with its marker, and navigation from the marker. */
@RunWith(RobolectricTestRunner.class)
public class AlibabaOpenLocationActivityTest {

    /** As AlibabaOpenLocationBridgeExtension starts it: the place as string extras. */
    private static Intent intent() {
        // All five values are strings; the assertions expect the activity to parse them, for
        // example "30.27" into the camera's latitude and "16" into zoom 16f.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaOpenLocationActivity.class);
        intent.putExtra("latitude", "30.27");
        intent.putExtra("longitude", "120.15");
        intent.putExtra("scale", "16");
        intent.putExtra("name", "West Lake");
        intent.putExtra("address", "1 Lake Road");
        return intent;
    }

    /**
     * The container must hold exactly one child, and that child must be a TextureMapView, or the
     * cast throws.
     */
    private static AMap map(AlibabaOpenLocationActivity activity) {
        FrameLayout container = activity.findViewById(R.id.ayx);
        assertEquals(1, container.getChildCount());
        return ((TextureMapView) container.getChildAt(0)).getMap();
    }

    @Test
    public void showsThePlaceWithItsMarkerAndInfoWindow() {
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent()).setup().get();

        AMap map = map(activity);
        CameraPosition camera = map.getCameraPosition();
        // The coordinates are parsed from strings, so they are compared with a 1e-9 tolerance;
        // zoom must match exactly.
        assertEquals(30.27, camera.target.latitude, 1e-9);
        assertEquals(120.15, camera.target.longitude, 1e-9);
        assertEquals(16f, camera.zoom, 0f);
        assertTrue(map.isMyLocationEnabled());

        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(30.27, markers.get(0).getPosition().latitude, 1e-9);
        // In the info window, ayy shows the name and ayw shows the address.
        View window = markers.get(0).getInfoWindowView();
        assertEquals("West Lake", ((TextView) window.findViewById(R.id.ayy)).getText().toString());
        assertEquals("1 Lake Road", ((TextView) window.findViewById(R.id.ayw)).getText().toString());
    }

    @Test
    public void tapOnTheInfoWindowWithNoMapAppSaysSo() {
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent()).setup().get();

        AMap map = map(activity);
        // The tap goes to the only marker. No app in the test environment handles navigation, so
        // the activity is expected to answer with a toast.
        map.performInfoWindowClick(map.getMapScreenMarkers().get(0));

        assertEquals("没有找到地图应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCoordinatesShowsNoMapButStillRunsItsLifecycle() {
        Intent intent = intent();
        // This overrides only the latitude extra. The full lifecycle through destroy must complete
        // without throwing, even though no map is ever added.
        intent.putExtra("latitude", "not a number");
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent)
                .setup().pause().stop().destroy().get();

        FrameLayout container = activity.findViewById(R.id.ayx);
        assertEquals(0, container.getChildCount());
    }
}
