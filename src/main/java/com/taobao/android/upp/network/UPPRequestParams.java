/*
 * Carries the fields sent for a plan request; API_NAME and VERSION pick the endpoint, the others
 * are passed as values.
 */
package com.taobao.android.upp.network;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UPPRequestParams implements Serializable, IMTOPDataObject {
    public String API_NAME = "mtop.taobao.upp.plan.get";

    public String VERSION = "1.0";

    public String requestType;

    public String userId;

    public String utdId;

    public String publishId;

    public String planIds;
}
