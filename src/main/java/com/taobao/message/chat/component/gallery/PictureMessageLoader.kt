/*
 * Fetches a page of one conversation's messages through the message SDK's data service and
 * delivers them to the caller's callback. load builds a type filter and a page size, asks the
 * message service for messages from the cursor onward, sorts the reply by sort time, and passes it
 * through filterTextMessages before delivery. Errors and completion from the service are forwarded
 * unchanged.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult

class PictureMessageLoader constructor(private val mIdentifier: String, private val mSourceType: String?, private val mCcode: String?) : PictureLoadInterface {

    /**
     * Keeps only messages of type 102 or 105, in input order, so type 504 messages fetched by load
     * are dropped here; an empty input gives an empty list.
     */
    fun filterTextMessages(messages: List<Message>): List<Message> {
        val mMessages: MutableList<Message> = ArrayList()

        messages.forEach { message ->
            if (message.msgType == 102 || message.msgType == 105) {
                mMessages.add(message)
            }
        }

        return mMessages
    }

    override fun load(cursor: Message?, limit: Int, callback: DataCallback<Result<List<Message>>>) {
        // If no data service or message service is found, load returns without ever calling back.
        val dataService = MsgSdkAPI.getInstance().getDataService(mIdentifier, mSourceType)

        if (dataService != null && dataService.messageService != null) {
            val filter = MessageFilter()
            filter.addMsgType(102)
            filter.addMsgType(504)
            filter.addMsgType(105)

            // With a cursor, one extra message is requested, so a limit of 20 becomes 21; without
            // a cursor it stays 20.
            val mLimit = if (cursor != null) limit + 1 else limit

            dataService.messageService.listMessageByFilter(mCcode, filter, cursor, mLimit, FetchType.FetchTypeNew, null, object : com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<MessageResult> {
                override fun onData(messageResult: MessageResult?) {
                    // A null or empty reply still reaches the caller as an empty list, not as an
                    // error.
                    if (messageResult == null || CollectionUtil.isEmpty(messageResult.data)) {
                        callback?.onData(Result.obtain(ArrayList()))
                    } else {
                        callback?.let {
                            // newest messages first
                            messageResult.data.sortWith(object : Comparator<Message> {
                                override fun compare(m1: Message, m2: Message): Int {
                                    return when {
                                        m1.sortTimeMicrosecond < m2.sortTimeMicrosecond -> 1
                                        // Messages with equal sort times compare as equal and keep
                                        // their fetched order, since the list sort is stable.
                                        m1.sortTimeMicrosecond == m2.sortTimeMicrosecond -> 0
                                        else -> -1
                                    }
                                }

                            })
                            it.onData(Result.obtain(filterTextMessages(messageResult.data)))
                        }
                    }
                }

                override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                    callback?.onError(errorCode, errorMsg, errorObj)
                }

                override fun onComplete() {
                    callback?.onComplete()
                }
            })
        }
    }
}
