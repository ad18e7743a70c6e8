/* Stand-in for the device-evaluation SDK's initializer (outside SDK): only its listener type is used here. */
package com.ali.alihadeviceevaluator;

public class AliHardwareInitializer {
    public interface HardwareListener {
        /** level: 0 high, 1 middle, 2 low; score 0..100. */
        void onDeviceLevelChanged(int level, float score);
    }
}
