/*
 * Puts data.text on the clipboard through android.text.ClipboardManager; platform is not read, and
 * text is the only part of data that is used.
 */
package com.taobao.sns.web.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.taobao.sns.share.BaseImgShareAction;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;

/**
 * 仅复制淘口令: only the text is used; the panel has already shown the copy hint.
 */
public class SaveTaoTokenAction extends BaseImgShareAction {
    public static BaseShareActionFactory FACTORY = new BaseShareActionFactory() {
        @Override
        public BaseImgShareAction create() {
            return new SaveTaoTokenAction();
        }
    };

    @Override
    public void share(Context context, String platform, ImageShareData data) {
        // Empty or null text leaves the clipboard as it was.
        if (TextUtils.isEmpty(data.text)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null, and then nothing is copied.
        if (cmb != null) {
            cmb.setText(data.text);
        }
    }
}
