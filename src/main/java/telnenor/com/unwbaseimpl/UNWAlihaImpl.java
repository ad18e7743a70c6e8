package telnenor.com.unwbaseimpl;

import com.ali.alihadeviceevaluator.AliHardwareInitializer;

import java.util.List;

import telnenor.com.unwbase.interfaces.IAliHa;

/**
 * Device-evaluation and launch-performance service. Device evaluation and performance monitoring,
 * so it measures nothing; it reports a high-end device (level 0) and tells the listener so once.
 */
public class UNWAlihaImpl implements IAliHa {
    private final List<String> mLaunchPages;
    private final List<String> mHomePages;
    private final String mProcessName;

    public UNWAlihaImpl(List<String> launchPages, List<String> homePages,
                        AliHardwareInitializer.HardwareListener listener, String processName) {
        mLaunchPages = launchPages;
        mHomePages = homePages;
        mProcessName = processName;
        if (listener != null) {
            listener.onDeviceLevelChanged(getLevel(), 100f);
        }
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
