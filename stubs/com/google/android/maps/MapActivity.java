/* Stand-in for the Google Maps add-on library's MapActivity (outside SDK, a map; no Android build of it is
 * served): a plain Activity that hosts a MapView; the subclass says whether it shows a route. */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
