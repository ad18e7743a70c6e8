/*
 * Dumps a data source's render data as one JSON object into a text file at the root of external
 * storage. writeRenderFile maps each DMComponent to its toJsonInfo result, keyed by component key
 * or by type when the key is null, and writeDataToFile replaces any existing file with that JSON
 * text.
 */
package com.alibaba.android.ultron.vfw.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class WriteRenderDataUtil {
    public static void writeRenderFile(DataSource dataSource,Context context){
        if (dataSource == null) {
            return;
        }
        List<IDMComponent> list = dataSource.getAllList();
        JSONObject jsonObject = new JSONObject();
        for (IDMComponent idmComponent : list) {
            // Other IDMComponent implementations are skipped.
            if (idmComponent instanceof DMComponent){
                JSONObject renderDataJsonObject = ((DMComponent) idmComponent).toJsonInfo();
                // Components sharing a key overwrite each other, so the last one in list order
                // wins.
                String key = idmComponent.getKey()!=null?idmComponent.getKey():idmComponent.getType();
                jsonObject.put(key,renderDataJsonObject);
            }
        }

        // An IOException is printed and swallowed, so the caller gets no failure signal.
        try {
            writeDataToFile("ultronRenderData.txt", jsonObject.toJSONString(),context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * A null filename or content writes nothing.
     */
    private static void writeDataToFile(String filename, String contents,Context context) throws IOException{
        if(filename!=null&&contents!=null){
            // 没有外部存储写权限时先申请权限，本次不写入
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                int hasWriteExternalStoragePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // On API 23 and above, a missing permission starts a request with code 101 and
                // returns without writing, so only a later call after the grant writes; context
                // must be an Activity here for the cast to work.
                if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED){
                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                    return;
                }
            }

            File file = new File(Environment.getExternalStorageDirectory(), filename);
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos =new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset, and close runs in finally even if
                // write throws.
                fos.write(contents.getBytes());
            } finally {
                fos.close();
            }
        }
    }
}
