/* Stand-in for the ad SDK's CPM ad as the server answers it (outside SDK, ads): pid, image and click URLs,
   exposure URL (ifs), render template and cache time in seconds. */
package com.taobao.alimama.net.pojo.response;

public class AlimamaZzAd {
    public String pid;
    public String imageUrl;
    public String clickUrl;
    public String ifs;
    public String tmpl;
    public long cachetime;
}
