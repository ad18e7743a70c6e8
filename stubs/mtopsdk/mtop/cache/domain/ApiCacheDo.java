/* Stand-in for the mtop SDK's ApiCacheDo (outside SDK): one API's answer-cache setting: its key ("api$v"), its
   cache block and whether its calls are kept and sent later while the device is offline. */
package mtopsdk.mtop.cache.domain;

public class ApiCacheDo {

    public String api;

    public String blockName;

    public boolean offlineOp;
}
