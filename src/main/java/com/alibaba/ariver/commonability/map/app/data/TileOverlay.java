/*
 * Describes a tile layer and expands its url into per-tile addresses. getMergeUrl turns url and
 * type into a template and caches it in mMergeUrl. getTileUrl fills that template's x, y and z
 * placeholders. equals and hashCode use the same five fields, url, type, tileWidth, tileHeight and
 * zIndex, and leave out the cached template.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;

public class TileOverlay implements Serializable {
    public static transient volatile IpChange $ipChange;
    /**
     * This field is kept out of JSON output because it is only a cached template derived from url
     * and type.
     */
    @JSONField(serialize = false)
    private String mMergeUrl;
    public String url;

    public int type;
    public int tileWidth;
    public int tileHeight;
    public int zIndex;

    @Override // java.lang.Object
    public boolean equals(Object other) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, other})).booleanValue();
        } else if (this == other) {
            return true;
        } else {
            if (!(other instanceof TileOverlay)) {
                return false;
            }
            TileOverlay tileOverlay = (TileOverlay) other;
            return TextUtils.equals(this.url, tileOverlay.url) && this.type == tileOverlay.type && this.tileWidth == tileOverlay.tileWidth && this.tileHeight == tileOverlay.tileHeight && this.zIndex == tileOverlay.zIndex;
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        }
        return Arrays.hashCode(new Object[]{this.url, Integer.valueOf(this.type), Integer.valueOf(this.tileWidth), Integer.valueOf(this.tileHeight), Integer.valueOf(this.zIndex)});
    }

    /**
     * For type 0, it appends a fixed "/${z}/${x}-${y}-${z}.png" path to url. For type 1, url is
     * already the template. Any other type gives "". Once the result is non-empty, it is cached
     * and reused on later calls. An empty result is computed again on each call.
     */
    public String getMergeUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMergeUrl.()Ljava/lang/String;", new Object[]{this});
        }
        int i = this.type;
        if (i == 0) {
            if (TextUtils.isEmpty(this.mMergeUrl)) {
                this.mMergeUrl = this.url + "/${z}/${x}-${y}-${z}.png";
            }
            return this.mMergeUrl;
        } else if (i == 1) {
            if (TextUtils.isEmpty(this.mMergeUrl)) {
                this.mMergeUrl = this.url;
            }
            return this.mMergeUrl;
        } else {
            return "";
        }
    }

    public String getTileUrl(int x, int y, int level) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTileUrl.(III)Ljava/lang/String;", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(level)});
        }
        // An empty template, such as one from an unknown type, makes every tile url empty as well.
        String url = getMergeUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String xString = String.valueOf(x);
        String yString = String.valueOf(y);
        String zString = String.valueOf(level);
        // Each "${…}" form is replaced before its "{…}" form so that the dollar sign goes with the
        // braces; the other order would leave a stray "$". For example, type 0 with url "base",
        // x=3, y=5, level=7 gives "base/7/3-5-7.png".
        return url.replace("${x}", xString).replace("{x}", xString).replace("${y}", yString).replace("{y}", yString).replace("${z}", zString).replace("{z}", zString);
    }
}
