/*
 * Holds the mutable state of one traced push flow: its trace id, module and road names,
 * accumulated arguments and whether an outcome was reported.
 */
package com.taobao.taobao.message.linkmonitor

class LinkNode {

    val traceId: String;

    val linkModuleName: String;

    var linkRoadName: String;

    var args: MutableMap<String, String>;

    /**
     * Set once an outcome has been reported, so later reports for this trace are skipped.
     */
    var hasReportSuccRate = false;

    constructor(traceId: String, linkModuleName: String, linkRoadName: String, args: MutableMap<String, String>) {
        this.traceId = traceId;
        this.linkModuleName = linkModuleName;
        this.linkRoadName = linkRoadName;
        this.args = args;
    }

}
