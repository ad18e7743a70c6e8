/*
 * Warms name resolution for a list of hosts without blocking the caller: start submits one task to
 * the shared executor, and that task returns at once when the network status is NO and otherwise
 * looks up each host in array order. A failed lookup is logged and reported, and the loop then
 * moves on to the next host.
 */
package anetwork.channel.dns;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.ThreadPoolExecutorFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.StackTraceUtil;
import mtopsdk.common.util.TBSdkLog;

/**
 * Dns优化
 */
public class DNSOptimize{

    private static final String TAG = "ANet.DNSOptimize";


    /**
     * 启动DNSOptimize
     * @param hosts 需要预解析的域名
     */
    public static void start(final String[] hosts){
        ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor().submit(new Runnable() {
            
            @Override
            public void run() {
                if( NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO ) {
                    return;
                }

                for(int i = 0; i < hosts.length; i++){
                    String host = hosts[i];
                    InetAddress ia = null;
                    try {
                        ia = InetAddress.getByName(host);
                    } catch (final UnknownHostException e) {
                        String logStr = "domain parse failed,host="+host;
                        TBSdkLog.e(TAG, logStr, e);
                        // The report carries the failing host and its stack trace. The exception
                        // is handled here, so one bad host does not stop the loop.
                        UTAdapterUtil.commit(
                                64391,
                                202,
                                "dns parse exception.", StackTraceUtil.getCustomStackTrace(e,logStr+"---"));
                    }
                    if (ia != null) {
                        ia.getHostAddress();
                    }
                }
            }
        });

    }
}
