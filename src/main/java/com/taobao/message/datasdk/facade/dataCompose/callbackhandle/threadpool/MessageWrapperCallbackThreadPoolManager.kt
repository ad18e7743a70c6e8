/*
 * Runs callbacks on three long-lived looper threads, which are created when the object is first
 * used and never stopped. The hash code picks the thread, so callbacks with the same hash run one
 * at a time in the order they were posted.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool

import android.os.Handler
import android.os.HandlerThread

object MessageWrapperCallbackThreadPoolManager {

    private val callbackThreadPool = mutableListOf<HandlerThread>()
    private val threadPoolHandlers = mutableListOf<Handler>()

    private const val POOL_SIZE = 3

    init {
        for (i in 0 until POOL_SIZE) {
            val handlerThread = HandlerThread("MsgWrapCallback$i")
            handlerThread.start()

            val handler = Handler(handlerThread.looper)

            callbackThreadPool.add(handlerThread)
            threadPoolHandlers.add(handler)
        }
    }

    fun execute(hashCode: Int, runnable: () -> Unit) {
        // keep the index non-negative for negative hash codes
        val index = ((hashCode % POOL_SIZE) + POOL_SIZE) % POOL_SIZE
        // For example, a hash code of -4 gives ((-4 % 3) + 3) % 3 = (-1 + 3) % 3 = 2.
        threadPoolHandlers[index].post {
            runnable.invoke()
        }
    }
}
