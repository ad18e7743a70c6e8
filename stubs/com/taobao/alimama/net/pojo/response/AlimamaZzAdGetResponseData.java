/* Stand-in for the ad SDK's CPM answer data (outside SDK, ads): the ads, one per pid asked for. */
package com.taobao.alimama.net.pojo.response;

import java.util.List;

public class AlimamaZzAdGetResponseData {
    public List<AlimamaZzAd> model;
}
