package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.etao.ComplainActivity;

/**
 * Marks the send button of ComplainActivity as held while a finger is on it.
 */
public class ComplainSendTouchListener implements View.OnTouchListener {

	private final ComplainActivity activity;

	public ComplainSendTouchListener(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			activity.isokbtn = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			activity.isokbtn = false;
		}
		return false;
	}
}
