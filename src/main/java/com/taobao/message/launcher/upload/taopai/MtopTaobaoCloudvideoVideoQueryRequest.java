/*
 * Describes one video query call as a mutable request object implementing the mtop IMTOPDataObject
 * marker. The API name and version are preset, and every other parameter stays at null, false or
 * zero until a caller sets it. Callers build one with the no-argument constructor, fill the fields
 * they need through the setters and hand the object on; nothing here validates, trims or combines
 * values. Each accessor reads the static $ipChange hook once, forwards the call with a JVM method
 * descriptor when a hook is present, and otherwise touches the field directly.
 */
package com.taobao.message.launcher.upload.taopai;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoCloudvideoVideoQueryRequest implements IMTOPDataObject {
    /**
     * Shared by every instance; each accessor reads it into a local so the null test and the
     * dispatch use the same object, even if another thread replaces the hook between them.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Defaults to the cloud video query API name; as an instance field with a setter it can be
     * changed per request.
     */
    private String API_NAME = "mtop.taobao.cloudvideo.video.query";
    /**
     * The version is a string, so "3.0" is kept as text and never parsed as a number.
     */
    private String VERSION = "3.0";
    /**
     * Both flags start false and only change through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * A primitive long, so unlike the string fields it cannot be null; zero is the unset value
     * here.
     */
    private long clientUserId = 0;
    /**
     * Every string parameter from here on starts as null, so a getter returns null for any field
     * whose setter was never called.
     */
    private String expectedCodec = null;
    private String os = null;
    private String netSpeed = null;
    private String utdid = null;
    private String videoId = null;
    private String rid = null;
    private String userId = null;
    private String videoChannel = null;
    private String playScenes = null;
    private String province = null;
    private String clientIp = null;
    private String expectedDefPriority = null;
    private String playRegion = null;
    private String from = null;
    private String sdkVersion = null;
    private String net = null;

    /**
     * Leaves all fields at the defaults above; nothing is required before the setters are used.
     */
    public MtopTaobaoCloudvideoVideoQueryRequest() {
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        // With a hook installed, the returned Object is cast to String, so the hook must return a
        // String or null; anything else throws ClassCastException.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;", new Object[]{this}) : this.API_NAME;
    }

    /**
     * Replaces the API name for this instance only; the new value, null included, is stored
     * without checks.
     */
    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V", new Object[]{this, API_NAME});
        } else {
            this.API_NAME = API_NAME;
        }
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getVERSION.()Ljava/lang/String;", new Object[]{this}) : this.VERSION;
    }

    /**
     * Any string is accepted; once this is called the default "3.0" is gone unless it is set
     * again.
     */
    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVERSION.(Ljava/lang/String;)V", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // The hook's result is cast to Boolean and unboxed, so it must be a non-null Boolean; null
        // would throw NullPointerException at booleanValue().
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive is boxed into a Boolean because the argument array holds only objects;
            // the descriptor (Z)V marks one boolean parameter and a void return.
            ipChange.ipc$dispatch("setNEED_ECODE.(Z)V", new Object[]{this, new Boolean(NEED_ECODE)});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Same boxing as setNEED_ECODE; the descriptor string must stay in step with the
            // method's name and signature for the hook to pick it up.
            ipChange.ipc$dispatch("setNEED_SESSION.(Z)V", new Object[]{this, new Boolean(NEED_SESSION)});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    public long getClientUserId() {
        IpChange ipChange = $ipChange;
        // Cast to Number rather than Long, so the hook may return any numeric box; longValue()
        // then converts it, for example an Integer 42 becomes 42L.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getClientUserId.()J", new Object[]{this})).longValue() : this.clientUserId;
    }

    public void setClientUserId(long clientUserId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Boxed into a Long for the Object array; the descriptor (J)V denotes a single long
            // parameter.
            ipChange.ipc$dispatch("setClientUserId.(J)V", new Object[]{this, new Long(clientUserId)});
        } else {
            this.clientUserId = clientUserId;
        }
    }

    public String getExpectedCodec() {
        IpChange ipChange = $ipChange;
        // Same pattern as the other string getters: a hook result is cast to String, otherwise the
        // stored field, possibly null, is returned.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getExpectedCodec.()Ljava/lang/String;", new Object[]{this}) : this.expectedCodec;
    }

    public void setExpectedCodec(String expectedCodec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setExpectedCodec.(Ljava/lang/String;)V", new Object[]{this, expectedCodec});
        } else {
            this.expectedCodec = expectedCodec;
        }
    }

    public String getOs() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getOs.()Ljava/lang/String;", new Object[]{this}) : this.os;
    }

    public void setOs(String os) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOs.(Ljava/lang/String;)V", new Object[]{this, os});
        } else {
            this.os = os;
        }
    }

    public String getNetSpeed() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getNetSpeed.()Ljava/lang/String;", new Object[]{this}) : this.netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNetSpeed.(Ljava/lang/String;)V", new Object[]{this, netSpeed});
        } else {
            this.netSpeed = netSpeed;
        }
    }

    public String getUtdid() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getUtdid.()Ljava/lang/String;", new Object[]{this}) : this.utdid;
    }

    public void setUtdid(String utdid) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUtdid.(Ljava/lang/String;)V", new Object[]{this, utdid});
        } else {
            this.utdid = utdid;
        }
    }

    public String getVideoId() {
        IpChange ipChange = $ipChange;
        // Returns null until setVideoId is called, since the field starts at null and no default
        // is filled in.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getVideoId.()Ljava/lang/String;", new Object[]{this}) : this.videoId;
    }

    public void setVideoId(String videoId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoId.(Ljava/lang/String;)V", new Object[]{this, videoId});
        } else {
            // Stored as given; an empty string or null is kept like any other value.
            this.videoId = videoId;
        }
    }

    public String getRid() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getRid.()Ljava/lang/String;", new Object[]{this}) : this.rid;
    }

    public void setRid(String rid) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRid.(Ljava/lang/String;)V", new Object[]{this, rid});
        } else {
            this.rid = rid;
        }
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this}) : this.userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // When a hook is installed the field is left untouched, so a later getUserId without
            // the hook still returns the old value.
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    public String getVideoChannel() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getVideoChannel.()Ljava/lang/String;", new Object[]{this}) : this.videoChannel;
    }

    public void setVideoChannel(String videoChannel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoChannel.(Ljava/lang/String;)V", new Object[]{this, videoChannel});
        } else {
            this.videoChannel = videoChannel;
        }
    }

    public String getPlayScenes() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getPlayScenes.()Ljava/lang/String;", new Object[]{this}) : this.playScenes;
    }

    public void setPlayScenes(String playScenes) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPlayScenes.(Ljava/lang/String;)V", new Object[]{this, playScenes});
        } else {
            this.playScenes = playScenes;
        }
    }

    public String getProvince() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getProvince.()Ljava/lang/String;", new Object[]{this}) : this.province;
    }

    public void setProvince(String province) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setProvince.(Ljava/lang/String;)V", new Object[]{this, province});
        } else {
            this.province = province;
        }
    }

    public String getClientIp() {
        IpChange ipChange = $ipChange;
        // The address is kept as a plain string; no format check is made on the way in or out.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getClientIp.()Ljava/lang/String;", new Object[]{this}) : this.clientIp;
    }

    public void setClientIp(String clientIp) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setClientIp.(Ljava/lang/String;)V", new Object[]{this, clientIp});
        } else {
            this.clientIp = clientIp;
        }
    }

    /**
     * Whatever the caller encodes in this single string is passed through unchanged.
     */
    public String getExpectedDefPriority() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getExpectedDefPriority.()Ljava/lang/String;", new Object[]{this}) : this.expectedDefPriority;
    }

    public void setExpectedDefPriority(String expectedDefPriority) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setExpectedDefPriority.(Ljava/lang/String;)V", new Object[]{this, expectedDefPriority});
        } else {
            this.expectedDefPriority = expectedDefPriority;
        }
    }

    public String getPlayRegion() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getPlayRegion.()Ljava/lang/String;", new Object[]{this}) : this.playRegion;
    }

    public void setPlayRegion(String playRegion) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPlayRegion.(Ljava/lang/String;)V", new Object[]{this, playRegion});
        } else {
            this.playRegion = playRegion;
        }
    }

    public String getFrom() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getFrom.()Ljava/lang/String;", new Object[]{this}) : this.from;
    }

    public void setFrom(String from) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFrom.(Ljava/lang/String;)V", new Object[]{this, from});
        } else {
            this.from = from;
        }
    }

    /**
     * A plain string field; this class never fills it in on its own.
     */
    public String getSdkVersion() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getSdkVersion.()Ljava/lang/String;", new Object[]{this}) : this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSdkVersion.(Ljava/lang/String;)V", new Object[]{this, sdkVersion});
        } else {
            this.sdkVersion = sdkVersion;
        }
    }

    public String getNet() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getNet.()Ljava/lang/String;", new Object[]{this}) : this.net;
    }

    public void setNet(String net) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNet.(Ljava/lang/String;)V", new Object[]{this, net});
        } else {
            // Like every other setter it does nothing else, so setting fields in any order gives
            // the same object state.
            this.net = net;
        }
    }
}
