/*
 * Restores the order of events posted from several threads. The sender stamps each event with
 * generateEventVersion, and postEvent moves the work onto the handler's thread, where
 * versionCursor holds the highest version counted as delivered through postImpl. An event one past
 * the cursor is delivered at once and then drains any buffered successors from waitingMap. An
 * event at or below the cursor is delivered anyway. An event further ahead waits in waitingMap
 * until its gap fills or 1500 ms pass. Here versionCursor and waitingMap are read and written only
 * inside runnables posted to handler.
 */
package com.taobao.message.datasdk.facade.dataCompose

import android.os.Handler
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.message.datasdk.facade.IDataSDKLifecycle
import com.taobao.message.kit.util.MessageLog
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * order event post strategy
 * 本方案用于多线程事件序列化，发出时通过给事件版本设定一个自增的数值，从而在收到事件的时支持还原顺序
 * 通过buffer存储超前的事件，等待之前的事件来临，如果超出超时时间依然没有等到，将新的事件直接下发出去
 */
class OrderPreservingEventPost(  val name:String, val postImpl:(event:OrderPreservingEvent<*>)->Unit, val handler : Handler):IDataSDKLifecycle {
    companion object {
        @Transient
        private val ipChange:IpChange? = null
    }
    //事件版本生成发送器
    private val versionSeed = AtomicLong(0L);
    //事件版本接受游标
    var  versionCursor : Long = 0 ;
    //事件等待队列buffer
    val waitingMap: MutableMap<Long,OrderPreservingEvent<*>> = LinkedHashMap<Long,OrderPreservingEvent<*>>();

    fun postEvent(event:OrderPreservingEvent<*>){
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("postEvent.(Lcom/taobao/message/datasdk/facade/dataCompose/OrderPreservingEvent;)V",arrayOf(this,event))
        }else{
            handler.post{
                // Example: with the cursor at 3, event 4 is delivered and the cursor becomes 4.
                // Buffered events 5 and 6 are then delivered in turn, and the cursor ends at 6.
                if (event.version == versionCursor + 1){
                    //如果该事件是连续的,事件正常下发
                    MessageLog.i(name,"event is continuous, cursor = " + versionCursor + ", event.version = " + event.version);
                    postImpl(event);
                    versionCursor++;
                    var nextVersion = event.version + 1;
                    while(waitingMap.containsKey(nextVersion)){
                        MessageLog.i(name,"go through the  waitingMap, post version = " + nextVersion);
                        postImpl(waitingMap.get(nextVersion)!!);
                        waitingMap.remove(nextVersion);
                        versionCursor++
                        nextVersion++
                    }

                }else if(event.version <= versionCursor){
                    //版本已落后于游标，记录错误后直接下发
                    MessageLog.e(name,"error occur, cursor = " + versionCursor + ", event.version = " + event.version);
                    postImpl(event);
                }else{
                    //如果不是连续的，先放入等待队列
                    MessageLog.e(name,"event is not continuous, cursor = " + versionCursor + ", event.version = " + event.version);
                    waitingMap[event.version] = event;
                    //超时后若该事件仍在等待队列中，则直接下发
                    handler.postDelayed({
                        //打破当前持有的等待状态
                        if(waitingMap.containsKey(event.version)){
                            MessageLog.e(name,"event is still not consume, error occur, cursor = " + versionCursor + ", event.version = " + event.version);
                            postImpl(event);
                            waitingMap.remove(event.version);
                            versionCursor = maxOf(versionCursor, event.version);
                        }
                    },1500)
                }
            }
        }
    }

    fun generateEventVersion():Long{
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            return (tempchange.`ipc$dispatch`("generateEventVersion.()J",arrayOf(this)) as Number).toLong()
        }else{
            // The first call returns 1, which is one past the initial cursor of 0, so the first
            // event is treated as continuous.
            return versionSeed.addAndGet(1);
        }
    }

    override fun init() {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("init.()V",arrayOf(this))
        }
    }

    override fun unInit() {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            tempchange.`ipc$dispatch`("unInit.()V",arrayOf(this))
        }
    }
}
