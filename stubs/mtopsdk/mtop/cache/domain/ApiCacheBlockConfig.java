/* Stand-in for the mtop SDK's ApiCacheBlockConfig (outside SDK): one answer-cache block as the config center
   lists it: its version and the address of its detail file. */
package mtopsdk.mtop.cache.domain;

public class ApiCacheBlockConfig {

    public String blockName;

    public long v;

    public String url;

    /** The block's APIs are kept and sent later while the device is offline. */
    public boolean offlineOp;
}
