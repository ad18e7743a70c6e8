/* Stand-in for the unw framework's device-evaluation service interface (outside SDK): reports the device level. */
package telnenor.com.unwbase.interfaces;

public interface IAliHa {
    /** Device level: 0 high, 1 middle, 2 low, -1 unknown. */
    int getLevel();
}
