/*
 * Fetches the experiment configuration as a string through a blocking Mtop POST. It builds a
 * request carrying the current version, a second version, the device id and the trigger scene. It
 * then checks the response in stages and returns the inner data string only when every stage
 * passes, or null otherwise.
 */
package com.tmall.wireless.ant.internal.fetcher.pull;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.wireless.ant.spi.AntConfigFetcher;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

class MtopAntConfigFetcher implements AntConfigFetcher {

    private Context context;
    private Mtop mMtop;

    public MtopAntConfigFetcher(Context context, Mtop mtop) {
        this.context = context;
        this.mMtop = mtop;
    }

    @Override
    public String fetchAntConfig(long ver, long abTestDataVer, String sourceName) {

        // Without a global ttid, no request is made and null is returned.
        String ttid = SDKConfig.getInstance().getGlobalTtid();
        AntLogUtils.info("fetchAntConfig: " + ttid);
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }

        MtopAntPullRequest mtopAntPullRequest = new MtopAntPullRequest();
        mtopAntPullRequest.ver = ver;
        mtopAntPullRequest.antVer = abTestDataVer;
        mtopAntPullRequest.deviceId = UTDevice.getUtdid(context);
        Map<String, String> contextInfo = new HashMap<>();
        // The source name reaches the server under the triggerScene key.
        contextInfo.put("triggerScene", sourceName);
        mtopAntPullRequest.context = contextInfo;
        Mtop mtop = mMtop;
        // 未传入mtop实例时使用默认实例
        if (mtop == null) {
            mtop = Mtop.instance(context);
        }
        // syncRequest blocks the calling thread until a response arrives.
        MtopResponse response = mtop.build(mtopAntPullRequest, ttid).reqMethod(MethodEnum.POST).syncRequest();

        if (response == null) {
            AntLogUtils.info("fetchAntConfig: mtopResponse is null");
            return null;
        }

        // An API failure is tracked as a network error whose text is the return code and message
        // joined by "::".
        if (!response.isApiSuccess()) {
            //监控
            AntTrackCommitUtils.commitNetWorkError(response.getRetCode() + "::" + response.getRetMsg());
            AntLogUtils.info("fetchAntConfig: mtop request fail");
            return null;
        }

        JSONObject data = response.getDataJsonObject();
        if (data == null) {
            return null;
        }

        // The payload carries its own status. Any ret other than "0" fails, including a missing
        // ret, which optString turns into "".
        if (!data.optString("ret").equals("0")) {
            AntLogUtils.info("fetchAntConfig: fail " + data.toString());
            return null;
        }

        // A missing data field gives "" rather than null, which the caller's empty check also
        // stops.
        String config = data.optString("data");
        return config;
    }

    /**
     * Request object for the Mtop call. The constant-named fields give the API name and version
     * and set the ecode and session flags to false. The public fields carry the request
     * parameters.
     */
    public static class MtopAntPullRequest implements IMTOPDataObject {
        private String API_NAME = "mtop.tmall.ant.api.antcoreserviceapi.allocateandtarget";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;
        public Map<String, String> context = null;
        public String deviceId = null;
        public long ver;
        public long antVer;
    }

}
