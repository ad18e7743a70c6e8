/* Stand-in for the IM SDK's socket channel (outside SDK): its requests go to the IM server over the
 * IM connection, which is not part of this build, so every request answers with an error at once. */
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public class SocketChannel {

    public static final int ERROR_NO_CONNECTION = -1;
    private static final String NO_CONNECTION = "IM connection is not available";
    private static final SocketChannel INSTANCE = new SocketChannel();

    public static SocketChannel getInstance() {
        return INSTANCE;
    }

    public void getAppToken(EgoAccount account, IWxCallback callback, WXType.WXAppTokenType type, int timeout, Object extra) {
        fail(callback);
    }

    public void getRoamExpression(EgoAccount account, String id, boolean isTeam, long timeStamp, int timeout, IWxCallback callback) {
        fail(callback);
    }

    public void setRoamExpressionDir(EgoAccount account, String id, String dirs, boolean isTeam, long timeStamp, int timeout, IWxCallback callback) {
        fail(callback);
    }

    public void setRoamExpression(EgoAccount account, String id, String data, boolean isTeam, long timeStamp, int timeout, IWxCallback callback) {
        fail(callback);
    }

    public void setRoamExpressionList(EgoAccount account, List<String> ids, List<String> dataList, List<Boolean> isTeams, List<Long> timeStamps, int timeout, IWxCallback callback) {
        fail(callback);
    }

    public void delRoamExpression(EgoAccount account, String id, boolean isTeam, long timeStamp, int timeout, IWxCallback callback) {
        fail(callback);
    }

    public void reqCascSiteApp(EgoAccount account, IWxCallback callback, String data, String appName, int timeout) {
        fail(callback);
    }

    /**
     * Calls onError on the caller's thread before the request method returns, unlike the SDK's
     * channel, whose answers come back later from the IM server. A null callback makes the request
     * do nothing at all.
     */
    private static void fail(IWxCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_CONNECTION, NO_CONNECTION);
        }
    }
}
