package com.taobao.dai.adapter;

import com.taobao.mrt.task.desc.MRTPythonLibDescription;
import com.taobao.mrt.task.desc.MRTTaskDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the edge compute config: "models" is a list of tasks and "core" the core library, each with name,
 * version, url and md5. Entries without a name are skipped; a config without the part gives an empty list
 * or null.
 */
public class WalleModelConfigConvert {

  public static List<MRTTaskDescription> convertModelsConfigToTasks(Map<String, Object> dict) {
    List<MRTTaskDescription> tasks = new ArrayList<>();
    Object models = dict == null ? null : dict.get("models");
    if (!(models instanceof List)) {
      return tasks;
    }
    for (Object model : (List<?>) models) {
      if (!(model instanceof Map)) {
        continue;
      }
      Map<?, ?> item = (Map<?, ?>) model;
      if (item.get("name") == null) {
        continue;
      }
      MRTTaskDescription task = new MRTTaskDescription();
      task.name = String.valueOf(item.get("name"));
      task.version = stringOf(item.get("version"));
      task.url = stringOf(item.get("url"));
      task.md5 = stringOf(item.get("md5"));
      tasks.add(task);
    }
    return tasks;
  }

  public static MRTPythonLibDescription convertCoreConfigToLibDesc(Map<String, Object> dict) {
    Object core = dict == null ? null : dict.get("core");
    if (!(core instanceof Map) || ((Map<?, ?>) core).get("name") == null) {
      return null;
    }
    Map<?, ?> item = (Map<?, ?>) core;
    MRTPythonLibDescription lib = new MRTPythonLibDescription();
    lib.name = String.valueOf(item.get("name"));
    lib.version = stringOf(item.get("version"));
    lib.url = stringOf(item.get("url"));
    lib.md5 = stringOf(item.get("md5"));
    return lib;
  }

  private static String stringOf(Object value) {
    return value == null ? null : String.valueOf(value);
  }
}
