/*
 * Loads the conversation's "navigation_bar" resource items, clears item tips that are fatigued or
 * switched off by config, and publishes the remaining list as InputMenuState. It then reacts to
 * bubble events from the menu: item clicks either dispatch a group-owner mention event or open the
 * item's URI and record a tracking event, item shows record tracking, and tip shows count fatigue.
 * The fetched data is kept in resourceFetcherData so that later tip-show events can count
 * data-level fatigue as well as item-level fatigue.
 */
package com.taobao.message.x.decoration.inputmenu

import android.text.TextUtils
import com.taobao.android.nav.Nav
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactPresenter
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.x.decoration.inputmenu.fatigue.ResourceFatigueManager
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcher
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherData
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation
import com.taobao.statistic.CT

class InputMenuPresenter(
    private val conversation: Conversation,
    private val runtimeContext: RuntimeContext
) : BaseReactPresenter<InputMenuState>() {

    private val resourceFetcher: ResourceFetcher = ResourceFetcher()
    /**
     * Holds the latest non-empty fetch result and stays null until one arrives, so a tip-show
     * event handled earlier counts only the item's own fatigue.
     */
    var resourceFetcherData: ResourceFetcherData? = null
    /**
     * Read once when the presenter is built, so later config changes do not reach this instance.
     */
    val isTipEnable: Boolean = ConfigManager
        .getInstance()
        .configurableInfoProvider
        .getConfig("mpm_data_switch", "input_menu_tip_enable", true)

    override fun start() {
        // A null result or one with an empty item list is ignored, which leaves the previous state
        // and data in place.
        resourceFetcher.fetchData("navigation_bar", conversation.conversationIdentifier) { newData: ResourceFetcherData? ->
            if (newData != null && !CollectionUtil.isEmpty(newData.resourceFetcherItemList)) {
                this@InputMenuPresenter.resourceFetcherData = newData
                // Data-level fatigue applies to every item: when it is true, each non-empty tip in
                // the list is cleared.
                val dataFatigue = isFatigue(newData.fatigueRuleList)
                // Drop tips when the data or the item is fatigued, or tips are switched off
                for (resourceFetcherItem in newData.resourceFetcherItemList) {
                    // Items with an empty tip are skipped; a non-empty tip is cleared if any one
                    // of the three conditions holds.
                    if (!TextUtils.isEmpty(resourceFetcherItem.tip) &&
                        (dataFatigue || isFatigue(resourceFetcherItem.fatigueRuleList) || !isTipEnable)
                    ) {
                        // This changes the item inside the stored list itself, so
                        // resourceFetcherData also sees the cleared tip.
                        resourceFetcherItem.tip = null
                    }
                }
                setState(InputMenuState(newData.resourceFetcherItemList))
            }
        }
    }

    /**
     * Returns true for the three menu event names; any other name, or a null event, falls through
     * to the base class.
     */
    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when (event?.name) {
            "input_menu_item_click" -> {
                val resourceFetcherItem = event.`object` as ResourceFetcherItem
                // The integer argument is the item's position and is sent as locationNum in
                // tracking.
                val index = event.intArg0
                // Only the "native" type with value "askGroupOwner" dispatches instead of
                // navigating; any other non-null value, of any type, is opened as a URI, and a
                // null value skips navigation.
                when (resourceFetcherItem.actionType) {
                    "native" -> when (resourceFetcherItem.actionValue) {
                        "askGroupOwner" -> dispatch(BubbleEvent<Any>("event.message.input.addAtGroupOwner"))
                        else -> resourceFetcherItem.actionValue?.let {
                            Nav.from(runtimeContext.context).toUri(it)
                        }
                    }
                    else -> resourceFetcherItem.actionValue?.let {
                        Nav.from(runtimeContext.context).toUri(it)
                    }
                }
                // Tracking is recorded after the action, even when a null action value skipped
                // navigation.
                UTWrapper.recordExpose(
                    runtimeContext.param.getString("mpm_page_name"),
                    "autoList_Click",
                    runtimeContext.param.getString("bizType"),
                    getUTExt(index, resourceFetcherItem.content)
                )
                return true
            }
            "input_menu_item_show" -> {
                val resourceFetcherItem = event.`object` as ResourceFetcherItem
                val index = event.intArg0
                UTWrapper.recordClick(
                    runtimeContext.param.getString("mpm_page_name"),
                    CT.Button,
                    "autoList_Show",
                    runtimeContext.param.getString("bizType"),
                    getUTExt(index, resourceFetcherItem.content)
                )
                return true
            }
            "input_menu_tip_show" -> {
                val resourceFetcherItem = event.`object` as ResourceFetcherItem
                // Data-level rules are counted only after a fetch has stored data.
                if (resourceFetcherData != null) {
                    incFatigue(resourceFetcherData!!.fatigueRuleList)
                }
                incFatigue(resourceFetcherItem.fatigueRuleList)
                return true
            }
        }
        return super.handleEvent(event)
    }

    private fun incFatigue(fatigueRules: List<FatigueRule>?) {
        if (!CollectionUtil.isEmpty(fatigueRules)) {
            // The first rule's key is used for the whole list; a null or empty list leaves fatigue
            // unchanged.
            val key = fatigueRules!![0].fatigueKey
            ResourceFatigueManager.incFatigue(key, fatigueRules)
        }
    }

    fun isFatigue(fatigueRules: List<FatigueRule>?): Boolean {
        if (!CollectionUtil.isEmpty(fatigueRules)) {
            // Returns false for a null or empty rule list, so items without rules never lose their
            // tip.
            val key = fatigueRules!![0].fatigueKey
            return ResourceFatigueManager.isFatigue(fatigueRules, key)
        }
        return false
    }

    private fun getUTExt(locationNum: Int, summaryType: String): Map<String, String> {
        // A LinkedHashMap keeps the parameters in insertion order; a missing page spm is stored as
        // an empty string.
        val properties = LinkedHashMap<String, String>()
        val spm = runtimeContext.param.getString("mpm_page_spm") ?: ""
        properties["spm"] = spm
        properties["bizType"] = conversation.conversationIdentifier.bizType
        properties["conversationId"] = conversation.conversationCode
        properties["targetId"] = conversation.conversationIdentifier.target.targetId
        // For example, position 2 is sent as "2".
        properties["locationNum"] = locationNum.toString()
        properties["summaryType"] = summaryType
        return properties
    }
}
