/*
 * Uploads a byte array to an object-storage bucket with one signed HTTP PUT and reports whether
 * the server confirmed it. sendHttpsRequest drives sendHttpsRequestNoRetry, which builds Date,
 * Content-Type and User-Agent headers and signs a canonical string of them with HMAC-SHA1 into
 * Authorization. It then derives the bucket host URL, writes the body while computing a CRC64, and
 * either checks the server's CRC64 header or parses an XML error. A clock-skew error stores the
 * server-minus-local time offset in a static field and triggers one retry with a corrected Date.
 * Every method first hands its call to $ipChange when that field is set.
 */
package com.taobao.android.sku.autotest;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.webkit.MimeTypeMap;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sku.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;
import java.util.zip.CheckedOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;

public class HttpURLSender {
    public static transient volatile IpChange $ipChange;
    /**
     * Error code the server returns when the request Date is too far from its clock;
     * parseResponseErrorXML normalizes its case, and sendHttpsRequestNoRetry looks for it to
     * decide on a retry.
     */
    private static final String TIME_CALIBRATION = "RequestTimeTooSkewed";
    // Offset between server time and local time, applied to the Date header
    private static volatile long sAmendTimeSkewed = 0;
    /**
     * Set only when the server answered 200 and its CRC64 matched the local one; reset at the
     * start of each sendHttpsRequest.
     */
    private boolean isSuccess;
    /**
     * Set when the server reported a skewed request time; sendHttpsRequest reads it to allow
     * exactly one more attempt.
     */
    private boolean needRetry;

