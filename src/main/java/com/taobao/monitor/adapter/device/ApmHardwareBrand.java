package com.taobao.monitor.adapter.device;

import android.os.Build;

/**
 * Scores the maker: the large makers whose phones are mostly recent and well kept score higher.
 */
public class ApmHardwareBrand implements ApmCalScore {

    private final String mBrand;

    ApmHardwareBrand() {
        mBrand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }

    @Override
    public int getScore() {
        if (mBrand.contains("huawei") || mBrand.contains("honor") || mBrand.contains("samsung")
                || mBrand.contains("google")) {
            return 8;
        }
        if (mBrand.contains("xiaomi") || mBrand.contains("redmi") || mBrand.contains("oppo")
                || mBrand.contains("vivo") || mBrand.contains("oneplus") || mBrand.contains("meizu")) {
            return 6;
        }
        return 4;
    }
}
