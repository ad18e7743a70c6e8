/*
 * Plain record of one pull-to-refresh; O2OCpmAdImpl sets only pullTime.
 */
package com.o2o.ad.cpm;

public class PullToRefresh {
    public long pullTime;
    public String nick;
    public String[] pids;
}
