/*
 * Shows a privacy agreement dialog whose texts come from a JSON object with the optional keys
 * title, content, agree and disagree. Each button dismisses the dialog, reports "agree" or
 * "disagree" for tracking, and then calls goToNextPage or exitApp. The dialog cannot be cancelled,
 * so the user leaves it only through one of the two buttons.
 */
package telnenor.com.unwprivacydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONObject;

import telnenor.com.unwprivacydialog.interfaces.PrivacyInterface;

public class PrivacyPermissionManager {
    private final Activity mActivity;
    private final PrivacyInterface mPrivacyInterface;
    private final String mJsonData;
    private AlertDialog mDialog;

    public PrivacyPermissionManager(Activity activity, PrivacyInterface privacyInterface, String jsonData) {
        mActivity = activity;
        mPrivacyInterface = privacyInterface;
        mJsonData = jsonData;
    }

    public void initPrivacyDialog() {
        // Without an activity, or while it is finishing, nothing is shown and the interface is
        // never called.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        String title = "";
        String content = "";
        String agree = "同意";
        String disagree = "不同意";
        if (!TextUtils.isEmpty(mJsonData)) {
            try {
                JSONObject data = new JSONObject(mJsonData);
                // A missing key keeps the default; {"title":"T"} gives title "T", an empty content
                // and the default button texts. Unparsable JSON keeps all the defaults.
                title = data.optString("title", title);
                content = data.optString("content", content);
                agree = data.optString("agree", agree);
                disagree = data.optString("disagree", disagree);
            } catch (Exception e) {
                // shows the defaults
            }
        }
        // The raw data is handed over before the dialog shows, even when it is empty or did not
        // parse.
        mPrivacyInterface.configJsonDataInfo(mJsonData);
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPrivacyInterface.utBuryingPoint("agree");
                        mPrivacyInterface.goToNextPage();
                    }
                })
                .setNegativeButton(disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPrivacyInterface.utBuryingPoint("disagree");
                        mPrivacyInterface.exitApp();
                    }
                })
                .create();
        mDialog.show();
    }
}
