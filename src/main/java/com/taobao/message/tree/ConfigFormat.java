/*
 * Reformats JSON array files. convert reads a file, parses it as an array and writes the
 * re-serialized text to the same name with the suffix "_format", and merge puts two parsed arrays
 * under their file names in one object written to "orange_config". main converts four named files
 * and then merges treeConfig with strategy; a non-null $ipChange receives each call instead.
 */
package com.taobao.message.tree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.FileUtil;

import java.io.FileWriter;
import java.io.IOException;

public class ConfigFormat {

    public transient static volatile IpChange $ipChange;

    public static void main(String[] args) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("main.([Ljava/lang/String;)V", new Object[]{args});
            return;
        }
        convert("treeConfig");
        convert("strategy");

        convert("demoteTreeConfig");
        convert("demoteStrategy");

        // merge rereads the source files, not the "_format" outputs, so the merged result does not
        // depend on the conversions above.
        merge("treeConfig", "strategy");

    }

    private static void merge(String fileName1, String fileName2) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("merge.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{fileName1, fileName2});
            return;
        }
        String oldStr1 = FileUtil.readTextFile(fileName1);
        String oldStr2 = FileUtil.readTextFile(fileName2);

        JSONObject json = new JSONObject();
        // Each key is the file name itself, giving an object shaped like
        // {"treeConfig":[...],"strategy":[...]}.
        json.put(fileName1, JSON.parseArray(oldStr1));
        json.put(fileName2, JSON.parseArray(oldStr2));

        print("orange_config", json.toJSONString());

    }

    public static void convert(String fileName) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("convert.(Ljava/lang/String;)V", new Object[]{fileName});
            return;
        }
        String fileContent = FileUtil.readTextFile(fileName);
        JSONArray jsonArray = JSON.parseArray(fileContent);
        String newJsonStr = jsonArray.toJSONString();

        print(fileName + "_format", newJsonStr);

    }

    private static void print(String fileName, String content) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("print.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{fileName, content});
            return;
        }

        // Write errors are printed and swallowed, so the caller gets no signal of failure; the
        // finally block still closes the writer whenever it was opened, and FileWriter replaces
        // any existing file of that name.
        FileWriter fw = null;
        try {
            fw = new FileWriter(fileName);
            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
