/*
 * Static helpers that supply a PIN and start, undo or cancel pairing for a BluetoothDevice, each
 * returning whether the platform call reported success. setPin and createBond use the public API
 * from KitKat on and reach the same-named method by reflection on older releases. removeBond and
 * cancelBondProcess always go through reflection. Any reflection failure is logged and turned into
 * false.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;

public class BondUtils {
    private static final String TAG = "CommonAbility#BondUtils";

    /** 蓝牙配对设置
     *
     * @param device 蓝牙设备
     * @param pin key,字节数组型;
     * @return boolean 布尔值
     */
    public static boolean setPin(BluetoothDevice device, byte[] pin) {
        // setPin is public from KitKat, so no reflection is needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean result = device.setPin(pin);
            RVLogger.e(TAG, "setPin:" + result);
            return result;
        }
        try {
            // Before KitKat the method is looked up by name and invoked reflectively; a missing
            // method or a failed invoke falls through to false.
            Method remove = BluetoothDevice.class.getDeclaredMethod("setPin", byte[].class);
            boolean result = (boolean) remove.invoke(device, pin);
            RVLogger.e(TAG, "setPin:" + result);
            return result;
        } catch (Exception e) {
            RVLogger.e(TAG, "setPin", e);
        }
        return false;
    }

    /** 开始蓝牙配对
     *  @param device 蓝牙设备
     * @return boolean 布尔值
     */
    public static boolean createBond(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean result = device.createBond();
            RVLogger.d(TAG, "createBond:" + result);
            return result;
        }
        try {
            Method remove = BluetoothDevice.class.getMethod("createBond");
            remove.setAccessible(true);
            boolean status = (boolean) remove.invoke(device);
            RVLogger.d(TAG, "createBond:" + status);
            return status;
        } catch (Exception e) {
            RVLogger.e(TAG, "createBond", e);
        }
        return false;
    }

    /** 取消蓝牙配对
     *
     * @param device 蓝牙设备
     * @return  boolean 布尔值
     */
    public static boolean removeBond(BluetoothDevice device) {
        try {
            // getMethod finds only public methods; the Boolean that invoke returns is unboxed for
            // the result.
            Method remove = BluetoothDevice.class.getMethod("removeBond");
            remove.setAccessible(true);
            boolean status = (boolean) remove.invoke(device);
            RVLogger.d(TAG, "removeBond:" + status);
            return status;
        } catch (Exception e) {
            RVLogger.e(TAG, "removeBond", e);
        }
        return false;
    }

    /**
     * Aborts a pairing still in progress, unlike removeBond which drops an existing bond; it is
     * reached by reflection in the same way.
     */
    public static boolean cancelBondProcess(BluetoothDevice device) {
        try {
            Method remove = BluetoothDevice.class.getMethod("cancelBondProcess");
            remove.setAccessible(true);
            boolean status =  (boolean) remove.invoke(device);
            RVLogger.d(TAG, "createBond:" + status);
            return status;
        } catch (Exception e) {
            RVLogger.e(TAG, "cancelBondProcess", e);
        }
        return false;
    }
}
