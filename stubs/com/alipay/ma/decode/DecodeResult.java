/* Stand-in for the scan SDK's decode result (outside SDK): the text of a code found in a frame and its kind. */
package com.alipay.ma.decode;

public class DecodeResult {
    public String strCode;
    public DecodeType type;
    public String encodeCharset;

    public DecodeResult(String strCode, DecodeType type) {
        this.strCode = strCode;
        this.type = type;
    }
}
