/* Stand-in for the live SDK's UserLevelAvatar (outside SDK): a user with the fan identity the room shows. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;
import java.util.Map;

public class UserLevelAvatar implements Serializable {
    public String userid;
    public String nick;
    public Map<String, String> identify;
}
