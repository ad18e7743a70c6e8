/* Stand-in for the member SDK's gateway request (outside SDK; sign-in): the API (target), its version, whether it
 * is signed (NEED_ECODE) and needs the session, and its parameters. */
package com.ali.user.open.core.model;

import java.util.HashMap;
import java.util.Map;

public class RpcRequest {
    public String target;
    public String version;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public Map<String, Object> params = new HashMap<>();
}
