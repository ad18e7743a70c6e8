package unnamed;

import android.widget.AbsListView;

import com.taobao.etao.UserCommentActivity;

/**
 * Pages the review list: when its last row (the loading footer) comes into view and no page is
 * loading or the list is not finished, the next page is asked for.
 */
public class CommentScrollListener implements AbsListView.OnScrollListener {

	private final UserCommentActivity activity;

	public CommentScrollListener(UserCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& !activity.loading && !activity.finish) {
			activity.loading = true;
			activity.doNextPage();
		}
	}
}
