package com.taobao.message.chat.component.gallery

import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * Loads a page of the conversation's picture and video messages older than the cursor (null: the
 * newest page).
 */
interface PictureLoadInterface {
    fun load(cursor: Message?, limit: Int, callback: DataCallback<Result<List<Message>>>)
}
