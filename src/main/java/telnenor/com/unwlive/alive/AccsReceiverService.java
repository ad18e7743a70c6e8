/*
 * Receives ACCS channel callbacks from TaoBaseService and relays incoming data and send results
 * into the connection held by the MKTHandler singleton. Each callback first checks the static
 * $ipChange hook. When the hook is set, the callback forwards its arguments to it and returns
 * without running its own body. Only onData and onSendData have bodies of their own; bind, unbind,
 * anti-brush and response callbacks do nothing unless the hook handles them. When MKTHandler holds
 * mock data under mockAccsAriveError, onData replaces the received payload with a locally built
 * error package.
 */
package telnenor.com.unwlive.alive;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.core.model.ErrorMessage;
import com.taobao.tao.messagekit.core.model.Package;

import java.util.ArrayList;
import java.util.List;

public class AccsReceiverService extends TaoBaseService {

    private static final String TAG = "Accs";
    /**
     * Each method reads this hook once into a local, so one call takes a single branch even if the
     * hook changes meanwhile. Volatile makes a newly set hook visible to every thread.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onBind(String app, int errorCode, ExtraInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onBind.(Ljava/lang/String;ILcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V",
                    new Object[]{this, app, new Integer(errorCode), info});
            return;
        }
    }

    @Override
    public void onUnbind(String app, int errorCode, ExtraInfo info) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onUnbind.(Ljava/lang/String;ILcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V",
                    new Object[]{this, app, new Integer(errorCode), info});
            return;
        }
    }

    @Override
    public void onData(String app, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[BLcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V",
                    new Object[]{this, app, userId, dataId, bytes, extraInfo});
            return;
        }
        // Calls without an app name are dropped before any tag lookup or delivery.
        if (app == null) return;

        // The tag comes from the TYPE_TAG entry of the extra header. It stays null when either the
        // extra info or its header map is missing, and is passed along with the data id.
        String tag = null;
        if (extraInfo != null && extraInfo.extHeader != null) {
            tag = extraInfo.extHeader.get(ExtHeaderType.TYPE_TAG);
        }

        MKTHandler mktHandler = MKTHandler.getInstance();
        // Mock path: builds one ErrorMessage with biz and sys code 1, topic "topic" and status
        // code -3006. It wraps that message in a single-element package list, serializes it
        // through pourToDownStreamLocal, and delivers those bytes instead of the received ones.
        if(mktHandler.getMockData("mockAccsAriveError") != null){
            ErrorMessage message = ErrorMessage.create();
            message.bizCode = 1;
            message.header.topic = "topic";
            message.header.statusCode = -3006;
            message.sysCode = 1;

            List<Package> packages = new ArrayList<>();
            packages.add(new Package(message));

            byte[] errorBytes = mktHandler.pourToDownStreamLocal(packages);

            MKTHandler.getInstance().getConnection().onReceive(new BaseConnection.Received<byte[]>(dataId, 1, tag, errorBytes ));
        }else {
            // Normal path delivers the raw bytes unchanged, with the same data id, the fixed value
            // 1 and the tag as the mock path.
            MKTHandler.getInstance().getConnection().onReceive(new BaseConnection.Received<byte[]>(dataId, 1, tag, bytes ));
        }

    }

    @Override
    public void onSendData(String app, String packageName, int statusCode, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onSendData.(Ljava/lang/String;Ljava/lang/String;ILcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V",
                    new Object[]{this, app, packageName, new Integer(statusCode), extraInfo});
            return;
        }
        // The connection receives packageName first and app second, then the status code and a
        // null last argument.
        MKTHandler.getInstance().getConnection().onSendData(packageName, app, statusCode, null);
    }

    @Override
    public void onAntiBrush(boolean antiBrush, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onAntiBrush.(ZLcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V",
                    new Object[]{this, new Boolean(antiBrush), extraInfo});
            return;
        }
    }

    @Override
    public void onResponse(String app, String userData, int statusCode, byte[] data, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onResponse.(Ljava/lang/String;Ljava/lang/String;I[BLcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V",
                    new Object[]{this, app, userData, new Integer(statusCode), data, extraInfo});
            return;
        }
    }

    /**
     * Handles super calls requested through the hook. No method name is matched, so every call
     * throws InstantReloadException naming the method, its hash code and this class.
     */
    public static Object ipc$super(AccsReceiverService service, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwlive/alive/AccsReceiverService"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Throws any Throwable without a throws clause, because the cast to T is erased at runtime.
     * The RuntimeException return type only exists so callers can write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
