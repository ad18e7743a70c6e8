package com.taobao.android.festival.skin;

import android.text.TextUtils;

/**
 * A skin: its code, the url of its config file, the url of its zip of images and sounds, and when it was last used.
 */
public class SkinConfig {
    public String skinCode;
    public String skinUrl;
    public String skinZipUrl;
    public long updateTime;

    public boolean isValidConfig() {
        return !TextUtils.isEmpty(skinCode) && !TextUtils.isEmpty(skinUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SkinConfig)) {
            return false;
        }
        SkinConfig other = (SkinConfig) o;
        return TextUtils.equals(skinCode, other.skinCode) && TextUtils.equals(skinUrl, other.skinUrl)
                && TextUtils.equals(skinZipUrl, other.skinZipUrl);
    }

    @Override
    public int hashCode() {
        return skinCode == null ? 0 : skinCode.hashCode();
    }

    public static class Factory {
        public static SkinConfig newInstance(String skinCode, String skinUrl, String skinZipUrl) {
            SkinConfig config = new SkinConfig();
            config.skinCode = skinCode;
            config.skinUrl = skinUrl;
            config.skinZipUrl = skinZipUrl;
            return config;
        }
    }
}
