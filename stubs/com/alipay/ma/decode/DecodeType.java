/* Stand-in for the scan SDK's code kinds (outside SDK): which codes a decode looks for. */
package com.alipay.ma.decode;

public enum DecodeType {
    /* Product bar codes (EAN, UPC). */
    PRODUCT,
    /* QR codes. */
    QRCODE,
    /* Every one-dimensional bar code. */
    ALLBARCODE
}
