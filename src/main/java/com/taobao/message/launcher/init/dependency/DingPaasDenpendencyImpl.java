/*
 * Adapts the host app's environment for the messaging SDK. It supplies a monitoring proxy that
 * forwards SDK metrics to the monitor adapter held by ConfigManager, and device and app
 * descriptors read from Env and ApplicationBuildInfo. It also creates a private data directory on
 * first request and maps between three identifier vocabularies: prefix strings, numeric
 * target-type strings and short business domain names. The mapping methods are independent lookups
 * with fixed defaults. Only getIMPaaSFilePath keeps state, caching the directory path in a field
 * after the first call, while locale, OS name and time zone are constants.
 */
package com.taobao.message.launcher.init.dependency;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.host.IUTProxy;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DingPaasDenpendencyImpl {

    /**
     * Each call returns a new anonymous proxy with no fields of its own. Every method looks up the
     * monitor adapter from ConfigManager when it is called, so the adapter in use is whatever
     * ConfigManager holds at that moment, not at proxy creation.
     */
    public IUTProxy getUTProxy() {

        return new IUTProxy() {
            @Override
            public void commitSuccess(String module, String arg1, Map<String, String> args) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "commitSuccess(" + module + "," + arg1 + "," + args);
                }
                // When the map is empty, the overload without a dimension argument is used.
                // Otherwise the whole map is serialized to one JSON string, so {k=v} is passed as
                // the text {"k":"v"}.
                if (CollectionUtil.isEmpty(args)) {
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, arg1);
                } else {
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, arg1, JSON.toJSONString(args));
                }
            }


            @Override
            public void commitFail(String module, String arg1, int arg2, String arg3, Map<String, String> args) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "commitSuccess(" + module + "," + arg1 + "," + arg2 + "," + arg3 + "," + args);
                }
                if (CollectionUtil.isEmpty(args)) {
                    // The integer code is passed as its decimal string, so 404 becomes "404". The
                    // two overloads order arguments differently: with a map, the JSON string comes
                    // third, before the code and arg3.
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(module, arg1, String.valueOf(arg2), arg3);
                } else {
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(module, arg1, JSON.toJSONString(args), String.valueOf(arg2), arg3);
                }
            }

            @Override
            public void commitCount(String module, String arg1, int arg2, Map<String, String> args) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "commitCount(" + module + "," + arg1 + "," + arg2 + "," + args);
                }
                if (CollectionUtil.isEmpty(args)) {
                    ConfigManager.getInstance().getMonitorAdapter().commitCount(module, arg1, arg2);
                } else {
                    // A non-empty map is flattened to JSON as in commitSuccess. The count goes
                    // last here but third in the map-free call.
                    ConfigManager.getInstance().getMonitorAdapter().commitCount(module, arg1, JSON.toJSONString(args), arg2);
                }

            }

            @Override
            public void registerStat(String module, String arg1, List<String> arg2, List<String> arg3) {
                if (Env.isDebug()) {
                    MessageLog.i("UTProxy", "registerStat(" + module + "," + arg1 + "," + arg2 + "," + arg3);
                }
                // Registration passes both lists through unchanged and has no empty-map branch.
                ConfigManager.getInstance().getMonitorAdapter().register(module, arg1, arg2, arg3);
            }

            @Override
            public void commitStat(String module, String arg1, Map<String, String> arg2, Map<String, Double> arg3) {
                MessageLog.i("UTProxy", "commitStat(" + module + "," + arg1 + "," + arg2 + "," + arg3);
                // Unlike the other methods, the dimension and measure maps are passed as maps
                // rather than JSON, and the log line is written whether or not the build is debug.
                ConfigManager.getInstance().getMonitorAdapter().commitStat(module, arg1, arg2, arg3);
            }
        };
    }


    public String getPaasAppKey() {
        return Env.getDingPaasAppkey();
    }

    public String getAppName() {
        // The build's app name is converted to full pinyin. If that yields an empty string, the
        // fixed name "Im-Android" is returned instead.
        String appName = PinYinUtil.getFullPinyin(com.taobao.message.kit.util.ApplicationBuildInfo.getAppName());
        return TextUtils.isEmpty(appName) ? "Im-Android" : appName;
    }


    public String getOSVersion() {
        return ApplicationBuildInfo.getSystemVersion();
    }

    public String getDeviceName() {
        return ApplicationBuildInfo.getDeviceBrand();
    }

    public String getDeviceId() {
        return Env.getUtDeviceId();
    }

    public String getDeviceType() {
        return ApplicationBuildInfo.getSystemModel();
    }

    /**
     * Absolute path of the SDK data directory, filled in by the first getIMPaaSFilePath call and
     * returned as-is afterwards.
     */
    private String iMPaaSFilePath;
    private static final String DINGPAAS_SDK_DATA_DIR_NAME = "dingpaas_sdk";

    public String getIMPaaSFilePath() {
        if (TextUtils.isEmpty(iMPaaSFilePath)) {
            // Android's getDir already creates the named private directory if needed, so the
            // exists/mkdirs step only acts if the directory is absent after that call.
            File file = Env.getApplication().getDir(DINGPAAS_SDK_DATA_DIR_NAME, Context.MODE_PRIVATE);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                // Debug builds rethrow a failure from directory creation so it surfaces at once.
                // Other builds swallow it and still cache and return the path.
                if (Env.isDebug()) {
                    //crash
                    throw e;
                }
            }
            iMPaaSFilePath = file.getAbsolutePath();
            // Logged at error level so the resolved path appears in logs, once per instance
            // because later calls hit the cache.
            MessageLog.e("NewDependencyImpl", " getIMPaaSFilePath path is " + iMPaaSFilePath);
        }
        return iMPaaSFilePath;
    }

    public boolean isAlwaysRoamMsgInSingleConv() {
        return Env.isSellerApp();
    }

    public String targetTypeFromDomain(String domain) {
        // Matching ignores case, so "CNTAOBAO" gives "3" and "cnnotify" gives "9". Null, empty and
        // unknown domains such as "foo" keep this default "3", and non-debug builds log them.
        String type = "3";
        // A "cntaobao" domain skips every other check and leaves the default "3".
        if (TextUtils.isEmpty(domain) || !domain.equalsIgnoreCase("cntaobao")) {
            if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase("cnalichn")) {
                type = "8";
            } else if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase("cnnotify")) {
                type = "9";
            } else if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase("enaliint")) {
                type = "10";
            } else {
                if (Env.isDebug()) {
                    new RuntimeException("targetTypeFromDomain domain is error " + domain);
                } else {
                    MessageLog.e("NewDependencyImpl", "targetTypeFromDomain error " + domain);
                }
            }
        }

        return type;
    }

    /**
     * Matching is exact, and null or unknown types give "cntaobao" (debug builds throw). Types 3, 8, 9 and 10 map back
     * to the same prefixes that targetTypeFromDomain reads.
     */
    public String domainFromTargetType(String targetType) {
        // The default already equals the type-3 result, so the else branch only adds logging or
        // the debug exception.
        String identifier = "cntaobao";
        if (TextUtils.equals(targetType, "3")) {
            identifier = "cntaobao";
        } else if (TextUtils.equals(targetType, "8")) {
            identifier = "cnalichn";
        } else if (TextUtils.equals(targetType, "9")) {
            identifier = "cnnotify";
        } else if (TextUtils.equals(targetType, "10")) {
            identifier = "enaliint";
        } else {
            if (Env.isDebug()) {
                throw new RuntimeException("domainFromTargetype targetType is error " + targetType);
            } else {
                MessageLog.e("NewDependencyImpl", "domainFromTargetype targetType error " + targetType);
            }
        }
        return identifier;
    }

    public String typeFromBizDomain(String domain) {
        // This is a case-sensitive lookup with no logging, so null or unknown domains quietly give
        // "3". For the four known names it inverts bizDomainFromType, e.g. "icbu" gives "10", and
        // "10" gives back "icbu".
        String type = "3";

        if (TextUtils.equals(domain, "taobao")) {
            type = "3";
        } else if (TextUtils.equals(domain, "cbu")) {
            type = "8";
        } else if (TextUtils.equals(domain, "icbu")) {
            type = "10";
        } else if (TextUtils.equals(domain, "notify")) {
            type = "9";
        }

        return type;
    }

    /**
     * Unknown or null types fall back to "taobao" in non-debug builds, which log them; debug builds throw.
     */
    public String bizDomainFromType(String type) {
        String domain;
        if (TextUtils.equals(type, "3")) {
            domain = "taobao";
        } else if (TextUtils.equals(type, "8")) {
            domain = "cbu";
        } else if (TextUtils.equals(type, "9")) {
            domain = "notify";
        } else if (TextUtils.equals(type, "10")) {
            domain = "icbu";
        } else {
            if (Env.isDebug()) {
                throw new RuntimeException("domainFromTargetype targetType is error " + type);
            } else {
                MessageLog.e("NewDependencyImpl", "domainFromTargetype targetType error " + type);
            }
            domain = "taobao";
        }
        return domain;
    }


    /**
     * This is a silent, case-sensitive lookup, unlike targetTypeFromDomain, so "CNALICHN" and null
     * both give "taobao". With prefixFromBizDomain it round-trips four pairs, e.g. "enaliint"
     * gives "icbu", which gives back "enaliint".
     */
    public String bizDomainFromPrefix(String prefix) {
        String domain = "taobao";
        if (TextUtils.equals(prefix, "cntaobao")) {
            domain = "taobao";
        } else if (TextUtils.equals(prefix, "cnalichn")) {
            domain = "cbu";
        } else if (TextUtils.equals(prefix, "enaliint")) {
            domain = "icbu";
        } else if (TextUtils.equals(prefix, "cnnotify")) {
            domain = "notify";
        }
        return domain;
    }

    /**
     * Silent inverse of bizDomainFromPrefix: null or unknown domains give "cntaobao" without
     * logging.
     */
    public String prefixFromBizDomain(String domain) {
        String prefix = "cntaobao";
        if (TextUtils.equals(domain, "taobao")) {
            prefix = "cntaobao";
        } else if (TextUtils.equals(domain, "cbu")) {
            prefix = "cnalichn";
        } else if (TextUtils.equals(domain, "icbu")) {
            prefix = "enaliint";
        } else if (TextUtils.equals(domain, "notify")) {
            prefix = "cnnotify";
        }
        return prefix;
    }

    /**
     * This is static, so callers need no instance. Null or unknown types give "cntaobao" (debug builds throw).
     */
    public static String prefixFromTargetType(String type) {
        String prefix = "cntaobao";
        if (TextUtils.equals(type, "3")) {
            prefix = "cntaobao";
        } else if (TextUtils.equals(type, "8")) {
            prefix = "cnalichn";
        } else if (TextUtils.equals(type, "9")) {
            prefix = "cnnotify";
        } else if (TextUtils.equals(type, "10")) {
            prefix = "enaliint";
        } else {
            if (Env.isDebug()) {
                throw new RuntimeException("domainFromTargetype targetType is error " + type);
            } else {
                MessageLog.e("NewDependencyImpl", "domainFromTargetype targetType error " + type);
            }
        }
        return prefix;
    }


    /**
     * Locale, OS name and time zone are fixed values, not read from the device, so every caller
     * gets "zh_CN" and "Asia/Shanghai" regardless of device settings.
     */
    public String getAppLocale() {

        return "zh_CN";
    }

    public String getDeviceLocale() {

        return "zh_CN";
    }

    public String getOSName() {
        return "Android";
    }

    public String getTimeZone() {
        return "Asia/Shanghai";
    }
}
