/*
 * Static tuning values for upload segment sizing. InitSizeManager reads the per-network defaults
 * and the drift ratio. The status classes read the growth factors, the small-file threshold, the
 * non-Wi-Fi cap and the tail factor that AbDecisionStatus.checkTail applies.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.config;

/**
 * 预决策数据发送控制类config 提供 控制参数
 */
public final class DynmaicConfig {

    /**
     * 300 * 1024 = 307200. InitStatus and SmoothStatus double the starting size for files of at
     * most this length.
     */
    public static long SMALL_FILE_LENGTH = 300 * 1024; //不大于300kb的文件认为是小文件

    /*
    *  基于历史配置进行控制
    * */
    public static long NO_WIFI_MAX_SEGMENT_SIZE = 3000 * 1024; //非wifi下决策分片时最大不会超过该值

    /*
     *  敏感度参数调整
     * */
    public static float INITSEIZE_GROW_FACTOR = 1.6f; //初次决策成功后,上涨的比率
    public static float SMALL_FILE_MUTIP_RATIO = 2f; //适用于小文件的倍率
    public static float TAIL_FACTOR = 0.3f; //剩余值小于该值时,直接发送尾包
    public static float REINIT_FACTOR = 0.32f; //速度波动比率，认为要重新决策
    public static float QUICK_FACTOR = 1.8f; //起飞时 长度的调整倍率
    public static float SLOW_FACTOR = 1.2f; //慢调时 长度的调整倍率
    public static float MAX_FLUCUATION_RATIO = 0.5f; //抖动容忍倍数
    public static double MIN_ACCELERATION = Math.tan(0.07330382858376185); //加速度的基本值
    public static int MIN_QUICKLAUNCH_TIMES = 2; //起飞时，连续2次增长要符合加速度
    public static int MAX_CONFIRM_TIMES = 2; //连续两次失败取平均值
    public static int MIN_SLOWCONFIRM_TIMES = 8;

    /*
    *  网络状态config
    * */
    public static long SEGEMENT_SIZE_WIFI = 128 * 1024;
    public static long SEGEMENT_SIZE_4G = 128 * 1024;
    public static long SEGEMENT_SIZE_3G = 64 * 1024;
    public static long SEGEMENT_SIZE_2G = 32 * 1024;

    /**
     * When this and IS_DYNAMIC_BEST are both false, InitSizeManager returns only the network
     * defaults and records nothing.
     */
    public static boolean IS_DYNAMIC_INIT = true; //是否动态趋近分配
    public static boolean IS_DYNAMIC_BEST = true; //是否记录最稳定配置

}
