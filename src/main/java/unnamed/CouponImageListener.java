package unnamed;

import com.taobao.etao.mainsub.CouponListView;
import com.taobao.etao.searchlist.CouponListAdapter;

/**
 * The coupon list's images have arrived: the rows redraw, unless the list is being scrolled.
 */
public class CouponImageListener implements ImageGroup.Listener {

	private final CouponListAdapter adapter;

	public CouponImageListener(CouponListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImagesLoaded() {
		if (!CouponListView.scrollFlag) {
			adapter.notifyDataSetChanged();
		}
	}
}
