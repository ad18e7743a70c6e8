package unnamed;

import com.taobao.etao.mainsub.SearchMainListView;
import com.taobao.etao.searchlist.SearchListAdapter;

/** The search list's images have arrived: the rows redraw, unless the list is being scrolled. */
public class ImageGroupCallback implements ImageGroup.Listener {

	private final SearchListAdapter adapter;

	public ImageGroupCallback(SearchListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImagesLoaded() {
		if (!SearchMainListView.scrollFlag) {
			adapter.notifyDataSetChanged();
		}
	}
}
