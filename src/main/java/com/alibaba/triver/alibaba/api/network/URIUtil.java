/*
 * Resolves a possibly relative request URI against a base URI given as a string. rewrite returns
 * URIs that have a scheme unchanged and handles an empty path as a special case. Otherwise it
 * passes a builder seeded from the request URI to buildRelativeURI, which copies the scheme,
 * authority and directory from the base.
 */
package com.alibaba.triver.alibaba.api.network;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class URIUtil {
    /**
     * Request-type labels; of these, the code here compares only IMAGE.
     */
    public static String BUNDLE = "bundle";
    public static String FONT = "font";
    public static String IMAGE = "image";
    public static String VIDEO = "video";
    public static String WEB = "web";
    public static String LINK = "link";
    public static String OTHERS = "others";
    public static String REQUEST = "request";

    public static transient volatile IpChange $ipChange;

    /**
     * type is parsed as the base, and an empty type returns the URI untouched. With an empty
     * encoded path the base itself is returned, except when requestType is IMAGE and the URI
     * string is empty, in which case the URI comes back unchanged.
     */
    @NonNull
    public static Uri rewrite(String type, String requestType, Uri uri) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Uri) ipChange$.ipc$dispatch("rewrite.(Ljava/lang/String;Ljava/lang/String;Landroid/net/Uri;)Landroid/net/Uri;", new Object[]{type, requestType, uri});
        } else if (TextUtils.isEmpty(type)) {
            return uri;
        } else {
            Uri prefix = Uri.parse(type);
            Uri.Builder requestBuilder = uri.buildUpon();
            if (!uri.isRelative()) {
                return uri;
            }
            if (uri.getEncodedPath().length() == 0) {
                if (!IMAGE.equals(requestType) || !TextUtils.isEmpty(uri.toString())) {
                    return prefix;
                }
                return uri;
            }
            return buildRelativeURI(requestBuilder, prefix, uri).build();
        }
    }

    private static Uri.Builder buildRelativeURI(Uri.Builder request, Uri prefix, Uri rel) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Uri.Builder) ipChange$.ipc$dispatch("buildRelativeURI.(Landroid/net/Uri$Builder;Landroid/net/Uri;Landroid/net/Uri;)Landroid/net/Uri$Builder;", new Object[]{request, prefix, rel});
        }
        if (rel.getAuthority() != null) {
            return request.scheme(prefix.getScheme());
        } else {
            // Clearing the path lets the appends below rebuild it from the base, while the query
            // and fragment copied from rel stay on the builder.
            request.encodedAuthority(prefix.getEncodedAuthority()).scheme(prefix.getScheme()).path(null);
            if (rel.getPath().startsWith("/")) {
                request.appendEncodedPath(rel.getEncodedPath().substring(1));
            } else {
                // Keep the prefix's directory; drop its last segment unless the path ends with "/"
                List<String> segments = prefix.getPathSegments();
                for (int s = 0; s < segments.size() - (!prefix.getPath().endsWith("/") ? 1 : 0); s++) {
                    request.appendPath(segments.get(s));
                }
                request.appendEncodedPath(rel.getEncodedPath());
            }
            return request;
        }
    }
}
