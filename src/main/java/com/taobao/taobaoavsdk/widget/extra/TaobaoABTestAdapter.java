/*
 * Looks up an A/B test bucket by activating the named experiment through UTABTest and reading the
 * string value of its "bucket" variation; an empty string comes back when nothing is found or any
 * call throws.
 */
package com.taobao.taobaoavsdk.widget.extra;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ABTestAdapter;

public class TaobaoABTestAdapter implements ABTestAdapter {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.adapter.ABTestAdapter
    public String getBucket(String name, String key) {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the lookup is skipped and the call goes to ipc$dispatch with the
        // method signature and an array of the receiver and both arguments.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                VariationSet variationSet = UTABTest.activate(name, key);
                // A null or empty variation set, or a missing "bucket" variation, falls through to
                // the empty-string return.
                if (variationSet != null && variationSet.size() > 0) {
                    Variation variation = variationSet.getVariation("bucket");
                    if (variation != null) {
                        return variation.getValueAsString("bucket");
                    }
                }
            } catch (Throwable e) {
                // any failure falls back to an empty bucket
            }
            return "";
        }
        return (String) ipChange.ipc$dispatch("getBucket.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, name, key});
    }
}
