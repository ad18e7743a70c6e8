/*
 * Collects HTTP-style header lines into a name-to-value map and exposes getters over it. Each line
 * is passed to parseHeader, which splits it at the position the buffer reports for ':' and stores
 * the value under the name as received. Repeated Cache-Control values are joined with commas, and
 * every Set-Cookie value is also kept in a list. Subclasses override the two empty hooks to derive
 * transfer-encoding and connection state from the same buffer. Getters match names
 * case-insensitively by scanning every stored key.
 */
package org.android.agoo.net.channel.chunked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Declares no abstract methods; a subclass supplies real behaviour by overriding
 * parseTransferEncoding and parseConnectionType.
 */
public abstract class Headers {
    public static final String ACCEPT_ENCODING = "Accept-Encoding";

    public static final String ACCEPT_RANGES = "Accept-Ranges";

    public static final String AUTHORIZATION = "Authorization";

    public static final String CACHE_CONTROL = "Cache-Control";

    public static final String CONNECTION = "Connection";

    public static final String CONNECTION_CLOSE = "Close";

    public static final String CONNECTION_KEEP_ALIVE = "Keep-Alive";

    public static final String CONTENT_DISPOSITION = "Content-Disposition";

    public static final String CONTENT_ENCODING = "Content-Encoding";

    public static final String CONTENT_LENGTH = "Content-Length";

    public static final String CONTENT_TYPE = "Content-Type";

    public static final String COOKIE = "Cookie";

    public static final String ETAG = "Etag";

    public static final String EXPIRES = "Expires";

    public static final String HOST = "Host";

    public static final String LAST_MODIFIED = "Last-Modified";

    public static final String LOCATION = "Location";

    public static final String METHOD_CONNECT = "CONNECT";

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    /**
     * The NO_* constants mirror the starting values of the fields below: 0 for transfer encoding
     * and -1 for content length.
     */
    public static final int NO_CONN_TYPE = 0;

    public static final long NO_CONTENT_LENGTH = -1;

    public static final long NO_TRANSFER_ENCODING = 0;

    public static final String PRAGMA = "Pragma";

    public static final String PROXY = "proxy";

    public static final String PROXY_AUTHENTICATE = "Proxy-Authenticate";

    public static final String PROXY_CONNECTION = "Proxy-Connection";

    public static final String REFERER = "Referer";

    public static final String REFRESH = "Refresh";

    public static final String SET_COOKIE = "Set-Cookie";

    public static final String TRANSFER_ENCODING = "Transfer-Encoding";

    public static final String WWW_AUTHENTICATE = "Www-Authenticate";

    public static final String X_PERMITTED_CROSS_DOMAIN_POLICIES = "X-Permitted-Cross-Domain-Policies";

    /**
     * Holds every Set-Cookie value in arrival order, while the map keeps only the latest one.
     */
    protected ArrayList<String> mCookieList = new ArrayList<String>(2);

    /**
     * Keys keep the case they arrived in, so names differing only in case become separate entries,
     * and lookups return whichever the iteration meets first.
     */
    protected HashMap<String, String> mHeaderMap = new HashMap<String, String>();

    protected long mTransferEncoding = 0;

    protected long mContentLength = -1;

    protected String mConnectionType = "";

    public void parseHeader(CharArrayBuffer buffer) {

        // A result of -1 means the line has no colon, and it is dropped without any change to
        // state.
        int pos = buffer.setLowercaseIndexOf(':');
        if (pos == -1) {
            return;
        }

        final String name = buffer.substringTrimmed(0, pos);

        // A line that starts with the colon has an empty name and is ignored.
        if (name.length() == 0) {
            return;
        }
        // Moves past the colon so the value starts after it; for "Host: a" the colon is at 4 and
        // the value is read from index 5.
        pos++;

        final String value = buffer.substringTrimmed(pos, buffer.length());

        if (name.equalsIgnoreCase(TRANSFER_ENCODING)) {
            // The hook runs before the value is stored and gets the offset just past the colon, so
            // it can read the raw characters itself.
            parseTransferEncoding(buffer, pos, value);
            mHeaderMap.put(name, value);
        } else if (name.equalsIgnoreCase(PROXY_CONNECTION) ||
                name.equalsIgnoreCase(CONNECTION)) {
            parseConnectionType(buffer, pos);
            mHeaderMap.put(name, value);
        } else if (name.equalsIgnoreCase(CACHE_CONTROL)) {
            // The earlier value is looked up with the exact name as received, so "Cache-Control"
            // and "cache-control" lines are not merged; "no-cache" followed by "max-age=0" becomes
            // "no-cache,max-age=0".
            String cacheControl = mHeaderMap.get(name);
            if (cacheControl != null && cacheControl.length() > 0) {
                cacheControl = cacheControl + "," + value;
            } else {
                cacheControl = value;
            }
            mHeaderMap.put(name, cacheControl);
        } else if (name.equalsIgnoreCase(SET_COOKIE)) {
            // The map entry is overwritten by each new cookie, so callers wanting all cookies must
            // use getSetCookie.
            mHeaderMap.put(name, value);
            mCookieList.add(value);
        } else {
            mHeaderMap.put(name, value);
        }
    }

