package unnamed;

import android.os.Handler;
import android.os.Message;

import com.taobao.etao.mainsub.CouponDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows how long the coupon still runs, from its end time ("yyyy-MM-dd HH:mm:ss", or milliseconds):
 * "剩余2天03小时04分05秒", "已结束" once it is over, nothing when the end time is unknown.
 */
public class CountDownCallback implements Handler.Callback {

	private final CouponDetail detail;

	public CountDownCallback(CouponDetail detail) {
		this.detail = detail;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (detail.m_countDown == null) {
			return true;
		}
		long end = parseEnd(detail.m_endTime);
		if (end < 0) {
			detail.m_countDown.setText("");
			return true;
		}
		long left = (end - System.currentTimeMillis()) / 1000;
		if (left <= 0) {
			detail.m_countDown.setText("已结束");
		} else {
			detail.m_countDown.setText(String.format(Locale.CHINA, "剩余%d天%02d小时%02d分%02d秒",
					left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60));
		}
		return true;
	}

	static long parseEnd(String endTime) {
		if (endTime == null || endTime.trim().length() == 0) {
			return -1;
		}
		String text = endTime.trim();
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
			} catch (ParseException p) {
				return -1;
			}
		}
	}
}
