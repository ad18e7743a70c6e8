/*
 * Decides, through init, whether this device takes part in monitoring, and keeps the answer in a
 * static flag that isMonitorMode reads; until init runs, the flag is true.
 */
package com.taobao.sns.monitor;

import android.content.Context;

import com.ut.device.UTDevice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 监控开关
 * 监控模式设置原则
 * 规则： 1 灰度值为100 : 所有用户纳入监控
 * 2 灰度值>0 && <100 : 根据用户utdid的md5计算灰度是否纳入监控
 * 3 灰度值==0 : 不纳入任何用户
 */
public class MonitorSwich {
    private static boolean sMonitorMode = true;

    public MonitorSwich() { }

    /**
     * 用于统计客户的灰度
     * @param samplingRateO
     * @param context
     */
    public static void init(int samplingRateO, Context context) {

            setMonitorMode(isComMonitorMode(samplingRateO, context));
    }

    //灰度计算
    private static boolean isComMonitorMode(int samplingRateO, Context context) {
        boolean res = false;
        // A rate of 0, a negative rate or a rate above 100 leaves monitoring off.
        if (samplingRateO != 0){
            if (100 == samplingRateO){
                res = true;
            } else if (samplingRateO>0 && samplingRateO<100){
                String utdid = UTDevice.getUtdid(context);
                byte[] btgMd5 = null;
                try {
                    btgMd5 = MessageDigest.getInstance("MD5").digest(utdid.getBytes());
                    // The device is included when the hash remainder is at most the rate; if MD5
                    // is unavailable, the result stays false.
                    res =  (compute(btgMd5) > samplingRateO) ? false : true;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    private static int compute(byte[] btgMd5){
        int mod = 0;
        int step = 0;
        final int len = btgMd5.length;

        for (int i = 0; i < len; i++) {
            step = ((int) btgMd5[i]) & 0xFF;
            // Treats the digest as one big-endian number and keeps the remainder mod 100 after
            // each byte; since mod stays below 100, the shift cannot overflow. For example, bytes
            // 0x01 and 0x02 give 1, then (256+2)%100 = 58.
            mod = ((mod << 8) + step) % 100;
        }

        return mod;
    }

    public static boolean isMonitorMode() {
        return sMonitorMode;
    }

    public static void setMonitorMode(boolean monitorMode) {
        sMonitorMode = monitorMode;
    }
}
