package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.UserCommentActivity;

/**
 * The loading dialog of the review screen cancelled (back key): the screen is left.
 */
public class CommentDialogCancelListener implements DialogInterface.OnCancelListener {

	private final UserCommentActivity activity;

	public CommentDialogCancelListener(UserCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
