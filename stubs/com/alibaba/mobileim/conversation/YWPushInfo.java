/* Stand-in for the IM SDK's push settings of a message (outside SDK): whether the receiver gets a
 * push notice, its text, sound and extra data. */
package com.alibaba.mobileim.conversation;

public class YWPushInfo {

    private final int needPush;
    private final String pushContent;
    private final String pushSound;
    private final String extData;

    public YWPushInfo(int needPush, String pushContent, String pushSound, String extData) {
        this.needPush = needPush;
        this.pushContent = pushContent;
        this.pushSound = pushSound;
        this.extData = extData;
    }

    public int getNeedPush() {
        return needPush;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushSound() {
        return pushSound;
    }

    public String getExtData() {
        return extData;
    }
}
