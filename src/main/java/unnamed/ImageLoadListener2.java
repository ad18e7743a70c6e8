package unnamed;

import com.taobao.etao.adapter.HistoryGoodsAdapter;

/**
 * The pictures of the browsing history have arrived: the rows are drawn again with them.
 */
public class ImageLoadListener2 implements ImageGroup.Listener {

	private final HistoryGoodsAdapter adapter;

	public ImageLoadListener2(HistoryGoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImagesLoaded() {
		adapter.notifyDataSetChanged();
	}
}
