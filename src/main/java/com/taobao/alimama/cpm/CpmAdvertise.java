package com.taobao.alimama.cpm;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.taobao.alimama.net.pojo.response.AlimamaZzAd;

import java.util.HashMap;
import java.util.Map;

/**
 * One CPM ad of a pid: its image and click URLs, exposure URL (ifs), render template, cache time in seconds
 * and extra tracking values; the loaded image (or animation) and the view showing it are kept beside it and
 * not stored.
 */
public class CpmAdvertise {
    public String pid;
    public String imageUrl;
    public String clickUrl;
    public String ifs;
    public String tmpl;
    public long cachetime;
    public boolean isGifAd;
    public boolean isPKAd;
    public Map<String, String> extra;

    public transient Bitmap bitmap;
    public transient Drawable animatedDrawable;
    public transient CpmView cpmView;

    public static CpmAdvertise from(AlimamaZzAd ad) {
        CpmAdvertise advertise = new CpmAdvertise();
        advertise.pid = ad.pid;
        advertise.imageUrl = ad.imageUrl;
        advertise.clickUrl = ad.clickUrl;
        advertise.ifs = ad.ifs;
        advertise.tmpl = ad.tmpl;
        advertise.cachetime = ad.cachetime;
        advertise.isGifAd = ad.imageUrl != null && ad.imageUrl.toLowerCase().endsWith(".gif");
        return advertise;
    }

    /** A copy of this ad with its own extra values; image and view are shared. */
    public CpmAdvertise copy() {
        CpmAdvertise copy = new CpmAdvertise();
        copy.pid = pid;
        copy.imageUrl = imageUrl;
        copy.clickUrl = clickUrl;
        copy.ifs = ifs;
        copy.tmpl = tmpl;
        copy.cachetime = cachetime;
        copy.isGifAd = isGifAd;
        copy.isPKAd = isPKAd;
        copy.extra = extra == null ? null : new HashMap<>(extra);
        copy.bitmap = bitmap;
        copy.animatedDrawable = animatedDrawable;
        copy.cpmView = cpmView;
        return copy;
    }

    public void addExtra(String key, String value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
    }

    @Override
    public String toString() {
        return "CpmAdvertise{pid=" + pid + ", imageUrl=" + imageUrl + ", clickUrl=" + clickUrl + '}';
    }
}
