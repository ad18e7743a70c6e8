package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the message-center list: the name of the list item component that shows it, its
 * data and extra values. Images may be given as "F#name" (a drawable of the app) or "I#name"
 * (an icon-font glyph, a string of the app) besides urls.
 */
public class ItemViewObject {

    private static final String PREFIX_RES = "F#";
    private static final String PREFIX_ICONFONT = "I#";

    public String componentName;
    public Map<String, Object> data = new HashMap<>();
    public Map<String, Object> ext = new HashMap<>();

    /**
     * The url of the drawable an "F#name" value names, or null when there is none.
     */
    public static String getAssetString(String value, Context context) {
        if (TextUtils.isEmpty(value) || !value.startsWith(PREFIX_RES) || context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(value.substring(PREFIX_RES.length()), "drawable", context.getPackageName());
        return id == 0 ? null : SchemeInfo.wrapRes(id);
    }

    /**
     * The glyph of the icon font an "I#name" value names, or null when there is none.
     */
    public static String getIconString(String value, Context context) {
        if (TextUtils.isEmpty(value) || !value.startsWith(PREFIX_ICONFONT) || context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(value.substring(PREFIX_ICONFONT.length()), "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * Shows an icon value in the view: an icon-font glyph drawn in the colour at the size (sp), a
     * drawable of the app, or an image url.
     */
    public static void setIconOrImg(TUrlImageView view, String icon, int color, int sizeSp) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            view.setImageUrl(null);
            return;
        }
        Context context = view.getContext();
        if (icon.startsWith(PREFIX_ICONFONT)) {
            String glyph = getIconString(icon, context);
            if (!TextUtils.isEmpty(glyph)) {
                float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setTextSize(size);
                paint.setTextAlign(Paint.Align.CENTER);
                int side = (int) Math.ceil(size);
                Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawText(glyph, side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
                view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                return;
            }
        } else if (icon.startsWith(PREFIX_RES)) {
            String asset = getAssetString(icon, context);
            if (!TextUtils.isEmpty(asset)) {
                view.setImageUrl(asset);
                return;
            }
        }
        view.setImageUrl(icon);
    }
}
