/* Stand-in for the APM data hub's settings (outside SDK, monitoring): whether procedure parameter maps are copied
   before they are handed on. */
package com.ali.ha.datahub;

public class DataHubConstants {

    public static boolean needCopyParamMap = false;
}
