/*
 * Decides how a recognised share-code result is presented. It first empties the clipboard text,
 * then either opens the result's URL at once or queues a dialog with the shared dialog controller.
 * A URL that contains any entry of the remote DialogResource/blackUrl list goes straight to its
 * page. Every other URL becomes an ISTaoTokenDetectDialog carrying the share-code priority and
 * type. The single instance is created on the first getInstance call.
 */
package com.taobao.sns.app.taotoken;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwlive.alive.ILive;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.app.Activity;
import android.net.Uri;
import android.text.ClipboardManager;

import com.alibaba.fastjson.JSONArray;
import com.taobao.EtaoComponentManager;
import com.taobao.share.taopassword.busniess.model.ALRecoginzeResultModel;
import com.taobao.sns.live.EtaoLiveRoomActivity;
import com.taobao.sns.utils.DialogConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ISTaoTokenDetectController {

    private static ISTaoTokenDetectController sInstance;
    private WeakReference<ISTaoTokenDetectDialog> mDialog;

    public static ISTaoTokenDetectController getInstance() {
        if (sInstance == null) {
            sInstance = new ISTaoTokenDetectController();
        }
        return sInstance;
    }

    public void showDialog(ALRecoginzeResultModel result) {
        if (result == null) {
            return;
        }
        Uri uri = Uri.parse(result.url);
        String password = uri.getQueryParameter("code");

        // Clipboard access and the dialog both need the page currently in front; without one the
        // method returns and the clipboard is left untouched.
        Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();

        if (activity == null || result == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        // Emptied before either branch runs, so both routing and the dialog path leave an empty
        // clipboard.
        cmb.setText("");

        boolean res = true;

        // Matching URLs skip the dialog entirely and open their page directly.
        if (isMultiUrl(result.url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(result.url);
            res = false;
        }

        if (res) {
            ISTaoTokenDetectDialog dialog = new ISTaoTokenDetectDialog(activity, result);
            dialog.priority = DialogConstant.TYPE.TAOPASSWORD.getPriority();
            dialog.type = DialogConstant.TYPE.TAOPASSWORD.name();
            // These fields are set before commit, because the dialog controller only receives the
            // dialog at that point.
            dialog.fatigueTime = 0;
            ILive service = UNWManager.getInstance().getService(ILive.class);
            // For live-room URLs, the live-room activity's class name is put in the dialog's
            // blackPageName list; other URLs leave that list unset.
            if (service != null && service.isLiveUrl(result.url)) {
                List<String> blackPageName = new ArrayList();
                blackPageName.add(EtaoLiveRoomActivity.class.getName());
                dialog.blackPageName = blackPageName;
            }
            // The dialog is handed to the shared controller instead of being shown directly.
            UNWDialogController.getInstance().commit(dialog);
        }
    }

	private boolean isMultiUrl(String url){
		// The list comes from remote config and defaults to a one-entry JSON array. Matching is a
		// plain substring test, so a URL with extra query parameters after a listed address still
		// matches, and the first hit returns true.
		JSONArray array = JSONArray.parseArray(EtaoComponentManager.getInstance().getOrange().getConfig("DialogResource", "blackUrl", "[\"https://mos.m.taobao.com/cell/etao/checkin-fox\"]"));
		for(int i=0; i<array.size(); i++){
			String old = array.getString(i);
			if(url.contains(old)){
				return true;
			}
		}
		return false;
	}

    /**
     * Private, so instances come only from getInstance.
     */
    private ISTaoTokenDetectController() {
    }
}
