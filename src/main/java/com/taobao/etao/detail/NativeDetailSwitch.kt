/*
 * Gathers the feature switches for the native detail page and reads each one on demand, with
 * nothing cached. Four flags come from the ILSDB service through getLsdb. The rest come from
 * remote config through EtaoOrangeUtil or BaseOrangeConfig, and each call passes its own default.
 * Preloading the detail request needs both getPreLoadRequestSwitch and a whitelist check on the
 * caller's spm, and isOpenPreloadRequest combines the two.
 */
package com.taobao.etao.detail

import telnenor.com.unwbase.UNWManager
import telnenor.com.unwbase.interfaces.ILSDB
import telnenor.com.unwbaseimpl.ab.ABTestManager
import android.text.TextUtils
import android.util.Pair
import com.alibaba.fastjson.JSONArray
import com.cyrarex.BaseOrangeConfig
import com.cyrarex.util.EtaoOrangeUtil

object NativeDetailSwitch {
    var debugSwitch = 1
    const val ORANGE_NAME = "app_config"
    const val ORANGE_KEY = "etao_detail_na"
    private const val ORANGE_ENABLE_DETAIL_NEW_V7_KEY = "enableDetailNewV7"
    private const val ORANGE_ENABLE_DETAIL_OLD_V7_KEY = "enableDetailOldV7"
    private const val ORANGE_DETAIL_KMM_KEY = "enable_detail_kmm_handle"
    private const val ORANGE_DETAIL_MTOP_KEY = "enable_detail_new_mtop"
    const val ORANGE_NS_SKU = "android_sku"
    const val ORANGE_SKU3_NewBuy_OPEN_KEY = "sku3_newbuy_switch"


    const val ORANGE_DETAIL_AURA_NAME = "aura_detail_android"
    const val ORANGE_DETAIL_INIT_SCROLL = "detail_v3_init_scroll_distance"
    const val ORANGE_DETAIL_DELAY_SCROLL_TIME = "detail_v3_init_scroll_delay_time"
    const val ORANGE_DETAIL_DETAILV3_KEY = "detailv3_switch"

    const val ORANGE_DETAIL_PRELOAD_REQUEST_KEY = "preload_request_switch"
    const val ORANGE_DETAIL_PRELOAD_REQUEST_WHITELIST = "preload_request_whitelist"
    const val ORANGE_DETAIL_PRELOAD_REQUEST_WHITELIST_KEY = "preload_request_whitelist_switch"

    const val ORANGE_DETAIL_PRELOAD_AB_KEY = "isPreloadRequest"
    const val ORANGE_DETAIL_NEW_BUY_AB_KEY = "is_newbuy"
    const val ORANGE_DETAIL_SKU3_AB_KEY = "is_sku3"
    const val ORANGE_DETAIL_AB_SCROLL = "new_scroll_distance"
    const val ORANGE_DETAIL_DETAILV3_AB_KEY = "is_detail_v3"
    private const val AB_VARIABLE = "is_detail_na"


    /**
     * A missing service, missing key or blank value all become "false". Only the exact string
     * "true" returns true, so values like "TRUE" or "1" also give false because TextUtils.equals
     * is case-sensitive.
     */
    private fun getLsdb(key: String): Boolean {
        val lsdb = UNWManager.getInstance().getService(ILSDB::class.java)
        var result: String? = lsdb?.getString(key)
        if (result.isNullOrBlank()) {
            result = "false"
        }
        return TextUtils.equals(result, "true")
    }

    @JvmStatic
    fun getEnableDetailNewV7(): Boolean {
        return getLsdb(ORANGE_ENABLE_DETAIL_NEW_V7_KEY)
    }

    @JvmStatic
    fun getEnableDetailOldV7(): Boolean {
        return getLsdb(ORANGE_ENABLE_DETAIL_OLD_V7_KEY)
    }

    @JvmStatic
    fun getEnableKMMHandle(): Boolean {
        return getLsdb(ORANGE_DETAIL_KMM_KEY)
    }

    @JvmStatic
    fun getEnableNewMtop(): Boolean {
        return getLsdb(ORANGE_DETAIL_MTOP_KEY)
    }

    fun getNativeSwitch(): Boolean {
        // The default "1" leaves native detail on; only the exact string "1" enables it, so "true"
        // or "0" turn it off.
        val switch = EtaoOrangeUtil.getValue(ORANGE_NAME, ORANGE_KEY, "1")
        return TextUtils.equals(switch, "1")
    }


