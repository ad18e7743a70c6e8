/* Stand-in for the mtop SDK's Mtop (outside SDK): named client instances ("INNER" by default) that build the
 * gateway's requests; see MtopBuilder for how a request is sent. */
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.xstate.XState;

public class Mtop {

    private static final String TAG = "mtopsdk.Mtop";

    private static final String DEFAULT_INSTANCE_ID = "INNER";

    private static final Map<String, Mtop> instances = new HashMap<String, Mtop>();

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private volatile String sid;
    private volatile String userId;
    private static volatile boolean configStarted;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
        this.mtopConfig = new MtopConfig(instanceId);
    }

    public static Mtop instance(Context context) {
        return instance(DEFAULT_INSTANCE_ID, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(DEFAULT_INSTANCE_ID, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    /**
     * The instance of that id, made on first use; a non-null context or non-empty ttid given later is kept.
     */
    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.length() == 0 ? DEFAULT_INSTANCE_ID : instanceId;
        Mtop mtop;
        synchronized (instances) {
            mtop = instances.get(id);
            if (mtop == null) {
                mtop = new Mtop(id);
                instances.put(id, mtop);
            }
        }
        if (context != null) {
            mtop.mtopConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SDKConfig.getInstance().setGlobalContext(context);
        } else if (mtop.mtopConfig.context == null) {
            mtop.mtopConfig.context = SDKConfig.getInstance().getGlobalContext();
        }
        if (ttid != null && ttid.length() > 0) {
            mtop.registerTtid(ttid);
        }
        if (!configStarted) {
            startSwitchConfig();
        }
        return mtop;
    }

    /** As the SDK's init does once a context is known: the switch config's receivers and stored settings. */
    private static synchronized void startSwitchConfig() {
        if (configStarted || SDKConfig.getInstance().getGlobalContext() == null) {
            return;
        }
        configStarted = true;
        mtopsdk.mtop.config.SwitchConfigManager.getInstance().initConfigReceiverAndLoadLocalConfig();
    }

    /** Key indexes of the security store: nothing is signed here. */
    public static void setAppKeyIndex(int onlineIndex, int testIndex) {
        TBSdkLog.i(TAG, "setAppKeyIndex online=" + onlineIndex + ",test=" + testIndex);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    /** Nothing to wait for: an instance is ready once made. */
    public boolean checkMtopSDKInit() {
        if (mtopConfig.context == null) {
            mtopConfig.context = SDKConfig.getInstance().getGlobalContext();
        }
        return true;
    }

    public Mtop registerTtid(String ttid) {
        mtopConfig.ttid = ttid;
        if (DEFAULT_INSTANCE_ID.equals(instanceId)) {
            SDKConfig.getInstance().setGlobalTtid(ttid);
        }
        return this;
    }

    public String getTtid() {
        return mtopConfig.ttid;
    }

    public Mtop registerDeviceId(String deviceId) {
        mtopConfig.deviceId = deviceId;
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        XState.setValue(XState.KEY_SID, sid);
        XState.setValue(XState.KEY_UID, userId);
        return this;
    }

    /** The older three-part form: the ecode is kept by the app itself, the gateway needs sid and user id. */
    public Mtop registerSessionInfo(String sid, String ecode, String userId) {
        return registerSessionInfo(sid, userId);
    }

    /** Forgets the session: later requests go out signed out. */
    public Mtop logout() {
        return registerSessionInfo(null, null);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
            if (DEFAULT_INSTANCE_ID.equals(instanceId)) {
                SDKConfig.getInstance().setGlobalEnvMode(envMode);
            }
        }
        return this;
    }

    public Mtop logSwitch(boolean open) {
        TBSdkLog.setLogEnable(open ? TBSdkLog.LogEnable.DebugEnable : TBSdkLog.LogEnable.NoneEnable);
        return this;
    }

    /** Drops the cached answers of a cache block; the gateway stand-in keeps no answer cache, so there is none. */
    public boolean removeCacheBlock(String blockName) {
        return false;
    }

    public MtopBuilder build(IMTOPDataObject input, String ttid) {
        return new MtopBuilder(this, input, ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(Object input, String ttid) {
        return new MtopBuilder(this, input, ttid);
    }
}
