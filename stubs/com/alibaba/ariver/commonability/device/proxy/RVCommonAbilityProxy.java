/* Stand-in for the mini-app common abilities' RVCommonAbilityProxy (outside SDK): what the host tells
 * getSystemInfo about itself (its alias, language, font size setting, the device's performance class). */
package com.alibaba.ariver.commonability.device.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVCommonAbilityProxy extends Proxiable {
    String getAppAlias();

    String getLocalLanguage();

    /** The user's font size setting; 0 when the host has none. */
    float getFontSizeSetting();

    /** The device's performance class ("high", "middle", "low"). */
    String getDevicePerformance();
}
