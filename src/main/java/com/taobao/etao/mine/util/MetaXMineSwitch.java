package com.taobao.etao.mine.util;

import telnenor.com.unwbaseimpl.ab.ABTestManager;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;

/**
 * Whether the user center opens as the MetaX page (MetaXMineRouter). An experiment's parameter
 * "is_metax_mine" decides when the user is in one; else the orange switch value: only "1" turns it
 * on, so a missing or other value keeps the old user center.
 */
public class MetaXMineSwitch {
    public static final String ORANGE_NS = "mine_config_switcher";
    public static final String ORANGE_KEY = "metax_mine_control_key";

    public static boolean getMetaXMineSwitch() {
        Pair<String, HashMap<String, String>> param = ABTestManager.getInstance().tryQueryOrangeHitExperiment(ORANGE_NS, ORANGE_KEY);
        if (param == null) {
            return false;
        }
        if (param.second != null) {
            return TextUtils.equals(param.second.get("is_metax_mine"), "1");
        }
        return TextUtils.equals(param.first, "1");
    }
}
