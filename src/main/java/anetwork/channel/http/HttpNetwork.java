/*
 * Redirects requests aimed at a fixed set of gateway hosts to the prefix from
 * MtopBuilder.getBaseUrl(), then sends every request through the inherited syncSend.
 */
package anetwork.channel.http;

import android.content.Context;
import android.net.Uri;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 纯 HTTP 网络层：以 HttpURLConnection 发送请求；发往网关域名的请求改发到网关地址（系统属性 mtop.base），路径与参数不变。
 */
public class HttpNetwork extends DegradableNetwork {

    private static final List<String> GATEWAY_HOSTS = Arrays.asList("api.m.taobao.com", "api.wapa.taobao.com",
            "api.waptest.taobao.com", "acs.m.taobao.com");

    public HttpNetwork(Context context) {
        super(context);
    }

    @Override
    public Response syncSend(Request request, Object context) {
        if (request instanceof RequestImpl) {
            Uri uri = Uri.parse(((RequestImpl) request).getUrlString());
            // The host must match exactly; the encoded path and query are appended to the base,
            // e.g. path /gw/x with query a=1 gives base + "/gw/x?a=1".
            if (GATEWAY_HOSTS.contains(uri.getHost())) {
                String query = uri.getEncodedQuery();
                request.setUri(URI.create(MtopBuilder.getBaseUrl() + uri.getEncodedPath() + (query == null ? "" : "?" + query)));
            }
        }
        return super.syncSend(request, context);
    }
}
