/*
 * Wraps a DataCallback so that onData, onComplete and onError each run the wrapped callback inside
 * a task passed to MessageWrapperCallbackThreadPoolManager.execute, rather than on the calling
 * thread. Every task is keyed by this wrapper's hashCode, so all three calls from one wrapper
 * share a key. In debug builds, each task logs the key, the thread name and which callback ran.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool.MessageWrapperCallbackThreadPoolManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback

/**
 * callback wrapper that dispatches the callbacks to the callback thread pool
 */
class MessageWrapperThreadPoolCallback<T> ( val callback: DataCallback<T> ): DataCallback<T> {

    companion object {
        @Transient
        private val ipChange:IpChange? = null
        const val TAG = "MessageWrapperThreadPoolCallback";
    }

    override fun onData(data: T) {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("onData.(Ljava/lang/Object;)V",arrayOf(this,data))
        }else{
            // Inside the lambda, hashCode() resolves to this wrapper, just as in the key argument,
            // so the logged value matches the key the task was submitted under.
            MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
                if (Env.isDebug()) {
                    MessageLog.i(TAG, "hashCode = " + hashCode() + ", thread = " + Thread.currentThread().name + ", onData");
                }
                // data is captured by the lambda and delivered when the task runs, which may be
                // after onData has returned to its caller.
                callback.onData(data);
            }
        }
    }

    override fun onComplete() {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("onComplete.()V",arrayOf(this))
        }else{
            MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
                if (Env.isDebug()) {
                    MessageLog.i(TAG, "hashCode = " + hashCode() + ", thread = " + Thread.currentThread().name + ", onComplete");
                }

                callback.onComplete();
            }
        }
    }

    override fun onError(errorCode: String?, errorMsg: String?, errorObj: Any?) {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",arrayOf(this,errorCode,errorMsg,errorObj))
        }else{
            MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
                if (Env.isDebug()) {
                    MessageLog.i(TAG, "hashCode = " + hashCode() + ", thread = " + Thread.currentThread().name + ", onError");
                }

                // All three error arguments are captured as they are, including nulls, and
                // forwarded unchanged.
                callback.onError(errorCode, errorMsg, errorObj);
            }
        }
    }
}
