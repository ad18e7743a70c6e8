/*
 * Groups the views of one search list row as public fields; each is null until the code that
 * builds the row assigns it, and nothing here fills, checks or clears them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.searchlist.SearchListAdapter;
import com.taobao.etao.util.TBImageView;

/** The views of one search list row. */
public class ViewHolder {
	public TextView titleView;
	public TBImageView picView;
	public TextView priceView;
	public TextView shopView;
	public TextView propertyView;
	public ImageView directTagView;
	public ImageView anchorView;
	public ImageView anchorBottomView;
	public TextView sellersView;
	public TextView postFeeView;
	public ImageView directTagView2;
	public TextView salesView;
	public ImageView kuaijieView;
	public ImageView postFeePicView;

	public ViewHolder(SearchListAdapter adapter) {
	}
}
