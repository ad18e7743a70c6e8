package com.taobao.soloader.object;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.soloader.SoLoaderConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * One so patch: a single so file or a zip of them, as the remote "solist" describes it, or one so
 * taken out of such a zip.
 */
public class PatchObject {
    public String baseVersion;
    public String patchVersion;
    public String downloadUrl;
    public String md5;
    public String size;
    public String cpuType;
    public String name;
    public String patchFilePath;

    /**
     * One object per JSON object of the list; other entries are skipped.
     */
    public static List<PatchObject> create(String baseVersion, JSONArray soList) {
        List<PatchObject> result = new ArrayList<PatchObject>();
        if (soList == null) {
            return result;
        }
        for (int i = 0; i < soList.size(); i++) {
            Object item = soList.get(i);
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject json = (JSONObject) item;
            PatchObject object = new PatchObject();
            object.baseVersion = baseVersion;
            object.patchVersion = json.getString(SoLoaderConstants.key_patchVersion);
            object.downloadUrl = json.getString(SoLoaderConstants.key_patchUrl);
            object.md5 = json.getString(SoLoaderConstants.key_md5);
            object.size = json.getString(SoLoaderConstants.key_size);
            object.cpuType = json.getString(SoLoaderConstants.key_cpuType);
            object.name = json.getString(SoLoaderConstants.key_so_names);
            result.add(object);
        }
        return result;
    }
}
