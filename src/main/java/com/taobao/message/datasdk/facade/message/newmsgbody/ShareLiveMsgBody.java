/*
 * Wraps a live-share message body map and exposes only its footer and its video details. Both are
 * built by MessageBodyUtil from the nested entries keyed "footer" and "videoInfo".
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.io.Serializable;
import java.util.Map;

/**
 * 直播分享MessageBody。
 */
public class ShareLiveMsgBody extends AbstractShareMsgBody {

    public ShareLiveMsgBody() {

    }

    public ShareLiveMsgBody(Map<String, Object> messageBody) {
        super(messageBody);
    }

    public ShareMsgFooter getFooter() {
        return MessageBodyUtil.getShareMsgFooter(originData,"footer");
    }

    /**
     * This is read-only, since no setter here writes videoInfo back into originData.
     */
    public VideoInfo getVideoInfo(){
        return MessageBodyUtil.getVedeoInfo(originData,"videoInfo");
    }



    /**
     * A plain Serializable holder for name, pic and typUrl. Its setters store any value, including
     * null, without checks.
     */
    public static class VideoInfo implements Serializable{
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTypUrl() {
            return typUrl;
        }

        public void setTypUrl(String typUrl) {
            this.typUrl = typUrl;
        }

        private String name;
        private String pic;
        private String typUrl;
    }

}
