/*
 * Parses a raw config JSON string into a map once at construction, derives the task list and the
 * core Python library description from it, and keeps the original string in rawConfig.
 */
package com.taobao.dai.adapter;

import com.taobao.mrt.task.desc.MRTPythonLibDescription;
import com.taobao.mrt.task.desc.MRTTaskDescription;
import com.taobao.mrt.utils.Util;

import java.util.List;
import java.util.Map;

public class MRTWalleConfig {
  private static final String TAG = "MRTWalleConfig";
  public List<MRTTaskDescription> tasks;
  public MRTPythonLibDescription coreLib;
  public String rawConfig;

  public MRTWalleConfig(String config) {

    rawConfig = config;

    Map<String, Object> dict = Util.parseJSONString2Map(config);
    this.tasks = WalleModelConfigConvert.convertModelsConfigToTasks(dict);
    this.coreLib = WalleModelConfigConvert.convertCoreConfigToLibDesc(dict);
  }
}
