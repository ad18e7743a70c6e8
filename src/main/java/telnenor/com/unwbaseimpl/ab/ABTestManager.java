package telnenor.com.unwbaseimpl.ab;

import android.util.Pair;

import java.util.HashMap;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

/**
 * Experiment manager. Remote experiments are not fetched, so no experiment is hit; the plain
 * remote-config value (first) comes from the config service, the experiment parameters (second)
 * are null.
 */
public class ABTestManager {
    private static final ABTestManager sInstance = new ABTestManager();

    public static ABTestManager getInstance() {
        return sInstance;
    }

    public Pair<String, HashMap<String, String>> tryQueryOrangeHitExperiment(String namespace, String key) {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        String value = orange == null ? null : orange.getConfig(namespace, key, (String) null);
        return new Pair<String, HashMap<String, String>>(value, null);
    }
}
