package unnamed;

import android.graphics.drawable.Drawable;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * The image of one URL in the old screens' image pool: prepare starts its download the first
 * time and tells whether the drawable is there yet; inUse marks it as shown by a view.
 */
public class ImageTask {
	private final String url;
	private Drawable drawable;
	private boolean loading;
	private boolean failed;
	private boolean inUse;

	public ImageTask(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public boolean isInUse() {
		return inUse;
	}

	/**
	 * True once the drawable has arrived; before that the first call starts the download.
	 */
	public synchronized boolean prepare() {
		if (drawable == null && !loading) {
			loading = true;
			Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
				@Override
				public boolean onHappen(SuccPhenixEvent event) {
					drawable = event.getDrawable();
					return true;
				}
			}).failListener(new IPhenixListener<FailPhenixEvent>() {
				@Override
				public boolean onHappen(FailPhenixEvent event) {
					synchronized (ImageTask.this) {
						failed = true;
					}
					return true;
				}
			}).fetch();
		}
		return drawable != null;
	}

	/** True once the download has failed; it is not started again. */
	public synchronized boolean hasFailed() {
		return failed;
	}

	/** The image as a bitmap, once it has arrived as one; null before. */
	public android.graphics.Bitmap getBitmap() {
		return drawable instanceof android.graphics.drawable.BitmapDrawable
				? ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() : null;
	}
}
