/*
 * Converts protostuff-encoded byte arrays to message objects and back, and pulls a typed payload
 * out of an ApiResultPacket. getDataFromApiResult unwraps a successful packet's value bytes and
 * hands them to byteArray2Data. Both conversion methods are synchronized on the class because
 * encoding reuses one shared LinkedBuffer.
 */
package com.taobao.appcenter.sdk.api;

import com.dyuproject.protostuff.ByteString;
import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.ProtobufIOUtil;
import com.dyuproject.protostuff.Schema;
import com.taobao.appcenter.sdk.log.TaoAppLog;
import com.taobao.software.api.message.ApiResultPacket;

public class TaoappProtoBufferUtils {
    /**
     * Shared 16384-byte (4096 * 4) scratch buffer, touched only inside the class-synchronized
     * methods.
     */
    private static LinkedBuffer sBuffer = LinkedBuffer.allocate(4096 * 4);

    public static <T> T getDataFromApiResult(Class<T> objClass, ApiResultPacket response) {
        // Gives null unless the packet exists, its error code is 0, and its value and bytes are
        // non-null.
        if (response != null && response.getErrorCode() == 0) {
            ByteString byteString = response.getValue();
            if (null != byteString) {
                byte[] data = byteString.toByteArray();
                if (null != data) {
                    return byteArray2Data(data, objClass);
                }
            }
        }
        return null;
    }

    synchronized public static <T> byte[] data2ByteArray(T data, Schema<T> schema) {
        byte[] result = null;
        try {
            result = ProtobufIOUtil.toByteArray(data, schema, sBuffer);
        } catch (Exception e) {
            TaoAppLog.printStackTrace(e);
        } catch (Throwable e) {
        }
        finally {
            // Clearing in finally resets the shared buffer even after a failed encode, so the next
            // caller starts empty.
            sBuffer.clear();
        }
        return result;
    }

    synchronized public static <T> T byteArray2Data(byte[] data, Class<T> cl) {
        try {
            // Needs an accessible no-arg constructor; any failure here or in decoding yields null.
            T result = cl.newInstance();
            // the message class is its own schema
            ProtobufIOUtil.mergeFrom(data, result, (Schema<T>) result);
            return result;
        } catch (Exception e) {

        } catch (Throwable e) {
        }
        return null;
    }

}
