/* Stand-in for the mini-app runtime's module registry (outside SDK): the modules the runtime offers scripts beyond
   the bundled list, by name; none are registered in this build. */
package com.taobao.windmill.rt.module;

import java.util.HashMap;
import java.util.Map;

public class WMLModuleManager {

    public static Map<String, Object> sWindmillAvailableModules = new HashMap<>();
}
