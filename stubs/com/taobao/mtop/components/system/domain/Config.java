/* Stand-in for the old client components' system config (outside SDK): the pay flow, the SMS channel numbers of
   the three carriers, the goods/shop pids and the location/statistics switches, intervals and upload size, as
   strings the way they are stored. */
package com.taobao.mtop.components.system.domain;

public class Config {
    public int pay_flow;
    public String URL_MOBILE;
    public String URL_UNICOM;
    public String URL_TELCOM;
    public String GOODSPID;
    public String SHOPSPID;
    public String LBS_INTERVAL;
    public String TBS_INTERVAL;
    public String TBS_SWITCHER;
    public String LBS_SWITCHER;
    public String TBS_UPSIZE;
}
