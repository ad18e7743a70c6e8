/*
 * Groups the views of one coupon row in public fields; the constructor sets none of them, so each
 * stays null until assigned from outside.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.searchlist.CouponListAdapter;
import com.taobao.etao.util.TBImageView;

/** The views of one coupon row. */
public class CouponViewHolder {
	public TBImageView pic;
	public ImageView directTag;
	public TextView distance;
	public TextView price;
	public TextView title;
	public ImageView kuaijieSupport;
	public TextView salesCount;

	public CouponViewHolder(CouponListAdapter adapter) {
	}
}
