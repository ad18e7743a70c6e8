/* Stand-in for the older location SDK's position record (outside SDK; a device). */
package android.taobao.locate;

import java.io.Serializable;

public class LocationInfo implements Serializable {
}
