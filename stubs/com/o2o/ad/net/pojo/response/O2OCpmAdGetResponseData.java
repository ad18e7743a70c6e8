/* Stand-in for the o2o ad SDK's ad answer data (outside SDK, ads): the ads of the placements asked for. */
package com.o2o.ad.net.pojo.response;

import java.util.List;

public class O2OCpmAdGetResponseData {
    public List<O2OCpmAd> model;
}
