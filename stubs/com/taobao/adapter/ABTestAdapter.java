/* Stand-in for the video SDK's A/B test adapter interface (outside SDK): gives the bucket of a named experiment
 * (a remote switch; the app's adapter answers it). */
package com.taobao.adapter;

public interface ABTestAdapter {

    String getBucket(String name, String key);
}
