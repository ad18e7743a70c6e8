/*
 * ImageGroup listener that puts the product's picture at the left of the title text when the batch
 * finishes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.taobao.etao.ProductDetailActivity;
import com.taobao.etao.R;

/** The product's picture has arrived: it is shown beside the product's title. */
public class ImageLoadCallback implements ImageGroup.Listener {

	private final ProductDetailActivity activity;

	public ImageLoadCallback(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImagesLoaded() {
		TextView title = (TextView) activity.findViewById(R.id.productTitle);
		if (title == null || activity.titlePicUrl == null) {
			return;
		}
		// Gets the shared loader's task for titlePicUrl, used as both address and key, at image
		// type 1.
		Drawable picture = ImageLoader.getInstance().getTask(activity.titlePicUrl, 1, activity.titlePicUrl).getDrawable();
		// If no drawable is ready yet, the title stays as it is.
		if (picture != null) {
			// Drawn at its own size; the nulls leave top, right and bottom empty.
			title.setCompoundDrawablesWithIntrinsicBounds(picture, null, null, null);
		}
	}
}
