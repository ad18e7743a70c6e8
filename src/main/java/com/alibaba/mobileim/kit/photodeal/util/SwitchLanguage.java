/*
 * Changes the locale held by a Context's Resources from a short option code, so that later string
 * and resource lookups through those Resources use the chosen language.
 */
package com.alibaba.mobileim.kit.photodeal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.Locale;

public class SwitchLanguage {
    public static final String LANGUAGE_OPTION_EN = "en";
    public static final String LANGUAGE_OPTION_ZH = "zh";
    public static final String LANGUAGE_OPTION_ZT = "zt";

    /*
    * 设置当前应用的语言环境
    */
    public static void switchLanguage(Context context, String currentLanguageOption) {  //设置应用语言类型
        WxLog.e("SwitchLanguage", "switchLanguage " + currentLanguageOption);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Only the three known codes change the locale; any other value, null included, keeps the
        // current locale, but the configuration is still written back below.
        if (LANGUAGE_OPTION_EN.equals(currentLanguageOption)) {
            config.locale = new Locale("en", Locale.US.getCountry());
        }else if(LANGUAGE_OPTION_ZH.equals(currentLanguageOption)){
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }else if(LANGUAGE_OPTION_ZT.equals(currentLanguageOption)){
            config.locale = Locale.TRADITIONAL_CHINESE;
        }

        // updateConfiguration applies the edited configuration together with the current display
        // metrics.
        resources.updateConfiguration(config, dm);
    }
}
