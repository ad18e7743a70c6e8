/*
 * Keeps waiting PriorityElem items ordered by rank, highest first. It can merge an incoming item
 * into a queued item of the same type by raising that item's message count instead of adding a new
 * entry. offerTopQueue adds or merges, pollMessage removes the head or returns null when empty,
 * and clearTopMessage drops everything.
 */
package com.taobao.taolive.room.ui.chat;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;

public class LivePriorityQueue {
    public static transient volatile IpChange $ipChange;
    /**
     * PriorityQueue grows beyond its initial capacity, so 20 is a starting size and does not limit
     * how many items wait.
     */
    private static final int QUEUE_CAPACITY = 20;
    // higher rank comes out first
    private PriorityQueue<PriorityElem> mPriorityQueue = new PriorityQueue<>(20, new Comparator<PriorityElem>() {
        public static transient volatile IpChange $ipChange;

        @Override // java.util.Comparator
        public int compare(PriorityElem priorityElem, PriorityElem priorityElem2) {
            IpChange ipChange = $ipChange;
            // Subtracts the first rank from the second so larger ranks sort first: ranks 2 and 7
            // give 7 − 2 = 5, which places the rank-7 item ahead; items of equal rank come out in
            // no guaranteed order.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? priorityElem2.getRank() - priorityElem.getRank() : ((Number) ipChange.ipc$dispatch("compare.(Lcom/taobao/taolive/room/ui/chat/PriorityElem;Lcom/taobao/taolive/room/ui/chat/PriorityElem;)I", new Object[]{this, priorityElem, priorityElem2})).intValue();
        }
    });

    public void offerTopQueue(PriorityElem priorityElem, boolean merge) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("offerTopQueue.(Lcom/taobao/taolive/room/ui/chat/PriorityElem;Z)V", new Object[]{this, priorityElem, new Boolean(merge)});
        } else if (!merge) {
            this.mPriorityQueue.offer(priorityElem);
        } else {
            // a queued element of the same type only gets its count raised
            Iterator<PriorityElem> it = this.mPriorityQueue.iterator();
            while (it.hasNext()) {
                PriorityElem next = it.next();
                if (next.getType() == priorityElem.getType()) {
                    next.setMsgCnt(next.getMsgCnt() + 1);
                    return;
                }
            }
            this.mPriorityQueue.offer(priorityElem);
        }
    }

    public PriorityElem pollMessage() {
        IpChange ipChange = $ipChange;
        // PriorityQueue.poll returns null when the queue is empty, which the controller treats as
        // nothing left to show.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mPriorityQueue.poll() : (PriorityElem) ipChange.ipc$dispatch("pollMessage.()Lcom/taobao/taolive/room/ui/chat/PriorityElem;", new Object[]{this});
    }

    public void clearTopMessage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearTopMessage.()V", new Object[]{this});
        } else if (this.mPriorityQueue == null) {
        } else {
            this.mPriorityQueue.clear();
        }
    }
}
