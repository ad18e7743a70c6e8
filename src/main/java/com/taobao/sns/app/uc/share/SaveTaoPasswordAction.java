/*
 * A share action that only copies the share text to the clipboard and confirms with a toast. The
 * platform argument and the image data are ignored.
 */
package com.taobao.sns.app.uc.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.share.BaseImgShareAction;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;

/**
 * 仅仅保存淘口令
 */
public class SaveTaoPasswordAction extends BaseImgShareAction {
    public static BaseShareActionFactory FACTORY = new BaseShareActionFactory() {
        @Override
        public BaseImgShareAction create() {
            return new SaveTaoPasswordAction();
        }
    };


    @Override
    public void share(Context context, String platform, ImageShareData data) {
        // Empty text makes the share a no-op: nothing is copied and no toast is shown.
        if (TextUtils.isEmpty(data.text)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The confirmation toast appears only when the clipboard service was obtained and the text
        // was set.
        if (clipboardManager != null) {
            clipboardManager.setText(data.text);
            Toast.makeText(context, context.getString(R.string.a0m), Toast.LENGTH_LONG).show();
        }

    }
}
