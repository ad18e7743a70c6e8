/* Stand-in for the ad SDK's CPM request (outside SDK, ads): the ads of the given pids (comma-separated) for a
   user, with the extra scene values as JSON. */
package com.taobao.alimama.net.pojo.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlimamaZzAdGetRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alimama.zzad.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String nick;
    public String pids;
    public String utdid;
    public String ext;
}
