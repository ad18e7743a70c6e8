package com.telnenor;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.theme.UNWGlobalThemeModel;
import com.telnenor.theme.UNWPageThemeModel;

import java.util.HashMap;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

/**
 * The app's themes from the remote config (namespace "unw_theme", key "theme"): a JSON object with the
 * global theme under "global" and the page themes by page name under "pages". Without a config there is no
 * theme and pages keep their own look.
 */
public class UNWThemeManager {
    public static final String NAMESPACE = "unw_theme";
    public static final String KEY_THEME = "theme";

    private static volatile UNWThemeManager sInstance;

    private UNWGlobalThemeModel mGlobalThemeModel;
    private final Map<String, UNWPageThemeModel> mPageThemes = new HashMap<>();

    public static UNWThemeManager getInstance() {
        if (sInstance == null) {
            synchronized (UNWThemeManager.class) {
                if (sInstance == null) {
                    UNWThemeManager instance = new UNWThemeManager();
                    instance.parseTheme();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /** Reads the themes again from the config. */
    public synchronized void parseTheme() {
        mGlobalThemeModel = null;
        mPageThemes.clear();
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        String config = orange != null ? orange.getConfig(NAMESPACE, KEY_THEME, null) : null;
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject theme = JSON.parseObject(config);
            if (theme == null) {
                return;
            }
            JSONObject global = theme.getJSONObject("global");
            if (global != null) {
                mGlobalThemeModel = JSON.parseObject(global.toJSONString(), UNWGlobalThemeModel.class);
            }
            JSONObject pages = theme.getJSONObject("pages");
            if (pages != null) {
                for (String pageName : pages.keySet()) {
                    JSONObject page = pages.getJSONObject(pageName);
                    if (page != null) {
                        mPageThemes.put(pageName, JSON.parseObject(page.toJSONString(), UNWPageThemeModel.class));
                    }
                }
            }
        } catch (Throwable e) {
            mGlobalThemeModel = null;
            mPageThemes.clear();
        }
    }

    /** The global theme, or null when none is configured. */
    public UNWGlobalThemeModel getGlobalThemeModel() {
        return mGlobalThemeModel;
    }

    /** The theme of pageName, or null when it has none. */
    public synchronized UNWPageThemeModel getPageThemes(String pageName) {
        return pageName == null ? null : mPageThemes.get(pageName);
    }

    /** Shows the activity in grey when the global theme asks for it, in colour otherwise. */
    public void setActivityGrayMode(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (mGlobalThemeModel != null && mGlobalThemeModel.isGrayMode()) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            decorView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
