/* Stand-in for the live SDK's UserAvatar (outside SDK): a user shown in the room (who entered). */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class UserAvatar implements Serializable {
    public String name;
}
