/* Stand-in for the cube-sdk debug switches (outside library, a later version than the served cube-sdk 1.0.44): flags the app turns on from its admin screen. */
package in.srain.cube.util;

public class Debug {

    public static boolean DEBUG_IMAGE = false;
    public static boolean DEBUG_CACHE = false;
    public static boolean DEBUG_REQUEST = false;
}
