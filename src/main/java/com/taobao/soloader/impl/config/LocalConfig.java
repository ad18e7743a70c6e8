/*
 * Serves key lookups from a properties file on disk and turns its "names" list into copy-from-file
 * sources. If the file is missing or fails to load, every lookup returns the caller's default and
 * the config reports itself disabled. It is enabled only when the file sets ignore_local_config to
 * something other than "true". Saves change only the in-memory properties; nothing here writes
 * them back to the file.
 */
package com.taobao.soloader.impl.config;

import android.text.TextUtils;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.CopyFileSoSource;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfig extends Config {
    private final Properties mLocalConfig;
    /**
     * Starts as true, so a missing or unreadable file leaves this config disabled.
     */
    private boolean ignore_local_config = true;

    public LocalConfig(File localFile) {
        Properties lc = null;
        do {
            if (localFile == null || !localFile.exists()) {
                break;
            }
            FileInputStream fs = null;
            try {
                lc = new Properties();
                fs = new FileInputStream(localFile);
                lc.load(fs);
            } catch (Exception e) {
                // A failed load drops any partly read properties, so later gets fall back to
                // defaults.
                lc = null;
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (Exception e) {
                    }
                }
            }
        } while (false);

        if (lc != null) {
            // A missing key counts as "true"; parseBoolean ignores case, and any other text, such
            // as "yes", gives false and so enables the config.
            String ignore = lc.getProperty("ignore_local_config", "true");
            ignore_local_config = Boolean.parseBoolean(ignore);
        }
        mLocalConfig = lc;
    }

    @Override
    public String get(String key, String defaultValue) {
        if (mLocalConfig == null) {
            return defaultValue;
        }
        return mLocalConfig.getProperty(key, defaultValue);
    }

    @Override
    public void save(String key, String value) {
        if (mLocalConfig != null) {
            mLocalConfig.put(key, value);
        }
    }

    @Override
    public boolean enabled() {
        return !ignore_local_config;
    }

    @Override
    public Map<String, SoSource> prepareSoSourceMap() {
        Map<String, SoSource> map = new ConcurrentHashMap<String, SoSource>();
        String nameKey = get("names", "");
        if (TextUtils.isEmpty(nameKey)) {
            return map;
        }
        // Only the whole string is trimmed, so spaces after commas stay part of a name; empty
        // pieces, as in "a,,b", are skipped below.
        String[] names = nameKey.trim().split(",");
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String buildName = SoLoaderUtils.reBuildSoName(name);
            File file = new File(ConfigManager.getInstance().getTestSoDir(), buildName);
            if (file.exists()) {
                // Keyed by the name as listed, not by the rebuilt file name.
                map.put(name, new CopyFileSoSource(file));
            } else {
                LogUtils.log_test(file.getAbsolutePath() + " not existed");
            }
        }
        return map;
    }

    @Override
    public void init() {

    }
}
