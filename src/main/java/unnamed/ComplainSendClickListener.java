package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.taobao.etao.ComplainActivity;
import com.taobao.etao.R;

/**
 * Sends the complaint of ComplainActivity: an empty one is refused (message 8); otherwise it goes
 * as a mail to the complaint address, subject ComplainActivity.KEY, and the screen hears back
 * through its handler (9: sent, the text is cleared; 8: no mail app).
 */
public class ComplainSendClickListener implements View.OnClickListener {

	private final ComplainActivity activity;

	public ComplainSendClickListener(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.edittext.getText().toString().trim();
		activity.progressDlg.show();
		if (text.length() == 0) {
			Message.obtain(activity.handler, 8, "请输入内容").sendToTarget();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + activity.getString(R.string.complain_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, ComplainActivity.KEY);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivity(intent);
			Message.obtain(activity.handler, 9, "感谢您的反馈").sendToTarget();
		} catch (ActivityNotFoundException e) {
			Message.obtain(activity.handler, 8, "发送失败").sendToTarget();
		}
	}
}
