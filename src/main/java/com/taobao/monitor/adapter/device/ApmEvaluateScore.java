/*
 * Produces a device score and reports it, together with CPU and GPU name and brand, through the
 * wrapped callback, and caches all five values in the "apm" preferences. evaluateDeviceScore
 * returns the cached values when every one is present. Otherwise it scores from hardware probes,
 * which also report and store the CPU details. Calling getGpuInfo after a computed score starts a
 * GL probe. That probe's gpuInfo call comes back through this class, which rescores and overwrites
 * the cached score.
 */
package com.taobao.monitor.adapter.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.monitor.impl.common.Global;

public class ApmEvaluateScore implements ApmDeviceInfoCallback {

    /**
     * Receives every result; ApmHardWareInfo is built with this class as its callback, so hardware
     * reports pass through here on their way to it.
     */
    private final ApmDeviceInfoCallback callback;

    private static final String CPU_NAME = "CPU_NAME";

    private static final String CPU_BRAND = "CPU_BRAND";

    private static final String GPU_NAME = "GPU_NAME";

    private static final String GPU_BRAND = "GPU_BRAND";

    private static final String DEVICE_SCORE = "DEVICE_SCORE";

    private ApmHardWareInfo info;

    public ApmEvaluateScore(ApmDeviceInfoCallback callback) {
        this.callback = callback;
    }

    public boolean evaluateDeviceScore() {
        SharedPreferences sharedPreferences = Global.instance().context().getSharedPreferences("apm", Context.MODE_PRIVATE);
        String gpuName = sharedPreferences.getString(GPU_NAME, "");
        String gpuBrand = sharedPreferences.getString(GPU_BRAND, "");
        if (!TextUtils.isEmpty(gpuBrand) && !TextUtils.isEmpty(gpuName)) {
            callback.gpuInfo(gpuName, gpuBrand);
            String cpuName = sharedPreferences.getString(CPU_NAME, "");
            String cpuBrand = sharedPreferences.getString(CPU_BRAND, "");
            if (!TextUtils.isEmpty(cpuName) && !TextUtils.isEmpty(cpuBrand)) {
                callback.cpuInfo(cpuName, cpuBrand);
                // -1 means no score has been stored yet.
                int deviceScore = sharedPreferences.getInt(DEVICE_SCORE, -1);
                if (deviceScore != -1) {
                    callback.deviceScore(deviceScore);
                    return true;
                }
            }
        }

        // Reached when any of the five keys is missing. gpuInfo may already have been reported
        // from the cache above, and on the first call building ApmHardWareInfo reports cpuInfo as
        // well.
        int score = calDeviceScore();
        callback.deviceScore(score);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DEVICE_SCORE, score);
        editor.apply();
        // False tells the caller the score was freshly computed rather than read back.
        return false;
    }

    private int calDeviceScore() {
        // Kept so getGpuInfo can start the GL probe later. Later calls reuse the same
        // instance so GPU fields already reported stay available.
        if (info == null) {
            info = new ApmHardWareInfo(this);
        }
        int brand = new ApmHardwareBrand().getScore();
        int cpuCount = new ApmHardwareCpuCount().getScore();
        ApmHardwareCpu cpu = new ApmHardwareCpu(info);
        int cpuScore = cpu.getScore();
        int osVersion = new ApmHardwareOsVersion().getScore();
        int mTotalMemory = new ApmHardwareTotalMemory().getScore();
        int mHeapLimitMemory = new ApmHardwareJavaMemory().getScore();
        int screen = new ApmHardwareScreen().getScore();
        int storage = new ApmHardwareStorage().getScore();
        int opengl = new ApmHardwareOpenGL().getScore();
        int time = new ApmHardwareUseTime().getScore();
        int freqscore = cpu.getCpuHzScore(info);
        int gpuscore = new ApmHardwareGpu(info).getScore();

        // 没有GPU得分时用CPU相关得分估算
        float gpuF = (int) (0.5f * cpuCount + 0.5f * cpuScore + 0.25f * freqscore);
        // The estimate above is cast to int, so cpuCount 7, cpuScore 5 and freqscore 3 give 6.75
        // and then 6; any nonzero GPU score replaces it.
        if (gpuscore != 0) {
            gpuF = gpuscore;
        }
        float det = 1.5f * mTotalMemory + 0.5f * mHeapLimitMemory
                + 0.5f * screen + 0.5f * storage
                + 0.5f * opengl + time;
        float fScore = brand + gpuF + 0.5f * cpuCount + 2 * cpuScore + osVersion + det;
        // Math.round rounds halves up and only the top is capped: 100.6 rounds to 101 and becomes
        // 100, while a low sum is returned as it is.
        int score = Math.round(fScore);
        if (score > 100) {
            score = 100;
        }
        return score;
    }

    public void getGpuInfo(Activity activity) {
        // info exists only after calDeviceScore has run, so when evaluateDeviceScore answered from
        // the cache no probe is started.
        if (info == null) {
            return;
        }
        // Probes only while a GPU field is missing, so once the renderer has filled both, further
        // calls do nothing.
        if (TextUtils.isEmpty(info.mGpuName) || TextUtils.isEmpty(info.mGpuBrand)) {
            info.getGpuInfo(activity);
        }
    }

    @Override
    public void deviceScore(int score) {
        callback.deviceScore(score);
    }

    @Override
    public void cpuInfo(String cpuName, String cpuBrand) {
        // Reached from ApmHardWareInfo's constructor during calDeviceScore.
        callback.cpuInfo(cpuName, cpuBrand);
    }

    /**
     * Reached from the GL renderer thread when the probe surface is created. The whole score is
     * recomputed and overwrites the cached one, and info keeps the reported GPU fields.
     */
    @Override
    public void gpuInfo(String gpuName, String gpuBrand) {
        callback.gpuInfo(gpuName, gpuBrand);
        int score = calDeviceScore();
        callback.deviceScore(score);
        SharedPreferences.Editor editor = Global.instance().context().getSharedPreferences("apm", Context.MODE_PRIVATE).edit();
        editor.putInt(DEVICE_SCORE, score);
        editor.apply();
    }
}
