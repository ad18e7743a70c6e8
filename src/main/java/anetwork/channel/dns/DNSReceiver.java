/*
 * Handles a broadcast by starting a thread named DNS_CHECKER, but only when the intent has an
 * action. That thread loads a class by name and, when the action equals DNS_ACTION, uses
 * reflection to call the class's static ParserDomainIP with the intent. Each element of the
 * returned list is read by reflection for a name field and an ip field that holds byte arrays.
 * Each address becomes text, and a host with at least one address is handed with its list to
 * DnsMgr.onHackHost.
 */
package anetwork.channel.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.ReflectUtils;
import mtopsdk.common.util.TBSdkLog;

public class DNSReceiver extends BroadcastReceiver {

    private static final String TAG = "ANet.DNSReceiver";
    private static final String DNS_ACTION = "setaobao.bbox.DNS";
    /**
     * The worker thread assigns this on every broadcast. If loading the class fails, it keeps
     * whatever value it held before.
     */
    private Class<?> mAppStateManager_Class;

    public void onReceive(Context context, final Intent intent) {
        TBSdkLog.i(TAG,  "intent:"+intent);
        final String action = intent.getAction();

        if(action!=null){
            // The class loading, reflection and address conversion run on this thread, not inside
            // onReceive.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        mAppStateManager_Class = Class.forName("com.taobao.securityjni.bcast.AppStateManager");
                    } catch(Exception e1) {
                        e1.printStackTrace();
                    }

                    if(mAppStateManager_Class != null) {

                        if (action.equals(DNS_ACTION)) {
                            Object ret = ReflectUtils.invokeStaticMethod(mAppStateManager_Class.getName(), "ParserDomainIP",
                                    new Class[]{Intent.class}, intent);

                            if (ret != null && (ret instanceof List)) {
                                ArrayList hostList = (ArrayList) ret;

                                TBSdkLog.i(TAG, "ret :"+ret.toString());
                                for(int i=0;i<hostList.size();i++) {
                                    Object domain = hostList.get(i);
                                    if(domain != null) {
                                        // The string concatenation means host is never null. A
                                        // null field value becomes the text null.
                                        String host = "" + ReflectUtils.getField(domain, "name");
                                        ArrayList<String> ips = null;

                                        Object ipbyte = ReflectUtils.getField(domain, "ip");
                                        // Only a two-dimensional byte array is used. Each inner
                                        // array is one address, such as 4 bytes for IPv4 or 16 for
                                        // IPv6.
                                        if(ipbyte != null && ipbyte instanceof byte[][]) {
                                            byte[][] ipByteArrays = (byte[][])ipbyte;
                                            if (host != null && ipByteArrays != null){
                                                int ipLen = ipByteArrays.length;
                                                ips = new ArrayList<String>();
                                                for (int j = 0; j < ipLen; j++) {
                                                    byte[] ip = ipByteArrays[j];
                                                    if (ip != null){
                                                        // ipToStr returns null when an array cannot be
                                                        // converted, and that null is still added to ips.
                                                        String ipStr = ipToStr(ip, host);
                                                        ips.add(ipStr);
                                                        TBSdkLog.i("TAG","ip str:" + ipStr);

                                                    }
                                                }
                                            }
                                        }

                                        // A host skips DnsMgr when its ip field was missing, was
                                        // not byte[][], or had only null entries.
                                        if (host != null && ips != null && ips.size() > 0){
                                            DnsMgr.onHackHost(host, ips);
                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            },"DNS_CHECKER").start();
        }


    }

    /**
     * 将字节转换为IP
     */
    private String ipToStr(byte[] ip, String host){
        // InetAddress.getByAddress accepts 4-byte or 16-byte arrays. Any other length throws
        // UnknownHostException, which is logged here, and the method returns null.
        String ipStr = null;

        if (ip != null && host != null){
            try {
                ipStr = InetAddress.getByAddress(ip).getHostAddress();
            } catch (UnknownHostException e) {
                TBSdkLog.e(TAG, "convert byte[] ip to Str error.", e);
            }
        }

        return ipStr;
    }

    /**
     * This takes no String[] argument and is package-private, so the JVM will not use it as a
     * program entry point. It only prints a fixed text.
     */
    static void main() {
        System.out.print("test");
    }
}
