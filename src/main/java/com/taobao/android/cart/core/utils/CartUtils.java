/*
 * Collects stateless helpers for the cart UI: reading image sizes out of URLs and sizing views to
 * that aspect ratio, and clearing drawables from view trees. Other helpers show toasts and set
 * text while tolerating null input, check the network, tidy number and color strings, and reach
 * the dialog manager and TTID held by the CartGlobalCore singleton. None of the helpers keep state
 * of their own. When an input or the singleton is missing, most return a fallback instead of
 * throwing: null, an empty string, a default value, or no action.
 */
package com.taobao.android.cart.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.ui.dialog.DialogConfig;
import com.taobao.android.cart.core.ui.dialog.DialogManager;
import com.taobao.wireless.trade.mcart.sdk.utils.NetType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CartUtils {
    /**
     * Matches two runs of one to five digits joined by a hyphen, such as 640-480. The five-digit
     * cap keeps each part well inside int range for parseInt.
     */
    private static final String REGEX_DIMEN = "\\d{1,5}-\\d{1,5}";

    /**
     * Returns {width, height} from the last match in the URL, or null when there is none. Example:
     * "a_120-80/b_640-480.jpg" yields {640, 480}, because each find overwrites the previous match.
     */
    public static int[] parseImageDimenFromUrl(String imgUrl) {
        int[] dimens = new int[2];

        Pattern pattern = Pattern.compile(REGEX_DIMEN);
        Matcher matcher = pattern.matcher(imgUrl);
        String dimenStrings = null;
        while (matcher.find()) {
            dimenStrings = matcher.group();
        }

        if (TextUtils.isEmpty(dimenStrings)) return null;
        String[] dimens_str = dimenStrings.split("-");

        if (dimens_str == null || dimens_str.length != 2
                || TextUtils.isEmpty(dimens_str[0]) || TextUtils.isEmpty(dimens_str[1])) return null;
        try {
            dimens[0] = Integer.parseInt(dimens_str[0]);
            dimens[1] = Integer.parseInt(dimens_str[1]);
        } catch (NumberFormatException e){
            e.printStackTrace();
            return null;
        }
        return dimens;
    }

    /**
     * Sets the view's height to keep the width:height ratio in dimens, using initWidth, else the
     * view's current width, else the screen width. Example: initWidth 720 and dimens {400, 300}
     * give 720 * 300 / 400 = 540, rounded down by integer division. A zero dimens[0] returns early
     * so there is no division by zero. Layout params are reassigned only when the height changes,
     * which avoids requesting a needless layout pass.
     */
    public static void setRatioWidthLayoutParams(View view, int initWidth, int[] dimens){
        if(view == null|| dimens == null || dimens.length < 2 || dimens[0] == 0) return;
        if(initWidth == 0) initWidth = view.getWidth();
        if(initWidth == 0) initWidth = view.getResources().getDisplayMetrics().widthPixels;
        if(initWidth <= 0) return;
        int newHeight = initWidth * dimens[1] / dimens[0];
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if(lp.height != newHeight){
            lp.height = newHeight;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Walks the tree depth first, handling children before their parent. It clears every
     * background and, for each ImageView, the image drawable as well.
     */
    public static void unbindDrawables(View view) {
        if (view == null)
            return;

        if (view instanceof ViewGroup) {
            for (int i = 0, l = ((ViewGroup) view).getChildCount(); i < l; i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));

            }
            view.setBackgroundDrawable(null);
        } else {
            view.setBackgroundDrawable(null);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }

    /**
     * Maps null and empty input to "", so callers can pass the result straight to setText.
     */
    public static String getCartTextViewString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text;
        }
    }

    public static void showToast(Context context, String msg, int duration) {
        if (context == null) return;
        if (msg == null) return;

        Toast.makeText(context, msg, duration).show();
    }

    /**
     * Resolves the string resource, then delegates to the String overload, which also ignores a
     * null message.
     */
    public static void showToast(Context context, int resStingId, int duration) {
        if (context == null) return;
        String msg = context.getString(resStingId);
        if (msg == null) return;

        showToast(context, msg, duration);
    }

    /**
     * Returns false for a null Context or when there is no active network. If the lookup throws,
     * the exception is printed and the method reports true.
     */
    public static boolean networkAvaliable(Context context) {
        if (context == null) return false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) return false;
            return networkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Only Wi-Fi is told apart: every other active network type maps to NET_TYPE_23G. No active
     * network, or an exception, gives NET_TYPE_UNKNOW.
     */
    public static NetType getNetWorkType(Context context){
        if(context == null) return NetType.NET_TYPE_UNKNOW;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try{
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo == null) return NetType.NET_TYPE_UNKNOW;
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                return NetType.NET_TYPE_WIFI;
            }else{
                return NetType.NET_TYPE_23G;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return NetType.NET_TYPE_UNKNOW;
    }

    /**
     * Returns null and shows nothing when the core singleton or its dialog manager is absent.
     */
    public static DialogConfig.DialogHandle showDialog(DialogConfig dialogConfig) {
        CartGlobalCore core = CartGlobalCore.getInstance();
        if (core == null) return null;

        DialogManager dialogManager = core.getDialogManager();
        if (dialogManager == null) return null;

        return dialogManager.showDialog(dialogConfig);
    }

    public static void hideDialog(DialogConfig.DialogHandle dialogHandle) {
        CartGlobalCore core = CartGlobalCore.getInstance();
        if (core == null) return;

        DialogManager dialogManager = core.getDialogManager();
        if (dialogManager == null) return;

        dialogManager.hideDialog(dialogHandle);
    }

    /**
     * Returns "" when the core or its base-info provider is absent; otherwise returns whatever the
     * provider gives.
     */
    public static String getTTID() {
        CartGlobalCore cartGlobalCore = CartGlobalCore.getInstance();
        if (cartGlobalCore == null) return "";
        CartGetBaseInfo cartGetBaseInfo = cartGlobalCore.getCartGetBaseInfo();
        if (cartGetBaseInfo == null) return "";
        return cartGetBaseInfo.getTTID();
    }

    /**
     * remove the tail zero from Float
     */
    public static String delZeroAndDot(String s) {
        // Only strings with a dot after their first character are trimmed, so a whole number such
        // as "100" keeps its zeros. Example: "12.500" becomes "12.5", and "12.00" becomes "12."
        // and then "12". The reluctant 0+? is still anchored at the end, so it removes every
        // trailing zero.
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Accepts a color with or without a leading #, keeps only the hex digits among the eight
     * characters after it, and parses the result when six or eight digits remain; otherwise it
     * returns defaultColor. Example: "FF00zz00" becomes "#ff0000" and parses, while "abc" leaves
     * three digits and returns the default.
     */
    public static int parseColor(String colorStr, int defaultColor) {
        if (colorStr == null || colorStr.length() <= 0) return defaultColor;
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }

        StringBuilder builder = new StringBuilder("#");
        // hex characters kept after filtering
        List<Character> legalCharsList =  Arrays.asList(
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f');

        // Lowercasing lets uppercase hex letters match the lowercase list.
        colorStr = colorStr.toLowerCase(Locale.SIMPLIFIED_CHINESE);
        Character ch;

        // Starts at index 1 to skip the #, and stops after index 8, so anything past the first
        // eight characters after it is ignored.
        for (int i = 1; i < 9 && i < colorStr.length(); i++) {
            ch = colorStr.charAt(i);
            if (!legalCharsList.contains(ch)) continue;
            builder.append(ch);
        }

        String filterColorStr = builder.toString();
        if (filterColorStr.length() != 7
                && filterColorStr.length() != 9) return defaultColor;
        return Color.parseColor(filterColorStr);
    }

    /**
     * Skips setText when msg equals the current text. A null or empty msg is always applied, which
     * clears the view.
     */
    public static void setTextViewText(TextView tv, String msg){
        if (tv == null){
            return;
        }
        String originalStr = tv.getText().toString();
        if (TextUtils.isEmpty(msg) || !msg.equals(originalStr)){
            tv.setText(msg);
        }
    }

}
