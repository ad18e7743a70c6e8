/*
 * Shares to a single app chosen by package name, using system ACTION_SEND or ACTION_SEND_MULTIPLE
 * intents. A picture share with no uri falls back to a text share with the same text. Every intent
 * goes through send, which pins the package, adds NEW_TASK and, if starting fails, logs the error
 * and calls openApp. Nothing is sent while the inherited context is null.
 */
package telnenor.com.unwshare.dao;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.etao.R;

import java.util.ArrayList;

import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwshare.interfaces.SocialFunction;

/**
 * 微博分享: hands text and pictures to the Weibo app through the system share intent.
 */
public class SinaFunction extends SocialFunction {
    private static final String TAG = "SinaFunction";

    public SinaFunction() {
        // Inherited field that send pins each intent to, so only activities of that package can
        // receive the share.
        pkgname = "com.sina.weibo";
    }

    @Override
    public String getName() {
        return "微博";
    }

    @Override
    public int getIcon() {
        return R.drawable.is_lib_social_icon_weibo;
    }

    @Override
    public String getDesc() {
        return "未安装微博";
    }

    @Override
    public String getArg() {
        return SharePlatform.WEIBO.toString();
    }

    @Override
    public String getCtrlName(boolean isPic) {
        // Distinct names for a picture share and a text share.
        return isPic ? "Image_Share_Weibo" : "Weibo";
    }

    @Override
    public void shareText(String text, boolean savePic, String source) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        send(intent);
    }

    @Override
    public void shareImage(Uri path, Boolean savelocal, String text, String source) {
        // A null uri degrades to a text-only share, with savelocal dropped.
        if (path == null) {
            shareText(text, false, source);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, path);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the receiving app read content uris that it has no permission for of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(intent);
    }

    @Override
    public void shareImages(ArrayList<Uri> uris, Boolean savePic, String text, String source) {
        // A null or empty list degrades to a text-only share.
        if (uris == null || uris.isEmpty()) {
            shareText(text, false, source);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(intent);
    }

    private void send(Intent intent) {
        if (context == null) {
            return;
        }
        intent.setPackage(pkgname);
        // Needed when context is not an Activity, since starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            UNWLog.error(TAG, "share failed: " + e.getMessage());
            openApp(context);
        }
    }
}
