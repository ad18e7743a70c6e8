package com.taobao.android.editionswitcher.request;

import java.io.Serializable;

/**
 * The home page's location as the server resolves it from the request's coordinates and codes.
 */
public class HomeLocationResult implements Serializable {
    public String countryCode;
    public String countryName;
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String areaCode;
    public String areaName;
    public String address;
}
