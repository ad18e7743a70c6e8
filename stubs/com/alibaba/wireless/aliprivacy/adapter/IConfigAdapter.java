/* Stand-in for the privacy-permission SDK's config adapter (outside SDK): told once when the settings
 * engine is set up, so it can start feeding config updates. */
package com.alibaba.wireless.aliprivacy.adapter;

public interface IConfigAdapter {

    void onRegistered();
}
