/*
 * Holds the mutable static settings that HttpURLSender reads on every upload: the endpoint and
 * bucket used for the URL and signed resource, credentials for the Authorization signature,
 * connect and read timeouts in milliseconds, and the header names it signs and inspects.
 */
package com.taobao.android.sku.autotest;

import com.android.alibaba.ip.runtime.IpChange;

public class OSSConfig {
    public static transient volatile IpChange $ipChange;
    /**
     * In milliseconds, passed to setConnectTimeout; 15000 is 15 seconds.
     */
    public static int CONNECTION_TIMEOUT = 15000;
    public static final String Headers_AUTHORIZATION = "Authorization";
    public static final String Headers_CONTENT_MD5 = "Content-MD5";
    public static final String Headers_CONTENT_TYPE = "Content-Type";
    public static final String Headers_DATE = "Date";
    public static final String Headers_HOST = "Host";
    public static final String Headers_OSS_HASH_CRC64_ECMA = "x-oss-hash-crc64ecma";
    public static final String Headers_OSS_PREFIX = "x-oss-";
    public static final String Headers_OSS_REQUEST_ID = "x-oss-request-id";
    public static final String Headers_USER_AGENT = "User-Agent";
    public static String OSS_Bucket = "sku-real-time-update";
    public static String OSS_Endpoint = "https://oss-cn-beijing.aliyuncs.com";
    public static int READ_TIMEOUT = 15000;
    /**
     * Read at each request, so assigning them before sendHttpsRequest is enough; they feed
     * signContent.
     */
    public static String mAccessKeyId = "";
    public static String mAccessKeySecret = "";

    /**
     * Pairs an object key with its payload, the same two values sendHttpsRequest takes.
     */
    public static class OSSData {
        public static transient volatile IpChange $ipChange;
        public String mObjectKey;
        public byte[] mData;

        public OSSData(String objectKey, byte[] data) {
            this.mObjectKey = objectKey;
            this.mData = data;
        }
    }
}
