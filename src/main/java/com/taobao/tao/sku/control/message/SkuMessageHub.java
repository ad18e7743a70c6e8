/*
 * Dispatches integer-identified messages first to one optional preprocessor and then to registered
 * spokes in registration order, stopping at the first consumer whose onEvent returns true. Spokes
 * are attached to the hub on registration and detached on removal. destroy detaches all spokes and
 * clears both the list and the preprocessor. After that, postMessage reaches no one until a new
 * registration recreates the list.
 */
package com.taobao.tao.sku.control.message;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SkuMessageHub implements ISkuMessageHub {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * LinkedList keeps registration order, which decides which spoke gets the first chance to stop
     * a message.
     */
    private List<ISkuMessageSpoke> mSpokeList = new LinkedList<ISkuMessageSpoke>();
    private ISkuMessageConsumer mPreprocessor;

    @Override
    public void postMessage(int messageId, Object messageData) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("postMessage.(ILjava/lang/Object;)V", new Object[]{this, new Integer(messageId), messageData});
            return;
        }

        // pre process message
        if (this.mPreprocessor != null) {
            // A true return from the preprocessor hides the message from every spoke.
            boolean shouldInterrupt = this.mPreprocessor.onEvent(messageId, messageData);
            if (shouldInterrupt) {
                return;
            }
        }

        // 遍历所有的SpokeList
        if (mSpokeList == null || mSpokeList.isEmpty()) {
            return;
        }
        // A spoke that registers or removes spokes inside onEvent changes the list under this
        // for-each loop, which can throw ConcurrentModificationException.
        for (ISkuMessageSpoke spoke : mSpokeList) {
            boolean shouldInterrupt = spoke.onEvent(messageId, messageData);
            if (shouldInterrupt) {
                return;
            }
        }
    }

    @Override
    public void addPreprocessor(ISkuMessageConsumer consumer) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addPreprocessor.(Lcom/taobao/tao/sku/control/message/ISkuMessageConsumer;)V", new Object[]{this, consumer});
            return;
        }

        // Only one preprocessor is kept: a second call replaces the first, and passing null
        // removes it.
        this.mPreprocessor = consumer;
    }

    @Override
    public void destroy() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

        if (mSpokeList != null) {
            Iterator<ISkuMessageSpoke> it = mSpokeList.iterator();
            while (it.hasNext()) {
                ISkuMessageSpoke spoke = it.next();
                // Removing through the iterator first keeps the loop valid; removeSpoke's own list
                // removal then finds nothing, and its remaining effect is detachFromHub.
                it.remove();
                this.removeSpoke(spoke);
            }
        }
        this.mSpokeList = null;
        this.mPreprocessor = null;
    }

    @Override
    public void registerSpoke(ISkuMessageSpoke spoke) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("registerSpoke.(Lcom/taobao/tao/sku/control/message/ISkuMessageSpoke;)V", new Object[]{this, spoke});
            return;
        }

        if (spoke == null) {
            return;
        }

        // contains compares with equals, so a spoke equal to one already registered is ignored and
        // not attached twice.
        if (mSpokeList != null && mSpokeList.contains(spoke)) {
            return;
        }
        if (this.mSpokeList == null) {
            this.mSpokeList = new LinkedList<ISkuMessageSpoke>();
        }
        spoke.attachToHub(this);
        this.mSpokeList.add(spoke);
    }

    @Override
    public void removeSpoke(ISkuMessageSpoke spoke) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("removeSpoke.(Lcom/taobao/tao/sku/control/message/ISkuMessageSpoke;)V", new Object[]{this, spoke});
            return;
        }

        if (spoke == null) {
            return;
        }
        // Detaches the spoke and takes it out of the list, so postMessage no longer reaches it.
        if (mSpokeList != null) {
            mSpokeList.remove(spoke);
        }
        // detachFromHub runs even when the spoke was never in the list or the hub was already
        // destroyed.
        spoke.detachFromHub();
    }

}
