/*
 * Static view helpers: read screen size, density and orientation from a Context's display metrics,
 * convert between dp and pixels, size a view's height from a width and an aspect ratio, trim
 * trailing zeros from price strings, skip redundant TextView updates, measure text bounds and
 * enlarge a view's touch area. The methods are independent except in two places: screenRatio
 * builds on screenWidth, and the task that increaseTouchArea posts calls dp2px. The action bar
 * height is cached in a static field after it is first resolved. Every method first checks the
 * static $ipChange field and, when it is set, hands the call and its arguments to it instead of
 * running its own body.
 */
package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

public class ViewMetrics {

    /**
     * When non-null, each method of this class forwards its call here as a signature string plus
     * an argument array, returns whatever comes back and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Scratch holder that actionbarHeight reuses for resolveAttribute; it is shared static state
     * and is overwritten on each resolve.
     */
    private static TypedValue typedValue = new TypedValue();

    /**
     * Cached action bar height in pixels. 0 means not resolved yet, so a resolved height of 0 is
     * looked up again on the next call.
     */
    private static int actionbarHeight;

    /**
     * Returns 0 for a null context rather than throwing, so callers dividing by the result must
     * check for 0, as screenRatio does.
     */
    public static int screenWidth(Context context) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Number) ipChange$iv.ipc$dispatch("screenWidth.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static int screenHeight(Context context) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Number) ipChange$iv.ipc$dispatch("screenHeight.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * Multiplies by density and truncates toward zero: at density 2.75, 10dp gives 27.5 and
     * returns 27, not 28.
     */
    public static int dp2px(Context context, float dp) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Number) ipChange$iv.ipc$dispatch("dp2px.(Landroid/content/Context;F)I", new Object[]{context, Float.valueOf(dp)})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return (int) (context.getResources().getDisplayMetrics().density * dp);
        }
    }

    /**
     * Divides by density and truncates; a zero density returns 0 instead of producing infinity or
     * NaN. For example, 100px at density 3 gives 33.
     */
    public static int px2dp(Context context, float px) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Number) ipChange$iv.ipc$dispatch("px2dp.(Landroid/content/Context;F)I", new Object[]{context, Float.valueOf(px)})).intValue();
        }
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.density == 0.0f) {
            return 0;
        }
        return (int) (px / dm.density);
    }

    /**
     * Truncates the float density, so 2.75 reports 2 and 1.5 reports 1.
     */
    public static int screenDensity(Context context) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Number) ipChange$iv.ipc$dispatch("screenDensity.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return (int) context.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Scales against a fixed width of 375: a 1080px-wide screen gives 2.88. A width of 0,
     * including one from a null context, returns 1, so callers multiplying by the result keep
     * their values unchanged.
     */
    public static float screenRatio(Context context) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Number) ipChange$iv.ipc$dispatch("screenRatio.(Landroid/content/Context;)F", new Object[]{context})).floatValue();
        }
        float width = (float) screenWidth(context);
        if (width != 0.0f) {
            return width / 375.0f;
        }
        return 1.0f;
    }

    /**
     * Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Any other value, including undefined,
     * or a null configuration, gives false.
     */
    public static boolean isScreenPortrait(Context context) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Boolean) ipChange$iv.ipc$dispatch("isScreenPortrait.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        boolean result = false;
        Configuration configuration = context.getResources().getConfiguration();
        if (!(configuration == null || configuration.orientation != 1)) {
            result = true;
        }
        return result;
    }

    /**
     * Height becomes width * ratio[1] / ratio[0] in integer arithmetic. The width comes from
     * originWidth, then the view's current width, then the screen width, each used only when the
     * previous one is 0. Example: width 1080 and ratio {16, 9} give 1080*9/16 = 607.
     */
    public static void setRatioWidthLayoutParams(View view, int originWidth, int[] originRatio) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv == null || !(ipChange$iv instanceof IpChange)) {
            // originRatio holds {width, height}, both entries are read below
            if (view != null && originRatio != null && originRatio.length >= 2 && originRatio[0] != 0) {
                int targetWidth = originWidth;
                if (targetWidth == 0) {
                    targetWidth = view.getWidth();
                }
                if (targetWidth == 0) {
                    targetWidth = view.getResources().getDisplayMetrics().widthPixels;
                }
                if (targetWidth > 0) {
                    int actualHeight = (targetWidth * originRatio[1]) / originRatio[0];
                    ViewGroup.LayoutParams _lp = view.getLayoutParams();
                    // Layout params are reassigned only when the height actually changes, so no
                    // new layout pass is requested when the value is already right.
                    if (_lp.height != actualHeight) {
                        _lp.height = actualHeight;
                        view.setLayoutParams(_lp);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        ipChange$iv.ipc$dispatch("setRatioWidthLayoutParams.(Landroid/view/View;I[I)V", new Object[]{view, Integer.valueOf(originWidth), originRatio});
    }

    /**
     * Strings with no dot, or whose dot is the first character, come back unchanged, so integer
     * prices like 100 keep their zeros. Otherwise trailing zeros are stripped and then a trailing
     * dot: 12.500 becomes 12.5, and 12.00 becomes 12. and then 12.
     */
    public static String delZeroAndDot(String price) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return (String) ipChange$iv.ipc$dispatch("delZeroAndDot.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{price});
        } else if (price == null || price.indexOf(".") <= 0) {
            return price;
        } else {
            return price.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
    }

    public static void setTextViewText(TextView textView, String text) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            ipChange$iv.ipc$dispatch("setTextViewText.(Landroid/widget/TextView;Ljava/lang/String;)V", new Object[]{textView, text});
        } else if (textView != null) {
            String oldText = textView.getText().toString();
            // Empty or null text is always applied, so the view gets cleared. Non-empty text is
            // applied only when it differs from what is shown, which avoids a redundant setText.
            if (TextUtils.isEmpty(text) || !text.equals(oldText)) {
                textView.setText(text);
            }
        }
    }

    /**
     * Only the first successful resolve reads the theme; later calls return the cached value
     * whatever context they pass. A null context before the cache is filled returns 0 without
     * caching.
     */
    public static int actionbarHeight(Context context) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv != null && (ipChange$iv instanceof IpChange)) {
            return ((Number) ipChange$iv.ipc$dispatch("actionbarHeight.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else if (actionbarHeight != 0) {
            return actionbarHeight;
        } else {
            if (context == null) {
                return 0;
            }
            // android.R.attr.actionBarSize
            context.getTheme().resolveAttribute(16843499, typedValue, true);
            actionbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            return actionbarHeight;
        }
    }

    /**
     * Returns null for a null paint or empty text. Otherwise it returns the smallest box around
     * the drawn glyphs, measured from a drawing origin on the baseline, so top is usually
     * negative.
     */
    public static Rect getTextContentRect(Paint paint, String text) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv == null || !(ipChange$iv instanceof IpChange)) {
            if (paint == null || TextUtils.isEmpty(text)) {
                return null;
            }
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            return rect;
        }
        return (Rect) ipChange$iv.ipc$dispatch("getTextContentRect.(Landroid/graphics/Paint;Ljava/lang/String;)Landroid/graphics/Rect;", new Object[]{paint, text});
    }

    /**
     * The work is posted to the parent so it runs after the current layout pass, when getHitRect
     * reports real bounds in the parent's coordinates. A view holds a single TouchDelegate, so a
     * later call for another child of the same parent replaces this one.
     */
    public static void increaseTouchArea(final Context context, final View delegate, final int increadedDp) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv == null || !(ipChange$iv instanceof IpChange)) {
            final View parent = (View) delegate.getParent();
            parent.post(new Runnable() {

                // The posted task has its own forwarding field, checked the same way when it runs.
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange ipChange$iv = $ipChange;
                    if (ipChange$iv == null || !(ipChange$iv instanceof IpChange)) {
                        Rect bounds = new Rect();
                        delegate.getHitRect(bounds);
                        // Each side grows by the dp value in pixels: 10dp at density 3 adds 30px
                        // per side, so a 48x48px hit rect becomes 108x108px.
                        int dif = ViewMetrics.dp2px(context, (float) increadedDp);
                        bounds.top -= dif;
                        bounds.bottom += dif;
                        bounds.left -= dif;
                        bounds.right += dif;
                        parent.setTouchDelegate(new TouchDelegate(bounds, delegate));
                        return;
                    }
                    ipChange$iv.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            return;
        }
        ipChange$iv.ipc$dispatch("increaseTouchArea.(Landroid/content/Context;Landroid/view/View;I)V", new Object[]{context, delegate, Integer.valueOf(increadedDp)});
    }
}
