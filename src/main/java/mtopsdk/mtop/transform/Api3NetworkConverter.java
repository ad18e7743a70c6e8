/*
 * Builds the network library's Request for an API 3.0 call from an MtopProxy and its parameter
 * readers. Retry count, redirect flag, method and headers come from the proxy's property. A POST
 * moves the "data" reader out of the parameter map into a form-encoded UTF-8 body; any other
 * method instead gets a no-cache header unless caching applies. Sandbox SDK properties are then
 * added to the map, and every reader still in it becomes the query string on the proxy's full base
 * URL. The caller's parameter map is changed by this call.
 */
package mtopsdk.mtop.transform;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Param;
import anetwork.channel.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.network.DefaultBodyHandlerImpl;
import mtopsdk.mtop.network.DefaultRequestImpl;
import mtopsdk.mtop.protocol.ParamReader;

import org.apache.http.Header;

public class Api3NetworkConverter extends NetworkConverter {

    /**
     * log tag
     */
    private final static String TAG = "mtopsdk.Api3NetworkConverter";


    /**
     * 将{@code MtopProxy}对象转换成一个网络请求对象 (Api3.0)
     *
     * @param mtopProxy 需要被转换的{@code MtopProxy}对象
     * @return 返回一个能被网络库解析的 {@code Request} 对象
     */
    @Override
    public Request convert(final MtopProxy mtopProxy, Map<String, ParamReader> mtopParamReaders) {
        Request request = new DefaultRequestImpl();
        MtopNetworkProp prop = mtopProxy.getProperty();

        request.setRetryTime(prop.getRetryTime());
        request.setFollowRedirects(prop.isAutoRedirect());

        MethodEnum method = prop.getMethod();
        request.setMethod(method.getMethod());

        Map<String, String> headers = prop.getRequestHeaders();
        if (headers == null) {
            // When the property supplies a header map, that same map is written to below, so the
            // added content-type or cache-control entries stay in the property.
            headers = new HashMap<>();
        }

        if (MethodEnum.POST.getMethod().equals(method.getMethod())) {
            // The lookup matches the exact lower-case key only, so a caller's "Content-Type" entry
            // would not stop this default from being added.
            if (!headers.containsKey("content-type")) {
                headers.put("content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            }
            //创建post body二进制数据
            Map<String, ParamReader> postParamMap = new HashMap<String, ParamReader>();
            // Removing rather than reading keeps "data" out of the query string that is built
            // later from the same map.
            postParamMap.put("data", mtopParamReaders.remove("data"));
            List<Param> postParams = createRequestParams(postParamMap);
            byte[] postData = createParamPostData(postParams, NetworkConverter.CHARSET_UTF8);
            // Null postData means no body handler is set.
            if (postData != null) {
                IBodyHandler bodyHandler = new DefaultBodyHandlerImpl(postData);
                request.setBodyHandler(bodyHandler);
            }
        } else {
            // cache-control
            if (!isUseCache(mtopProxy)) {
                headers.put("cache-control", "no-cache");
            }
        }
        // convert networkRequest header
        List<Header> requestHeaderList = createRequestHeaders(headers);
        request.setHeaders(requestHeaderList);

        // 设置sdk相关参数
        appendMtopSdkProperty(mtopParamReaders);

        // This runs after appendMtopSdkProperty, so in sandbox mode the SDK properties are part of
        // the URL query.
        List<Param> queryParams = createRequestParams(mtopParamReaders);
        request.setUri(initUri(mtopProxy.getFullBaseUrl(), queryParams));

        return request;
    }
}
