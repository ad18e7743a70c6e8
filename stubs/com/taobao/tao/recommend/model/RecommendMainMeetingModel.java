/* Stand-in for the recommendation SDK's event entry (outside SDK): the picture of a sale event and the address
 * it opens. */
package com.taobao.tao.recommend.model;

public class RecommendMainMeetingModel {
    private String picUrl;
    private String targetUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
