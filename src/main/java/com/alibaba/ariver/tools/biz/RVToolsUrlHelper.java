/*
 * Decides whether two URIs point to the same page with similar query parameters. matchedUrl hands
 * both URIs to a caller-supplied matcher, or to the default one when none is given. The default
 * matcher requires equal scheme, authority and path and the same set of parameter names. It then
 * counts how many parameters also have equal values and accepts above a threshold that is stricter
 * when there are four or more parameters.
 */
package com.alibaba.ariver.tools.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

public class RVToolsUrlHelper {

    public static transient volatile IpChange $ipChange;

    public interface RVToolsUriMatcher {

        boolean isMatch(Uri targetBaseUri, Uri targetQueryParams);

    }

    /**
     * Both arguments are whole URIs, uri1 and uri2 from matchedUrl, despite their parameter names.
     */
    private static final RVToolsUriMatcher sDefaultMatcher = new RVToolsUriMatcher() {
        public static transient volatile IpChange $ipChange;

        @Override
        public boolean isMatch(Uri targetBaseUri, Uri targetQueryParams) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                return ((Boolean) $ipChange.ipc$dispatch("isMatch.(Landroid/net/Uri;Landroid/net/Uri;)Z", new Object[]{this, targetBaseUri, targetQueryParams})).booleanValue();
            }
            String twoTargetBaseUri = RVToolsUrlHelper.getUriWithoutQueryAndFragment(targetBaseUri);
            String otherTargetBaseUri = RVToolsUrlHelper.getUriWithoutQueryAndFragment(targetQueryParams);
            if (!TextUtils.equals(twoTargetBaseUri, otherTargetBaseUri)) {
                return false;
            }

            Set<String> targetParams = targetBaseUri.getQueryParameterNames();
            Set<String> otherParams = targetQueryParams.getQueryParameterNames();
            // This size check together with the containment test in the loop makes the two name
            // sets equal; any extra or missing name rejects the pair.
            if (targetParams.size() != otherParams.size()) {
                return false;
            }

            // With no parameters on either side, equal bases alone are a match.
            if (targetParams.size() == 0) {
                return true;
            }

            int targetSize = 0, matchedSize = 0;
            targetSize = targetParams.size();
            for (String param : targetParams) {
                if (!otherParams.contains(param)) {
                    return false;
                }

                // getQueryParameter returns only the first value of a repeated name, so later
                // values are not compared.
                if (TextUtils.equals(targetBaseUri.getQueryParameter(param), targetQueryParams.getQueryParameter(param))) {
                    matchedSize++;
                }
            }
            // percentage of parameters with equal values
            int match = (int) Math.round(matchedSize * 100.0 / targetSize);
            // Example: 3 of 4 equal values gives 75 and is accepted, 2 of 4 gives 50 and is
            // rejected; with 2 parameters, 1 equal gives 50 and is accepted; with 3, 1 equal
            // rounds to 33 and is rejected.
            if (targetSize >= 4) {
                return match >= 75;
            } else {
                return match >= 50;
            }
        }
    };

    public static boolean matchedUrl(Uri uri1, Uri uri2) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("matchedUrl.(Landroid/net/Uri;Landroid/net/Uri;)Z", new Object[]{uri1, uri2})).booleanValue();
        }
        return matchedUrl(uri1, uri2, null);
    }

    public static boolean matchedUrl(Uri uri1, Uri uri2, RVToolsUriMatcher matcher) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("matchedUrl.(Landroid/net/Uri;Landroid/net/Uri;Lcom/alibaba/ariver/tools/biz/RVToolsUrlHelper$RVToolsUriMatcher;)Z", new Object[]{uri1, uri2, matcher})).booleanValue();
        }
        if (matcher == null) {
            matcher = sDefaultMatcher;
        }
        return matcher.isMatch(uri1, uri2);
    }

    public static String getUriWithoutQueryAndFragment(Uri uri) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getUriWithoutQueryAndFragment.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{uri});
        }
        // A part the URI lacks, such as the scheme of a relative URI, is concatenated as the text
        // "null".
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    private RVToolsUrlHelper() {
    }
}
