/*
 * Scans for BLE advertisements for a given number of seconds and reports the iBeacon-format
 * packets it decoded, strongest signal first. onExecuteWithData reads countDown and hands off to
 * collectBLE, which starts a legacy LE scan and schedules a task on the main looper. Meanwhile
 * leScanCallback runs each scan record through parseScanData and stores the hits in
 * collectedBeaconMap. When the delay ends, the map's values are sorted by rssi and sent as
 * "content" through the callback, and stopBeaconScan then clears the map and drops the handler,
 * adapter and scan callback.
 */
package com.taobao.android.tbabilitykit.ibeacon

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityExecuteResult
import com.taobao.android.abilitykit.AKAbilityFinishedResult
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import java.util.Collections
import java.util.Comparator
import java.util.Locale

/**
 *  AKAbilityId:{-7403735168927518475L}
 *  Description:"接收iBeacon信号"
 */
class TAKAbilityReceiveriBeacon : AKBaseAbility<AKUIAbilityRuntimeContext>() {

    private var bm: BluetoothManager? = null

    private var mBleAdapter: BluetoothAdapter? = null

    private val jsonArray = JSONArray()

    /**
     * The key is uuid-major-minor, so repeated packets from one beacon overwrite each other and
     * only its latest reading, including rssi, is kept.
     */
    val collectedBeaconMap: MutableMap<String, Beacon> = HashMap()

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private var leScanCallback: BluetoothAdapter.LeScanCallback? = object: BluetoothAdapter.LeScanCallback{
        override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray) {

            var beacon = parseScanData(scanRecord,rssi)
            beacon?.let {
                // For example, major 10 and minor 3 give a key ending in "-10-3".
                val key = String.format(Locale.CHINA, "%s-%d-%d", it.uuid, it.major,
                        it.minor)
                collectedBeaconMap.put(key,it)
            }

        }
    }

    override fun onExecuteWithData(abilityData: AKBaseAbilityData, abilityRuntimeContext: AKUIAbilityRuntimeContext, callback: AKIAbilityCallback): AKAbilityExecuteResult<*> {
        jsonArray.clear()
        abilityData.getString("uuid")
        var countDown = abilityData.getInt("countDown")
        collectBLE(abilityRuntimeContext.context,countDown,callback)
        // Returns at once with an empty result; the beacons, or a failure, arrive later only
        // through callback.
        return AKAbilityFinishedResult()
    }

    /**
     * 开始收集蓝牙数据
     */
    private fun collectBLE(context:Context, countDown: Int, callback: AKIAbilityCallback) {
        if (Build.VERSION.SDK_INT >= 21) {
            if(bm == null){
                bm = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            }
            if(mBleAdapter==null){
                mBleAdapter = bm?.adapter
            }

            // Scanning starts before countDown is checked, so for countDown <= 0 the scan is stopped
            // again before the failure is sent.
            mBleAdapter?.startLeScan(leScanCallback)
            if (countDown > 0) {
                // The delay is countDown seconds; countDown 3 runs the block on the main thread
                // after 3000 ms.
                mHandler?.postDelayed({
                    // Copies the values into a separate list, so sorting and serializing do not
                    // touch the map that stopBeaconScan clears afterwards.
                    var beaconArrayList = ArrayList<Beacon>(collectedBeaconMap.values)
                    beaconArrayList.let {
                        if (beaconArrayList.isNotEmpty()) {
                            // Sorts by descending rssi: for o1 at -50 and o2 at -70, -70 - (-50) =
                            // -20, so the -50 beacon comes first.
                            Collections.sort(beaconArrayList, Comparator<Beacon>({ o1, o2 ->
                                o2.rssi - o1.rssi
                            }))
                        }
                    }
                    var result = JSONObject()
                    result["content"] = beaconArrayList

                    callback.callback(CALLBACK_SUCCESS, AKAbilityFinishedResult(result))
                    // Runs after the callback, so the scan keeps collecting until the results have
                    // been delivered.
                    stopBeaconScan()
                }, (countDown * 1000).toLong())
            } else {
                val callbackData = JSONObject()
                mBleAdapter?.stopLeScan(leScanCallback)
                callbackData["errorInfo"] = "countDown <=0  "
                callback.callback(CALLBACK_FAILURE, AKAbilityFinishedResult(callbackData))
            }
        } else {
            val callbackData = JSONObject()
            callbackData["errorInfo"] = "Build.VERSION.SDK_INT < 21"
            callback.callback(CALLBACK_FAILURE, AKAbilityFinishedResult(callbackData))
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun stopBeaconScan() {
        if (Build.VERSION.SDK_INT < 18) {
            return
        }
        collectedBeaconMap.clear()

        if (mHandler != null) {
            mHandler = null
        }
        // This block runs only while leScanCallback is non-null and then sets it to null, so a
        // second call stops nothing.
        leScanCallback?.let {
            mBleAdapter?.stopLeScan(leScanCallback)
            mBleAdapter = null
            leScanCallback = null
        }
    }

    class Builder : AKIBuilderAbility<Any> {
        override fun build(data: Any?): TAKAbilityReceiveriBeacon {
            return TAKAbilityReceiveriBeacon()
        }
    }

    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    fun parseScanData(scanData: ByteArray, rssi: Int): Beacon? {
        try {
            // Four fixed bytes at offsets 5 to 8 must match before decoding; any other packet
            // returns null.
            if (scanData[5].toInt() === 76 && scanData[6].toInt() === 0 && scanData[7].toInt() === 0x02 && scanData[8].toInt() === 0x15) {
                val uuidBytes = ByteArray(16)
                // Offsets 9 to 24 hold the 16 uuid bytes, 25 to 28 the big-endian major and minor,
                // and 29 the tx power byte.
                System.arraycopy(scanData, 9, uuidBytes, 0, 16)
                // The 32 hex characters are then split 8-4-4-4-12 with dashes.
                val hexString = BytesToHexString(uuidBytes)

                //这里加上"-"
                val uuid = hexString.substring(0, 8) + "-" +
                        hexString.substring(8, 12) + "-" +
                        hexString.substring(12, 16) + "-" +
                        hexString.substring(16, 20) + "-" +
                        hexString.substring(20, 32)

                val major = buildUint16(scanData[25], scanData[26])
                val minor = buildUint16(scanData[27], scanData[28])
                val txPower = scanData.get(29)
                return Beacon(uuid, major, minor, txPower, rssi)
            }
        } catch (t: Throwable) {

        }
        return null
    }

    private val hex = "0123456789ABCDEF".toByteArray()
    private fun BytesToHexString(bytes: ByteArray): String {
        val HexChars = ByteArray(bytes.size * 2)
        for (i in bytes.indices) {
            // Masking after the shift keeps negative bytes in range: 0xA5 as a byte is -91, shifts
            // to -6, and -6 and 0x0F is 10, giving 'A'.
            HexChars[i * 2] = hex[bytes[i].toInt() shr 4 and 0x0F]
            HexChars[i * 2 + 1] = hex[bytes[i].toInt() and 0x0F]
        }
        return String(HexChars)
    }

    private fun buildUint16(hi: Byte, lo: Byte): Int {
        // Masking with 0xFF stops sign extension: hi 0x01 and lo 0xF4 give 256 + 244 = 500 rather
        // than a value built from -12.
        val hiVal = hi.toInt() and 0xFF
        val loVal = lo.toInt() and 0xFF
        return hiVal shl 8 or loVal and 0xFFFF
    }

    companion object {
        const val RECEIVERIBEACON = "-7403735168927518475L"
    }
}
