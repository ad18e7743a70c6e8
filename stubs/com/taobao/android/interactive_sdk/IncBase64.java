/* Stand-in for the interactive SDK's Base64 helper (outside SDK): standard Base64 without line breaks, handed on to
 * android.util.Base64. */
package com.taobao.android.interactive_sdk;

import android.util.Base64;

public class IncBase64 {

    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
