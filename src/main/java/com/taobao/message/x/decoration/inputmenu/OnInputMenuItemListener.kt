/*
 * Callbacks that report a menu item's position and data when it is clicked or exposed.
 */
package com.taobao.message.x.decoration.inputmenu

import com.taobao.message.x.decoration.inputmenu.resourcefetcher.ResourceFetcherItem

interface OnInputMenuItemListener{
    fun onClick(index:Int, item: ResourceFetcherItem)
    fun onExposure(index:Int, item: ResourceFetcherItem)
}
