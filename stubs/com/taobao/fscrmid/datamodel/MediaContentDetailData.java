/* Stand-in for the video feed SDK's content detail (outside SDK): one content's id and type
 * ("video", "image"...), as the detail answer's list gives them; serializable, so it can be cached
 * as bytes. */
package com.taobao.fscrmid.datamodel;

import java.io.Serializable;

public class MediaContentDetailData implements Serializable {
    public String id;
    public String type;
}
