package com.taobao.monitor.adapter.device;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scores the GPU by its renderer name (Adreno model number, Mali generation); 0 when the GPU is not known
 * yet or not one of these, so that the CPU stands in for it.
 */
public class ApmHardwareGpu implements ApmCalScore {

    private static final Pattern ADRENO = Pattern.compile("adreno[^0-9]*([0-9]{3})");
    private static final Pattern MALI_G = Pattern.compile("mali-g([0-9]{2})");

    private final String mGpuName;

    ApmHardwareGpu(ApmHardWareInfo info) {
        mGpuName = info.mGpuName == null ? "" : info.mGpuName.toLowerCase();
    }

    @Override
    public int getScore() {
        if (TextUtils.isEmpty(mGpuName)) {
            return 0;
        }
        Matcher adreno = ADRENO.matcher(mGpuName);
        if (adreno.find()) {
            int model = Integer.parseInt(adreno.group(1));
            if (model >= 640) {
                return 10;
            } else if (model >= 600) {
                return 8;
            } else if (model >= 500) {
                return 6;
            }
            return 4;
        }
        Matcher mali = MALI_G.matcher(mGpuName);
        if (mali.find()) {
            int generation = Integer.parseInt(mali.group(1));
            if (generation >= 76) {
                return 10;
            } else if (generation >= 71) {
                return 8;
            }
            return 6;
        }
        if (mGpuName.contains("mali-t")) {
            return 4;
        }
        return 0;
    }
}
