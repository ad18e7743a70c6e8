/* Stand-in for the security SDK's protocol answer (outside SDK): a result code (0 = success) and its data. */
package com.taobao.securityjni.connector;

public class ProtocolResult {

    public int resultCode;

    public byte[] data;

    public ProtocolResult(int resultCode, byte[] data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
