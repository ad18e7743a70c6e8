/*
 * Answers monitor switch and threshold questions by reading the config center through
 * ConfigManager on every call, with nothing cached between calls. Each switch key's string value
 * is passed with 10000 to SamplingManager.shouldAct, which makes the yes-or-no decision.
 * Thresholds are parsed as integers, and a per-dimension key takes priority over a shared fallback
 * key.
 */
package com.taobao.message.kit.apmmonitor.business.config;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager;
import com.taobao.message.kit.apmmonitor.toolbox.VersionTools;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CTConfiger{

    private Map<String,String> configMap;

    private boolean inited ;

    private CTConfiger(){
    }

    public static CTConfiger getInstance(){
        return CTConfiger.Holder.instance;
    }

    private boolean shouldAct(String key,String defV){
        String config=getConfig(key,defV);
        boolean shouldAct = SamplingManager.getInstance().shouldAct(config, 10000);
        return shouldAct;
    }

    public boolean isRelease() {
        return !Env.isDebug();
    }

    public boolean closeCTMonitor(){
        // Four-digit versions read a separate key whose default is "0", while other versions fall
        // back to "10000" when the key is absent.
        if (VersionTools.is4DigitsVersion()) {
            return shouldAct("close_4v_ctmonitor", "0");
        }
        return shouldAct("close_ctmonitor", "10000");
    }

    /**
     * The key is "ctf_" followed by seq, so a sequence "A" reads "ctf_A", with "0" as the default.
     */
    public boolean shouldFilter(String seq){
        return shouldAct("ctf_"+seq, "0");
    }

    /**
     * Tries "ctat_"+dimen first and uses "ctatall" only if that key is missing or fails to parse.
     * For example, with ctat_X="abc" and ctatall="2", getAlarmThreshold("X") logs the parse error
     * and returns 2. It returns null when neither key yields an integer.
     */
    public Integer getAlarmThreshold(String dimen){
        Integer result = null;
        String thresholdStr = getConfig("ctat_"+dimen, null);
        if(thresholdStr != null){
            try {
                result = Integer.parseInt(thresholdStr);
            }catch (Throwable e){
                MessageLog.e("mmonitors","getAlarmThreshold parseInt err",e);
            }
        }
        if(result !=null){
            return result;
        }
        thresholdStr = getConfig("ctatall", null);
        if(thresholdStr != null){
            try {
                result = Integer.parseInt(thresholdStr);
            }catch (Throwable e){
                MessageLog.e("mmonitors","getAlarmThresholdAll parseInt err",e);
            }
        }
        return result;
    }

    private String getConfig(String key,String defV){
        return ConfigManager.getInstance().getConfigCenter().getDataConfig(key,defV);
    }

    private void initConfigMap(){
        configMap = new ConcurrentHashMap<>(16);
        configMap.put("ctat_MP_MTOP_RQ","1");
        configMap.put("ctat_MP_THREAD_CT","30");
        configMap.put("ctatall","2");
        configMap.put("close_ctmonitor","0");
        configMap.put("ctf_DD_LOGIN","10000");
    }

    public static class Holder{
        public static CTConfiger instance = new CTConfiger();

        private Holder() {
        }
    }
}
