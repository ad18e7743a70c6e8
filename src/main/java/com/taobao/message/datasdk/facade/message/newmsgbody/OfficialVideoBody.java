/*
 * Read-only view of a video message payload: duration, size, preview picture with its width and
 * height, title, content and video URL, each read from originData on every call.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class OfficialVideoBody extends BaseMsgBody {

    public OfficialVideoBody(Map<String, Object> originData) {
        super(originData);
    }

    public int getDuration(){
        return ValueUtil.getInteger(originData, "duration");
    }

    /**
     * Size is returned as a string, while duration and the picture dimensions are read as
     * integers.
     */
    public String getSize(){
        return ValueUtil.getString(originData, "size");
    }

    public int getPicW(){
        return ValueUtil.getInteger(originData, "picW");
    }

    public int getPicH(){
        return ValueUtil.getInteger(originData, "picH");
    }

    public String getPic(){
        return ValueUtil.getString(originData, "pic");
    }

    public String getTitle(){
        return ValueUtil.getString(originData, "title");
    }

    public String getContent(){
        return ValueUtil.getString(originData, "content");
    }

    public String getUrl(){
        return ValueUtil.getString(originData, "url");
    }
}
