package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers the product screen kept from an earlier visit, read back by load. This program keeps no
 * offers between visits, so the cache loads empty.
 */
public class AucListCache {

	private final List items = new ArrayList();

	public AucListCache(Context context) {
	}

	public void load() {
		items.clear();
	}
}
