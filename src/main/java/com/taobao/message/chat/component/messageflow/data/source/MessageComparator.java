/*
 * Orders messages by ascending sort time in microseconds and treats equal times as equal.
 */
package com.taobao.message.chat.component.messageflow.data.source;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Comparator;

public class MessageComparator implements Comparator<Message> {

    public static transient volatile IpChange $ipChange;

    @Override
    public int compare(Message o1, Message o2) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("compare.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)I", new Object[]{this, o1, o2})).intValue();
        }
        // Compares rather than subtracting, since a long difference cast to int could overflow and
        // flip the sign. Example: times 5 and 9 give -1. A null message throws
        // NullPointerException.
        if(o1.getSortTimeMicrosecond() > o2.getSortTimeMicrosecond()){
            return 1;
        }else if(o1.getSortTimeMicrosecond() < o2.getSortTimeMicrosecond()){
            return -1;
        }else{
            return 0;
        }
    }
}
