/*
 * Holds the views of one browsing-history row in public fields, which start null and are assigned
 * after construction; it also keeps the adapter it was made for.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.adapter.HistoryGoodsAdapter;
import com.taobao.etao.util.TBImageView;

/**
 * The views of one browsing-history row, kept in the row's tag.
 */
public class HistoryGoodsHolder {

	public TextView titleView;
	public TBImageView picView;
	public TextView priceView;
	public TextView shopView;
	public TextView propertyView;
	public ImageView tagView;
	public TextView timeView;

	private final HistoryGoodsAdapter adapter;

	public HistoryGoodsHolder(HistoryGoodsAdapter adapter) {
		this.adapter = adapter;
	}
}
