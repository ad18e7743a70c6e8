/*
 * Resolves a fixed set of hosts through the HttpDns library. A static block gives the library the
 * application context and a comma-separated host list, and records whether that setup succeeded.
 * getHttpDnsResult asks the library for an origin and packs its IP, port and SPDY flag into an
 * HttpDnsResult. It returns null when no origin or IP comes back or when a call throws. isCdnhost
 * and isSupportSpdyHost both test membership in the key set of hostMaps.
 */
package anetwork.channel.dns;

import anetwork.channel.http.NetworkSdkSetting;

import com.spdu.httpdns.HttpDns;
import com.spdu.httpdns.HttpDnsOrigin;

import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * BBox DNS代理管理类
 */
public class SpdnDnsMgr{

    static final String TAG = "ANet.SpdnDnsMgr";

    /**
     * Only the static initializer sets this. It stays false when setup threw any Exception or
     * Error.
     */
    static boolean mInitSuc = false;

    /**result */
    public static class HttpDnsResult{
        public boolean supportSpdy;
        String ip;
        String host;
        /**
         * This is -1 when the origin reports no port above zero for the requested scheme. In that
         * case supportSpdy is false.
         */
        int port;
    }

    /** 需要使用DNS优化的域名*/
    private static HashMap<String, HttpDnsResult> hostMaps = new HashMap<String, HttpDnsResult>();
    static{
        // Only the keys matter here. Every value is null and lookups use containsKey, so get could
        // not tell a listed host from an unknown one.
        hostMaps.put("gw.alicdn.com", null);
        hostMaps.put("gw1.alicdn.com", null);
        hostMaps.put("gw2.alicdn.com", null);
        hostMaps.put("gw3.alicdn.com", null);
        hostMaps.put("gw4.alicdn.com", null);
        hostMaps.put("img.taobaocdn.com", null);
        hostMaps.put("img01.taobaocdn.com", null);
        hostMaps.put("img02.taobaocdn.com", null);
        hostMaps.put("img03.taobaocdn.com", null);
        hostMaps.put("img04.taobaocdn.com", null);
        hostMaps.put("q.i01.wimg.taobao.com", null);
        hostMaps.put("q.i02.wimg.taobao.com", null);
        hostMaps.put("q.i03.wimg.taobao.com", null);
        hostMaps.put("q.i04.wimg.taobao.com", null);
        hostMaps.put("i.mmcdn.cn", null);
        hostMaps.put("gtms01.alicdn.com", null);
        hostMaps.put("wwc.taobaocdn.com", null);
        hostMaps.put("a.tbcdn.cn", null);
        hostMaps.put("api.m.taobao.com", null);
        hostMaps.put("api.wapa.taobao.com", null);
        hostMaps.put("api.waptest.taobao.com", null);
        hostMaps.put("hws.wapa.taobao.com", null);
        hostMaps.put("hws.m.taobao.com", null);
    }

    /**
     * This holds the same 23 host names as the hostMaps keys, joined by commas, so a host added to
     * one list must also be added to the other. It is declared above the static block that reads
     * it, and static initializers run in textual order, so the value is already set when setHosts
     * is called.
     */
    private static String hosts = "gw.alicdn.com,gw1.alicdn.com,gw2.alicdn.com,gw3.alicdn.com,gw4.alicdn.com"
            + ",img.taobaocdn.com,img01.taobaocdn.com,img02.taobaocdn.com,img03.taobaocdn.com,img04.taobaocdn.com"
            + ",q.i01.wimg.taobao.com,q.i02.wimg.taobao.com,q.i03.wimg.taobao.com,q.i04.wimg.taobao.com"
            + ",i.mmcdn.cn,gtms01.alicdn.com,wwc.taobaocdn.com,a.tbcdn.cn"
            + ",hws.wapa.taobao.com,hws.m.taobao.com,api.m.taobao.com,api.wapa.taobao.com,api.waptest.taobao.com";

