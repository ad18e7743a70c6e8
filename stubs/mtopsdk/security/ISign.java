/* Stand-in for the mtop SDK's signing interface (outside SDK): the gateway signs nothing, so no instance is configured. */
package mtopsdk.security;

import java.util.HashMap;

public interface ISign {

    String getMtopRespSign(HashMap<String, String> params, String appKey);
}
