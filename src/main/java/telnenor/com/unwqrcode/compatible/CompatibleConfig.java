package telnenor.com.unwqrcode.compatible;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Which phones the scanner's torch button is offered on: every phone but those listed as "manufacturer/model"
 * (lower case) in the torch block list, where switching the torch on breaks the camera preview.
 */
public class CompatibleConfig {
    private final Set<String> mTorchBlockList;

    public CompatibleConfig() {
        this(Collections.<String>emptySet());
    }

    public CompatibleConfig(Set<String> torchBlockList) {
        mTorchBlockList = new HashSet<String>(torchBlockList);
    }

    public boolean checkSupportTorch(String manufacturer, String model) {
        String key = (manufacturer == null ? "" : manufacturer) + "/" + (model == null ? "" : model);
        return !mTorchBlockList.contains(key.toLowerCase(Locale.ROOT));
    }
}