    fun getSKU3NewBuySwitch(): Boolean {
        // Compared as an int: the default 1 means on, and any other number means off.
        val isOpen = BaseOrangeConfig.getInt(ORANGE_NS_SKU, ORANGE_SKU3_NewBuy_OPEN_KEY, 1)
        return isOpen == 1
    }

    /**
     * 获取详情页 contentPage 初始化首次滚动y轴offset
     */
    fun getPageInitOffsetYSwitch(): Int {
        // Passes 2 as the default y offset for the first scroll.
        return BaseOrangeConfig.getInt(ORANGE_DETAIL_AURA_NAME, ORANGE_DETAIL_INIT_SCROLL, 2)
    }

    fun getPageScrollOffsetDealyTime(): Int {
        // Passes 0 as the default delay before that first scroll.
        return BaseOrangeConfig.getInt(ORANGE_DETAIL_AURA_NAME, ORANGE_DETAIL_DELAY_SCROLL_TIME, 0)
    }

    fun getDetailV3Switch(): Boolean {
        // Same string rule as getNativeSwitch: only "1" enables V3, and "1" is also the default.
        return TextUtils.equals(
            EtaoOrangeUtil.getValue(ORANGE_DETAIL_AURA_NAME, ORANGE_DETAIL_DETAILV3_KEY, "1"), "1")
    }

    fun getPreLoadRequestSwitch(): Boolean {
        // Precedence: an experiment parameter map wins, then a plain experiment value, then the
        // static config int.
        val abResult: Pair<String, HashMap<String, String>> = ABTestManager.getInstance().tryQueryOrangeHitExperiment(ORANGE_DETAIL_AURA_NAME, ORANGE_DETAIL_PRELOAD_REQUEST_KEY)
        if (abResult.second != null) {
            // With a map, the switch is on only when its isPreloadRequest entry equals "1"; a
            // missing entry gives false.
            return TextUtils.equals(abResult.second[ORANGE_DETAIL_PRELOAD_AB_KEY], "1")
        } else if (abResult.first != null) {
            // A non-null but empty experiment value counts as off and never falls through to the
            // config int.
            if (TextUtils.isEmpty(abResult.first)) {
                return false
            }
            return TextUtils.equals(abResult.first, "1")
        }
        // Reached only when the experiment returned neither part; the default 0 keeps preload off.
        val preloadSwitch = BaseOrangeConfig.getInt(ORANGE_DETAIL_AURA_NAME, ORANGE_DETAIL_PRELOAD_REQUEST_KEY, 0)
        return 1 == preloadSwitch
    }

    fun isOpenPreloadRequest(spm: String): Boolean {
        // Short-circuits, so when the switch is off neither the whitelist switch nor the whitelist
        // array is read.
        return getPreLoadRequestSwitch() && preloadWhiteListCheck(spm)
    }

    private fun preloadWhiteListCheck(spm: String): Boolean {
        val preloadSwitch = EtaoOrangeUtil.getValue(ORANGE_DETAIL_AURA_NAME, ORANGE_DETAIL_PRELOAD_REQUEST_WHITELIST_KEY, "1")
        // Whitelist enforcement is itself switchable: any value other than "1" lets every spm
        // pass.
        return if (TextUtils.equals(preloadSwitch, "1")) {
            isInWhiteList(spm)
        } else true
    }

    private fun isInWhiteList(spm: String): Boolean {
        // Fallback list used as the default for the config array, holding a single prefix.
        val preloadWhiteListJson = JSONArray.parseArray("[\"1002.metaxhome\"]")
        val array =EtaoOrangeUtil.getArray(ORANGE_DETAIL_AURA_NAME, ORANGE_DETAIL_PRELOAD_REQUEST_WHITELIST, preloadWhiteListJson)

        // Prefix match: with entry "1002.metaxhome", spm "1002.metaxhome.list.1" passes and
        // "1002.meta" does not. Empty entries are skipped, and a null or empty array rejects every
        // spm.
        if (array != null && array.size > 0) {
            for (i in 0 until array.size) {
                if (!TextUtils.isEmpty(array.getString(i))) {
                    val split: String = array.getString(i)
                    if (spm.startsWith(split)) {
                        return true
                    }
                    continue
                }
            }
        }
        return false
    }

}