    /*------------------------ 初始化HttpDns ---------------------*/
    static{
        // This runs once, when the class is initialized. It passes whatever
        // NetworkSdkSetting.context holds at that moment.
        try {
            HttpDns mHttpDns = HttpDns.getInstance();
            mHttpDns.setHttpDnsContext(NetworkSdkSetting.context);
            TBSdkLog.d(TAG, "HttpDns.getInstance().setHosts(hosts)");
            mHttpDns.setHosts(hosts);
            mInitSuc = true;
        } catch (Exception e) {
            mInitSuc = false;
            TBSdkLog.e(TAG, "init spdu failed:"+e.getMessage(), e);
        }catch (Error e) {
			mInitSuc = false;
			e.printStackTrace();
		}
    }

    static boolean isSupportSpdn(){
        return mInitSuc;
    }

    /**
     * Bbox DNS根据原始域名返回HttpDnsResult
     * @param host 原始域名
     * @param isSsl 是否是Ssl
     * @return 解析结果，失败时为null
     */
    public static HttpDnsResult getHttpDnsResult(String host, boolean isSsl){
        HttpDnsResult realHost = null;

        // The flag only chooses the log level. The lookup below runs whether or not setup
        // succeeded.
        if(isSupportSpdn()) {
            TBSdkLog.i(TAG, "[getHttpDnsResult] isSupportSpdn()=" + isSupportSpdn());
        } else {
            TBSdkLog.e(TAG, "[getHttpDnsResult] isSupportSpdn()=" + isSupportSpdn());
        }

        try {
            HttpDnsOrigin origin = HttpDns.getInstance().getOriginByHttpDns(host);
            // Spdu返回空的情况，要进行处理
            if (origin == null) {
                TBSdkLog.i(TAG, "spdy httpdns return HttpDnsOrigin=null for host:" + host);
                return null;
            }
            String spdyIp = origin.getOriginIP();
            if (spdyIp == null || spdyIp.length() < 1) {
                // Spdu正常返回，但是返回的Ip不存在返回的Ip地址为空数组，也要进行处理
                TBSdkLog.i(TAG, "spdy httpdns return ip=null for host:" + host);
                return null;
            }
            if (TBSdkLog.isPrintLog()) {
                TBSdkLog.d(TAG, "host=" + host+", spdyIp=" +spdyIp+", spdyPort=" + origin.getOriginPort()
                        + ", spdySslPort=" + origin.getOriginsecurityPort());
            }
            realHost = new HttpDnsResult();
            realHost.ip = spdyIp;
            // For example, with isSsl true and a security port of 443, port is 443 and supportSpdy
            // comes from the library for that IP. With a security port of 0, port is -1,
            // supportSpdy is false, and the library's SPDY check is skipped.
            if (isSsl) {
                if (origin.getOriginsecurityPort() <= 0) {
                    realHost.port = -1;
                    realHost.supportSpdy = false;
                    realHost.host = host;
                    return realHost;
                } else {
                    realHost.port = origin.getOriginsecurityPort();
                }
                realHost.supportSpdy = HttpDns.getInstance().isSupportSpdy(spdyIp);
                realHost.host = host;
            } else {
                if (origin.getOriginPort() <= 0) {
                    realHost.port = -1;
                    realHost.supportSpdy = false;
                    realHost.host = host;
                    return realHost;
                } else {
                    realHost.port = origin.getOriginPort();
                }
                realHost.supportSpdy = HttpDns.getInstance().isSupportSpdy(spdyIp);
                realHost.host = host;
            }
        } catch (Exception e) {
            // Any exception thrown in the try block, including one after realHost was created,
            // makes the method return null.
            TBSdkLog.e(TAG, "[getHttpDnsResult] error", e);
            realHost = null;
        }
        return realHost;
    }

    public static boolean isCdnhost(String host){
        if(host == null)
            return false;

        return hostMaps.containsKey(host);
    }

    /**
     * This is the same test as isCdnhost, so both return the same answer for any host.
     */
    public static boolean isSupportSpdyHost(String host){
        if(host == null)
            return false;

        return hostMaps.containsKey(host);
    }

}
