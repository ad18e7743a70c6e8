/*
 * Carries one event with a numeric version, an integer type and optional content, the unit that
 * OrderPreservingEventPost reorders by version. Its equals, hashCode and toString give the same
 * results as the data-class defaults over all three fields. Each of them first hands the call to
 * ipChange's ipc$dispatch when that field is set.
 */
package com.taobao.message.datasdk.facade.dataCompose

import com.android.alibaba.ip.runtime.IpChange

/**
 * 事件
 */
data class OrderPreservingEvent<T>( val version:Long ,  val eventType : Int, val content : T? ){
    companion object {
        @Transient
        private val ipChange:IpChange? = null
    }
    override fun equals(other: Any?): Boolean{
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            return tempchange.`ipc$dispatch`("equals.(Ljava/lang/Object;)Z", arrayOf(this,other)) as Boolean
        }else{
            if (this === other) return true;
            if (other !is OrderPreservingEvent<*>) return false;
            val otherObj = other as OrderPreservingEvent<*>;
            if (version != otherObj.version || eventType != otherObj.eventType || content != otherObj.content){
                return false;
            }
            return true;
        }
    }

    override fun hashCode(): Int {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            return (tempchange.`ipc$dispatch`("hashCode.()I",arrayOf(this)) as Number).toInt()
        }else{
            // Boxing version and taking its hashCode gives the Long hash, which XORs the high and
            // low 32 bits. eventType and content are then folded in with multiplier 31, with null
            // content counting as 0, so events that are equal by equals get equal hashes.
            var result = java.lang.Long.valueOf(version).hashCode();
            result = 31 * result + eventType;
            result = 31 * result + (content?.hashCode() ?: 0);
            return result;
        }
    }

    override fun toString(): String {
        val tempchange = ipChange
        if (tempchange !=null&&tempchange is IpChange){
            return tempchange.`ipc$dispatch`("toString.()Ljava/lang/String;",arrayOf(this)) as String
        }else{
            return "OrderPreservingEvent(version=" + version + ", eventType=" + eventType + ", content=" + content + ")";
        }
    }

}
