package com.taobao.android.behavir.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A placement request whose answer may come from the cached schemes: it names the schemes it asks for.
 */
public interface ICacheableUCPRequest extends IMTOPDataObject {
    JSONObject getSchemeMap();
}
