package com.taobao.message.zhouyi.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Data of the plugin answer; no caller reads a field of it. */
public class ZyPluginResponseData implements IMTOPDataObject {
}
