/*
 * Adapts the model's paging callback to an RxJava emitter: each onData wraps just the payload in a
 * new Result and emits it, and both onComplete and onError end the stream by completing it. Every
 * callback is ignored once the emitter is disposed.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.kit.util.MessageLog
import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import io.reactivex.ObservableEmitter

class LoadMoreDataCallback(private val emitter: ObservableEmitter<Result<List<Message>>>) :
    DataCallback<Result<List<Message>>> {

    override  fun onData(data: Result<List<Message>>) {
        if (!emitter.isDisposed) {
            val result: Result<List<Message>> = Result()
            result.setData(data.getData())
            emitter.onNext(result)
        }
    }

    override fun onComplete() {
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

    override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
        if (!emitter.isDisposed) {
            MessageLog.e("PresenterGallery", "$errorCode|$errorMsg")
            // Errors are logged and turned into completion, so the subscriber never receives
            // onError from this callback.
            emitter.onComplete()
        }
    }
}
