/*
 * Serializable data object holding the remote configuration of one API, identified by name,
 * version and environment mode, with ONLINE as the default mode. It carries a string map of config
 * items and a config version string. SwitchConfigManager stores instances as JSON and rebuilds
 * them from that JSON. getConfigItem reads one item from the map.
 */
package mtopsdk.mtop.config;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Api Config Data Object
 *
 */
public class ApiConfig implements Serializable,IMTOPDataObject{

    /**
     * The fixed ID stops Java serialization from deriving one from the class shape, so changing
     * members does not break reading older serialized objects.
     */
    private static final long serialVersionUID = -1470374845723085222L;
    /**
     * key
     * */
    public String apiName  ;

    /**
     * key
     * */
    public String apiVersion ;

    /**
     * key
     * */
    public EnvModeEnum envMode = EnvModeEnum.ONLINE;

    /**
     * 数据配置
     */
    public Map<String,String> configItems ;

    /**
     * configuration version info
     */
    public String configVersion;

    public static final String SSL   = "ssl";
    public static final String SPDY  = "spdy";

    /**
     * JSON.parseObject(..., ApiConfig.class) in SwitchConfigManager creates instances through this
     * constructor and fills the public fields.
     */
    public ApiConfig() {
    }

    public ApiConfig(String apiName, String apiVersion, EnvModeEnum envMode) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.envMode = envMode;
    }

    public String getConfigItem(String configItemKey){
        // Returns null when the map is absent or the key is blank. Otherwise it returns the map's
        // own lookup, which is null for an absent key.
        return configItems == null || StringUtils.isBlank(configItemKey) ? null : configItems.get(configItemKey);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder( "ApiConfig [" );
        stringBuilder.append(" configVersion=").append( this.configVersion );
        stringBuilder.append(", envMode=").append( this.envMode );
        stringBuilder.append(", apiName=").append( this.apiName );
        stringBuilder.append(", apiVersion=").append( this.apiVersion );
        stringBuilder.append(", configItems=").append( this.configItems );
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
