/* Stand-in for the live SDK's QualitySelectItem (outside SDK): one quality level of the live stream and its play addresses. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class QualitySelectItem implements Serializable {
    public String name;
    public String flvUrl;
    public String artpUrl;
}
