/*
 * Reads screen size, density, orientation and action bar height from a Context's resources,
 * converts between dp and px, and applies small layout, text and touch-area changes to views.
 * Several methods return 0, null or their input unchanged for a null Context, view or text instead
 * of throwing. The only state kept across calls is the cached action bar height and the TypedValue
 * used to resolve it. Each method first checks the static $ipChange and, when it is set, returns
 * the result of its ipc$dispatch instead of running the body.
 */
package com.alibaba.android.alicart.core.utils;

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

/**
 * 视图尺寸工具类
 */
public class ViewMetrics {

    public static transient volatile IpChange $ipChange;

    /**
     * 屏幕宽度（px）
     */
    public static int screenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("screenWidth.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 屏幕高度（px）
     */
    public static int screenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
        }
        return ((Number) ipChange.ipc$dispatch("screenHeight.(Landroid/content/Context;)I", new Object[]{context})).intValue();
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Scales by density and truncates toward zero: 10dp at density 2.75 is 27.5, returned
            // as 27.
            return context == null ? 0 : (int) (context.getResources().getDisplayMetrics().density * dpValue);
        }
        return ((Number) ipChange.ipc$dispatch("dp2px.(Landroid/content/Context;F)I", new Object[]{context, new Float(dpValue)})).intValue();
    }


    /**
     * px转dp
     */
    public static int px2dp(Context context, float pxValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context == null) {
                return 0;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // A zero density returns 0 instead of dividing by zero. Otherwise the result is
            // truncated, so 100px at density 3 gives 33.
            return metrics.density == 0.0f ? 0 : (int) (pxValue / metrics.density);
        } else {
            return ((Number) ipChange.ipc$dispatch("px2dp.(Landroid/content/Context;F)I", new Object[]{context, new Float(pxValue)})).intValue();
        }
    }

    /**
     * 屏幕系数
     *
     * @return 屏幕系数
     */
    public static int screenDensity(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Casting the float density to int drops the fraction, so 2.75 becomes 2 and 1.5
            // becomes 1; dp2px keeps the fraction until after multiplying.
            return (int) (context == null ? 0.0f : context.getResources().getDisplayMetrics().density);
        }
        return ((Number) ipChange.ipc$dispatch("screenDensity.(Landroid/content/Context;)I", new Object[]{context})).intValue();
    }

    /**
     * 屏幕宽度比 (大于1为宽屏，小于1为窄屏)
     *
     * @return 比例
     */
    public static float screenRatio(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            float width = (float) screenWidth(context);
            // Divides the width by a 375-pixel base, so 1080 px gives 2.88. An unknown width of 0
            // falls back to a ratio of 1.
            return width != 0.0f ? width / 375.0f : 1.0f;
        }
        return ((Number) ipChange.ipc$dispatch("screenRatio.(Landroid/content/Context;)F", new Object[]{context})).floatValue();
    }

    /**
     * 判断当前是否竖屏
     */
    public static boolean isScreenPortrait(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Configuration configuration = context.getResources().getConfiguration();
            // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT, and a null configuration
            // counts as not portrait.
            return configuration != null && configuration.orientation == 1;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isScreenPortrait.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
    }

    /**
     * 当视图的布局参数是根据比例来动态决定的时候使用，暂时只实现了宽度的处理
     *
     * @param view   View
     * @param width  设置的宽度像素
     * @param aspect 比例，new int[] {width, height}
     */
    public static void setRatioWidthLayoutParams(View view, int width, int[] aspect) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing happens unless the view and aspect are present and aspect has at least two
            // entries with a non-zero first entry, which is the divisor below.
            if (view != null && aspect != null && aspect.length >= 2 && aspect[0] != 0) {
                int newWidth = width;
                // A width of 0 falls back first to the view's current width and then to the screen
                // width, so the height can be set before the view has been laid out.
                if (newWidth == 0) {
                    newWidth = view.getWidth();
                }
                if (newWidth == 0) {
                    newWidth = view.getResources().getDisplayMetrics().widthPixels;
                }
                if (newWidth > 0) {
                    // Keeps the ratio with integer division: width 750 and aspect {16, 9} give 9 *
                    // 750 / 16 = 421.
                    int newHeight = (aspect[1] * newWidth) / aspect[0];
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // Layout params are reassigned only when the height actually changes, which
                    // avoids another layout request for the same value.
                    if (lp.height != newHeight) {
                        lp.height = newHeight;
                        view.setLayoutParams(lp);
                        return;
                    }
                    return;
                }
                return;
            }
        } else {
            ipChange.ipc$dispatch("setRatioWidthLayoutParams.(Landroid/view/View;I[I)V", new Object[]{view, new Integer(width), aspect});
        }
    }

    /**
     * 去掉无效0和小数点
     */
    public static String delZeroAndDot(String numberText) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("delZeroAndDot.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{numberText});
        } else if (numberText != null && numberText.indexOf(".") > 0) {
            return numberText.replaceAll("0+?$", "").replaceAll("[.]$", "");
        } else {
            return numberText;
        }
    }

    public static void setTextViewText(TextView view, String content) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view != null) {
                String oldContent = view.getText().toString();
                // Skips setText when the new text equals the current one. Null or empty content is
                // always applied, so the view gets cleared.
                if (TextUtils.isEmpty(content) || !content.equals(oldContent)) {
                    view.setText(content);
                }
            }
        } else {
            ipChange.ipc$dispatch("setTextViewText.(Landroid/widget/TextView;Ljava/lang/String;)V", new Object[]{view, content});
        }
    }

    /**
     * Reused by every actionbarHeight lookup to receive the resolved theme attribute.
     */
    private static TypedValue typedValue = new TypedValue();

    /**
     * Cached action bar height in pixels; 0 means it has not been resolved yet.
     */
    private static int actionbarHeight;

    // 获取actionbar高度
    public static int actionbarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only a non-zero height is cached, so a theme that resolves to 0 is looked up again
            // on each call. Once cached, the first value is returned whatever Context later
            // callers pass.
            if (actionbarHeight != 0) {
                return actionbarHeight;
            } else if (context == null) {
                return 0;
            } else {
                //noinspection ResourceType
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                // Converts the dimension stored in typedValue.data to whole pixels using this
                // context's display metrics.
                actionbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
                return actionbarHeight;
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("actionbarHeight.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        }
    }

    // 获取文本展示内容的矩形
    public static Rect getTextContentRect(Paint paint, String text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns null rather than an empty Rect for a null paint or empty text, so callers
            // must check the result.
            if (paint == null || TextUtils.isEmpty(text)) {
                return null;
            } else {
                Rect rectOfTextContent = new Rect();
                // getTextBounds gives the tight box around the drawn glyphs relative to the
                // baseline origin, so top is usually negative.
                paint.getTextBounds(text, 0, text.length(), rectOfTextContent);
                return rectOfTextContent;
            }
        } else {
            return (Rect) ipChange.ipc$dispatch("getTextContentRect.(Landroid/graphics/Paint;Ljava/lang/String;)Landroid/graphics/Rect;", new Object[]{paint, text});
        }
    }

    /**
     * 增大View的响应区域
     *
     * @param delegate 这是实际需要被护容器点击的View
     * @param increaseDpValue 要增大的区域size
     */
    public static void increaseTouchArea(final Context context, final View delegate, final int increaseDpValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The delegate must already have a View parent; the TouchDelegate goes on the parent
            // because touches outside the child's own bounds are delivered to the parent.
            final View parent = (View) delegate.getParent();
            // Posting runs the work later on the UI thread, typically after pending layout, when
            // getHitRect reports the child's laid-out position in parent coordinates.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    delegate.getHitRect(bounds);
                    // Each side grows by the dp value converted to pixels, so 8dp at density 3
                    // adds 24 px on all four sides.
                    int paddingPixelSize = ViewMetrics.dp2px(context, increaseDpValue);
                    bounds.top = bounds.top - paddingPixelSize;
                    bounds.bottom = bounds.bottom + paddingPixelSize;
                    bounds.left = bounds.left - paddingPixelSize;
                    bounds.right = bounds.right + paddingPixelSize;
                    // A view holds a single TouchDelegate, so a later call for another child of
                    // the same parent replaces this one.
                    parent.setTouchDelegate(new TouchDelegate(bounds, delegate));
                }
            });
        } else {
            ipChange.ipc$dispatch("increaseTouchArea.(Landroid/content/Context;Landroid/view/View;I)V", new Object[]{context, delegate, new Integer(increaseDpValue)});
        }
    }
}
