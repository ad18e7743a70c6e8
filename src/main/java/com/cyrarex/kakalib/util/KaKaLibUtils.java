/*
 * Stateless helpers for the scan library: screen size, link checks, clipboard, starting the
 * browser or other apps, clickable text and one stored preference. The link checks build on each
 * other: isHttpUrl gates isSafeUrl, and urlNeedTranslate is true only for http(s) links that
 * isSafeUrl rejects.
 */
package com.cyrarex.kakalib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * 扫码库工具：屏幕尺寸、剪贴板、打开链接和应用、二维码内容的判断
 */
public class KaKaLibUtils {

    /**
     * Preference file and key read by readHuoyanPRMsg; nothing in this class writes them.
     */
    private static final String PREF_NAME = "kakalib";
    private static final String KEY_HUOYAN_MSG = "huoyan_pr_msg";

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** 淘宝、天猫域名之外的链接先交给服务端判断是否安全 */
    public static boolean urlNeedTranslate(Context context, String url) {
        // An http(s) link on a listed domain returns false, any other http(s) host returns true,
        // and a non-web string returns false.
        return isHttpUrl(url) && !isSafeUrl(url, context);
    }

    /** 淘宝系域名算安全 */
    public static boolean isSafeUrl(String url, Context context) {
        if (!isHttpUrl(url)) {
            return false;
        }
        // The host must equal a listed root domain or end with a dot and that domain, so a host
        // such as nottaobao.com does not match. For the last entry only subdomains match, not the
        // bare domain.
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("taobao.com") || host.endsWith(".taobao.com") || host.equals("tmall.com")
                || host.endsWith(".tmall.com") || host.endsWith(".cyrarex.com");
    }

    public static boolean copyTextToClipboard(Context context, String text) {
        // Any failure, such as a missing clipboard service, returns false instead of throwing.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("kakalib", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openAnUrlByBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context; a failure, such as no app able
            // to open the link, is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            KakaLibLog.Loge("KaKaLibUtils", "open url failed " + url);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only NameNotFoundException maps to false; flag 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher entry, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** 显示文字，其中的网址可以点击 */
    public static void setTextViewFilterUrl(Context context, TextView textView, String text) {
        textView.setText(text);
        // Linkify runs after setText because it scans the text already in the view.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }

    /** 保存的火眼宣传文案，没有时为 null */
    public static String readHuoyanPRMsg(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_HUOYAN_MSG, null);
    }
}
