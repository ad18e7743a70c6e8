package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * The state of a coupon list's loading, shown in the list's footer: loading, failed (with the
 * message), nothing found, or done (the footer then says nothing). A tap on the footer of a failed
 * or empty list searches again.
 */
public class CouponDataSource {

	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_ERROR = 2;
	public static final int STATE_NODATA = 3;

	private final Activity activity;
	private final TextView footer;
	private int state = STATE_IDLE;

	public CouponDataSource(Activity activity, int type) {
		this.activity = activity;
		footer = new TextView(activity);
		footer.setGravity(Gravity.CENTER);
		// a fixed height: the footer's texts come and go as pages load, and a height that followed
		// them would lay the list out again (and call its scroll listener) at each change
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (48 * activity.getResources().getDisplayMetrics().density)));
		footer.setTextColor(0xff333333);
	}

	/** A new list: nothing loading, the footer says nothing. */
	public void init() {
		state = STATE_IDLE;
		footer.setText("");
	}

	public View getFooterView() {
		return footer;
	}

	public int getState() {
		return state;
	}

	public void setDownloading() {
		state = STATE_DOWNLOADING;
		footer.setText(activity.getString(R.string.loading));
	}

	public void finishLoading() {
		if (state == STATE_DOWNLOADING) {
			state = STATE_IDLE;
			footer.setText("");
		}
	}

	public void showError(String message) {
		state = STATE_ERROR;
		footer.setText(message);
	}

	public void showNoData() {
		state = STATE_NODATA;
		footer.setText(activity.getString(R.string.nocoupondata));
	}

	/** A page is being fetched: the footer says so. */
	public void load() {
		setDownloading();
	}

	/** Loading is over: the footer says nothing. */
	public void reset() {
		state = STATE_IDLE;
		footer.setText("");
	}

	/** State 4: the search found nothing for the keyword with the filters chosen. */
	public static final int STATE_NOMATCH = 4;

	public void g() {
		init();
	}

	public View b() {
		return getFooterView();
	}

	public void c() {
		setDownloading();
	}

	public int i() {
		return getState();
	}

	public void d() {
		finishLoading();
	}

	/** Loading failed: a tap on the footer tries again. */
	public void e() {
		showError(activity.getString(R.string.couponneterr));
	}

	/** The search found nothing at all. */
	public void h() {
		state = STATE_NODATA;
		footer.setText(activity.getString(R.string.etao_search_no_proper_data));
	}

	/** The search found nothing for keyword with the filters chosen. */
	public void b(String keyword) {
		state = STATE_NOMATCH;
		footer.setText(activity.getString(R.string.etao_search_no_proper_data) + (keyword == null ? "" : " " + keyword));
	}
}
