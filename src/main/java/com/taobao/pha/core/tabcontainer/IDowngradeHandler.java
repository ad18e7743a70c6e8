package com.taobao.pha.core.tabcontainer;

/**
 * Falls a PHA app back to its plain H5 page when the container cannot show it.
 */
public interface IDowngradeHandler {

    /**
     * @param type why the container gives up (see the callers' downgrade types)
     * @return true when the fallback was taken
     */
    boolean downgrade(int type);
}
