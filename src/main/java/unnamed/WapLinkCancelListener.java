package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.mainsub.SearchMainListView;

/** Cancel of the search list's confirm question: the question closes, nothing is opened. */
public class WapLinkCancelListener implements DialogInterface.OnClickListener {

	private final ConfirmDialog dialog;

	public WapLinkCancelListener(SearchMainListView view, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
	}
}
