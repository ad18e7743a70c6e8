/* Stand-in for the mtop SDK's SwitchConfig (outside SDK): the client's runtime switches and per-API settings that
   the remote config (SwitchConfigManager) fills in; the gateway stand-in itself consults none of them. */
package mtopsdk.mtop.global;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import mtopsdk.mtop.config.ApiConfig;

public class SwitchConfig {

    private static final SwitchConfig instance = new SwitchConfig();

    private final Map<String, String> individualApiLockIntervalMap = new ConcurrentHashMap<String, String>();

    private final Set<String> securityApiSets = new CopyOnWriteArraySet<String>();

    private final Set<String> validateRespSignApiSets = new CopyOnWriteArraySet<String>();

    private final Map<String, ApiConfig> apiConfigMap = new ConcurrentHashMap<String, ApiConfig>();

    private volatile boolean globalAccsDispatchOpen = true;

    private volatile boolean globalSpdySwitchOpen = true;

    private volatile boolean globalSpdySslSwitchOpen = true;

    public static SwitchConfig getInstance() {
        return instance;
    }

    /** api$v (lower case) -> lock interval in seconds */
    public Map<String, String> getIndividualApiLockIntervalMap() {
        return individualApiLockIntervalMap;
    }

    /** APIs (lower case) whose requests are signed with the security app key */
    public Set<String> getSecurityApiSets() {
        return securityApiSets;
    }

    /** APIs (lower case) whose answers have their signature checked */
    public Set<String> getValidateRespSignApiSets() {
        return validateRespSignApiSets;
    }

    public void setApiConfig(String apiKey, ApiConfig apiConfig) {
        if (apiKey != null && apiConfig != null) {
            apiConfigMap.put(apiKey, apiConfig);
        }
    }

    public ApiConfig getApiConfig(String apiKey) {
        return apiKey == null ? null : apiConfigMap.get(apiKey);
    }

    public boolean isGlobalAccsDispatchOpen() {
        return globalAccsDispatchOpen;
    }

    public void setGlobalSpdySwitchOpen(boolean open) {
        globalSpdySwitchOpen = open;
    }

    public void setGlobalSpdySslSwitchOpen(boolean open) {
        globalSpdySslSwitchOpen = open;
    }

    public boolean isGlobalSpdySwitchOpen() {
        return globalSpdySwitchOpen;
    }

    public boolean isGlobalSpdySslSwitchOpen() {
        return globalSpdySslSwitchOpen;
    }
}