    protected void parseTransferEncoding(CharArrayBuffer buffer, int pos, String value) {

    }

    protected void parseConnectionType(CharArrayBuffer buffer, int pos) {

    }

    public long getTransferEncoding() {

        return this.mTransferEncoding;
    }

    /**
     * Returns the stored key that equals the given name ignoring case, or null. A null result
     * makes the later get return null, because parseHeader never stores a null name.
     */
    private String getHashMapKey(String key) {
        if (key == null) {
            return null;
        }
        Set<String> keys = mHeaderMap.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String tempKey = it.next();
            if (key.equalsIgnoreCase(tempKey)) {
                return tempKey;
            }
        }
        return null;
    }

    /**
     * The value is parsed again on every call. For a value such as "abc" the exception is printed
     * and the last good result is returned, which is -1 if none was ever parsed.
     */
    public long getContentLength() {
        String key = getHashMapKey(CONTENT_LENGTH);
        String value = mHeaderMap.get(key);
        if (value != null) {
            try {
                this.mContentLength = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return this.mContentLength;
    }

    /**
     * Stays "" unless setConnectionType or an overriding hook assigns it.
     */
    public String getConnectionType() {
        return this.mConnectionType;
    }

    public String getContentType() {
        String key = getHashMapKey(CONTENT_TYPE);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getContentEncoding() {
        String key = getHashMapKey(CONTENT_ENCODING);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getLocation() {

        String key = getHashMapKey(LOCATION);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getWwwAuthenticate() {
        String key = getHashMapKey(WWW_AUTHENTICATE);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getProxyAuthenticate() {
        String key = getHashMapKey(PROXY_AUTHENTICATE);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getContentDisposition() {
        String key = getHashMapKey(CONTENT_DISPOSITION);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getAcceptRanges() {
        String key = getHashMapKey(ACCEPT_RANGES);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getExpires() {
        String key = getHashMapKey(EXPIRES);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getCacheControl() {
        String key = getHashMapKey(CACHE_CONTROL);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getLastModified() {
        String key = getHashMapKey(LAST_MODIFIED);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getEtag() {

        String key = getHashMapKey(ETAG);
        String value = mHeaderMap.get(key);

        return value;
    }

    /**
     * Returns the live list, so changes made by callers affect this object.
     */
    public ArrayList<String> getSetCookie() {
        return mCookieList;
    }

    public String getPragma() {
        String key = getHashMapKey(PRAGMA);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getRefresh() {
        String key = getHashMapKey(REFRESH);
        String value = mHeaderMap.get(key);

        return value;
    }

    public String getXPermittedCrossDomainPolicies() {
        String key = getHashMapKey(X_PERMITTED_CROSS_DOMAIN_POLICIES);
        String value = mHeaderMap.get(key);

        return value;
    }

    public void setConnectionType(String connectionType) {
        this.mConnectionType = connectionType;
    }

    /**
     * Case-insensitive lookup of any header; returns null when the name is absent.
     */
    public String getHeader(String keyOfHeader) {
        String key = getHashMapKey(keyOfHeader);
        return mHeaderMap.get(key);
    }

    /**
     * Returns the live map with names in their received case, so direct get calls are
     * case-sensitive.
     */
    public HashMap<String, String> getAllHeaders() {
        return this.mHeaderMap;
    }

    /**
     * Entries appear in HashMap iteration order, not in the order they arrived.
     */
    @Override
    public String toString() {
        Set<String> keys = mHeaderMap.keySet();
        Iterator<String> it = keys.iterator();
        StringBuffer sb = new StringBuffer();
        sb.append("head ---> \n");
        while (it.hasNext()) {
            String key = it.next();
            sb.append(key + ": " + mHeaderMap.get(key) + " \n");
        }
        return sb.toString();
    }

}
