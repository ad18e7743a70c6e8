/* Stand-in for the old request SDK's sign interface (outside SDK): an app may hand in its own signer; none is
 * set here, so the requests sign the plain way. */
package android.taobao.common.i;

import java.util.HashMap;
import java.util.TreeMap;

public interface ISign {

    String getSign(HashMap<String, String> params);

    String getSign(TreeMap<String, String> params);
}
