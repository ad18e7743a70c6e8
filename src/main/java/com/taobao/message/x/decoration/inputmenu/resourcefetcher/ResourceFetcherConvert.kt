/*
 * Maps the value of a server reply into the cached data model and stamps it with the current time,
 * so ResourceFetcher can judge its age against the cacheTime the server sent. Resource items and
 * the fatigue rules at both levels are copied field by field through the two private helpers.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher

import com.taobao.message.kit.util.TimeStamp
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodBehavior
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodEntity
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodTarget
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodType
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data.MtopFatigueRule
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data.MtopResource
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data.MtopResponseValue

class ResourceFetcherConvert {

    fun convertResourceFetcherDataWithCache(value: MtopResponseValue): ResourceFetcherDataWithCache {

        // fetchTime is taken at conversion rather than from the server, so freshness counts from
        // when the reply was handled here.
        return ResourceFetcherDataWithCache(
                value.containerCode,
                convertFatigueList(value.fatigueRuleList),
                convertResourceFetcherItem(value.resourceList),
                value.cacheTime,
                TimeStamp.getCurrentTimeStamp()
        )
    }

    /**
     * A null resource list becomes an empty list. Items whose tips are null get a null tip time
     * and null tip text.
     */
    private fun convertResourceFetcherItem(resourceList: List<MtopResource>?): List<ResourceFetcherItem> {
        return resourceList?.map {
            ResourceFetcherItem(
                    it.bizData.liveData.content,
                    it.bizData.liveData.iconUrl,
                    it.bizData.liveData.actionType,
                    it.bizData.liveData.actionValue,
                    it.bizData.liveData.tips?.showTime,
                    it.bizData.liveData.tips?.content,
                    convertFatigueList(it.fatigueRuleList)
            )
        } ?: arrayListOf()
    }

    /**
     * Unlike the resource list, a null rule list stays null. Every rule is counted on exposure,
     * for a custom entity, per user; only the period type comes from the server, and an unknown or
     * missing value such as HOUR falls back to DAY.
     */
    private fun convertFatigueList(fatigueList: List<MtopFatigueRule>?): List<FatigueRule>? {
        return fatigueList?.map {
            FatigueRule(
                    it.enabled,
                    it.fatigueKey,
                    it.frequency,
                    it.period,
                    FatiguePeriodBehavior.EXPOSURE,
                    FatiguePeriodEntity.CUSTOM,
                    FatiguePeriodTarget.USER,
                    when (it.periodType) {
                        "MINUTE" -> FatiguePeriodType.MINUTE
                        "DAY" -> FatiguePeriodType.DAY
                        "WEEK" -> FatiguePeriodType.WEEK
                        "MONTH" -> FatiguePeriodType.MONTH
                        else -> FatiguePeriodType.DAY
                    }
            )
        }
    }
}
