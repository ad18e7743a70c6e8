/*
 * Decides whether video upload version 2 is used by reading a business config value and passing it
 * to the sampling manager as a threshold out of 10000.
 */
package com.taobao.message.datasdk.facade.util

import android.util.Log
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog

object VideoUploadGrayer {

    const val TAG = "cbq@videoupload"

    private const val USE_VIDEO_UPLOAD_V2 = "USE_VIDEO_UPLOAD_V2"


    @JvmStatic
    fun useVideoUploadV2(): Boolean {
        var currentMax = 0
        try {
            // If the value is missing, not numeric or fails to load, currentMax stays 0 and that 0
            // is still passed to shouldAct. The log divides by 100, so a value of 2500 is reported
            // as 25%.
            currentMax = getConfig(USE_VIDEO_UPLOAD_V2, "0").toInt()
            MessageLog.e(
                TAG,
                "use useVideoUploadV2 currentMax is $currentMax,and percentage is ${currentMax / 100F}% "
            )
        } catch (error: Throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(error))
        }
        //命中灰度
        return SamplingManager.getInstance()
            .shouldAct(currentMax, 10000, false)
    }


    private fun getConfig(key: String, def: String): String {
        val configCenterAdapter = ConfigManager.getInstance()
        return configCenterAdapter.getConfigCenter().getBusinessConfig(key, def)
    }

    private fun canGray(): Boolean {
        return true
    }

}
