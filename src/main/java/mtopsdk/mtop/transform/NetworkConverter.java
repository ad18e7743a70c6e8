/*
 * Holds the helpers that concrete converters use to turn an MtopProxy into a network Request. They
 * turn a header map into a Header list and parameter readers into Params. The Params become a
 * URL-encoded query string, which is used directly in the URI or converted to bytes for a body. In
 * the sandbox environment, SDK properties are added as extra parameters. The class also decides
 * whether caching applies and gives the gzip threshold, which falls back to a default.
 */
package mtopsdk.mtop.transform;

import anetwork.channel.Param;
import anetwork.channel.Request;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.network.DefaultStringParam;
import mtopsdk.mtop.protocol.ParamReader;
import mtopsdk.mtop.protocol.SdkPropertyParamReader;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class NetworkConverter {

    /**
     * log tag
     */
    private static final String TAG = "NetworkConverter";

    /**
     * utf-8 encode
     */
    public static final String CHARSET_UTF8 = "utf-8";

    /**
     * 默认服务端返回gzip内容的长度阈值
     */
    private static final int DEFAULT_GZIP_THRESHOLD = 1024;

    /**
     * 子类实现，MtopProxy对象转换成并返回一个网络请求对象。
     *
     * @param mtopProxy        MtopProxy实例
     * @param mtopParamReaders MtopProxy对象中的请求参数
     * @return 返回一个能被网络库解析的 {@code Request} 对象
     */
    public abstract Request convert(final MtopProxy mtopProxy, Map<String, ParamReader> mtopParamReaders);


    /**
     * 从Map中解析分析返回List,Map的K-V分别表示http的key和value
     */
    public List<Header> createRequestHeaders(Map<String, String> headerFields) {
        List<Header> headerList = null;
        // A null or empty map gives null, not an empty list. Entries with a blank key are dropped.
        if (headerFields != null && headerFields.size() >= 1) {
            headerList = new ArrayList<>();
            for (Map.Entry<String, String> header : headerFields.entrySet()) {
                if (header != null && StringUtils.isNotBlank(header.getKey())) {
                    Header head = new BasicHeader(header.getKey(), header.getValue());
                    headerList.add(head);
                }
            }
        }
        return headerList;
    }

    /**
     * 从Map中解析分析返回List
     *
     * @param paramReaderMap Map的K-V分别表示param的key和value
     * @return {@code List<Param>} 对应anetwork里的param实现
     */
    public static List<Param> createRequestParams(Map<String, ParamReader> paramReaderMap) {
        List<Param> paramList = null;
        // A null or empty map gives null. Param order follows the map's value iteration order.
        if (paramReaderMap != null && paramReaderMap.size() >= 1) {
            paramList = new ArrayList<>();
            for (ParamReader paramReader : paramReaderMap.values()) {
                Param param = new DefaultStringParam(paramReader.getKey(), paramReader.getValue());
                paramList.add(param);
            }
        }
        return paramList;
    }

    /**
     * 将{@code List<Param>}对象转换成Query字符串.
     *
     * @param params        {@code List<Param>}参数
     * @param paramsCharset 字符集编码，如果为空表示默认采用 {@code NetworkConverter#CHARSET_UTF8 }编码
     * @return 返回一个拼装好的Query字符串
     */
    public static String createParamQueryStr(List<Param> params, final String paramsCharset) {
        // A null list gives null, and an empty list gives "". Both parts of each pair are
        // URL-encoded. For example, key "a b" with a null value becomes "a+b=null", because "" +
        // null is "null".
        String queryParamStr = null;
        if (params != null) {
            String encodeType = paramsCharset;
            if (StringUtils.isBlank(encodeType)) { // default is utf-8 paramsCharset
                encodeType = NetworkConverter.CHARSET_UTF8;
            }
            StringBuilder sb = new StringBuilder();
            if (params != null && params.size() > 0) {
                for (int i = 0; i < params.size(); i++) {
                    if (i != 0) {
                        sb.append("&");
                    }
                    try {
                        String key = URLEncoder.encode(params.get(i).getKey(), encodeType);
                        String value = URLEncoder.encode("" + params.get(i).getValue(), encodeType);
                        sb.append(key).append("=").append(value);
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, "getQueryStr error");
                    }
                }
            }
            queryParamStr = sb.toString();
        }
        return queryParamStr;
    }

    /**
     * create body data
     */
    public byte[] createParamPostData(final List<Param> params, final String paramsCharset) {
        byte postData[] = null;
        if (params != null) {
            String encodeType = StringUtils.isBlank(paramsCharset) ? NetworkConverter.CHARSET_UTF8 : paramsCharset;
            String queryData = createParamQueryStr(params, encodeType);
            if (queryData != null) {
                try {
                    // An unsupported charset name throws here, so the method logs the error and
                    // returns null.
                    postData = queryData.getBytes(encodeType);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "getPostData error");
                }
            }
        }
        return postData;
    }

    /**
     * 设置SDK用于DEGUG的一些运行期属性参数
     */
    public void appendMtopSdkProperty(Map<String, ParamReader> mtopParamReaderMap) {
        if (mtopParamReaderMap == null) {
            return;
        }
        // 仅沙箱环境才拼装
        if (EnvModeEnum.TEST_SANDBOX.getEnvMode() == SDKConfig.getInstance().getGlobalEnvMode().getEnvMode()) {
            Map<String, String> properties = SDKUtils.getMtopSdkProperties();
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                try {
                    String key = entry.getKey();
                    // Only keys with the "mtopsdk." prefix are used, and the prefix is removed.
                    // For example, "mtopsdk.foo" becomes parameter "foo". That replaces any reader
                    // already stored under "foo".
                    if (StringUtils.isNotBlank(key) && key.startsWith("mtopsdk.")) {
                        SdkPropertyParamReader utdIdParamReader = new SdkPropertyParamReader(
                                key.substring("mtopsdk.".length()), entry.getValue());
                        mtopParamReaderMap.put(utdIdParamReader.getKey(), utdIdParamReader);
                    }
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "get mtopsdk properties error,key=" + entry.getKey() + ",value=" + entry.getValue());
                }
            }
        }
    }

    /**
     * 通过 baseUrl 和 查询参数构造一个Uri对象实例
     */
    public URI initUri(String baseUrl, List<Param> params) {
        URI uri = null;
        // A blank base URL gives a null URI.
        if (StringUtils.isBlank(baseUrl)) {
            TBSdkLog.e(TAG, "[initUri]  baseUrl is blank,initUri error");
        } else {
            String queryParamStr = NetworkConverter.createParamQueryStr(params, NetworkConverter.CHARSET_UTF8);
            StringBuilder urlStr = new StringBuilder(baseUrl);
            try {
                if (baseUrl.indexOf("?") == -1 && StringUtils.isNotBlank(queryParamStr)) {
                    urlStr.append("?").append(queryParamStr);
                }
                // A malformed URL string makes the constructor throw, which is logged, and null is
                // returned.
                uri = new URI(urlStr.toString());
            } catch (Exception e) {
                TBSdkLog.e(TAG, "initUrl new URL error", e);
            }
        }

        return uri;
    }

    /**
     * 判断访问是否访问缓存服务
     *
     * @param mtopProxy 请求对象
     */
    protected boolean isUseCache(MtopProxy mtopProxy) {
        MtopNetworkProp prop = mtopProxy.getProperty();
        MtopListener listener = mtopProxy.getCallback();
        // Caching applies if the callback is one of the two cache listener types, or if the
        // property's useCache flag is set. A null property counts as false.
        return (listener != null && (listener instanceof MtopCallback.MtopCacheListener || listener instanceof CacheResponseSplitListener)) || (prop == null ? false : prop.useCache);
    }

    /**
     * 返回SDK默认的GZIP压缩阈值，当返回长度大于这个数字的时候才进行GZIP压缩
     *
     * @return gzip阈值
     */
    protected int getGzipThreshold() {
        int threshold = SDKConfig.getInstance().getGlobalGzipThresholdSwitch();
        // A configured value of zero or less falls back to 1024. For example, 0 gives 1024 and
        // 2048 gives 2048.
        return (threshold <= 0 ? DEFAULT_GZIP_THRESHOLD : threshold);
    }

}
