/*
 * Reports two outcomes, a download and a use, each as a success flag plus free-form info text.
 * DiscardMonitor is a do-nothing implementation: it forwards to $ipChange only when that is set.
 */
package com.taobao.update.adapter;

import com.android.alibaba.ip.runtime.IpChange;

public interface SlideMonitor<T> {

    void commitDownload(boolean success, String info);

    void commitUse(boolean success, String info);

    class DiscardMonitor implements SlideMonitor<Object> {
        public static transient volatile IpChange $ipChange;

        /**
         * When $ipChange is null, the report is silently dropped, and commitUse below behaves the
         * same way.
         */
        @Override
        public void commitDownload(boolean success, String info){
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("commitDownload.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(success), info});
            }
        }

        @Override
        public void commitUse(boolean success,String info) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("commitUse.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(success), info});
            }
        }
    }
}
