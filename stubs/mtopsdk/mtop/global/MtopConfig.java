/* Stand-in for the mtop SDK's per-instance configuration (outside SDK): what Mtop.instance was given. */
package mtopsdk.mtop.global;

import android.content.Context;

import java.net.URI;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.stat.IUploadStats;

public class MtopConfig {

    public final String instanceId;
    public volatile Context context;
    public volatile String ttid;
    public volatile String appKey;
    public volatile String deviceId;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public final MtopDomain mtopDomain = new MtopDomain();
    /** Statistics upload: none here. */
    public volatile IUploadStats uploadStats;

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }

    /** The host that requests of each environment go to: the gateway's, from the mtop.base setting. */
    public static class MtopDomain {

        public String getDomain(EnvModeEnum envMode) {
            try {
                return new URI(MtopBuilder.getBaseUrl()).getHost();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
