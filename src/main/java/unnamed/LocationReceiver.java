package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.locate.LocateManager;
import android.taobao.locate.LocationInfo;

import com.taobao.etao.ETaoApplication;

/**
 * Takes the location that the locate manager broadcasts and keeps it on the older app object.
 */
public class LocationReceiver extends BroadcastReceiver {

	private final ETaoApplication application;

	public LocationReceiver(ETaoApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LocateManager.LOCATION_NOTIFY_URI.equals(intent.getAction())) {
			Object info = intent.getSerializableExtra(LocateManager.EXTRA_LOCATION);
			if (info instanceof LocationInfo) {
				application.mLocationInfo = (LocationInfo) info;
			}
		}
	}
}
