/*
 * Keeps the experiment config as a UTF-8 file under "/ant_abtest" and feeds it back into the
 * inherited parsing on startup. loadLocalData reads the file and hands its JSON to
 * convertFlatStructureToMap, saveAntConfig writes the file, and getAntConfig returns its contents
 * again. The two fetch hooks only update inherited fields: the server config version and the
 * request delay.
 */
package com.tmall.wireless.ant.internal.store.pull;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.utils.AntFileUtil;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PullAntStore extends AbsAntStore {

    private static final String ABTEST_CONFIG_SERVER_VERSION = "abtest_config_version";

    private static final String ABTEST_FILE_NAME = "ant_abtest_info";

    private static final int REQUEST_DELAY_SECOND = 5;

    /**
     * 构造方法
     *
     * @param context
     */
    public PullAntStore(Context context) {
        super(context);
        // 默认延迟5秒
    	// 真实值从解析服务端返回的dilution中获取
        requestDelay = 5;
    }


    @Override
    public void loadLocalData() {
        String localConfig = this.readLocalConfig();
        // readLocalConfig returns an empty string, never null, when the file is missing, empty or
        // unreadable, so there is nothing to parse.
        if (TextUtils.isEmpty(localConfig)) {
            return;
        }
        try {
            // Malformed JSON is reported through commitAntProtectPoint instead of propagating, and
            // nothing is loaded.
            this.convertFlatStructureToMap(new JSONObject(localConfig), true);
        } catch (Exception e) {
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    private String readLocalConfig() {
        String config = "";
        try {
            byte[] bytes = AntFileUtil.readFile("/ant_abtest",
                    ABTEST_FILE_NAME, false);
            if (bytes != null && bytes.length != 0) {
            	config = new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            AntLogUtils.exception(e);
        }

        return config;
    }

    @Override
    public boolean saveAntConfig(String config) {

        boolean result = false;
        byte data[] = null;
        try {

            // A null config throws here and is caught below, so the method returns false.
            data = config.getBytes("UTF-8");
            result = AntFileUtil.writeFile("/ant_abtest",
                    ABTEST_FILE_NAME, data, false);
        } catch (Exception e) {
        	AntLogUtils.exception(e);
        }

        return result;
    }

    @Override
    public String getAntConfig() {
        // Reads the file on every call; nothing is cached.
        String config = this.readLocalConfig();

        return config;
    }

    @Override
    protected void doAfterFetchAbtestConfig(Map<String, String> params)
            throws JSONException {

        String version = params.get(ABTEST_CONFIG_SERVER_VERSION);
        AntLogUtils.info("getServerConfigVersion: " + version);

        if (TextUtils.isEmpty(version)) {
            // 什么都不做
            return;
        }

        // A non-numeric version throws NumberFormatException to the caller; an empty one leaves
        // the previous value.
        abtestServerVersion = Integer.parseInt(version);
        return;
    }


    @Override
    protected void doAfterFetchAbtestSdkConfig(Map<String, String> params) throws JSONException {

        String dilution = params.get("dilution");
        if (TextUtils.isEmpty(dilution)) {
            return;
        }

        JSONObject dilutionJson = new JSONObject(dilution);
        // distribute time
        requestDelay = dilutionJson.optInt("delay", 5);
        return;

    }


}
