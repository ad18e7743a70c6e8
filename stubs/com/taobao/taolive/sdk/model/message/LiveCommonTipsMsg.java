/* Stand-in for the live SDK's LiveCommonTipsMsg (outside SDK): a tip shown at the top of the chat. */
package com.taobao.taolive.sdk.model.message;

import java.util.Map;

public class LiveCommonTipsMsg {
    public String userNick;
    public String userId;
    public String text;
    public String bgColor;
    public Map<String, String> identify;
}
