/*
 * ImageGroup listener that fills the coupon detail's picture view from its m_picURL once the batch
 * is done.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.etao.R;
import com.taobao.etao.mainsub.CouponDetail;
import com.taobao.etao.util.TBImageView;

/** The coupon detail's picture has arrived: it is shown with rounded corners. */
public class ImageGroupListener implements ImageGroup.Listener {

	private final CouponDetail detail;

	public ImageGroupListener(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onImagesLoaded() {
		TBImageView pic = (TBImageView) detail.findViewById(R.id.couponItemPic);
		// Returns without drawing when the view is not found or no address is set.
		if (pic == null || detail.m_picURL == null) {
			return;
		}
		pic.attachImage(detail.m_picURL, false, 1, 0, false);
		// Rounding is skipped when the view's drawable is not a BitmapDrawable, including when it
		// has none.
		if (pic.getDrawable() instanceof BitmapDrawable) {
			CouponDetail.drawRoundGraph(pic);
		}
	}
}
