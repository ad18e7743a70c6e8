/* Stand-in for the share-password SDK's share handler (outside SDK): copies the password text to the clipboard;
   sharing to an app hands the text to Android's ACTION_SEND chooser (aimed at the target's package when it is
   installed) and reports the share as not finished, since the chooser tells nothing back. */
package com.taobao.taopassword.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.taopassword.generate.TaoPasswordGenerate;
import com.taobao.taopassword.type.TPTargetType;

public class TPShareHandler {

    public void copy2App(Context context, String content, TPShareActionListener listener) {
        if (TextUtils.isEmpty(content)) {
            if (listener != null) {
                listener.onFailed("empty content");
            }
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            if (listener != null) {
                listener.onFailed("no clipboard");
            }
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("taopassword", content));
        if (listener != null) {
            listener.onDidCopyed(content);
        }
    }

    public void doShare(Context context, TPTargetType target, String content, TPShareActionListener listener) {
        copy2App(context, content, listener);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, content);
        if (target != null && TaoPasswordGenerate.instance().isInstallApp(context, target)) {
            send.setPackage(target.packageName);
        }
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(e.getMessage());
            }
            return;
        }
        if (listener != null) {
            listener.onShareFinish(false);
        }
    }
}
