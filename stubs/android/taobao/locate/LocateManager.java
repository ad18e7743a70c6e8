/* Stand-in for the older location SDK's manager (outside SDK; a device): no position is ever found. */
package android.taobao.locate;

public interface LocateManager {

	/** Broadcast action of a found location; the LocationInfo rides as EXTRA_LOCATION. */
	String LOCATION_NOTIFY_URI = "android.taobao.locate.LOCATION_NOTIFY";

	String EXTRA_LOCATION = "location";

	void requestLocationUpdates();

	void cancelAll();
}
