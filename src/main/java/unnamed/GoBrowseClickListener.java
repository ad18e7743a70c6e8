package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.etao.ShowAuctionBrowserActivity;

/**
 * "Open in browser" on the item page: hands the page's address to the system browser.
 */
public class GoBrowseClickListener implements View.OnClickListener {

	private final ShowAuctionBrowserActivity activity;

	public GoBrowseClickListener(ShowAuctionBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)));
	}
}
