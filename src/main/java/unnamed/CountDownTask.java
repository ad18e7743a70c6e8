package unnamed;

import android.os.Handler;

import com.taobao.etao.mainsub.CouponDetail;

import java.util.TimerTask;

/** The coupon detail's count-down beat: each run asks the main thread to redraw the time left. */
public class CountDownTask extends TimerTask {

	private final Handler handler;

	public CountDownTask(CouponDetail detail, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(0);
	}
}
