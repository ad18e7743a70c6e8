/*
 * Reports whether BLE is usable on the device as a single integer status, both through the
 * callback and as the execute result. onExecuteWithData stores the code from isSupportBLE under
 * the "status" key. isSupportBLE checks, in order, the BLE system feature, the SDK level, the two
 * Bluetooth permissions on M and above, and finally whether the adapter is enabled, stopping at
 * the first check that fails.
 */
package com.taobao.android.tbabilitykit.ibeacon

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityExecuteResult
import com.taobao.android.abilitykit.AKAbilityFinishedResult
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext

/**
 *  AKAbilityId:{8309474823798390938L}
 *  Description:"检测手机蓝牙是否可用"
 */
class TAKAbilityCheckBluetoothService : AKBaseAbility<AKUIAbilityRuntimeContext>() {

    override fun onExecuteWithData(abilityData: AKBaseAbilityData?, abilityRuntimeContext: AKUIAbilityRuntimeContext, callback: AKIAbilityCallback): AKAbilityExecuteResult<*> {

        var result = JSONObject()
        // Only the context is read from the runtime context; abilityData is ignored, so the result
        // depends on device state alone.
        result["status"] = isSupportBLE(abilityRuntimeContext.context)
        val finishedResult = AKAbilityFinishedResult(result)
        // The same finishedResult is passed to the callback with CALLBACK_SUCCESS and also
        // returned, so callers get success even when the status reports no support.
        callback.callback(CALLBACK_SUCCESS, finishedResult)
        return finishedResult
    }

    private fun isSupportBLE(context: Context): Int {
        // The checks run from coarse to fine: a missing feature yields 2 before the SDK level or
        // permissions are looked at.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            //2、不支持该功能
            return 2
        }
        // Android 4.3以上支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Android 6.0以上动态权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Either permission being denied is enough to return 3; the adapter is not queried
                // until both are granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_DENIED) {
                    //3、请求权限
                    return 3
                }
            }
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val mBluetoothAdapter = bluetoothManager.adapter

            // A null adapter falls through to the final return of 0, which differs from 4, where
            // an adapter exists but is switched off.
            if (mBluetoothAdapter != null) {
                return if (mBluetoothAdapter.isEnabled) {
                    // 5、可用
                    5
                } else {
                    // 4、支持不可用
                    4
                }
            }
        } else {
            //2、不支持该功能
            return 2
        }
        // 0、不可用
        return 0
    }

    class Builder : AKIBuilderAbility<Any> {
        /**
         * Creates a new instance on every call and ignores data.
         */
        override fun build(data: Any?): TAKAbilityCheckBluetoothService {
            return TAKAbilityCheckBluetoothService()
        }
    }

    companion object {
        const val CHECKBLUETOOTHSERVICE = "8309474823798390938L"
    }
}
