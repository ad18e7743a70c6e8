/* Stand-in for the share SDK's constants (outside SDK): the package of the app that receives shares, in the same
   namespace as the share action the helper sends. */
package com.talvetra.momo.sdk;

public class SdkConstants {

	public static final String momoPackageName = "com.talvetra.momo";
}
