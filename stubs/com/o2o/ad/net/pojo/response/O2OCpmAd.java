/* Stand-in for the o2o ad SDK's O2OCpmAd answer item (outside SDK, ads): one ad of a placement as the ad request
   answers it. */
package com.o2o.ad.net.pojo.response;

import java.io.Serializable;

public class O2OCpmAd implements Serializable {
    public String pid;
    public String imageUrl;
    public String clickUrl;
    public String ifs;
    public long cachetime;
}
