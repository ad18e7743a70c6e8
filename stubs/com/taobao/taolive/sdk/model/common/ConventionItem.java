/* Stand-in for the live SDK's ConventionItem (outside SDK): a house rule of the room, shown in the chat under a mock nick. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class ConventionItem implements Serializable {
    public String mockNick;
    public String content;
}
