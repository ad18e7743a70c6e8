package telnenor.com.unwbase.interfaces;

/**
 * Device-evaluation service interface. Reports the device level.
 */
public interface IAliHa {
    /** Device level: 0 high, 1 middle, 2 low, -1 unknown. */
    int getLevel();
}
