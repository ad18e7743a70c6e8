/* Stand-in for the live SDK's FavorDO (outside SDK): the answer to a like sent to the room. */
package com.taobao.taolive.sdk.model.interact;

import java.io.Serializable;

public class FavorDO implements Serializable {
}
