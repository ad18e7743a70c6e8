/*
 * Immutable UI state holding the resource items the input menu should render.
 */
package com.taobao.message.x.decoration.inputmenu

import com.taobao.message.container.common.mvp.BaseState
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem

data class InputMenuState(val resourceFetcherItems: List<ResourceFetcherItem>) : BaseState()
