/*
 * Looks up layouts, view ids, strings, drawables and colors by resource name. It reads either the
 * host app's own resources or those of an external package loaded through ExternalPackageManager.
 * Every getter resolves the name with getIdentifier against the chosen package name. It falls back
 * to null, "" or 0xffffff when no Resources were found or the name is unknown.
 */
package com.taobao.etao.app.dynamic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xs.dynamic.ExternalPackageInfo;
import com.xs.dynamic.ExternalPackageManager;

public class ResourceUtils {
    private Resources mResources;
    private String mPackageName;
    private boolean isMain;
    /**
     * With isMain the context's own package and resources are used and packageName is ignored.
     * Otherwise the package is looked up by name, and if it is not found mResources stays null, so
     * every getter returns its fallback.
     */
    public ResourceUtils(Context context, String packageName, Boolean isMain) {
        this.isMain = isMain;
        mPackageName = isMain ? context.getPackageName() : packageName;
        if (isMain) {
            mResources = context.getResources();
        } else {
            ExternalPackageInfo dportalPackageInfo = ExternalPackageManager.getInstance(context).getPackage(packageName);
            if (dportalPackageInfo != null)
                mResources = dportalPackageInfo.resources;
        }
    }

    /**
     * 获取resource layout layout
     *
     * @param layoutName  布局的名字
     */
    @Nullable
    public View getPluginLayout(String layoutName, LayoutInflater layoutInflater, ViewGroup parent) {
        if (mResources == null)
            return null;
        // getIdentifier returns 0 for an unknown name, which is why only positive ids are used.
        int resid = mResources.getIdentifier(layoutName, "layout", mPackageName);
        if (resid > 0) {
            if (isMain)
                return layoutInflater.inflate(resid, parent, false);
            // For an external package the layout XML is read from that package's Resources and
            // inflated from the parser, since inflating by id would resolve the id against the
            // inflater's own resources. The parser is closed in finally even when inflation
            // throws.
            XmlResourceParser view = mResources.getLayout(resid);
            try {
                return layoutInflater.inflate(view, parent, false);
            } finally {
                view.close();
            }
        }else {
            return null;
        }
    }

    /**
     * 获取resource layout view
     *
     * @param viewName 布局view的id
     */
    @Nullable
    public View getPlugView(String viewName, View layout) {
        if (mResources == null || layout == null)
            return null;
        int resid = mResources.getIdentifier(viewName, "id", mPackageName);
        if (resid > 0) {
            // The id is searched only within the given layout's view tree.
            return layout.findViewById(resid);
        }else {
            return null;
        }
    }

    /**
     * 获取string值
     *
     * @param strName string名字
     */
    public String getPlugString(String strName) {
        if (mResources == null)
            return "";
        int resid = mResources.getIdentifier(strName, "string", mPackageName);
        if (resid > 0) {
            return mResources.getString(resid);
        }else {
            return "";
        }
    }

    /**
     * 获取drawable
     *
     * @param drawableName drawable名
     */
    @Nullable
    public Drawable getPlugDrawable(String drawableName) {
        if (mResources == null)
            return null;
        int resid = mResources.getIdentifier(drawableName, "drawable", mPackageName);
        if (resid > 0) {
            // API 21 and up uses the overload that takes a theme, passing null, through the
            // helper. Older versions use the single-argument call.
            if (Build.VERSION.SDK_INT >= 21) {
                return getDrawable(resid);
            } else {
                return mResources.getDrawable(resid);
            }
        }else {
            return null;
        }
    }

    /**
     * 获取color值
     * @param colorName color名称
     */
    public int getPlugColor(String colorName) {
        // 0xffffff is returned when the color is missing, and its alpha byte is zero.
        if (mResources == null)
            return 0xffffff;
        int resid = mResources.getIdentifier(colorName, "color", mPackageName);
        if (resid > 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                return getColor(resid);
            } else {
                return mResources.getColor(resid);
            }
        }
        return 0xffffff;
    }

    /**
     * The TargetApi helpers are called only behind the SDK_INT checks above, which keeps the newer
     * overloads off older devices.
     */
    @TargetApi(21)
    private Drawable getDrawable(int id) {
        return mResources.getDrawable(id,null);
    }

    @TargetApi(23)
    private int getColor(int id) {
        return mResources.getColor(id,null);
    }
}
