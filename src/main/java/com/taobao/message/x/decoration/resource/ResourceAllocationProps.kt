/*
 * Component props carrying an action type, whose local and remote values the companion names.
 */
package com.taobao.message.x.decoration.resource

data class ResourceAllocationProps (
        val actionType: String
        ){
    companion object {
        const val ACTION_TYPE_LOCAL = "local"
        const val ACTION_TYPE_REMOTE = "remote"
    }
}
