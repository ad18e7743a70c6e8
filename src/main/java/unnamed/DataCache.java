package unnamed;

import android.content.Context;

/**
 * The search list's rows of an earlier visit, which the list could show at once. This program keeps
 * none between visits, so the list starts empty each time.
 */
public class DataCache {

	public DataCache(Context context) {
	}
}
