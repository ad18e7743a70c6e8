/*
 * Decides whether this device takes part in a sampled report. The string form parses the rate and
 * passes it to the int form. The int form compares the device's utdid bucket from RandomUtil with
 * the rate. A given utdid always gets the same bucket, so the decision for a device stays the same
 * for the same arguments. The shared instance comes from the Holder class, which loads lazily.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;

/**
 * 此类用于监控模块数据上报的随机采样的采样控制
 */
public class SamplingManager {
    public static transient volatile IpChange $ipChange;

    private SamplingManager() {
    }

    //静态内部类
    public static class Holder {
        public static transient volatile IpChange $ipChange;

        /**
         * Created when Holder is first touched, which happens on the first getInstance call.
         */
        public static SamplingManager instance = new SamplingManager();

        private Holder() {
        }
    }

    public static SamplingManager getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Holder.instance : (SamplingManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/kit/apmmonitor/toolbox/SamplingManager;", new Object[0]);
    }

    //sample代表 采样率 range代表分桶范围，实际采样率= sample/range
    public boolean shouldAct(String  sample, int range) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean defalutchoose = false;
            try {
                // A rate of "10000" makes the fallback true, so a failed or out-of-range bucket
                // still acts.
                if ("10000".equals(sample)) {
                    defalutchoose = true;
                }
                int sampleInt = Integer.parseInt(sample);
                return shouldAct(sampleInt, range, defalutchoose);
            } catch (Throwable throwable) {
                MessageLog.e("mmonitors", "SamplingManager parseInt err", throwable);
                // A rate that cannot be parsed, null included, returns false, because only "10000"
                // sets the fallback to true and that string always parses.
                return defalutchoose;
            }
        }
        return ((Boolean) ipChange.ipc$dispatch("shouldAct.(Ljava/lang/String;I)Z", new Object[]{this, sample, new Integer(range)})).booleanValue();
    }

    //采用utdid将手机分桶
    public boolean shouldAct(int sample, int range, boolean defalutchoose) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            //分桶 utdid % range
            int result = RandomUtil.getUtdidModInRange(range);
            // Example: with sample 30 and range 100, buckets 1 to 30 act, a 30% rate; bucket 31
            // falls through to the fallback.
            if (result >= 1 && result <= sample) {
                return true;
            } else if (result == 0) {
                return false;
            } else {
                // Reached for the -1 that a failed bucket lookup returns, or for a bucket above
                // the rate.
                return defalutchoose;
            }
        }
        return ((Boolean) ipChange.ipc$dispatch("shouldAct.(IIZ)Z", new Object[]{this, new Integer(sample), new Integer(range), new Boolean(defalutchoose)})).booleanValue();
    }
}
