package unnamed;

import com.taobao.etao.GoodsDetailActivity;

/** The item screen's pictures have arrived: its picture views redraw and take them up. */
public class ImageLoadListener implements ImageGroup.Listener {

	private final GoodsDetailActivity activity;

	public ImageLoadListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImagesLoaded() {
		if (activity.goods_pic != null) {
			activity.goods_pic.invalidate();
		}
		if (activity.shangjia_pic != null) {
			activity.shangjia_pic.invalidate();
		}
	}
}