    /**
     * Takes the first Date response header as server time and stores server minus local now; for
     * example, server 10:00:30 against local 10:00:00 gives +30000 ms. Returns false and keeps the
     * old offset when the header is missing, empty or unparsable.
     */
    private boolean amendSkewedTime(Map<String, List<String>> headers) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("amendSkewedTime.(Ljava/util/Map;)Z", new Object[]{this, headers})).booleanValue();
        }
        boolean amended = false;
        if (headers == null) {
            return false;
        } else {
            List<String> list = headers.get("Date");
            if (list != null && list.size() > 0) {
                String serverDate = list.get(0);
                if (!TextUtils.isEmpty(serverDate)) {
                    try {
                        sAmendTimeSkewed = getRfc822DateFormat().parse(serverDate).getTime() - System.currentTimeMillis();
                        amended = true;
                    } catch (Throwable th) {
                    }
                }
            }
            return amended;
        }
    }

    private String getFixedSkewedTimeMillis(long skewed) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFixedSkewedTimeMillis.(J)Ljava/lang/String;", new Object[]{this, new Long(skewed)});
        }
        // Shifts local now by the stored offset, so with +30000 the header reads 30 seconds ahead
        // of the device clock.
        return getRfc822DateFormat().format(new Date(System.currentTimeMillis() + skewed));
    }

    private DateFormat getRfc822DateFormat() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (DateFormat) ipChange.ipc$dispatch("getRfc822DateFormat.()Ljava/text/DateFormat;", new Object[]{this});
        }
        // Builds a new formatter on each call, so none is shared. Locale.US keeps weekday and
        // month names in English, and the GMT zone makes the literal GMT suffix true, as HTTP
        // dates require.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        simpleDateFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return simpleDateFormat;
    }

    private String getContentExtension(String objectKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getContentExtension.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, objectKey});
        }
        if (TextUtils.isEmpty(objectKey)) {
            return null;
        }
        // Takes the text after the last dot: for photo.png the dot is at 5 and the last index is
        // 8, giving png. No dot, or a dot as the last character (length - lastIndexOf = 0), yields
        // null.
        int lastIndexOf = objectKey.lastIndexOf(".");
        int length = objectKey.length() - 1;
        return (lastIndexOf == -1 || length - lastIndexOf <= 0) ? null : objectKey.substring(lastIndexOf + 1, length + 1);
    }

    private String getContentType(String objectKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getContentType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, objectKey});
        }
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getContentExtension(objectKey));
        // Falls back to a generic binary type when the extension has no known MIME type.
        return mimeTypeFromExtension != null ? mimeTypeFromExtension : "application/octet-stream";
    }

    private String getUserAgent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUserAgent.()Ljava/lang/String;", new Object[]{this});
        }
        return "aliyun-sdk-java/2.9.5" + getSystemInfo();
    }

    private String getSystemInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSystemInfo.()Ljava/lang/String;", new Object[]{this});
        }
        String property = System.getProperty("os.name");
        String stringBuilder = new StringBuilder("/Android ").append(Build.VERSION.getRELEASE()).toString();
        String stringBuilder2 = new StringBuilder().append(percentageEncode(Build.getMODEL(), "utf-8")).append(";").append(percentageEncode(android.os.Build.ID, "utf-8")).toString();
        // The result looks like (OS/Android R/M;I), with model and build id percent-encoded so
        // that spaces in them cannot break the header.
        return "(" + property + stringBuilder + "/" + stringBuilder2 + ")";
    }

    private String percentageEncode(String value, String encoding) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("percentageEncode.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, value, encoding});
        }
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, so these replacements turn it into URL-path encoding:
            // a space becomes %20 instead of +, * is escaped, ~ stays literal and / is restored so
            // key path separators survive. For example, a b/c* becomes a%20b/c%2A. An unsupported
            // encoding gives an empty string.
            return URLEncoder.encode(value, encoding).replace("+", "%20").replace("*", "%2A").replace("%7E", "~").replace("%2F", "/");
        } catch (Exception e) {
            return "";
        }
    }

    private Map<String, String> getRequestHeaders(String objectKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map<String, String>) ipChange.ipc$dispatch("getRequestHeaders.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, objectKey});
        }
        Map<String, String> hashMap = new HashMap<>();
        // Date is read from the static offset on every call, so a retry after amendSkewedTime
        // sends a corrected time. This same map is later signed and sent, so the signed values and
        // the sent values match.
        hashMap.put("Date", getFixedSkewedTimeMillis(sAmendTimeSkewed));
        hashMap.put("Content-Type", getContentType(objectKey));
        hashMap.put("User-Agent", getUserAgent());
        return hashMap;
    }

    private String getCanonicalContentToSign(Map<String, String> headers, String bucket, String objectKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCanonicalContentToSign.(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, headers, bucket, objectKey});
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PUT\n");
        // Header names are lowercased and sorted by the TreeMap, giving content-md5, content-type,
        // date, then any x-oss- headers; only these take part in the signature.
        Map<String, String> treeMap = new TreeMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null) {
                    String toLowerCase = entry.getKey().toLowerCase();
                    if (toLowerCase.equals("Content-Type".toLowerCase()) || toLowerCase.equals("Content-MD5".toLowerCase()) || toLowerCase.equals("Date".toLowerCase()) || toLowerCase.startsWith(OSSConfig.Headers_OSS_PREFIX)) {
                        treeMap.put(toLowerCase, entry.getValue().trim());
                    }
                }
            }
        }
        // A missing Content-Type or Content-MD5 still contributes an empty line, keeping the fixed
        // line positions of the signed string.
        if (!treeMap.containsKey("Content-Type".toLowerCase())) {
            treeMap.put("Content-Type".toLowerCase(), "");
        }
        if (!treeMap.containsKey("Content-MD5".toLowerCase())) {
            treeMap.put("Content-MD5".toLowerCase(), "");
        }
        // Standard headers contribute only their value and x-oss- headers contribute key:value,
        // each ending in a newline. For example, Content-Type image/png and Date D with bucket b
        // and key k give the lines PUT, blank, image/png and D, followed by /b/k.
        for (Map.Entry<String, String> entry2 : treeMap.entrySet()) {
            String key = entry2.getKey();
            Object value = entry2.getValue();
            if (key.startsWith(OSSConfig.Headers_OSS_PREFIX)) {
                stringBuilder.append(key).append(':').append(value);
            } else {
                stringBuilder.append(value);
            }
            stringBuilder.append("\n");
        }
        String root = "/";
        // The resource is / with neither bucket nor key, /bucket/ with only a bucket, and
        // /bucket/key otherwise; the raw key is used here, not its percent-encoded URL form.
        return stringBuilder.append((bucket == null && objectKey == null) ? root : objectKey == null ? "/" + bucket + "/" : "/" + bucket + "/" + objectKey).toString();
    }

    private byte[] doSign(byte[] key, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("doSign.([B[B)[B", new Object[]{this, key, data});
        }
        try {
            // Computes the HMAC-SHA1 of data keyed by key; any failure, such as an invalid key,
            // returns null.
            Mac instance = Mac.getInstance("HmacSHA1");
            instance.init(new SecretKeySpec(key, "HmacSHA1"));
            return instance.doFinal(data);
        } catch (Throwable th) {
            return null;
        }
    }

    private String signContent(String accessKeyId, String accessKeySecret, String content) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("signContent.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, accessKeyId, accessKeySecret, content});
        }
        try {
            // Base64 flag 0 is DEFAULT, which ends the output with a newline, hence trim. A null
            // signature from doSign makes the encoding throw, and the method then returns null
            // instead of an "OSS id:signature" value.
            String trim = new String(Base64.encode(doSign(accessKeySecret.getBytes("UTF-8"), content.getBytes("UTF-8")), 0)).trim();
            return "OSS " + accessKeyId + ":" + trim;
        } catch (Throwable th) {
            return null;
        }
    }

    private String buildCanonicalRequestURL(String endpoint, String bucket, String objectKey, Map<String, String> headers) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("buildCanonicalRequestURL.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Ljava/lang/String;", new Object[]{this, endpoint, bucket, objectKey, headers});
        }
        // Only scheme, host and port are taken from the endpoint; any path or query in it is
        // dropped.
        URI uri = new URI(endpoint);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String requestUrl = scheme + "://" + host;
        int port = uri.getPort();
        if (port != -1) {
            requestUrl = requestUrl + ":" + String.valueOf(port);
        }
        // With a bucket, the host becomes bucket.host, and that name is also put into the headers
        // as Host. This happens after signing, and Host is not part of the signed string.
        if (!TextUtils.isEmpty(bucket)) {
            requestUrl = bucket + "." + host;
            if (headers != null) {
                headers.put(OSSConfig.Headers_HOST, requestUrl);
            }
            requestUrl = scheme + "://" + requestUrl;
        }
        if (!TextUtils.isEmpty(objectKey)) {
            return requestUrl + "/" + percentageEncode(objectKey, "utf-8");
        }
        return requestUrl;
    }

    private boolean isBizSuccess(long localCrc, Map<String, List<String>> headers) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isBizSuccess.(JLjava/util/Map;)Z", new Object[]{this, new Long(localCrc), headers})).booleanValue();
        }
        String serverCrc = "";
        if (headers != null) {
            List<String> list = headers.get(OSSConfig.Headers_OSS_HASH_CRC64_ECMA);
            if (list != null && list.size() > 0) {
                serverCrc = list.get(0);
            }
        }
        // BigInteger parses the unsigned decimal the server sends, and longValue keeps its low 64
        // bits, so a value above Long.MAX_VALUE gets the same signed bit pattern as the local
        // checksum.
        long serverCrcValue = new BigInteger(serverCrc).longValue();
        // The upload counts only if the server's CRC64 matches the one computed while writing
        return localCrc != 0 && serverCrcValue != 0 && localCrc == serverCrcValue;
    }

    private String parseResponseErrorXML(Map<String, List<String>> headers, byte[] body) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("parseResponseErrorXML.(Ljava/util/Map;[B)Ljava/lang/String;", new Object[]{this, headers, body});
        }
        // requestId starts from the x-oss-request-id header and is replaced if the body carries a
        // RequestId element.
        String code = null;
        String message = null;
        String requestId = null;
        if (headers != null) {
            List<String> list = headers.get(OSSConfig.Headers_OSS_REQUEST_ID);
            if (list != null && list.size() > 0) {
                requestId = list.get(0);
            }
        }
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(new ByteArrayInputStream(body), "utf-8");
            int eventType = newPullParser.getEventType();
            // Walks the XML events. nextText consumes the element's text up to its end tag, and a
            // TEXT event right after next is skipped so the loop lands on tags.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("Code".equals(newPullParser.getName())) {
                        code = newPullParser.nextText();
                    } else if ("Message".equals(newPullParser.getName())) {
                        message = newPullParser.nextText();
                    } else if ("RequestId".equals(newPullParser.getName())) {
                        requestId = newPullParser.nextText();
                    }
                }
                eventType = newPullParser.next();
                if (eventType == XmlPullParser.TEXT) {
                    eventType = newPullParser.next();
                }
            }
        } catch (Throwable th) {
            // keep whatever was parsed before the failure
        }
        // The code is mapped to the exact TIME_CALIBRATION spelling when it matches ignoring case,
        // so the caller's case-sensitive contains check finds it; missing parts print as null.
        return "code: " + (TIME_CALIBRATION.equalsIgnoreCase(code) ? TIME_CALIBRATION : code) + " message: " + message + " requestId: " + requestId;
    }

    private long write(OutputStream outputStream, byte[] data) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("write.(Ljava/io/OutputStream;[B)J", new Object[]{this, outputStream, data})).longValue();
        }
        CheckedOutputStream checkedOutputStream = null;
        try {
            // The CRC64 is updated as bytes pass through to the connection stream, so the checksum
            // covers exactly what was written.
            checkedOutputStream = new CheckedOutputStream(outputStream, new CRC64());
            checkedOutputStream.write(data);
            checkedOutputStream.flush();
        } finally {
            // Closing the wrapper also closes the connection's output stream, ending the request
            // body before the response is read; the checksum object can still be read after close.
            IOUtils.closeQuietly(checkedOutputStream);
        }
        return checkedOutputStream.getChecksum().getValue();
    }

    private byte[] read(InputStream inputStream) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("read.(Ljava/io/InputStream;)[B", new Object[]{this, inputStream});
        }
        try {
            // Drains the stream in 4096-byte chunks until read returns -1, and closes it in every
            // case.
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(buffer);
                if (-1 == read) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            return toByteArray;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    private byte[] sendHttpsRequestNoRetry(byte[] data, String objectKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("sendHttpsRequestNoRetry.([BLjava/lang/String;)[B", new Object[]{this, data, objectKey});
        }
        byte[] response = null;
        HttpURLConnection httpURLConnection = null;
        try {
            String accessKeyId = OSSConfig.mAccessKeyId;
            String accessKeySecret = OSSConfig.mAccessKeySecret;
            Map<String, String> requestHeaders = getRequestHeaders(objectKey);
            // Signing must follow getRequestHeaders and come before buildCanonicalRequestURL: the
            // signature covers the Date and Content-Type in this map, while Host is added
            // afterward and is not signed.
            requestHeaders.put("Authorization", signContent(accessKeyId, accessKeySecret, getCanonicalContentToSign(requestHeaders, OSSConfig.OSS_Bucket, objectKey)));
            URL url = new URL(buildCanonicalRequestURL(OSSConfig.OSS_Endpoint, OSSConfig.OSS_Bucket, objectKey, requestHeaders));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx response is handled as an error below.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("PUT");
            httpURLConnection.setConnectTimeout(OSSConfig.CONNECTION_TIMEOUT);
            httpURLConnection.setReadTimeout(OSSConfig.READ_TIMEOUT);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            // Every header, including Authorization and Host, is copied from the same map that was
            // signed.
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            httpURLConnection.connect();
            if (url.getHost().equals(httpURLConnection.getURL().getHost())) {
                InputStream inputStream;
                // write returns the CRC64 of the body, which is compared later with the server's
                // header.
                long write = write(httpURLConnection.getOutputStream(), data);
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == 200) {
                    inputStream = httpURLConnection.getInputStream();
                } else {
                    // Non-200 bodies come from the error stream, falling back to the input stream
                    // when it is null.
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    inputStream = errorStream != null ? errorStream : httpURLConnection.getInputStream();
                }
                response = read(inputStream);
                if (responseCode == 200) {
                    // A 200 status alone is not enough: success also needs matching nonzero CRC64
                    // values.
                    if (isBizSuccess(write, httpURLConnection.getHeaderFields())) {
                        this.isSuccess = true;
                    }
                } else if (responseCode == 203 || responseCode >= 300) {
                    String parseResponseErrorXML = parseResponseErrorXML(httpURLConnection.getHeaderFields(), response);
                    // A skew error records the server's Date offset and asks sendHttpsRequest for
                    // a retry, even if amendSkewedTime could not parse the date.
                    if (parseResponseErrorXML.contains(TIME_CALIBRATION)) {
                        amendSkewedTime(httpURLConnection.getHeaderFields());
                        this.needRetry = true;
                    }
                }
            } else {
                // The connection ended up on another host; do not upload
                httpURLConnection.disconnect();
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                return null;
            }
        } catch (Throwable th) {
            // the response read so far, if any, is still returned
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        // Returns the server body for any status, or null if nothing was read; the outcome is
        // visible only through isSuccess.
        return response;
    }

    public byte[] sendHttpsRequest(byte[] data, String objectKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("sendHttpsRequest.([BLjava/lang/String;)[B", new Object[]{this, data, objectKey});
        }
        // Both flags are reset so that isSuccess reflects only this call.
        this.isSuccess = false;
        this.needRetry = false;
        // Null or empty data or key never reaches the network. The returned bytes are a message,
        // not a server body, and isSuccess stays false.
        if (data == null || data.length <= 0 || TextUtils.isEmpty(objectKey)) {
            return "params data or objectKey is empty when sendHttpsRequest".getBytes();
        }
        byte[] sendHttpsRequestNoRetry = sendHttpsRequestNoRetry(data, objectKey);
        // At most one retry is made, and only after a skew error. The second call rebuilds the
        // headers with the amended Date, and its result is returned even if it fails again.
        if (this.needRetry) {
            return sendHttpsRequestNoRetry(data, objectKey);
        }
        return sendHttpsRequestNoRetry;
    }

    /**
     * Gives the outcome of the most recent sendHttpsRequest; read it after that call returns.
     */
    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSuccess.()Z", new Object[]{this})).booleanValue();
        }
        return this.isSuccess;
    }
}
