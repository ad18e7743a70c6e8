/* Stand-in for the older location SDK's manager (outside SDK; a device): requests are taken and none is answered. */
package android.taobao.locate;

import android.content.Context;

public class LocateManagerImpl implements LocateManager {

	private static LocateManagerImpl instance;

	private boolean requesting;

	public static synchronized LocateManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocateManagerImpl();
		}
		return instance;
	}

	@Override
	public void requestLocationUpdates() {
		requesting = true;
	}

	@Override
	public void cancelAll() {
		requesting = false;
	}
}
