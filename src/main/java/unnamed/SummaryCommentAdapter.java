package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.etao.UserCommentActivity;

/**
 * Rows of the review screen's list of how users used the product (the 使用心得 tab): one text a row, from the screen's comment3.
 */
public class SummaryCommentAdapter extends BaseAdapter {

	private final UserCommentActivity activity;

	public SummaryCommentAdapter(UserCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.comment3.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.comment3.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		row.setPadding(20, 16, 20, 16);
		row.setText(String.valueOf(getItem(position)));
		return row;
	}
}
