package com.taobao.android.behavir.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The plan request to the placement gateway: what the client holds (identifier, plans, pass string), the
 * frequency history and policies, a preview, and extra params.
 */
public class UppRequestParams implements Serializable, IMTOPDataObject {
    public String API_NAME = "mtop.taobao.upp.service.gateway";
    public String VERSION = "1.0";
    public String requestType;
    public String identifier;
    public String plans;
    public String passString;
    public String policiesHistory;
    public String policiesResult;
    public String policiesIdentity;
    public String previewParam;
    public Map<String, String> extParams = new HashMap<>();
}
