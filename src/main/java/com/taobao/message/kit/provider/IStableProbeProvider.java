package com.taobao.message.kit.provider;

/**
 * Stability probe of the message pages: the view tag keys under which views mark themselves as
 * degraded or with the url they load, and where render errors of messages are reported.
 */
public interface IStableProbeProvider {

    /**
     * Tag key (a resource id) whose value names a degraded view.
     */
    int getDemoteViewTag();

    /**
     * Tag key (a resource id) whose value is the url an image view loads.
     */
    int getMonitorUrlTag();

    /**
     * A message (by its id) could not be shown as it should.
     */
    void addError(String messageId, String errorMsg);
}
