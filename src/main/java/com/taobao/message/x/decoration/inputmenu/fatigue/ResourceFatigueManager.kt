/*
 * Keeps per-key exposure counts in shared preferences and tells whether a resource has reached the
 * frequency limit of any of its rules. Each call loads a LocalExposureConfig stored as JSON under
 * the key. It holds one count item each for minute, day, week and month, and each item is tagged
 * with the calendar index it was recorded in. isFatigue only reads these items and treats a count
 * from another index as zero. incFatigue bumps or resets them and writes the whole config back.
 * The two methods share nothing in memory, so a check sees an exposure only after incFatigue has
 * stored it.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodType
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule
import com.taobao.message.x.decoration.inputmenu.fatigue.model.local.LocalExposureConfig
import com.taobao.message.x.decoration.inputmenu.fatigue.model.local.LocalExposureItem
import java.util.Calendar

/**
 * Holds no in-memory counts; every call rereads the stored JSON for its key.
 */
object ResourceFatigueManager{

    /**
     * Preferences file used for both the read in getLocalExposureConfig and the write in
     * incFatigue.
     */
    const val FATIGUE_SP_FILE_NAME = "ResourceFatigue_sp_file"
    const val TAG = "ResourceFatigueManager"

    /**
     * Only enabled rules with a stored item count. Any such rule at its limit gives true, and
     * otherwise it returns false.
     */
    fun isFatigue(fatigueList: List<FatigueRule>, fatigueKey: String): Boolean {
        val localConfig = getLocalExposureConfig(fatigueKey)
        val calendar = Calendar.getInstance()
        // Indexes are raw calendar field values: MINUTE 0–59, DAY_OF_YEAR 1–366, WEEK_OF_YEAR 1–53
        // and MONTH 0–11. A stored count is current only when its index equals this value.
        val currentMinute = calendar.get(Calendar.MINUTE)
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        val currentWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)

        // Rules are checked in list order, and the first one over its limit ends the loop with
        // true.
        for (fatigueRule in fatigueList) {
            if (!fatigueRule.enable) continue
            var localExposureItem: LocalExposureItem?
            var index: Int
            when (fatigueRule.periodType) {
                FatiguePeriodType.MINUTE -> {
                    localExposureItem = localConfig.minute
                    index = currentMinute
                }
                FatiguePeriodType.DAY -> {
                    localExposureItem = localConfig.day
                    index = currentDay
                }
                FatiguePeriodType.WEEK -> {
                    localExposureItem = localConfig.week
                    index = currentWeek
                }
                FatiguePeriodType.MONTH -> {
                    localExposureItem = localConfig.month
                    index = currentMonth
                }
                else -> {
                    localExposureItem = localConfig.day
                    index = currentDay
                }
            }
            if (localExposureItem == null) continue
            // A count from another period no longer applies. For example, a day item with index
            // 120 and count 3 gives 3 on day 120 and 0 on day 121.
            val currentExposureCount = if (index == localExposureItem.index) {
                localExposureItem.count
            } else {
                0
            }
            // A frequency of 0 or less makes any enabled rule with a stored item report fatigue.
            if (currentExposureCount >= fatigueRule.frequency) {
                return true
            }
        }
        return false
    }

    /**
     * Records one exposure for each enabled rule. Two enabled rules with the same period type each
     * add one, so that item grows by two in one call.
     */
    fun incFatigue(fatigueKey: String, fatigueList: List<FatigueRule>) {
        val localConfig = getLocalExposureConfig(fatigueKey)
        val calendar = Calendar.getInstance()
        val currentMinute = calendar.get(Calendar.MINUTE)
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        val currentWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)

        for (fatigueRule in fatigueList) {
            if (!fatigueRule.enable) continue
            var localExposureItem: LocalExposureItem?
            var index: Int
            when (fatigueRule.periodType) {
                FatiguePeriodType.MINUTE -> {
                    localExposureItem = localConfig.minute
                    index = currentMinute
                    // No item yet, so the first exposure starts the count at 1 for the current
                    // index.
                    if (localExposureItem == null) {
                        localConfig.minute = LocalExposureItem(index, 1)
                    } else if (localExposureItem.index == index)
                        localExposureItem.count += 1
                    else {
                        localExposureItem.index = index
                        localExposureItem.count = 1
                    }
                }
                FatiguePeriodType.DAY -> {
                    localExposureItem = localConfig.day
                    index = currentDay
                    if (localExposureItem == null) {
                        localConfig.day = LocalExposureItem(index, 1)
                    } else if (localExposureItem.index == index)
                        localExposureItem.count += 1
                    else {
                        localExposureItem.index = index
                        localExposureItem.count = 1
                    }
                }
                FatiguePeriodType.WEEK -> {
                    localExposureItem = localConfig.week
                    index = currentWeek
                    if (localExposureItem == null) {
                        localConfig.week = LocalExposureItem(index, 1)
                    } else if (localExposureItem.index == index)
                        localExposureItem.count += 1
                    else {
                        localExposureItem.index = index
                        localExposureItem.count = 1
                    }
                }
                FatiguePeriodType.MONTH -> {
                    localExposureItem = localConfig.month
                    index = currentMonth
                    if (localExposureItem == null) {
                        localConfig.month = LocalExposureItem(index, 1)
                    } else if (localExposureItem.index == index)
                        localExposureItem.count += 1
                    else {
                        localExposureItem.index = index
                        localExposureItem.count = 1
                    }
                }
            }
        }


        // The full config is serialized and replaces the earlier value under the same key.
        SharedPreferencesUtil.addStringSharedPreference(FATIGUE_SP_FILE_NAME, fatigueKey, JSON.toJSONString(localConfig))

    }

    /**
     * Returns the parsed config. If reading or parsing throws, it returns a new default
     * LocalExposureConfig, so a bad stored value is dropped at the next write.
     */
    private fun getLocalExposureConfig(fatigueKey: String): LocalExposureConfig {
        val localConfig: LocalExposureConfig
        try {
            localConfig = JSON.parseObject(SharedPreferencesUtil.getStringSharedPreference(FATIGUE_SP_FILE_NAME,
                fatigueKey),
                LocalExposureConfig::class.java)
        } catch (e: Exception) {
            return LocalExposureConfig()
        }
        return localConfig
    }


}
