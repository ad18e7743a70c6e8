package com.taobao.monitor.adapter.device;

/**
 * Scores the CPU by its fastest core's top frequency (GHz), and by the mean top frequency of all cores.
 */
public class ApmHardwareCpu implements ApmCalScore {

    private final float mMaxFreq;

    ApmHardwareCpu(ApmHardWareInfo info) {
        mMaxFreq = info.mCpuMaxFreq;
    }

    @Override
    public int getScore() {
        return freqScore(mMaxFreq);
    }

    /** The score of the mean top frequency over the cores that report one; 0 when none does. */
    public int getCpuHzScore(ApmHardWareInfo info) {
        if (info.mCpuFreqArray == null) {
            return 0;
        }
        float sum = 0;
        int count = 0;
        for (float freq : info.mCpuFreqArray) {
            if (freq > 0) {
                sum += freq;
                count++;
            }
        }
        return count == 0 ? 0 : freqScore(sum / count);
    }

    private static int freqScore(float ghz) {
        if (ghz >= 2.8f) {
            return 10;
        } else if (ghz >= 2.4f) {
            return 8;
        } else if (ghz >= 2.0f) {
            return 6;
        } else if (ghz >= 1.5f) {
            return 4;
        } else if (ghz > 0) {
            return 2;
        }
        return 0;
    }
}
