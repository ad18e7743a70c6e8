/*
 * Holds one trace request's outcome for posting to EventCenter subscribers.
 */
package com.taobao.sns.trace;

public class TraceResponseEvent {

    public String stage = "STAGE_ORDER";

    public DialogResult dialogData;

    public String localUrl;

    public String scenario;

    public boolean isSuccess;

}
