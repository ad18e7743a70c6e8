package com.taobao.android.festival.business.data;

import java.util.Map;

/**
 * The festival config as the server answers it: module -> key -> values; modified is "y" when it changed since the asked version.
 */
public class FestivalResponseData {
    public Map<String, Map<String, FestivalValueData[]>> data;
    public String modified;
    public String version;
}
