package com.alibaba.ariver.commonability.bluetooth.ble.model;

/**
 * One characteristic write of the multi-packet mode: the characteristic's upper-case UUID it is
 * keyed by, the value, and who is told how it went.
 */
public class WriteTask {
    public final String characteristicId;
    public final byte[] value;
    public final Callback callback;

    public WriteTask(String characteristicId, byte[] value, Callback callback) {
        this.characteristicId = characteristicId;
        this.value = value;
        this.callback = callback;
    }

    public interface Callback {
        void onWriteSuccess(BleResult result);

        void onWriteFailure(BleResult result);
    }
}
