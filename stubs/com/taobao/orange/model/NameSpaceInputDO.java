/* Stand-in for the config center's namespace request (outside SDK, remote config): asks the gateway for the
   content of one namespace at one version. */
package com.taobao.orange.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NameSpaceInputDO implements IMTOPDataObject {
    public String API_NAME = "mtop.config.namespace.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String name;
    public String version;
}
