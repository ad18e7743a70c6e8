package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.etao.ProductDetailActivity;

/**
 * Hands the touches of the product screen's list to the screen's gesture handling (a fling up slides
 * the layout over the header, one down brings it back); the list still scrolls with them.
 */
public class TouchListener implements View.OnTouchListener {

	private final GestureDetector detector;

	public TouchListener(ProductDetailActivity activity) {
		this.detector = new GestureDetector(activity, activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}
}
