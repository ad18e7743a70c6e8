package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.etao.TaobaoUpdateActivity;

/**
 * "Download" on the update offer: opens the update address that the screen was started with
 * (extra "etaoupdataurl") and closes the screen.
 */
public class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

	private final TaobaoUpdateActivity activity;

	public UpdateDownloadClickListener(TaobaoUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle extras = activity.getIntent().getExtras();
		String url = extras == null ? null : extras.getString("etaoupdataurl");
		if (url != null && url.length() > 0) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		activity.finish();
	}
}
