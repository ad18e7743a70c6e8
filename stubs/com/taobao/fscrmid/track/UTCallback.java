/* Stand-in for the full-screen video module's tracking callback (outside SDK): told the page's tracking properties. */
package com.taobao.fscrmid.track;

import java.util.Map;

public interface UTCallback {

    void onPageUTPropertiesUpdate(Map properties);
}
