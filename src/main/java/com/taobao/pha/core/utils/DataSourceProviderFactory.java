/*
 * Resolves template placeholders of the form "${source.name}" against one page and its container.
 * instance captures both uris in an anonymous provider. Its get method strips the braces, splits
 * the expression at the first dot and passes the name to the lookup chosen by the source. Every
 * lookup reads cookies, environment options or storage at the moment of the call and caches
 * nothing. A malformed placeholder, an unknown source or a missing value gives null.
 */
package com.taobao.pha.core.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.storage.IStorageHandler;

import java.util.Map;

/**
 * Makes the providers of template values for a page: ${queryParams.x} (the page url's query, then the
 * container url's), ${url} and ${url.host|path|scheme}, ${cookie.x} (the page url's cookies), ${env.x}
 * (the container's environment options) and ${storage.x} (the page origin's storage).
 */
public class DataSourceProviderFactory {

    public static IDataSourceProvider instance(final Uri pageUri, final Uri containerUri) {
        return new IDataSourceProvider() {
            @Override
            public String get(String placeholder) {
                if (TextUtils.isEmpty(placeholder) || !placeholder.startsWith("${") || !placeholder.endsWith("}")) {
                    return null;
                }
                // "${cookie.sid}" gives the expression "cookie.sid".
                String expression = placeholder.substring(2, placeholder.length() - 1);
                // Only the first dot splits, so "${queryParams.a.b}" looks up the name "a.b".
                int dot = expression.indexOf('.');
                String source = dot < 0 ? expression : expression.substring(0, dot);
                // A placeholder with no dot, such as "${url}", has a null name, and every lookup
                // except url then returns null.
                String name = dot < 0 ? null : expression.substring(dot + 1);
                switch (source) {
                    case "queryParams":
                        return queryParam(name);
                    case "url":
                        return urlPart(name);
                    case "cookie":
                        return cookie(name);
                    case "env":
                        return env(name);
                    case "storage":
                        return storage(name);
                    default:
                        return null;
                }
            }

            private String queryParam(String name) {
                if (name == null) {
                    return null;
                }
                // Android's Uri throws on getQueryParameter for opaque uris, so those are treated
                // as having no query.
                String value = pageUri != null && pageUri.isHierarchical() ? pageUri.getQueryParameter(name) : null;
                // The page's value wins, and the container is asked only when the page lacks the
                // key; "?id=" gives "" rather than null, so an empty page value still wins.
                if (value == null && containerUri != null && containerUri.isHierarchical()) {
                    value = containerUri.getQueryParameter(name);
                }
                return value;
            }

            private String urlPart(String name) {
                if (pageUri == null) {
                    return null;
                }
                if (name == null) {
                    // "${url}" with no part yields the whole page url.
                    return pageUri.toString();
                }
                switch (name) {
                    case "host":
                        return pageUri.getHost();
                    case "path":
                        return pageUri.getPath();
                    case "scheme":
                        return pageUri.getScheme();
                    default:
                        return null;
                }
            }

            private String cookie(String name) {
                if (name == null || pageUri == null) {
                    return null;
                }
                String cookies;
                try {
                    // Anything the cookie store throws is turned into a missing value.
                    cookies = CookieManager.getInstance().getCookie(pageUri.toString());
                } catch (Throwable e) {
                    return null;
                }
                if (TextUtils.isEmpty(cookies)) {
                    return null;
                }
                // With "a=1; sid=x=y", the pair " sid=x=y" has its name trimmed to "sid" and its
                // value cut at the first '=', giving "x=y"; eq > 0 skips pairs that have no name.
                for (String pair : cookies.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && name.equals(pair.substring(0, eq).trim())) {
                        return pair.substring(eq + 1).trim();
                    }
                }
                return null;
            }

            private String env(String name) {
                if (name == null || PHASDK.adapter() == null) {
                    return null;
                }
                // The environment options come from the SDK adapter and are read on each call.
                Map<String, String> options = PHASDK.adapter().getEnvOptions();
                return options != null ? options.get(name) : null;
            }

            private String storage(String name) {
                if (name == null || pageUri == null || PHASDK.adapter() == null) {
                    return null;
                }
                IStorageHandler handler = PHASDK.adapter().getStorageHandler();
                // Storage is looked up by the full page url, so each page url gets the storage
                // instance that the handler maps it to.
                IStorage storage = handler != null ? handler.storageInstance(pageUri.toString()) : null;
                return storage != null ? storage.getItem(name) : null;
            }
        };
    }
}
