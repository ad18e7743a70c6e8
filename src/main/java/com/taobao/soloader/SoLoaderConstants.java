/*
 * Holds the shared constants of the so loader: preference keys, local test file paths,
 * remote-config JSON keys, default values, and a fixed set of numbered error objects.
 * SoLoaderError pairs a mutable message with a fixed code, and `copy` lets callers edit the
 * message without altering the shared instances. DefaultValue chooses between a remote and a local
 * default by a boolean.
 */
package com.taobao.soloader;

import com.android.alibaba.ip.runtime.IpChange;

public class SoLoaderConstants {
    /**
     * soLoader { sp
     */
    public static final String spName = "sp_soLoader";
    public static final String key_update_data = "so_loader_update_data";
    public static final String key_ignore_local_config = "ignore_local_config";
    public static final String key_switch = "switch";
    public static final String key_so_wait_time = "if_has_wait_time";
    public static final String key_config_from = "so_loader_config_from";
    public static final String key_pre_app_version = "preAppVersion";
    /**
     * Three of the preference keys above: switch, ignore_local_config and if_has_wait_time.
     */
    public static final String[] keys_to_save = {key_switch, key_ignore_local_config, key_so_wait_time};
    /**
     * soLoader } sp
     */

    /**
     * so test { so本地测试配置
     */
    public static final String soDirName = "dir_soLoader";
    public static final String soTestSrcRootDirPath = "/data/local/tmp/";
    public static final String soTestSrcDir = soTestSrcRootDirPath + soDirName;
    /**
     * Resolves to /data/local/tmp/dir_soLoader/.so_loader_test_switch.properties; the remote JSON
     * file below sits in the same directory.
     */
    public static final String soTestSwitchFileName =  soTestSrcDir + "/.so_loader_test_switch.properties";
    public static final String soTestRemoteConfig = soTestSrcDir + "/.so_loader_test_remote.json";
    /**
     * so test }
     */

    /**
     * remote config { 远程配置
     */

    public static final String key_md5 = "md5";
    public static final String key_so_download_url = "download_url";
    public static final String key_so_names = "names";
    public static final String key_solist = "solist";
    public static final String key_rollback = "rollback";
    public static final String key_data = "data";
    public static final String key_hasUpdate = "hasUpdate";
    public static final String key_baseVersion = "baseVersion";
    public static final String key_patchVersion = "patchVersion";
    public static final String key_patchUrl = "patchUrl";
    public static final String key_cpuType = "cpuType";
    public static final String key_size = "size";
    public static final String key_sopatch = "sopatch";


    public static final String false_value = "false";
    public static final String true_value = "true";

    public static final String config_Group = "so_loader_group";
    public static final String soExtension = ".so";
    public static final String soNameInterval = ";";
    public static final String value_config_from_orange = "so_loader_from_orange";
    public static final String value_config_from_update_sdk = "so_loader_from_update_sdk";

    /**
     * The constructor takes (remote, local), so this enables the loader by default when remote
     * values apply ("true") and disables it for local ("false").
     */
    public static final DefaultValue default_enable_so_loader = new DefaultValue(true_value, false_value);
    /**
     * Reversed defaults: remote "false", local "true".
     */
    public static final DefaultValue default_ignore_local_config = new DefaultValue(false_value, true_value);
    public static final long defaultValue_so_wait_time = 100;
    /**
     * Both sides default to "100", built from the long constant above.
     */
    public static final DefaultValue default_so_wait_time = new DefaultValue(defaultValue_so_wait_time + "", defaultValue_so_wait_time + "");

    /**
     * msg is public and mutable, so callers should edit a copy, never one of the shared constants
     * below.
     */
    public static class SoLoaderError{
        public static transient volatile IpChange $ipChange;
        public String msg;
        public final int errorCode;

        public SoLoaderError(String msg, int errorCode){
            this.msg = msg;
            this.errorCode = errorCode;
        }

        /**
         * Builds a new error through createError with the same message and code, so this also goes
         * through the outer class's `$ipChange` hook.
         */
        public SoLoaderError copy(){
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (SoLoaderError) ipChange.ipc$dispatch("copy.()Lcom/taobao/soloader/SoLoaderConstants$SoLoaderError;", new Object[]{this});
            }
            return createError(msg, errorCode);
        }
    }

    public static class DefaultValue{
        public static transient volatile IpChange $ipChange;
        public final String local;
        public final String remote;

        public DefaultValue(String remote, String local){
            this.remote = remote;
            this.local = local;
        }

        /**
         * True selects the remote default. For example, `default_enable_so_loader.value(true)`
         * gives "true" and `value(false)` gives "false".
         */
        public String value(boolean orange){
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("value.(Z)Ljava/lang/String;", new Object[]{this, orange});
            }
            return orange ? remote : local;
        }
    }

    /**
     * Declared before the error constants, so it is still null while they are built and each of
     * them is a plain new instance.
     */
    public static transient volatile IpChange $ipChange;

    public static SoLoaderError createError(String msg, int errorCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SoLoaderError) ipChange.ipc$dispatch("createError.(Ljava/lang/String;I)Lcom/taobao/soloader/SoLoaderConstants$SoLoaderError;", new Object[]{msg, errorCode});
        }
        return new SoLoaderError(msg, errorCode);
    }

    /**
     * Codes are negative and distinct; each is matched by code in Monitor reports, while the
     * loader tests SUCCESS by reference.
     */
    public static final SoLoaderError OFF = createError("soLoader is off", -1);
    public static final SoLoaderError FILE_NOT_FIND = createError("so file not found", -2);
    public static final SoLoaderError DOWNLOAD_FAILED = createError("download so file failed", -3);
    public static final SoLoaderError NOT_SO_FILE = createError("not so file", -4);
    public static final SoLoaderError SO_OBJECT_IS_INVALID = createError("so object is invalid", -5);
    public static final SoLoaderError SO_FILE_SIZE_IS_INVALID = createError("so file size is invalid", -6);
    public static final SoLoaderError SO_FILE_MD5_IS_INVALID = createError("so file md5 is invalid", -7);
    public static final SoLoaderError SO_CONFIG_NOT_EXISTED = createError("so config is not existed", -8);
    public static final SoLoaderError SO_FILE_NOT_PREPARED = createError("so file is not prepared", -9);
    public static final SoLoaderError UPDATE_CONFIG_IS_EMPTY = createError("update config is empty", -11);
    public static final SoLoaderError UPDATE_CONFIG_IS_INVALID = createError("update config is invalid", -12);
    public static final SoLoaderError WAIT_SO_READY_TIME_OUT = createError("wait so ready time out", -13);
    public static final SoLoaderError LOAD_SO_FAILED = createError("loadSoFailed", -14);
    public static final SoLoaderError INVALID_DOWNLOAD_URL = createError("invalid download url", -15);

    /**
     * Generic fallback error with code -11111; SoLoader starts from a copy of it and overwrites
     * the message.
     */
    public static final SoLoaderError ERROR = createError("error", -11111);
    /**
     * The only zero code. SoLoader compares against this exact instance, so sources must return it
     * rather than a copy.
     */
    public static final SoLoaderError SUCCESS = createError("success", 0);
    /**
     * Standard Android ABI directory names, with "lib" as the library folder name.
     */
    public static final String ARMEABI = "armeabi";
    public static final String ARMEABI_V7A = "armeabi-v7a";
    public static final String lib = "lib";


}
