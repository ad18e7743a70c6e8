/* Stand-in for the live SDK's SimpleSubVideoDO (outside SDK): the sub-video of a replay slice. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class SimpleSubVideoDO implements Serializable {
}
