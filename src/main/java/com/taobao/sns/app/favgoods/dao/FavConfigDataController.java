/*
 * Reads the favorites page's remote configuration and keeps a process-wide flag that records
 * whether the bottom bar has been shown. getConfigData is static and needs no instance: it parses
 * the "ems_collect_bar_config_new" entry into a header banner model and a bottom toast model. The
 * shown flag lives on the lazily created singleton, so it lasts as long as that instance.
 */
package com.taobao.sns.app.favgoods.dao;

import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.guessuliketip.ConfigurableTextDataModel;
import com.taobao.sns.headerbanner.HeaderBannerDataModel;

public class FavConfigDataController {
    private static FavConfigDataController sInstance;

    private FavConfigDataController() {
    }

    public static FavConfigDataController getInstance() {
        if (sInstance == null) {
            sInstance = new FavConfigDataController();
        }
        return sInstance;
    }

    /**
     * Returns null in two cases: when the config entry is empty and when building the model
     * throws, for example on malformed JSON. Callers must therefore check for null.
     */
    public static FavConfigDataModel getConfigData() {
        String config = EtaoConfigCenter.getInstance().getConfigResult("ems_collect_bar_config_new");

        if (!TextUtils.isEmpty(config)) {
            try {
                return new FavConfigDataModel(new SafeJSONObject(config));
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Can only be set to true, never back to false, so once the bottom is marked shown it stays
     * shown for this instance.
     */
    private boolean hasBottomShown = false;

    public void setHasBottomShown() {
        hasBottomShown = true;
    }

    public boolean isBottonShown() {
        return hasBottomShown;
    }


    public static class FavConfigDataModel {
        public HeaderBannerDataModel mHeaderBanner;
        public ConfigurableTextDataModel mBottomToast;

        /**
         * A null configObj leaves both fields null. The banner reads the whole object, while the
         * toast reads only its "bottomBar" child.
         */
        public FavConfigDataModel(SafeJSONObject configObj) {
            if (configObj != null) {
                mHeaderBanner = new HeaderBannerDataModel(configObj);
                mBottomToast = new ConfigurableTextDataModel(configObj.optJSONObject("bottomBar"));
            }
        }
    }
}
