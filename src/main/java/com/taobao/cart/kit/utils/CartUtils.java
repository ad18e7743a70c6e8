package com.taobao.cart.kit.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cart kit's view helpers: toasts, texts, prices and colours as the cart rows show them.
 */
public class CartUtils {

    /**
     * Reads width and height from the last "W-H" run of digits in an image URL ("pic_800-600.jpg"
     * gives {800, 600}); null when there is none.
     */
    public static int[] parseImageDimenFromUrl(String imgUrl) {
        Matcher matcher = Pattern.compile("\\d{1,5}-\\d{1,5}").matcher(imgUrl);
        String dimenString = null;
        while (matcher.find()) {
            dimenString = matcher.group();
        }
        if (dimenString == null) return null;
        String[] parts = dimenString.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    public static String getCartTextViewString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static void showToast(Context context, String msg, int duration) {
        if (context == null || msg == null) return;
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, int resStringId, int duration) {
        if (context == null) return;
        showToast(context, context.getString(resStringId), duration);
    }

    /** No active network counts as unavailable; a failing system query as available. */
    public static boolean networkAvaliable(Context context) {
        if (context == null) return false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Exception e) {
            return true;
        }
    }

    /** Drops trailing zeros of a decimal price: "12.50" gives "12.5", "3.00" gives "3". */
    public static String delZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the '#' may be left out, other characters are dropped);
     * anything else gives defaultColor.
     */
    public static int parseColor(String colorStr, int defaultColor) {
        if (colorStr == null || colorStr.length() <= 0) return defaultColor;
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        colorStr = colorStr.toLowerCase(Locale.US);
        StringBuilder builder = new StringBuilder("#");
        for (int i = 1; i < 9 && i < colorStr.length(); i++) {
            char ch = colorStr.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f')) {
                builder.append(ch);
            }
        }
        if (builder.length() != 7 && builder.length() != 9) return defaultColor;
        return Color.parseColor(builder.toString());
    }

    /** Gives the view the height that keeps the image's width:height ratio (dimens {w, h}). */
    public static void setRatioWidthLayoutParams(View view, int initWidth, int[] dimens) {
        if (view == null || dimens == null || dimens.length < 2 || dimens[0] == 0) return;
        if (initWidth == 0) initWidth = view.getWidth();
        if (initWidth == 0) initWidth = view.getResources().getDisplayMetrics().widthPixels;
        if (initWidth <= 0) return;
        int newHeight = initWidth * dimens[1] / dimens[0];
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != newHeight) {
            lp.height = newHeight;
            view.setLayoutParams(lp);
        }
    }

    /** Sets the text only when it changes; an empty text always clears the view. */
    public static void setTextViewText(TextView tv, String msg) {
        if (tv == null) return;
        if (TextUtils.isEmpty(msg) || !msg.equals(tv.getText().toString())) {
            tv.setText(msg);
        }
    }
}
