/*
 * Maps the manufacturer reported by Build to a ROM family by checking substrings in a fixed order,
 * so the first match wins and anything unmatched is OTHER.
 */
package com.alibaba.wireless.aliprivacy.util;

import android.os.Build;

import java.util.Locale;

/**
 * 按厂商判断系统 ROM，用于挑选该 ROM 的权限设置页
 */
public class OSUtils {

    public enum ROM {
        MIUI("miui"),
        EMUI("emui"),
        FLYME("flyme"),
        COLOROS("coloros"),
        FUNTOUCH("funtouch"),
        SMARTISAN("smartisan"),
        SAMSUNG("samsung"),
        OTHER("other");

        /**
         * The lowercase label that getName returns; the constant's own name() stays upper case.
         */
        private final String name;

        ROM(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static ROM getRomType() {
        // A null manufacturer becomes empty text, which matches nothing and so gives OTHER.
        // Locale.ROOT keeps the lowercasing independent of the device language; for example,
        // "HUAWEI" becomes "huawei" and gives EMUI.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("xiaomi")) {
            return ROM.MIUI;
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return ROM.EMUI;
        } else if (manufacturer.contains("meizu")) {
            return ROM.FLYME;
        } else if (manufacturer.contains("oppo")) {
            return ROM.COLOROS;
        } else if (manufacturer.contains("vivo")) {
            return ROM.FUNTOUCH;
        } else if (manufacturer.contains("smartisan")) {
            return ROM.SMARTISAN;
        } else if (manufacturer.contains("samsung")) {
            return ROM.SAMSUNG;
        }
        return ROM.OTHER;
    }
}
