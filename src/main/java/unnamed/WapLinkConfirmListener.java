package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taobao.etao.mainsub.SearchMainListView;

/** OK of the search list's "this page is not made for phones" question: opens the page anyway. */
public class WapLinkConfirmListener implements DialogInterface.OnClickListener {

	private final SearchMainListView view;
	private final String url;
	private final ConfirmDialog dialog;

	public WapLinkConfirmListener(SearchMainListView view, String url, ConfirmDialog dialog) {
		this.view = view;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		if (url != null) {
			view.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
