/* Stand-in for the live SDK's LiveSystemMessage (outside SDK): a system message: broadcast content, or the player quality levels. */
package com.taobao.taolive.sdk.model.message;

import java.util.Map;

public class LiveSystemMessage {
    public String type;
    public Map<String, String> contentMap;
    public String low;
    public String high;
    public String playerQuality;
}
