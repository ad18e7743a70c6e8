/*
 * Keeps a static, ordered list of wrappers that pair a SKU message hub with a SKU model, where the
 * last entry is treated as the current one. stash appends a wrapper, first moving it to the end if
 * it is already listed and otherwise dropping any earlier wrapper with the same hub. unstash
 * removes a given wrapper, or the current one. getCurrentWrapper reads the tail of the list. Each
 * method first checks the static $ipChange field and, when it holds an IpChange, forwards the call
 * through ipc$dispatch with a signature string instead of running its own body.
 */
package com.taobao.tao.sku.widget.hybrid;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.control.message.ISkuMessageHub;
import com.taobao.tao.sku.model.NewSkuModelWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HybridSkuHelper {
    /**
     * When set, every method of this class, including the nested constructor's callers here, is
     * routed through it rather than using sWrappers.
     */
    public static volatile transient IpChange $ipChange;
    /**
     * Ordered oldest first, so the last element is the current wrapper; it stays null until the
     * first non-null stash.
     */
    public static List<HybridSkuInfoWrapper> sWrappers;

    public static class HybridSkuInfoWrapper {
        public static volatile transient IpChange $ipChange;
        /**
         * stash compares hubs by reference, so two wrappers holding the same hub object cannot
         * both stay listed.
         */
        public final ISkuMessageHub msgQueue;
        public NewSkuModelWrapper model;

        public HybridSkuInfoWrapper(ISkuMessageHub iSkuMessageHub, NewSkuModelWrapper newSkuModelWrapper) {
            this.msgQueue = iSkuMessageHub;
            this.model = newSkuModelWrapper;
        }
    }

    public static void stash(HybridSkuInfoWrapper hybridSkuInfoWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<HybridSkuInfoWrapper> list;
            if (hybridSkuInfoWrapper == null) {
                return;
            }
            if (sWrappers == null) {
                sWrappers = new ArrayList();
            }
            // HybridSkuInfoWrapper does not override equals, so this is an identity check; a
            // re-stashed wrapper moves to the end, e.g. [A, B] then stash(A) gives [B, A].
            if (sWrappers.contains(hybridSkuInfoWrapper)) {
                list = sWrappers;
                list.remove(hybridSkuInfoWrapper);
                list = sWrappers;
                list.add(hybridSkuInfoWrapper);
                return;
            }
            // Keep at most one wrapper per message hub
            Iterator it = sWrappers.iterator();
            // For example [A, B], where B shares its hub with the new C, becomes [A, C].
            while (it.hasNext()) {
                if (((HybridSkuInfoWrapper) it.next()).msgQueue == hybridSkuInfoWrapper.msgQueue) {
                    it.remove();
                }
            }
            sWrappers.add(hybridSkuInfoWrapper);
            return;
        }
        ipChange.ipc$dispatch("stash.(Lcom/taobao/tao/sku/widget/hybrid/HybridSkuHelper$HybridSkuInfoWrapper;)V", new Object[]{hybridSkuInfoWrapper});
    }

    public static void unstash(HybridSkuInfoWrapper hybridSkuInfoWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A missing or empty list, or a null argument, leaves everything unchanged.
            if (sWrappers != null && !sWrappers.isEmpty()) {
                if (hybridSkuInfoWrapper == null) {
                    return;
                }
                if (sWrappers.contains(hybridSkuInfoWrapper)) {
                    sWrappers.remove(hybridSkuInfoWrapper);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("unstash.(Lcom/taobao/tao/sku/widget/hybrid/HybridSkuHelper$HybridSkuInfoWrapper;)V", new Object[]{hybridSkuInfoWrapper});
    }

    public static void unstash() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Removes the tail, so [A, B] becomes [A]; on an empty list nothing happens.
            unstash(getCurrentWrapper());
        } else {
            ipChange.ipc$dispatch("unstash.()V", new Object[0]);
        }
    }

    public static HybridSkuInfoWrapper getCurrentWrapper() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (HybridSkuInfoWrapper) ipChange.ipc$dispatch("getCurrentWrapper.()Lcom/taobao/tao/sku/widget/hybrid/HybridSkuHelper$HybridSkuInfoWrapper;", new Object[0]);
        } else if (sWrappers == null || sWrappers.isEmpty()) {
            return null;
        } else {
            // The tail is the most recently stashed wrapper.
            return sWrappers.get(sWrappers.size() - 1);
        }
    }
}
